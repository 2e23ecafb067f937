/*
 * Shows a centered XPopup dialog with a title, a tips line and one text field, and reports either
 * the typed text or a cancel to the listener set through setOnPopupActionListener. The view
 * binding only exists between onCreate and onDestroy. onCreate binds the inflated popupImplView,
 * fills the views from the constructor values and wires the buttons. onDestroy drops both the
 * binding and the listener. Neither button dismisses the popup here, so closing it is up to the
 * listener.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupCenterInputViewBinding
import com.lxj.xpopup.core.CenterPopupView

class CenterInputPopupView(
    context: Context,
    val title: String = "",
    val tips: String = "",
    val defaultStr: String = "",
    val inputType: Int = 1
) : CenterPopupView(context) {
    
    /**
     * Backing field for binding. It is null before onCreate and after onDestroy, so reading
     * binding outside that window throws a NullPointerException.
     */
    private var _binding: PopupCenterInputViewBinding? = null
    private val binding: PopupCenterInputViewBinding
        get() = _binding!!
    
    private var actionListener: OnPopupActionListener? = null
    
    override fun getImplLayoutId(): Int {
        return R.layout.popup_center_input_view
    }
    
    override fun onCreate() {
        super.onCreate()
        _binding = PopupCenterInputViewBinding.bind(popupImplView)
        
        binding.tvCenterInputTitle.text = title
        binding.tvCenterInputTips.text = tips
        binding.editCenterInput.setText(defaultStr)
        binding.editCenterInput.inputType = inputType
        // Puts the cursor after the prefilled text. For example, defaultStr "abc" leaves the
        // cursor at index 3, and an empty default leaves it at 0.
        binding.editCenterInput.setSelection(binding.editCenterInput.text.length)
        
        binding.tvCenterInputCancel.setOnClickListener {
            actionListener?.onCancel()
        }
        binding.tvCenterInputConfirm.setOnClickListener {
            // The field is read at click time, so the listener gets whatever is typed then, not
            // defaultStr.
            actionListener?.onConfirm(binding.editCenterInput.text.toString())
        }
        
        // 监听文本输入，控制清除按钮显示/隐藏
        binding.editCenterInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            
            // The watcher is added after setText, so the prefilled text does not pass through
            // here. The clear icon's first visibility comes from the layout, and it only follows
            // the text after the first edit.
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                if (text.isNotEmpty()) {
                    binding.ivCenterInputClear.visibility = android.view.View.VISIBLE
                } else {
                    binding.ivCenterInputClear.visibility = android.view.View.GONE
                }
            }
        })
        
        // 监听清除按钮点击
        binding.ivCenterInputClear.setOnClickListener {
            // Clearing fires afterTextChanged with empty text, which hides the icon again.
            binding.editCenterInput.text?.clear()
        }
    }
    
    /**
     * The click handlers read actionListener each time they fire, so this can be called before or
     * after the popup is shown. A later call replaces the earlier listener.
     */
    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        this.actionListener = listener
    }
    
    interface OnPopupActionListener {
        fun onCancel()
        fun onConfirm(inputText: String)
    }
    
    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        actionListener = null
    }
}
