/*
 * Shows a centered XPopup dialog telling the user why returning to the charging station failed.
 * The title and tips come from a PopupType entry. The button labels, colours and backgrounds come
 * from the constructor. renderPopup draws the type-dependent parts: the text, and whether the
 * cancel button and divider show. It runs in onCreate and again on every setPopupType while the
 * binding exists. Both buttons notify the listener and then dismiss the popup. onDestroy clears
 * the binding and the listener.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupCenterTaskViewBinding
import cn.galritra.baseframe.base.getAppContext
import cn.galritra.baseframe.ext.getStringExt
import com.lxj.xpopup.core.CenterPopupView

/**
 * The default label colours are resolved when the constructor runs, using the application context
 * rather than the passed context. singleConfirmMode defaults to true, so only the confirm button
 * shows unless false is passed.
 */
class CenterReturnChargingPopupView(
    context: Context,
    private var popupType: PopupType = PopupType.PATH_UNREACHABLE,
    private val leftStr: String = getStringExt(R.string.cancel),
    private val rightStr: String = getStringExt(R.string.confirm),
    private val leftStrColor: Int = ContextCompat.getColor(getAppContext(), R.color.color636366),
    private val rightStrColor: Int = ContextCompat.getColor(getAppContext(), R.color.colorFFFFFFFF),
    private val leftBtnBg: Int = R.drawable.shape_bg_f3f3f4_8,
    private val rightBtnBg: Int = R.drawable.shape_bg_ff9500_8,
    private val singleConfirmMode: Boolean = true
) : CenterPopupView(context) {
    
    /**
     * 弹窗类型定义
     */
    enum class PopupType(val titleRes: Int, val tipsRes: Int) {
        /**
         * Each entry pairs a title string resource with a tip string resource, and renderPopup
         * looks both up with context.getString.
         */
        STATION_NOT_CONFIGURED(
            R.string.return_charge_station_not_configured_title,
            R.string.return_charge_station_not_configured_tip
        ),
        PATH_UNREACHABLE(
            R.string.return_charge_path_unreachable_title,
            R.string.return_charge_path_unreachable_tip
        )
    }
    
    /**
     * Null outside onCreate and onDestroy. setPopupType checks this field directly before
     * rendering.
     */
    private var _binding: PopupCenterTaskViewBinding? = null
    private val binding: PopupCenterTaskViewBinding
        get() = _binding!!
    
    private var actionListener: OnPopupActionListener? = null
    
    override fun getImplLayoutId(): Int {
        return R.layout.popup_center_task_view
    }
    
    override fun onCreate() {
        super.onCreate()
        _binding = PopupCenterTaskViewBinding.bind(popupImplView)
        
        // 设置内容
        renderPopup()
        
        // Labels, colours and backgrounds are applied once here, unlike the title, tips and button
        // layout, which renderPopup redoes on each type change.
        binding.tvCenterInputCancel.text = leftStr
        binding.tvCenterInputCancel.setTextColor(leftStrColor)
        binding.tvCenterInputCancel.setBackgroundResource(leftBtnBg)
        binding.tvCenterInputCancel.setOnClickListener {
            actionListener?.onCancel()
            // The listener is notified before the popup closes itself.
            dismiss()
        }
        binding.tvCenterInputConfirm.text = rightStr
        binding.tvCenterInputConfirm.setTextColor(rightStrColor)
        binding.tvCenterInputConfirm.setBackgroundResource(rightBtnBg)
        binding.tvCenterInputConfirm.setOnClickListener {
            // The confirm button reports onNext rather than a confirm with a value.
            actionListener?.onNext()
            dismiss()
        }
    }
    
    /**
     * 更新 Popup 类型
     */
    fun setPopupType(type: PopupType): CenterReturnChargingPopupView {
        // The type is stored even before onCreate, and onCreate's renderPopup then picks it up.
        // Returning this allows a call to be chained, for example onto the constructor.
        popupType = type
        // renderPopup goes through binding, which would throw before onCreate or after onDestroy,
        // so in those cases only the stored type changes.
        if (_binding != null) {
            renderPopup()
        }
        return this
    }
    
    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        this.actionListener = listener
    }

    /**
     * 根据当前类型渲染弹窗内容
     */
    private fun renderPopup() {
        binding.tvCenterInputTitle.text = context.getString(popupType.titleRes)
        binding.tvCenterInputTips.text = context.getString(popupType.tipsRes)
        // In single mode the confirm button takes the full row. Weight 0 stops the LinearLayout
        // from sharing out width, so MATCH_PARENT holds.
        if (singleConfirmMode) {
            binding.tvCenterInputCancel.visibility = View.GONE
            binding.viewCenterInputDivider.visibility = View.GONE
            // The cast requires the confirm button's parent to be a LinearLayout, otherwise it
            // throws ClassCastException.
            val confirmParams = binding.tvCenterInputConfirm.layoutParams as LinearLayout.LayoutParams
            confirmParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            confirmParams.weight = 0f
            binding.tvCenterInputConfirm.layoutParams = confirmParams
        } else {
            binding.tvCenterInputCancel.visibility = View.VISIBLE
            binding.viewCenterInputDivider.visibility = View.VISIBLE
            val confirmParams = binding.tvCenterInputConfirm.layoutParams as LinearLayout.LayoutParams
            // Width 0 with weight 1 lets the LinearLayout size the confirm button from its weight
            // next to the visible cancel button.
            confirmParams.width = 0
            confirmParams.weight = 1f
            binding.tvCenterInputConfirm.layoutParams = confirmParams
        }
    }
    
    /**
     * Both methods have empty default bodies, so an implementer overrides only the ones it needs.
     */
    interface OnPopupActionListener {
        fun onCancel() {}
        fun onNext() {}
    }
    

    /**
     * Drops the binding and the listener when the popup is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        actionListener = null
    }
}
