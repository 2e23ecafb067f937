// Stand-in for RxHttp (not served by any registry here). It stands for the class RxHttp's code
// generator would make from NetUrl's domains: the default domain NetUrl.BASE_URL_8180 and the
// domains BaseUrl8185 (NetUrl.BASE_URL_8185) and BaseUrlDownload (NetUrl.BASE_URL_DOWNLOAD).
package rxhttp.wrapper.param

import cn.galritra.agv_landscape.app.api.NetUrl
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.io.File
import java.io.IOException
import java.net.URLConnection
import java.util.Locale
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * A request being built: `RxHttp.get/postJson/postJsonArray/postForm(path)`, then parameters,
 * headers and a domain, then `toAwait(parser)`, `toDownloadFlow(path)` or [execute].
 * A path that starts with http:// or https:// is used as it is. Any other path is appended to the
 * request's domain, read when the request is made: NetUrl.BASE_URL_8180 unless a setDomain step
 * chose another one.
 */
abstract class RxHttp<R : RxHttp<R>> internal constructor(
    private val method: String,
    private val path: String,
) : BaseRxHttp() {

    private val headers = Headers.Builder()
    private var domainName = "BASE_URL_8180"
    private var domain: () -> String = { NetUrl.BASE_URL_8180 }

    fun addHeader(key: String, value: String): R {
        headers.add(key, value)
        return self()
    }

    /** A relative path goes to NetUrl.BASE_URL_8185 (robot navigation). */
    fun setDomainToBaseUrl8185IfAbsent(): R = setDomain("BASE_URL_8185") { NetUrl.BASE_URL_8185 }

    /** A relative path goes to NetUrl.BASE_URL_DOWNLOAD (app updates). */
    fun setDomainToBaseUrlDownloadIfAbsent(): R = setDomain("BASE_URL_DOWNLOAD") { NetUrl.BASE_URL_DOWNLOAD }

    /** Runs the request on this thread; the caller closes the response. */
    @Throws(IOException::class)
    fun execute(): Response = newCall().execute()

    /** The body to send, or null for a request without one. */
    internal abstract fun requestBody(): RequestBody?

    /** Adds query parameters; only requests without a body have them. */
    internal open fun addQueryTo(url: HttpUrl.Builder) {}

    @Throws(IOException::class)
    override fun buildRequest(): Request {
        val url = resolveUrl().newBuilder().also { addQueryTo(it) }.build()
        return Request.Builder()
            .url(url)
            .headers(headers.build())
            .method(method, requestBody())
            .build()
    }

    @Throws(IOException::class)
    private fun resolveUrl(): HttpUrl {
        val text = if (isAbsolute(path)) {
            path
        } else {
            val base = domain()
            if (base.isBlank()) {
                throw IOException("NetUrl.$domainName is not set (no robot selected yet), cannot request $path")
            }
            base.trimEnd('/') + "/" + path.trimStart('/')
        }
        return text.toHttpUrlOrNull() ?: throw IOException("not an http(s) URL: $text")
    }

    private fun setDomain(name: String, base: () -> String): R {
        domainName = name
        domain = base
        return self()
    }

    @Suppress("UNCHECKED_CAST")
    private fun self(): R = this as R

    companion object {
        @JvmStatic
        fun get(url: String, vararg formatArgs: Any?): RxHttpNoBodyParam =
            RxHttpNoBodyParam(format(url, formatArgs))

        @JvmStatic
        fun postJson(url: String, vararg formatArgs: Any?): RxHttpJsonParam =
            RxHttpJsonParam(format(url, formatArgs))

        @JvmStatic
        fun postJsonArray(url: String, vararg formatArgs: Any?): RxHttpJsonArrayParam =
            RxHttpJsonArrayParam(format(url, formatArgs))

        @JvmStatic
        fun postForm(url: String, vararg formatArgs: Any?): RxHttpFormParam =
            RxHttpFormParam(format(url, formatArgs))

        private fun format(url: String, args: Array<out Any?>): String =
            if (args.isEmpty()) url else String.format(Locale.ROOT, url, *args)

        private fun isAbsolute(path: String): Boolean {
            val p = path.trimStart()
            return p.startsWith("http://", ignoreCase = true) || p.startsWith("https://", ignoreCase = true)
        }

        internal val JSON = "application/json; charset=utf-8".toMediaType()

        /** Gson with default settings, so null fields are left out of JSON bodies. */
        internal val gson = Gson()
    }
}

