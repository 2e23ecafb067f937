/*
 * Shows a centered XPopup dialog with two radio options and reports the chosen index, either 0 or
 * 1, or a cancel to the listener. A radio-group listener keeps checkNum in step with the
 * selection, and confirm passes its value on.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupCenterRadiobuttonViewBinding
import com.lxj.xpopup.core.CenterPopupView

class CenterRadioButtonPopupView(context: Context) : CenterPopupView(context) {
    private var _binding: PopupCenterRadiobuttonViewBinding? = null
    private val binding: PopupCenterRadiobuttonViewBinding
        get() = _binding!!
    
    private var actionListener: OnPopupActionListener? = null
    /**
     * 0 stands for rbMapSave and 1 for rbMapSaveAs. It starts at 0 to match the option that
     * onCreate pre-checks.
     */
    private var checkNum: Int = 0
    
    override fun getImplLayoutId(): Int {
        return R.layout.popup_center_radiobutton_view
    }
    
    override fun onCreate() {
        super.onCreate()
        _binding = PopupCenterRadiobuttonViewBinding.bind(popupImplView)
        
        // This is checked before the change listener is registered, so it does not fire. checkNum
        // is already 0.
        binding.rbMapSave.isChecked = true
        // Any other checked id leaves checkNum unchanged.
        binding.rgOptions.setOnCheckedChangeListener { _, i ->
            if (i == binding.rbMapSave.id) {
                checkNum = 0
            }else if (i == binding.rbMapSaveAs.id) {
                checkNum = 1
            }
        }
        
        binding.tvCenterCancel.setOnClickListener {
            actionListener?.onCancel()
        }
        binding.tvCenterConfirm.setOnClickListener {
            // Neither button dismisses the popup, so the listener must close it.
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
     * Drops the binding and listener so the popup no longer holds the view tree or the callback.
     */
    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        actionListener = null
    }
}
