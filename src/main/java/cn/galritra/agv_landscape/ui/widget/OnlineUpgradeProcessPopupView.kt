/*
 * Shows a centered progress popup for one online install task, polling the view model every 500 ms
 * for that task while observing the LiveData the view model fills. onCreate resets the shared
 * state, registers the observer and starts the loop. handleInstallProcess turns each result into a
 * progress update, into a success callback and dismissal, or into a failure panel whose button
 * reports onFail. Dismiss, detach and destroy all run the same cleanup, which is harmless to call
 * more than once.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import androidx.lifecycle.Observer
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.response.InstallProcessData
import cn.galritra.agv_landscape.data.response.OnlineInstallProcessRequest
import cn.galritra.agv_landscape.databinding.PopupDownloadProcessViewBinding
import cn.galritra.agv_landscape.ui.viewmodel.ConfigVersionViewModel
import cn.galritra.baseframe.util.Logger
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class OnlineUpgradeProcessPopupView(
    context: Context,
    private val mViewModel: ConfigVersionViewModel,
    private val taskId: String
) : CenterPopupView(context) {

    interface OnPopupActionListener {
        fun onSuccess()
        fun onFail()
    }

    private var _binding: PopupDownloadProcessViewBinding? = null
    private val binding get() = checkNotNull(_binding)

    private var actionListener: OnPopupActionListener? = null
    
    /**
     * Loop flag checked at the start of each poll; it is cleared on completion, on failure and in
     * cleanup.
     */
    private var isContinue = true
    private var pollJob: Job? = null

    /**
     * Null values, such as the reset done in onCreate, are ignored.
     */
    private val processObserver = Observer<InstallProcessData?> { data ->
        data?.let { handleInstallProcess(it) }
    }

    override fun onCreate() {
        super.onCreate()
        _binding = PopupDownloadProcessViewBinding.bind(popupImplView)

        // 重置状态
        mViewModel.onlineInstallProcessData.value = null
        isContinue = true
        binding.progressBar.progress = 0
        binding.tvProgressText.text = "0%"
        binding.tvProgressSpeed.text = ""
        
        binding.linDownloadProcess.visibility = android.view.View.VISIBLE
        binding.linDownloadFail.visibility = android.view.View.GONE

        // 开始观察进度
        mViewModel.onlineInstallProcessData.removeObserver(processObserver)
        // Clearing the value first keeps observeForever from replaying a result left by an earlier
        // task. Removing the observer before adding it keeps it from being registered twice.
        mViewModel.onlineInstallProcessData.observeForever(processObserver)

        // 开始轮询
        pollJob = CoroutineScope(Dispatchers.Main.immediate).launch {
            // The scope is not tied to any lifecycle, so only cancelling pollJob or clearing
            // isContinue stops the loop. A failed request is swallowed and retried after the
            // delay.
            while (isActive && isContinue) {
                try {
                    mViewModel.getOnlineInstallProcess(OnlineInstallProcessRequest(taskId))
                } catch (e: Exception) {
                    // 忽略异常，继续轮询
                }
                // 轮询间隔 500ms
                delay(500)
            }
        }

        binding.tvConfirmDismiss.setOnClickListener {
            actionListener?.onFail()
            dismiss()
        }
    }

    private fun handleInstallProcess(data: InstallProcessData) {
        // 视图已销毁，忽略
        val localBinding = _binding ?: return
        // 视图未附加到窗口，忽略
        if (!isAttachedToWindow) return

        // While installStatus is true, process goes straight to the bar and the percent label;
        // endStatus marks completion and ends polling.
        if (data.installStatus) {
            val progress = data.process
            localBinding.progressBar.progress = progress
            localBinding.tvProgressText.text = "$progress%"

            if (data.endStatus) {
                isContinue = false
                Logger.i("在线升级安装完成")
                actionListener?.onSuccess()
                dismiss()
            }
        } else {
            // 安装失败
            isContinue = false
            Logger.e("在线升级安装失败: ${data.msg}")
            // The popup stays open on failure; onFail is reported only when the user taps
            // tvConfirmDismiss.
            localBinding.linDownloadProcess.visibility = android.view.View.GONE
            localBinding.linDownloadFail.visibility = android.view.View.VISIBLE
        }
    }

    private fun stopPollingAndCleanup() {
        isContinue = false
        // Cancelling is required because the scope outlives the view. The observeForever
        // registration has no owner to remove it automatically, so it is also removed here.
        pollJob?.cancel()
        pollJob = null
        mViewModel.onlineInstallProcessData.removeObserver(processObserver)
    }

    override fun onDismiss() {
        super.onDismiss()
        stopPollingAndCleanup()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopPollingAndCleanup()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopPollingAndCleanup()
        actionListener = null
        _binding = null
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        this.actionListener = listener
    }

    override fun getImplLayoutId(): Int = R.layout.popup_download_process_view
}
