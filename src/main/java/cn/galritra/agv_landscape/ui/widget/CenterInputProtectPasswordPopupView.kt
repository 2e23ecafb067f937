/*
 * Shows a centered XPopup dialog with a title and a text field for a protect password. On cancel
 * or confirm, it first hides the soft keyboard and clears focus, then reports to the listener 30
 * ms later through postDelayed. Dismissing the popup by any route also hides the keyboard, via
 * onDismiss. The binding and listener live from onCreate until onDestroy, which clears both.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.view.inputmethod.InputMethodManager
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupCenterInputPasswordViewBinding
import com.lxj.xpopup.core.CenterPopupView

class CenterInputProtectPasswordPopupView(
    context: Context,
    val title: String = "",
    val tips: String = "",
    val defaultStr: String = "",
    val inputType: Int = 1
) : CenterPopupView(context) {
    
    private var _binding: PopupCenterInputPasswordViewBinding? = null
    private val binding: PopupCenterInputPasswordViewBinding
        get() = _binding!!
    
    private var actionListener: OnPopupActionListener? = null
    
    override fun getImplLayoutId(): Int {
        return R.layout.popup_center_input_password_view
    }
    
    override fun onCreate() {
        super.onCreate()
        _binding = PopupCenterInputPasswordViewBinding.bind(popupImplView)
        
        // 设置标题
        binding.tvCenterInputTitle.text = title
        
        // 设置输入框内容和类型
        binding.editCenterInput.setText(defaultStr)
        // The inputType set here replaces whatever type the layout declares, so the caller's flags
        // decide whether the text is masked.
        binding.editCenterInput.inputType = inputType
        
        // 取消按钮点击
        binding.tvCenterInputCancel.setOnClickListener {
            // 隐藏键盘并清除焦点
            hideImeAndClearFocus()
            
            // 延迟 30ms 回调
            postDelayed({
                // If onDestroy runs within the 30 ms, actionListener is already null and the
                // callback is skipped.
                actionListener?.onCancel()
            }, 30)
        }
        
        // 确认按钮点击
        binding.tvCenterInputConfirm.setOnClickListener {
            // The text is captured before the keyboard is hidden and before the delay, so the
            // listener gets the value as it was at the click.
            val inputText = binding.editCenterInput.text.toString()
            
            // 隐藏键盘并清除焦点
            hideImeAndClearFocus()
            
            // 延迟 30ms 回调
            postDelayed({
                actionListener?.onConfirm(inputText)
            }, 30)
        }
    }
    
    /**
     * 隐藏输入法键盘并清除焦点
     */
    private fun hideImeAndClearFocus() {
        // Uses _binding instead of binding, so a call after onDestroy, when _binding is null, does
        // nothing instead of throwing.
        _binding?.editCenterInput?.let { editText ->
            // 隐藏键盘
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(editText.windowToken, 0)
            
            // 清除焦点
            editText.clearFocus()
        }
    }
    
    /**
     * 监听弹窗关闭
     */
    override fun onDismiss() {
        // 弹窗关闭时确保隐藏键盘并清除焦点
        hideImeAndClearFocus()
        // The keyboard is hidden first, and then XPopup's own dismiss handling runs.
        super.onDismiss()
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        this.actionListener = listener
    }
    
    interface OnPopupActionListener {
        fun onCancel()
        fun onConfirm(inputText: String)
    }
    
    /**
     * Clearing actionListener here also stops any delayed callback that is still pending.
     */
    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        actionListener = null
    }
}
