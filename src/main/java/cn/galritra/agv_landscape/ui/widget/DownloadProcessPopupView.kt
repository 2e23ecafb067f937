/*
 * Shows a centered popup that starts downloading an upgrade APK as soon as it is created and shows
 * the progress on a bar. onCreate binds the layout and calls downloadAPK. On an IO coroutine,
 * downloadAPK works out the expected size from the server's size text, or from a HEAD request, and
 * then streams the file through RxHttp. Progress, errors and the finished path are each handed to
 * the main thread, and on success the listener gets the file and the popup closes. Dismissing
 * cancels the shared job, and onDestroy drops the binding and the listener.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.os.Build
import android.os.Environment
import android.animation.ObjectAnimator
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.api.NetUrl
import cn.galritra.agv_landscape.data.response.AppUpgradeInfoData
import cn.galritra.agv_landscape.databinding.PopupDownloadProcessViewBinding

import com.hjq.toast.ToastUtils
import com.lxj.xpopup.core.CenterPopupView

import java.io.File
import java.util.Locale

import kotlin.math.ln
import kotlin.math.pow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch

import okhttp3.OkHttpClient
import okhttp3.Request

import rxhttp.toDownloadFlow
import rxhttp.wrapper.param.RxHttp

class DownloadProcessPopupView(
    context: Context, private val appInfoData: AppUpgradeInfoData
) : CenterPopupView(context) {

    private var _binding: PopupDownloadProcessViewBinding? = null
    /**
     * Throws if read before onCreate binds it or after onDestroy clears it, so callbacks that may
     * arrive late use _binding?. instead.
     */
    private val binding get() = _binding!!

    private var actionListener: OnPopupActionListener? = null
    /**
     * A SupervisorJob keeps one failed child from cancelling the scope, and cancelling it in
     * onDismiss stops every coroutine launched in ioScope.
     */
    private val job: Job = SupervisorJob()
    private val ioScope = CoroutineScope(Dispatchers.IO + job)

    // 接口 回调监听
    interface OnPopupActionListener {
        fun onConfirm(downloadedApkFile: File)
        fun onCancel()
    }

    override fun onCreate() {
        super.onCreate()
        _binding = PopupDownloadProcessViewBinding.bind(popupImplView)
        binding.progressBar.max = 100
        binding.progressBar.isIndeterminate = false
        //开始下载
        downloadAPK(appInfoData)
        binding.tvConfirmDismiss.setOnClickListener { dismiss() }
    }

    private fun downloadAPK(info: AppUpgradeInfoData) {
        val url = "${NetUrl.BASE_URL_DOWNLOAD}/storage/tx/download/${info.versionFile.id}"
        val baseDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath
        // With no external downloads directory, nothing is launched and only a toast is shown.
        if (baseDir == null) {
            ToastUtils.show(context.getString(R.string.cannot_access_download_dir))
            return
        }
        val saveDestPath = "$baseDir/Steering-${info.version}.apk"

        ioScope.launch {
            // 优先用服务端给的 size，转为字节
            val expectedBytes: Long = parseSizeToBytes(info.size) ?: -1L
            // 若仍为未知，则 HEAD 探测
            val totalBytes = if (expectedBytes <= 0) probeContentLength(url) else expectedBytes
            val callbackTotal = totalBytes

            RxHttp.get(url)
                .addHeader("Accept-Encoding", "identity")
                .toDownloadFlow(saveDestPath, append = true)
                .onProgress { progress ->
                    val total = if (callbackTotal > 0) callbackTotal else progress.totalSize
                    // For example, 512 of 2048 bytes gives 25. When no total is known, RxHttp's
                    // own progress value is used.
                    val percent = if (total > 0) (progress.currentSize * 100 / total).toInt() else progress.progress
                    withContext(Dispatchers.Main) {
                        _binding?.let { setSmoothProgress(it.progressBar, percent) }
                    }
                }
                .catch { e ->
                    withContext(Dispatchers.Main) {
                        ToastUtils.show(e.message)
                    }
                }
                .collect { savePath ->
                    withContext(Dispatchers.Main) {
                        val apkFile = File(savePath)
                        ToastUtils.show(context.getString(R.string.download_success))
                        actionListener?.onConfirm(apkFile)
                        dismiss()
                    }
                }
        }
    }

    /**
     * Turns size text into bytes using 1024-based units, so "1.5 MB" gives 1572864 and "300" gives
     * 300. Blank or unmatched text returns null.
     */
    private fun parseSizeToBytes(text: String?): Long? {
        if (text.isNullOrBlank()) return null
        val s = text.trim().uppercase().replace("Ｂ", "B")
        if (s.all { it.isDigit() }) return s.toLongOrNull() // 纯数字按字节
        val m = Regex("""([\d.]+)\s*([KMG]?B?|[KMG])""").find(s) ?: return null
        val n = m.groupValues[1].toDouble()
        val unit = m.groupValues[2]
        return when (unit) {
            "B" -> n.toLong()
            "K", "KB" -> (n * 1024).toLong()
            "M", "MB" -> (n * 1024 * 1024).toLong()
            "G", "GB" -> (n * 1024 * 1024 * 1024).toLong()
            else -> null
        }
    }

    private fun probeContentLength(url: String): Long = try {
        val req = Request.Builder().url(url).head()
            .addHeader("Accept-Encoding", "identity").build()
        // The call blocks, so it must run off the main thread, as it does inside ioScope. A
        // missing or non-numeric header, or any exception, gives -1.
        OkHttpClient().newCall(req).execute().use { resp ->
            resp.header("Content-Length")?.toLongOrNull() ?: -1L
        }
    } catch (_: Exception) {
        -1L
    }

    private fun setSmoothProgress(bar: ProgressBar, value: Int) {
        // Animated setProgress exists from API 24. Older versions animate the progress property
        // over 150 ms instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) bar.setProgress(value, true)
        else ObjectAnimator.ofInt(bar, "progress", bar.progress, value).apply {
            duration = 150
            interpolator = DecelerateInterpolator()
        }.start()
    }

    internal fun formatBytes(bytes: Long): String {
        if (bytes <= 0) return "0 B"
        val unit = 1024.0
        // exp is the highest power of 1024 not above bytes, so 1536 gives exp 1 and prints "1.50
        // KB". Values under 1024 print as whole bytes.
        val exp = (ln(bytes.toDouble()) / ln(unit)).toInt()
        return if (exp <= 0) String.format(Locale.getDefault(), "%d B", bytes)
        else String.format(
            Locale.getDefault(), "%.2f %sB", bytes / unit.pow(exp.toDouble()), "KMGTPE"[exp - 1]
        )
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        this.actionListener = listener
    }

    override fun onDismiss() {
        super.onDismiss()
        // Stops an unfinished download when the popup closes.
        job.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        this.actionListener = null
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_download_process_view
    }
}
