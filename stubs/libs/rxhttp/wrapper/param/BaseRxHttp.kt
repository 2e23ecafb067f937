// Stand-in for RxHttp (not served by any registry here): the base of every request builder.
package rxhttp.wrapper.param

import java.io.IOException
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import rxhttp.wrapper.parse.Parser
import rxhttp.wrapper.parse.ResponseParser

/**
 * A request that can be turned into an OkHttp call. The request is built when the call is made, so
 * a base URL changed in between is the one used.
 */
abstract class BaseRxHttp internal constructor() {

    @Throws(IOException::class)
    internal abstract fun buildRequest(): Request

    @Throws(IOException::class)
    internal fun newCall(): Call = client.newCall(buildRequest())

    companion object {
        internal val client: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()

        /** The project's envelope parser (see [ResponseParser]) for the Java [type]. */
        @JvmStatic
        fun <T> wrapResponseParser(type: Type): Parser<T> = ResponseParser(type)
    }
}
