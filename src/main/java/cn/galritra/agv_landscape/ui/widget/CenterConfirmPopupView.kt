/*
 * Shows a centred dialog with a title, a message and two text buttons whose labels and text
 * colours come from the constructor. onCreate binds the inflated content, copies those values onto
 * the views and wires both buttons to the listener set through setOnPopupActionListener. The
 * listener is looked up on each click, so it can be set before or after the popup is shown.
 * onDestroy drops the binding and listener, so the view holds no reference to the caller
 * afterwards.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import androidx.core.content.ContextCompat
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupCenterCommonViewBinding
import cn.galritra.baseframe.base.getAppContext
import cn.galritra.baseframe.ext.getStringExt
import com.lxj.xpopup.core.CenterPopupView

class CenterConfirmPopupView(
    context: Context,
    val title: String = "",
    val tips: String = "",
    val leftStr: String = getStringExt(R.string.cancel),
    val rightStr: String = getStringExt(R.string.confirm),
    val leftStrColor: Int = ContextCompat.getColor(getAppContext(), R.color.colorFF86909C),
    val rightStrColor: Int = ContextCompat.getColor(getAppContext(), R.color.colorFF165DFF)
) : CenterPopupView(context) {
    private var _binding: PopupCenterCommonViewBinding? = null
    /**
     * Throws if read before onCreate or after onDestroy, so only touch it between those two calls.
     */
    private val binding get() = _binding!!
    private var actionListener: OnPopupActionListener? = null

    override fun getImplLayoutId(): Int = R.layout.popup_center_confirm_view

    override fun onCreate() {
        super.onCreate()
        _binding = PopupCenterCommonViewBinding.bind(popupImplView)
        binding.tvCenterInputTitle.text = title
        binding.tvCenterInputTips.text = tips

        binding.tvCenterInputCancel.text = leftStr
        binding.tvCenterInputCancel.setTextColor(leftStrColor)

        binding.tvCenterInputConfirm.text = rightStr
        binding.tvCenterInputConfirm.setTextColor(rightStrColor)
        // With no listener set, a click does nothing.
        binding.tvCenterInputCancel.setOnClickListener {
            actionListener?.onCancel()
        }
        binding.tvCenterInputConfirm.setOnClickListener {
            actionListener?.onConfirm()
        }
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        this.actionListener = listener
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        // The popup keeps no reference to the caller's listener once torn down.
        actionListener = null
    }

    interface OnPopupActionListener {
        fun onCancel()
        fun onConfirm()
    }
}
