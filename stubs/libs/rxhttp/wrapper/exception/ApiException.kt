// Stand-in for RxHttp (not served by any registry here): the errors its calls throw.
package rxhttp.wrapper.exception

import java.io.IOException

/**
 * A request that came back as a failure. [code] is the robot's envelope code (e.g. 10220104) when
 * the envelope says `success:false` or a code other than 200, the HTTP status for
 * [HttpStatusException], and -1 when the body could not be read as the expected JSON. [msg] is the
 * text to show: the envelope's "message" (or "msg") when there is one.
 */
open class ApiException(
    val code: Int,
    val msg: String,
    cause: Throwable? = null,
) : IOException(msg, cause)

/**
 * The server answered with an HTTP status outside 2xx; [code] is that status and [url] the address
 * asked.
 */
class HttpStatusException(
    code: Int,
    msg: String,
    val url: String,
) : ApiException(code, msg)
