// Stand-in for RxHttp (not served by any registry here): the calls that start a request.
package rxhttp

import rxhttp.wrapper.coroutines.Await
import rxhttp.wrapper.coroutines.CallFlow
import rxhttp.wrapper.coroutines.await
import rxhttp.wrapper.coroutines.download
import rxhttp.wrapper.param.BaseRxHttp
import rxhttp.wrapper.parse.Parser

/** The request, sent at each `await()` and read by [parser]. */
fun <T> BaseRxHttp.toAwait(parser: Parser<T>): Await<T> = object : Await<T> {
    override suspend fun await(): T = newCall().await(parser)
}

/**
 * A Flow that downloads the response body into [destPath] and emits that path; `.onProgress { }`
 * reports the bytes written. [append] resumes a partly written file (see download).
 */
fun BaseRxHttp.toDownloadFlow(destPath: String, append: Boolean = false): CallFlow<String> =
    CallFlow(null) { onProgress ->
        download(
            newCall = { rangeStart -> newCallFrom(rangeStart) },
            destPath = destPath,
            append = append,
            onProgress = onProgress,
        )
    }

private fun BaseRxHttp.newCallFrom(rangeStart: Long) =
    if (rangeStart <= 0) newCall() else {
        val request = buildRequest().newBuilder().header("Range", "bytes=$rangeStart-").build()
        BaseRxHttp.client.newCall(request)
    }
