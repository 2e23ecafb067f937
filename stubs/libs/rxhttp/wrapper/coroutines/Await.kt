// Stand-in for RxHttp (not served by any registry here): awaiting a request in a coroutine.
package rxhttp.wrapper.coroutines

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import rxhttp.wrapper.parse.Parser

/** A request not sent yet. Each [await] sends it (again) and suspends until [T] is parsed. */
interface Await<T> {
    suspend fun await(): T
}

/**
 * Sends this call on OkHttp's threads and suspends until [parser] has read the response, which is
 * parsed there (off the caller's thread). Cancelling the coroutine cancels the call.
 */
suspend fun <T> Call.await(parser: Parser<T>): T = suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation { cancel() }
    enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            continuation.resumeWithException(e)
        }

        override fun onResponse(call: Call, response: Response) {
            val result = try {
                response.use { parser.onParse(it) }
            } catch (e: Throwable) {
                continuation.resumeWithException(e)
                return
            }
            continuation.resume(result)
        }
    })
}