/** GET: [add] puts query parameters. */
class RxHttpNoBodyParam internal constructor(path: String) : RxHttp<RxHttpNoBodyParam>("GET", path) {

    private val query = ArrayList<Pair<String, String>>()

    /** A query parameter (value.toString()); a null value is left out. */
    fun add(key: String, value: Any?): RxHttpNoBodyParam {
        if (value != null) query.add(key to value.toString())
        return this
    }

    override fun addQueryTo(url: HttpUrl.Builder) {
        query.forEach { (key, value) -> url.addQueryParameter(key, value) }
    }

    override fun requestBody(): RequestBody? = null
}

/** POST with a JSON object body; [add] puts fields of that object. */
class RxHttpJsonParam internal constructor(path: String) : RxHttp<RxHttpJsonParam>("POST", path) {

    private val json = JsonObject()

    /** A field; a null value is left out. */
    fun add(key: String, value: Any?): RxHttpJsonParam {
        if (value == null) json.remove(key) else json.add(key, gson.toJsonTree(value))
        return this
    }

    /** Every field of [jsonObject], the JSON text of an object. */
    fun addAll(jsonObject: String): RxHttpJsonParam {
        val parsed = try {
            JsonParser.parseString(jsonObject)
        } catch (e: JsonParseException) {
            throw IllegalArgumentException("not a JSON object: $jsonObject", e)
        }
        require(parsed.isJsonObject) { "not a JSON object: $jsonObject" }
        parsed.asJsonObject.entrySet().forEach { (key, value) -> json.add(key, value) }
        return this
    }

    /** A field whose value is [jsonElement] read as JSON ("1" goes as a number, "a" as a string). */
    fun addJsonElement(key: String, jsonElement: String): RxHttpJsonParam {
        val element: JsonElement = try {
            JsonParser.parseString(jsonElement)
        } catch (e: JsonParseException) {
            JsonPrimitive(jsonElement)
        }
        json.add(key, element)
        return this
    }

    override fun requestBody(): RequestBody = gson.toJson(json).toRequestBody(JSON)
}

/** POST with a JSON array body. */
class RxHttpJsonArrayParam internal constructor(path: String) : RxHttp<RxHttpJsonArrayParam>("POST", path) {

    private val json = JsonArray()

    /** Every element of [jsonArray], in order. */
    fun addAll(jsonArray: JsonArray): RxHttpJsonArrayParam {
        json.addAll(jsonArray)
        return this
    }

    override fun requestBody(): RequestBody = gson.toJson(json).toRequestBody(JSON)
}

/**
 * POST of a form: url-encoded when it holds only fields, multipart/form-data once a file is added.
 * Parts keep the order they were added in.
 */
class RxHttpFormParam internal constructor(path: String) : RxHttp<RxHttpFormParam>("POST", path) {

    private class Part(val key: String, val value: String?, val file: File?)

    private val parts = ArrayList<Part>()

    /** A form field (value.toString()); a null value is left out. */
    fun add(key: String, value: Any?): RxHttpFormParam {
        if (value != null) parts.add(Part(key, value.toString(), null))
        return this
    }

    /** A file part named [key], sent under the file's own name. */
    fun addFile(key: String, file: File): RxHttpFormParam {
        parts.add(Part(key, null, file))
        return this
    }

    /** One file part named [key] for each of [files]. */
    fun addFiles(key: String, files: List<File>): RxHttpFormParam {
        files.forEach { addFile(key, it) }
        return this
    }

    override fun requestBody(): RequestBody {
        if (parts.none { it.file != null }) {
            val form = FormBody.Builder()
            parts.forEach { form.add(it.key, it.value.orEmpty()) }
            return form.build()
        }
        val multipart = MultipartBody.Builder().setType(MultipartBody.FORM)
        parts.forEach { part ->
            val file = part.file
            if (file == null) {
                multipart.addFormDataPart(part.key, part.value.orEmpty())
            } else {
                val type = (URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream")
                    .toMediaTypeOrNull()
                multipart.addFormDataPart(part.key, file.name, file.asRequestBody(type))
            }
        }
        return multipart.build()
    }
}
