/*
 * Shows a centered XPopup dialog for choosing between two relocation modes and reports the chosen
 * index or a cancel to the listener. The radio group updates checkNum as the selection changes,
 * and confirm hands that value over without dismissing the popup.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupCenterRelocationSelectViewBinding
import com.lxj.xpopup.core.CenterPopupView

/**
 *description:重定位模式选择弹窗
 */
class CenterRelocationSelectPopupView(context: Context) : CenterPopupView(context) {
    private var _binding: PopupCenterRelocationSelectViewBinding? = null
    private val binding: PopupCenterRelocationSelectViewBinding
        get() = _binding!!
    
    private var actionListener: OnPopupActionListener? = null
    /**
     * Stays at 0 until the user picks an option, because onCreate checks no radio button.
     */
    private var checkNum: Int = 0  // 0=全部点位, 1=指定点位
    
    override fun getImplLayoutId(): Int {
        return R.layout.popup_center_relocation_select_view
    }
    
    override fun onCreate() {
        super.onCreate()
        _binding = PopupCenterRelocationSelectViewBinding.bind(popupImplView)
        
        // Only the two known button ids change checkNum. Any other id leaves the previous value.
        binding.rgOptions.setOnCheckedChangeListener { _, i ->
            if (i == binding.rbAllPosition.id) {
                checkNum = 0
            } else if (i == binding.rbSelectPosition.id) {
                checkNum = 1
            }
        }
        
        binding.tvCenterCancel.setOnClickListener {
            actionListener?.onCancel()
        }
        binding.tvCenterConfirm.setOnClickListener {
            // Before any selection, this reports the initial 0.
            actionListener?.onConfirm(checkNum)
        }
    }
    
    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        this.actionListener = listener
    }
    
    interface OnPopupActionListener {
        fun onCancel()
        fun onConfirm(checkNum: Int)
    }
    
    /**
     * After this, binding throws and both clicks would find no listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        actionListener = null
    }
}
