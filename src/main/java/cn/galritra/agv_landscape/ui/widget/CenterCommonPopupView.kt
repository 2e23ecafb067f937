package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupCenterCommonViewBinding
import cn.galritra.baseframe.base.getAppContext
import cn.galritra.baseframe.ext.getStringExt
import com.lxj.xpopup.core.CenterPopupView

/**
 * Two-button popup whose text, colours and backgrounds are fixed at construction and applied once
 * in onCreate. titleIconRes is a drawable resource id.
 */
class CenterCommonPopupView(
    context: Context,
    val title: String = "",
    val tips: String = "",
    val titleIconRes: Int? = null,
    val leftStr: String = getStringExt(R.string.cancel),
    val rightStr: String = getStringExt(R.string.confirm),
    val leftStrColor: Int = ContextCompat.getColor(getAppContext(), R.color.color636366),
    val rightStrColor: Int = ContextCompat.getColor(getAppContext(), R.color.colorFFFFFFFF),
    val leftBtnBg: Int = R.drawable.shape_bg_f3f3f4_8,
    val rightBtnBg: Int = R.drawable.shape_bg_447dd8_8,
    // Names the callers use for the same things (all optional, meant as named arguments). A value
    // given here wins over the matching parameter above; see applyNamedOverrides.
    /** Left (cancel) button text. */
    val cancelText: String? = null,
    /** Right (confirm) button text. */
    val confirmText: String? = null,
    /** Right (confirm) button text. */
    val rightText: String? = null,
    /** Title icon, a drawable resource id (0 hides it, as titleIconRes). */
    val icon: Int? = null,
    /** Right (confirm) button background, a drawable resource id. */
    val rebackBg: Int? = null,
    /** Right (confirm) button background, a drawable resource id. */
    val confirmBackgroundRes: Int? = null,
    /** Right (confirm) button background, a drawable resource id. */
    val confirmBgResId: Int? = null,
    /** Body text under the title (same as tips). */
    val content: String? = null,
    /** Right (confirm) button text. */
    val rightButtonText: String? = null,
    /** Left (cancel) button text. */
    val leftButtonText: String? = null,
    /** Right (confirm) button background, a drawable resource id. */
    val center: Int? = null,
    /** Body text under the title (same as tips). */
    val message: String? = null,
    /** Title icon, a drawable resource id. */
    val iconResId: Int? = null,
    /** Right (confirm) button background, a drawable resource id. */
    val contentBackgroundResId: Int? = null,
    /** Body text under the title (same as tips). */
    val subTitle: String? = null,
    /** Right (confirm) button text. */
    val confirmString: String? = null,
    /** Left (cancel) button text. */
    val cancelString: String? = null,
) : CenterPopupView(context) {
    private var _binding: PopupCenterCommonViewBinding? = null
    /**
     * Valid only between onCreate and onDestroy. Reading it outside that window throws
     * NullPointerException.
     */
    private val binding get() = _binding!!
    private var actionListener: OnPopupActionListener? = null

    override fun getImplLayoutId(): Int = R.layout.popup_center_common_view

    override fun onCreate() {
        super.onCreate()
        _binding = PopupCenterCommonViewBinding.bind(popupImplView)
        binding.tvCenterInputTitle.text = title
        binding.tvCenterInputTips.text = tips
        // Zero is treated like null, so passing 0 also hides the icon.
        if (titleIconRes == null || titleIconRes == 0) {
            binding.ivCenterInputTitleIcon.visibility = View.GONE
        } else {
            binding.ivCenterInputTitleIcon.visibility = View.VISIBLE
            binding.ivCenterInputTitleIcon.setImageResource(titleIconRes)
        }

        binding.tvCenterInputCancel.text = leftStr
        binding.tvCenterInputCancel.setTextColor(leftStrColor)
        binding.tvCenterInputCancel.setBackgroundResource(leftBtnBg)
        // Clicks only forward to the listener and do nothing when none is set.
        binding.tvCenterInputCancel.setOnClickListener {
            actionListener?.onCancel()
        }

        binding.tvCenterInputConfirm.text = rightStr
        binding.tvCenterInputConfirm.setTextColor(rightStrColor)
        binding.tvCenterInputConfirm.setBackgroundResource(rightBtnBg)
        binding.tvCenterInputConfirm.setOnClickListener {
            actionListener?.onConfirm()
        }
        applyNamedOverrides()
    }

    /**
     * Applies the named-argument aliases on top of what onCreate set. When a caller passes two
     * names for the same thing, the first one listed in each line wins. A text colour of 0 (fully
     * transparent, what positional callers pass for "no colour") falls back to the default.
     */
    private fun applyNamedOverrides() {
        (content ?: message ?: subTitle)?.let { binding.tvCenterInputTips.text = it }
        (icon ?: iconResId)?.let {
            binding.ivCenterInputTitleIcon.visibility = if (it == 0) View.GONE else View.VISIBLE
            if (it != 0) binding.ivCenterInputTitleIcon.setImageResource(it)
        }
        (cancelText ?: leftButtonText ?: cancelString)?.let { binding.tvCenterInputCancel.text = it }
        (confirmText ?: rightButtonText ?: rightText ?: confirmString)?.let {
            binding.tvCenterInputConfirm.text = it
        }
        (confirmBackgroundRes ?: confirmBgResId ?: rebackBg ?: center ?: contentBackgroundResId)?.let {
            binding.tvCenterInputConfirm.setBackgroundResource(it)
        }
        if (leftStrColor == 0) {
            binding.tvCenterInputCancel.setTextColor(ContextCompat.getColor(context, R.color.color636366))
        }
        if (rightStrColor == 0) {
            binding.tvCenterInputConfirm.setTextColor(ContextCompat.getColor(context, R.color.colorFFFFFFFF))
        }
    }

    /**
     * Only one listener is kept, and a later call replaces it. It is read at click time, so it may
     * be set before or after showing.
     */
    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        this.actionListener = listener
    }

    /**
     * Property form of setOnPopupActionListener (`onPopupActionListener = object : ...`). Its JVM
     * setter is renamed so it does not clash with the function above.
     */
    var onPopupActionListener: OnPopupActionListener?
        get() = actionListener
        @JvmName("assignOnPopupActionListener")
        set(value) {
            actionListener = value
        }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the binding and listener lets the views and the listener's captures be
        // released.
        _binding = null
        actionListener = null
    }

    interface OnPopupActionListener {
        fun onCancel()
        fun onConfirm()
    }
}
