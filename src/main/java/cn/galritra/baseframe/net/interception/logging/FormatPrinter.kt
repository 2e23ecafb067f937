package cn.galritra.baseframe.net.interception.logging

import okhttp3.MediaType
import okhttp3.Request

/**
 * Prints what an HTTP logging interceptor saw: JSON bodies in full, file bodies as metadata only.
 */
interface FormatPrinter {
    fun printJsonRequest(request: Request, bodyString: String)

    fun printFileRequest(request: Request)

    fun printJsonResponse(
        chainMs: Long,
        isSuccessful: Boolean,
        code: Int,
        headers: String,
        contentType: MediaType?,
        bodyString: String?,
        segments: List<String>,
        message: String,
        responseUrl: String
    )

    fun printFileResponse(
        chainMs: Long,
        isSuccessful: Boolean,
        code: Int,
        headers: String,
        segments: List<String>,
        message: String,
        responseUrl: String
    )
}
