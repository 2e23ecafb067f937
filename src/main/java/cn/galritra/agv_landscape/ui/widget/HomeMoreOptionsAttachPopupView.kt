/*
 * Shows a menu attached to an anchor view with two entries, and each entry dismisses the popup
 * after it acts. The keyboard IP entry opens IpEntryActivity, while the QR scan entry only shows a
 * coming-soon toast. A listener can be set, and onDestroy clears it along with the binding.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupHomeMoreOptionsViewBinding
import cn.galritra.agv_landscape.ui.activity.IpEntryActivity
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.ext.toStartActivity

import com.hjq.toast.ToastUtils
import com.lxj.xpopup.core.AttachPopupView

class HomeMoreOptionsAttachPopupView(context: Context) : AttachPopupView(context) {

    private var _binding: PopupHomeMoreOptionsViewBinding? = null
    /**
     * Valid only between onCreate and onDestroy, and reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private var actionListener: OnPopupActionListener? = null

    // 接口 回调监听
    interface OnPopupActionListener {
        fun onConfirm()
        fun onCancel()
    }

    override fun onCreate() {
        super.onCreate()
        _binding = PopupHomeMoreOptionsViewBinding.bind(popupImplView)
        binding.tvHomeMoreKeyboardIp.setOnClickListener {
            toStartActivity(IpEntryActivity::class.java)
            dismiss()
        }
        binding.tvHomeMoreQrcodeScan.setOnClickListener {
            ToastUtils.show(getStringExt(R.string.coming_soon))
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        this.actionListener = listener
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        // Clearing the listener means the popup no longer holds a reference to the caller once it
        // is destroyed.
        this.actionListener = null
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_home_more_options_view
    }
}
