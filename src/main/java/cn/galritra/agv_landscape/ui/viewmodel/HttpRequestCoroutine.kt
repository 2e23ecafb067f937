package cn.galritra.agv_landscape.ui.viewmodel

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.io.File
import java.lang.reflect.Type
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import rxhttp.toAwait
import rxhttp.wrapper.param.BaseRxHttp
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.Parser

/** How httpRequestCoroutine sends: GET, POST of a JSON body, or UPLOAD of files as a multipart form. */
enum class RequestMethod { GET, POST, UPLOAD }

/**
 * What one httpRequestCoroutine call sends: [onRequestPath] (relative to NetUrl.BASE_URL_8180, may
 * carry a query), [onRequestBody] (the JSON object of a POST; blank sends `{}`), and for UPLOAD the
 * files given to [uploadFile].
 */
class RequestDsl {
    var onRequestMethod = RequestMethod.GET
    var onRequestPath = ""
    var onRequestBody = ""
    val uploadFiles = ArrayList<Pair<String, File>>()

    /** Sends [file] in the form part named [key]. */
    fun uploadFile(file: File, key: String) {
        uploadFiles.add(key to file)
    }

    fun toRxHttp(): BaseRxHttp = when (onRequestMethod) {
        RequestMethod.GET -> RxHttp.get(onRequestPath)
        RequestMethod.POST -> RxHttp.postJson(onRequestPath).apply { if (onRequestBody.isNotBlank()) addAll(onRequestBody) }
        RequestMethod.UPLOAD -> RxHttp.postForm(onRequestPath).apply { uploadFiles.forEach { (key, file) -> addFile(key, file) } }
    }
}

/** The envelope's data of one request. */
class RequestResult<T>(val data: T?)

/**
 * Sends the request described by [block] and reads the robot's envelope; a failure
 * (`success:false`, another code, no answer) throws, so the caller's onError gets it.
 */
@OptIn(ExperimentalStdlibApi::class)
suspend inline fun <reified T> httpRequestCoroutine(block: RequestDsl.() -> Unit): RequestResult<T>? =
    RequestResult(RequestDsl().apply(block).toRxHttp().toAwait(envelopeParser<T>(typeOf<T>().javaType)).await())

/**
 * BaseRxHttp.wrapResponseParser for [type]; a list asked for from a page `{"records":[…]}` gets its
 * records (POST /api/map/list is read as a page by the map list and as a list by map management).
 */
fun <T> envelopeParser(type: Type): Parser<T> {
    if (!Collection::class.java.isAssignableFrom(TypeToken.get(type).rawType)) return BaseRxHttp.wrapResponseParser(type)
    val envelope = BaseRxHttp.wrapResponseParser<JsonElement?>(JsonElement::class.java)
    return Parser { response ->
        val data = envelope.onParse(response)
        Gson().fromJson(if (data is JsonObject && data.has("records")) data.get("records") else data, type)
    }
}
