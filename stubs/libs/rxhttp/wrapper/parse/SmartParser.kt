// Stand-in for RxHttp (not served by any registry here). SmartParser is one of the project's own
// parsers (missing from the first commit), kept in the package the code imports.
package rxhttp.wrapper.parse

import java.io.IOException
import java.lang.reflect.Type
import okhttp3.Response

/**
 * Parses the whole body as [type], e.g. MapUpdateResponse{success, code, message}, and does not
 * throw on `success:false`: the caller reads the flags itself. Only an HTTP status outside 2xx or
 * an unreadable body throws. An empty body gives what convertJson gives for no value.
 */
class SmartParser<T>(private val type: Type) : Parser<T> {

    @Throws(IOException::class)
    override fun onParse(response: Response): T {
        val text = response.successBodyText()
        val root = parseJsonOrNull(text)
        if (root == null && text.isNotBlank()) throw badBody(text)
        return convertJson(root, type)
    }

    companion object {
        @JvmStatic
        fun <T> wrap(type: Type): Parser<T> = SmartParser(type)
    }
}
