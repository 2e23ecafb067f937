/*
 * Shows a centred progress popup for a log export, polling the view model once a second and
 * reacting to the LiveData it updates. onCreate resets the LiveData, registers a permanent
 * observer and starts the polling coroutine. Each result either updates the progress bar, or swaps
 * the progress panel for a success or failure panel and stops polling. Dismissal, detachment and
 * destruction all call stopPollingAndCleanup, which cancels the job and removes the observer,
 * since neither is tied to a lifecycle owner.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.view.View

import androidx.lifecycle.Observer

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.response.LogExportProcessData
import cn.galritra.agv_landscape.databinding.PopupLogExportProcessViewBinding
import cn.galritra.agv_landscape.ui.viewmodel.LogExportViewModel
import cn.galritra.baseframe.ext.getStringExt

import com.lxj.xpopup.core.CenterPopupView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class UploadProcessPopupView(
    context: Context,
    private val mViewModel: LogExportViewModel,
    private val logType: String
) : CenterPopupView(context) {

    private var _binding: PopupLogExportProcessViewBinding? = null
    private val binding get() = _binding!!

    private var actionListener: OnPopupActionListener? = null
    private var isContinue = true
    private var pollJob: Job? = null

    interface OnPopupActionListener {
        fun onConfirm()
        fun onCancel()
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        this.actionListener = listener
    }

    override fun onCreate() {
        super.onCreate()
        _binding = PopupLogExportProcessViewBinding.bind(popupImplView)

        // 初始化状态
        mViewModel.logExportProcessData.value = null
        isContinue = true

        binding.progressBar.progress = 0
        binding.tvProgressText.text = "0%"
        binding.tvLogExportTips.text = if (logType == "app") {
            getStringExt(R.string.log_export_app_success)
        } else {
            getStringExt(R.string.log_export_robot_success)
        }

        // 观察进度结果
        mViewModel.logExportProcessData.removeObserver(processObserver)
        mViewModel.logExportProcessData.observeForever(processObserver)

        // 协程轮询进度
        pollJob = CoroutineScope(Dispatchers.Main.immediate).launch {
            while (isActive && isContinue) {
                try {
                    mViewModel.getLogExportProcess(mViewModel.logExportType)
                } catch (e: Exception) {
                    // 忽略异常
                }
                delay(1000L)
            }
        }

        // 按钮事件
        binding.tvExportFailCancel.setOnClickListener {
            actionListener?.onCancel()
            dismiss()
        }

        binding.tvExportSucessConfirm.setOnClickListener {
            actionListener?.onConfirm()
            dismiss()
        }

        binding.tvExportFailConfirm.setOnClickListener {
            // The retry choice uses the view model's logExportType, while the tips text above uses
            // the logType passed to the constructor.
            if (mViewModel.logExportType == "app") {
                mViewModel.retryUploadAPPLog()
            } else {
                mViewModel.retryExportRobotLog()
            }
            dismiss()
        }
    }

    private val processObserver = Observer<LogExportProcessData?> { data ->
        data?.let { handleInstallProcess(it) }
    }

    private fun handleInstallProcess(data: LogExportProcessData) {
        // Returns early if the binding was cleared or the view is detached, since a late LiveData
        // update can arrive after teardown.
        val binding = _binding ?: return
        if (!isAttachedToWindow) return

        // For example, status true, process 60 and endTag false set the bar to 60 and the text to
        // "60%" while polling continues. Status false stops polling and shows the failure panel
        // regardless of progress.
        if (data.status) {
            binding.progressBar.progress = data.process
            binding.tvProgressText.text = "${data.process}%"

            if (data.endTag) {
                isContinue = false
                binding.linExportLogProcess.visibility = View.GONE
                binding.linExportFail.visibility = View.GONE
                binding.linExportSuccess.visibility = View.VISIBLE
            }
        } else {
            isContinue = false
            binding.linExportLogProcess.visibility = View.GONE
            binding.linExportSuccess.visibility = View.GONE
            binding.linExportFail.visibility = View.VISIBLE
        }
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

    private fun stopPollingAndCleanup() {
        isContinue = false
        pollJob?.cancel()
        pollJob = null
        mViewModel.logExportProcessData.removeObserver(processObserver)
    }

    override fun getImplLayoutId(): Int = R.layout.popup_log_export_process_view
}
