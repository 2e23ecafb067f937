/*
 * Binds the protective-stop layout when the popup is created and forwards each button tap to the
 * one listener set on it. The binding lives only between onCreate and onDestroy, and onDestroy
 * also drops the listener.
 */
package cn.galritra.agv_landscape.ui.errorview

import android.content.Context
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupProtectiveStopViewBinding
import com.lxj.xpopup.core.CenterPopupView

/**
 * 保护性停止弹窗：取消，或请求解除保护性停止。
 * 两个按钮都只回调监听方，弹窗何时关闭由监听方决定（解除成功后安全模式离开 ProtectiveStop 才关闭）。
 */
class ProtectiveStopPopupView(context: Context) : CenterPopupView(context) {

    private var _binding: PopupProtectiveStopViewBinding? = null
    /**
     * Throws if read before onCreate or after onDestroy.
     */
    private val binding get() = _binding!!

    /**
     * Read on each tap, so it may be set after showing; while null, taps do nothing.
     */
    private var actionListener: OnPopupActionListener? = null

    interface OnPopupActionListener {
        fun onCancel()
        fun onConfirm()
    }

    override fun getImplLayoutId(): Int = R.layout.popup_protective_stop_view

    override fun onCreate() {
        super.onCreate()
        _binding = PopupProtectiveStopViewBinding.bind(popupImplView)
        binding.mbtErrorCancel.setOnClickListener {
            actionListener?.onCancel()
        }
        binding.mbtErrorReleaseProtectionStop.setOnClickListener {
            actionListener?.onConfirm()
        }
    }

    /**
     * A later call replaces the earlier listener.
     */
    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        this.actionListener = listener
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this the popup keeps no views or listener, so binding must not be touched again.
        _binding = null
        actionListener = null
    }
}
