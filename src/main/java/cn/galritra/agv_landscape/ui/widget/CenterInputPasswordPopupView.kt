/*
 * Asks for a line of text, such as a password, in a centred popup. onCreate sets the title,
 * prefills the field and applies the input type. Either button first hides the soft keyboard and
 * clears focus, then posts the listener callback 30 ms later. Confirm passes the field's text to
 * the listener. Dismissing the popup any other way also hides the keyboard, and onDestroy clears
 * the binding and listener.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.text.InputType
import android.view.inputmethod.InputMethodManager
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupCenterInputPasswordViewBinding
import com.lxj.xpopup.core.CenterPopupView

class CenterInputPasswordPopupView(
    context: Context,
    val title: String = "",
    val tips: String = "",
    val defaultStr: String = "",
    val inputType: Int = InputType.TYPE_CLASS_TEXT
) : CenterPopupView(context) {
    private var _binding: PopupCenterInputPasswordViewBinding? = null
    private val binding get() = _binding!!
    private var actionListener: OnPopupActionListener? = null

    override fun getImplLayoutId(): Int = R.layout.popup_center_input_password_view

    override fun onCreate() {
        super.onCreate()
        _binding = PopupCenterInputPasswordViewBinding.bind(popupImplView)
        binding.tvCenterInputTitle.text = title
        binding.editCenterInput.setText(defaultStr)
        // Replaces the field's whole input type, so a masked field needs TYPE_CLASS_TEXT combined
        // with TYPE_TEXT_VARIATION_PASSWORD.
        binding.editCenterInput.inputType = inputType

        // Callbacks are delayed slightly so the keyboard can close first
        binding.tvCenterInputCancel.setOnClickListener {
            hideImeAndClearFocus()
            postDelayed({ actionListener?.onCancel() }, 30)
        }
        binding.tvCenterInputConfirm.setOnClickListener {
            // The text is captured now, before the delay, so the callback gets what was typed at
            // the click.
            val input = binding.editCenterInput.text.toString()
            hideImeAndClearFocus()
            // actionListener is read when the posted code runs, so if onDestroy cleared it within
            // the 30 ms, no callback happens.
            postDelayed({ actionListener?.onConfirm(input) }, 30)
        }
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        this.actionListener = listener
    }

    private fun hideImeAndClearFocus() {
        // Returns early when there is no binding, before onCreate or after onDestroy.
        val edit = _binding?.editCenterInput ?: return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(edit.windowToken, 0)
        edit.clearFocus()
    }

    override fun onDismiss() {
        // Covers dismissals that do not go through the two buttons, so the keyboard does not stay
        // open.
        hideImeAndClearFocus()
        super.onDismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        actionListener = null
    }

    interface OnPopupActionListener {
        fun onCancel()
        fun onConfirm(inputText: String)
    }
}
