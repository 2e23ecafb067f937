// Stand-in for RxHttp (not served by any registry here). This is the project's own envelope parser
// (a @Parser(name = "Response") class, missing from the first commit), kept beside the stand-in;
// BaseRxHttp.wrapResponseParser returns it.
package rxhttp.wrapper.parse

import com.google.gson.JsonObject
import java.io.IOException
import java.lang.reflect.Type
import okhttp3.Response
import rxhttp.wrapper.exception.ApiException

/**
 * Reads the robot's envelope `{"code":200,"success":true,"message":"ok","data":…}` and yields
 * `data` as [type] (see convertJson for a missing `data`). `success:false`, or a code other than
 * 200, throws [ApiException] with the envelope's code (-1 if it has none) and message. A body that
 * is JSON but not an object is taken as the data itself.
 */
class ResponseParser<T>(private val type: Type) : Parser<T> {

    @Throws(IOException::class)
    override fun onParse(response: Response): T {
        val text = response.successBodyText()
        val root = parseJsonOrNull(text)
        if (root == null && text.isNotBlank()) throw badBody(text)
        if (root !is JsonObject) return convertJson(root, type)

        val success = root.get("success")
            ?.takeIf { it.isJsonPrimitive }
            ?.let { runCatching { it.asBoolean }.getOrNull() }
        val code = envelopeCode(root)
        if (success == false || (code != null && code != 200)) {
            val errorCode = code ?: -1
            throw ApiException(errorCode, envelopeMessage(root) ?: "request failed (code $errorCode)")
        }
        return convertJson(root.get("data"), type)
    }
}
