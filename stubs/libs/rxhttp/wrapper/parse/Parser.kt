// Stand-in for RxHttp (not served by any registry here): the parser contract and shared reading.
package rxhttp.wrapper.parse

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Response
import rxhttp.wrapper.exception.ApiException
import rxhttp.wrapper.exception.HttpStatusException

/** Turns a response into a T. The caller closes the response afterwards. */
fun interface Parser<T> {
    @Throws(IOException::class)
    fun onParse(response: Response): T
}

internal val parserGson = Gson()

/**
 * The body as text, after checking the HTTP status: a status outside 2xx throws
 * [HttpStatusException] with that status, and with the envelope's message if the body has one.
 */
@Throws(IOException::class)
internal fun Response.successBodyText(): String {
    val text = body?.string().orEmpty()
    if (!isSuccessful) {
        val serverMessage = (parseJsonOrNull(text) as? JsonObject)?.let { envelopeMessage(it) }
        throw HttpStatusException(code, serverMessage ?: "HTTP $code $message".trim(), request.url.toString())
    }
    return text
}

internal fun parseJsonOrNull(text: String): JsonElement? =
    if (text.isBlank()) null else try {
        JsonParser.parseString(text)
    } catch (e: JsonParseException) {
        null
    }

/** The envelope's "message", or its "msg"; null when neither is a non-blank string. */
internal fun envelopeMessage(envelope: JsonObject): String? =
    sequenceOf("message", "msg")
        .mapNotNull { key -> envelope.get(key)?.takeIf { it.isJsonPrimitive }?.asString }
        .firstOrNull { it.isNotBlank() }

/** The envelope's "code" as an Int: null when absent, -1 when it is not a number. */
internal fun envelopeCode(envelope: JsonObject): Int? {
    val element = envelope.get("code") ?: return null
    if (element.isJsonNull) return null
    return try {
        element.asInt
    } catch (e: RuntimeException) {
        -1
    }
}

internal fun badBody(text: String, cause: Throwable? = null): ApiException =
    ApiException(-1, "unreadable response: ${text.take(200)}", cause)

/**
 * [element] as the Java [type]. No value (absent or JSON null) gives true for a Boolean, Unit for
 * Unit or Any, "" for a String and null otherwise; a String asked for an object or array gets its
 * JSON text.
 */
@Suppress("UNCHECKED_CAST")
@Throws(ApiException::class)
internal fun <T> convertJson(element: JsonElement?, type: Type): T {
    val raw: Class<*>? = when (type) {
        is Class<*> -> type
        is ParameterizedType -> type.rawType as? Class<*>
        else -> null
    }
    if (raw == Unit::class.java) return Unit as T
    if (element == null || element.isJsonNull) {
        return when (raw) {
            Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> true
            Any::class.java -> Unit
            String::class.java -> ""
            else -> null
        } as T
    }
    if (raw == String::class.java) {
        return (if (element.isJsonPrimitive) element.asString else element.toString()) as T
    }
    return try {
        parserGson.fromJson<T>(element, type)
    } catch (e: RuntimeException) {
        // JsonParseException, or another runtime exception for some mismatches (e.g. a bad number).
        throw badBody(element.toString(), e)
    }
}
