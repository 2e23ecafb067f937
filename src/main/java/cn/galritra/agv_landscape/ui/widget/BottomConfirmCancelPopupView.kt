/*
 * Builds a centered XPopup dialog that shows a title and tips with either a cancel/confirm pair or
 * a single confirm button, chosen by isShowOnly. The view binding is created in onCreate from the
 * inflated implementation view and dropped in onDestroy. Each button only forwards its click to
 * the registered listener.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupBottomConfirmViewBinding
import com.lxj.xpopup.core.CenterPopupView

class BottomConfirmCancelPopupView(context: Context,
                                   val title: String = "",
                                   val tips: String = "",
                                   val isShowOnly: Boolean = false
) : CenterPopupView(context) {

    private var _binding: PopupBottomConfirmViewBinding? = null
    /**
     * Throws if read before onCreate or after onDestroy.
     */
    private val binding: PopupBottomConfirmViewBinding get() = _binding!!

    private var actionListener: OnPopupActionListener? = null
    interface OnPopupActionListener {
        fun onConfirm()
        fun onCancel()
    }

    override fun getImplLayoutId(): Int = R.layout.popup_bottom_confirm_view

    override fun onCreate() {
        super.onCreate()

        // 手动绑定 View
        _binding = PopupBottomConfirmViewBinding.bind(popupImplView)

        binding.tvCenterInputTitle.text = title
        binding.tvCenterInputTips.text = tips
        // Show-only mode hides the pair, and its single button also calls onConfirm.
        if(isShowOnly){
            binding.linConfirmCancel.visibility = GONE
            binding.tvCenterOnlyBottomConfirm.visibility = VISIBLE
        }else{
            binding.linConfirmCancel.visibility = VISIBLE
            binding.tvCenterOnlyBottomConfirm.visibility = GONE
        }

        binding.btnCancel.setOnClickListener {
            actionListener?.onCancel()
        }
        binding.btnConfirm.setOnClickListener {
            actionListener?.onConfirm()
        }
        binding.tvCenterOnlyBottomConfirm.setOnClickListener {
            actionListener?.onConfirm()
        }
    }

    /**
     * Replaces any earlier listener; it is read at click time, so it may be set before or after
     * the popup is shown.
     */
    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        this.actionListener = listener
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both references are dropped, so the destroyed popup keeps no views or callbacks.
        _binding = null
        actionListener = null
    }
}
