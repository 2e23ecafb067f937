/*
 * Shows a centred popup with an optional loading message and an optional close icon. The message
 * and close flag can be set before or after the popup is created: their setters always store the
 * value but write to the views only once the binding exists, and onCreate applies whatever was
 * stored. Tapping the close icon runs onCancel and then dismisses. onDestroy drops the binding and
 * the callback.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.view.View
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupReconnectRobotViewBinding
import com.lxj.xpopup.core.CenterPopupView

/**
 * 重连机器人弹窗视图
 * 用于在重连过程中显示重连状态，并提供取消重连的功能。
 * 基于 CenterPopupView 实现。
 */
class ReconnectRobotPopupView(context: Context) : CenterPopupView(context) {
    // Use ViewBinding for popup internal layout
    private var _binding: PopupReconnectRobotViewBinding? = null
    /**
     * Throws if read while _binding is null, so it is only used from onCreate on and from the
     * apply methods, which run only while a binding exists.
     */
    private val binding get() = _binding!!

    /** 提示文案 */
    var message: CharSequence? = null
        set(value) {
            field = value
            // Before onCreate the value is only stored, and onCreate applies it later.
            if (_binding != null) applyMessage()
        }

    /** 是否显示关闭按钮 */
    var showClose: Boolean = false
        set(value) {
            field = value
            if (_binding != null) applyClose()
        }

    /** 关闭回调 */
    var onCancel: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.popup_reconnect_robot_view

    override fun onCreate() {
        super.onCreate()
        _binding = PopupReconnectRobotViewBinding.bind(popupImplView)
        // Applies values given through setOptions or the setters before the popup was shown.
        applyMessage()
        applyClose()
        binding.ivRobotLoadingClose.setOnClickListener {
            // The callback runs before dismiss, so it sees the popup still showing.
            onCancel?.invoke()
            dismiss()
        }
    }

    private fun applyMessage() {
        // A null, empty or whitespace-only message hides the text view instead of showing a blank
        // line.
        val has = !message.isNullOrBlank()
        binding.tvLoadingText.visibility = if (has) View.VISIBLE else View.GONE
        if (has) binding.tvLoadingText.text = message
    }

    private fun applyClose() {
        binding.ivRobotLoadingClose.visibility = if (showClose) View.VISIBLE else View.GONE
    }

    /**
     * Every call overwrites all three values, so omitted arguments fall back to defaults. For
     * example, setOptions("x") also hides the close icon and clears any earlier onCancel. Returns
     * this so calls can be chained.
     */
    fun setOptions(
        message: CharSequence? = null,
        showClose: Boolean = false,
        onCancel: (() -> Unit)? = null,
    ): ReconnectRobotPopupView {
        this.message = message
        this.showClose = showClose
        this.onCancel = onCancel
        return this
    }

    /** For external code to update loading message without referencing Binding types */
    fun updateMessage(newMessage: CharSequence?) {
        this.message = newMessage
    }

    override fun onDestroy() {
        super.onDestroy()
        // From here on, the setters only store values.
        _binding = null
        onCancel = null
    }
}
