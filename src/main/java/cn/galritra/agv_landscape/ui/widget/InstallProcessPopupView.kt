/*
 * Shows a centred popup that asks the view model once per second for the install progress of one
 * upgrade file, and mirrors it in a progress bar and a percentage label. onCreate clears the
 * shared installProcessData LiveData, starts the polling coroutine on the popup's lifecycle scope,
 * and observes the LiveData. Only entries whose name matches this file are passed to
 * handleInstallProcess. That handler clears the isContinue flag that stops the loop and closes the
 * popup on completion or failure. It calls the listener's onConfirm only when the install succeeds
 * and finishes.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import androidx.lifecycle.lifecycleScope
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.response.InstallProcessData
import cn.galritra.agv_landscape.data.response.UpgradeInstallFileData
import cn.galritra.agv_landscape.databinding.PopupInstallProcessViewBinding
import cn.galritra.agv_landscape.ui.viewmodel.VersionUpgradeViewModel
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.util.Logger
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InstallProcessPopupView(
    context: Context,
    val mViewModel: VersionUpgradeViewModel,
    val upgradeInstallFileData: UpgradeInstallFileData
) : CenterPopupView(context) {
    private var _binding: PopupInstallProcessViewBinding? = null
    private val binding get() = _binding!!

    private var actionListener: OnPopupActionListener? = null
    private var isContinue = true

    interface OnPopupActionListener {
        fun onConfirm()
        fun onCancel()
    }


    override fun onCreate() {
        super.onCreate()
        _binding = PopupInstallProcessViewBinding.bind(popupImplView)
        // Clearing the LiveData first stops a value left over from an earlier popup from being
        // replayed to the new observer and judged at once.
        mViewModel.installProcessData.value = null
        isContinue = true
        // 初始化进度显示为0%
        binding.progressBar.progress = 0
        binding.tvProgressText.text = "0%"
        // 开始循环获取安装进度
        lifecycleScope.launch {
            // The flag is checked only after each one-second delay, so polling stops up to a
            // second after it turns false. Any exception, including cancellation when the
            // lifecycle scope ends, breaks out.
            while (isContinue) {
                try {
                    mViewModel.getInstallProcess(upgradeInstallFileData)
                    delay(1000) // 每秒获取一次进度
                } catch (e: Exception) {
                    break
                }
            }
        }
        mViewModel.installProcessData.observe(this) { data ->
            data?.let {
                // Data for other files that share this LiveData is ignored.
                if (it.name == upgradeInstallFileData.name) {
                    handleInstallProcess(it)
                }
            }
        }
    }

    private fun handleInstallProcess(data: InstallProcessData) {
        Logger.i("Processing data for file: ${data.name}")
        // A false installStatus counts as failure, whatever process holds.
        if (data.installStatus) {
            // 更新进度条
            binding.progressBar.progress = data.process
            binding.tvProgressText.text  = "${data.process}%"
            // 检查安装是否完成
            if (data.endStatus) {
                // Polling is stopped before the listener runs and the popup closes, so no further
                // requests are queued.
                isContinue = false
                actionListener?.onConfirm()
                dismiss()
            }
        } else {
            // 安装失败
            isContinue = false
            dismiss()
            ToastUtils.show(getStringExt(R.string.install_fail))
        }
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_install_process_view
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        actionListener = listener
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        actionListener = null
    }
}
