package cn.galritra.agv_landscape.app.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebView
import com.just.agentweb.WebChromeClient
import cn.galritra.baseframe.util.Logger

/**
 * WebChromeClient of the ARCS page: a file input (`<input type="file">`) hands the picker intent
 * and a result callback to [openFileChooser], which starts the picker and later calls the callback
 * with the picked Uris (null when cancelled). Only one pick is pending at a time: a new file
 * chooser request, or [cancelPending], answers the previous one with null, as the WebView expects
 * every filePathCallback to be answered exactly once.
 *
 * The name keeps its original spelling; callers import it as it is.
 */
class AgentWebChromeCLient(
    private val openFileChooser: (Intent, (Array<Uri>?) -> Unit) -> Unit,
    private val activity: Activity
) : WebChromeClient() {

    private var pendingCallback: ValueCallback<Array<Uri>>? = null

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: android.webkit.WebChromeClient.FileChooserParams?
    ): Boolean {
        if (filePathCallback == null) return false
        cancelPending()
        if (activity.isFinishing || activity.isDestroyed) {
            filePathCallback.onReceiveValue(null)
            return true
        }
        val intent = runCatching { fileChooserParams?.createIntent() }.getOrNull()
            ?: Intent(Intent.ACTION_GET_CONTENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = fileChooserParams?.acceptTypes?.firstOrNull { it.isNotBlank() } ?: "*/*"
            }
        if (fileChooserParams?.mode == android.webkit.WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
        pendingCallback = filePathCallback
        try {
            openFileChooser(intent) { uris -> deliver(filePathCallback, uris) }
        } catch (e: Exception) {
            // No picker could be started: the page gets an empty answer instead of waiting forever.
            Logger.e("AgentWebChromeCLient", "file chooser failed: ${e.message}")
            deliver(filePathCallback, null)
        }
        return true
    }

    /**
     * Answers a pending file chooser request with null; call it before the WebView goes away.
     */
    fun cancelPending() {
        val callback = pendingCallback ?: return
        pendingCallback = null
        runCatching { callback.onReceiveValue(null) }
    }

    private fun deliver(callback: ValueCallback<Array<Uri>>, uris: Array<Uri>?) {
        // A callback that was already cancelled (or replaced) is not answered a second time.
        if (pendingCallback !== callback) return
        pendingCallback = null
        callback.onReceiveValue(uris)
    }
}
