package cn.galritra.baseframe.ext

import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.util.Logger
import com.hjq.toast.ToastUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * What one request does: [onRequest] runs it, [onError] gets its failure (a toast with the
 * message when unset), [loadingType] 1 shows the loading dialog with [loadingMessage] while it
 * runs, [requestCode] names it (the API path) in the log.
 */
class HttpRequestDsl {
    var onRequest: suspend CoroutineScope.() -> Unit = {}
    var onError: ((Throwable) -> Unit)? = null
    var loadingType = 0
    var loadingMessage = ""
    var requestCode = ""

    fun onRequest(block: suspend CoroutineScope.() -> Unit) {
        onRequest = block
    }
}

/** Runs the request described by [block] in the model's scope; the job can be joined or cancelled. */
fun BaseViewModel.rxHttpRequest(block: HttpRequestDsl.() -> Unit): Job? {
    val dsl = HttpRequestDsl().apply(block)
    return viewModelScope.launch {
        if (dsl.loadingType == 1) loadingChange.value = dsl.loadingMessage
        try {
            dsl.onRequest(this)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Logger.e("request ${dsl.requestCode} failed: ${e.getMsg()}")
            dsl.onError?.invoke(e) ?: ToastUtils.show(e.getMsg())
        } finally {
            if (dsl.loadingType == 1) loadingChange.value = null
        }
    }
}
