// Stand-in for RxHttp (not served by any registry here): writing a response body to a file.
package rxhttp.wrapper.coroutines

import com.google.gson.JsonObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Response
import rxhttp.wrapper.entity.Progress
import rxhttp.wrapper.exception.ApiException
import rxhttp.wrapper.exception.HttpStatusException
import rxhttp.wrapper.parse.envelopeCode
import rxhttp.wrapper.parse.envelopeMessage
import rxhttp.wrapper.parse.parseJsonOrNull

/**
 * Downloads with [newCall]'s request into [destPath] (parent folders made) and returns the path.
 * With [append] and a non-empty file there, asks only for the rest (Range) and appends when the
 * server answers 206; a 200 rewrites the file; a 416 whose total equals the file's length means the
 * file is complete. An HTTP status outside 2xx throws [HttpStatusException]; a JSON envelope with
 * `success:false` instead of the file throws [ApiException]. Progress is reported at each new percent
 * (or every 100 ms when the length is unknown) and once at the end.
 */
internal suspend fun download(
    newCall: (rangeStart: Long) -> Call,
    destPath: String,
    append: Boolean,
    onProgress: (suspend (Progress) -> Unit)?,
): String = withContext(Dispatchers.IO) {
    val file = File(destPath)
    file.absoluteFile.parentFile?.mkdirs()
    val existing = if (append && file.isFile) file.length() else 0L

    val call = newCall(existing)
    val cancelHandle = currentCoroutineContext().job.invokeOnCompletion { call.cancel() }
    try {
        call.execute().use { response ->
            if (existing > 0 && response.code == 416 && completeLength(response) == existing) {
                onProgress?.invoke(Progress(existing, existing))
                return@withContext file.path
            }
            if (existing > 0 && response.code == 416) {
                return@withContext download(newCall, destPath, false, onProgress)
            }
            if (!response.isSuccessful) {
                val text = response.body?.string().orEmpty()
                val serverMessage = (parseJsonOrNull(text) as? JsonObject)?.let { envelopeMessage(it) }
                throw HttpStatusException(
                    response.code,
                    serverMessage ?: "HTTP ${response.code} ${response.message}".trim(),
                    response.request.url.toString(),
                )
            }
            checkNotEnvelopeError(response)
            val appending = existing > 0 && response.code == 206
            writeBody(response, file, if (appending) existing else 0L, onProgress)
        }
    } finally {
        cancelHandle.dispose()
    }
    file.path
}

private fun completeLength(response: Response): Long? =
    response.header("Content-Range")?.substringAfterLast('/')?.trim()?.toLongOrNull()

/** A JSON reply of the `{success:false, code, message}` kind where a file was expected. */
private fun checkNotEnvelopeError(response: Response) {
    val type = response.body?.contentType() ?: return
    if (type.subtype != "json") return
    val text = response.peekBody(64 * 1024).string()
    val envelope = parseJsonOrNull(text) as? JsonObject ?: return
    val success = envelope.get("success")?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isBoolean }?.asBoolean
    if (success == false) {
        val code = envelopeCode(envelope) ?: -1
        throw ApiException(code, envelopeMessage(envelope) ?: "download failed (code $code)")
    }
}

private suspend fun writeBody(
    response: Response,
    file: File,
    start: Long,
    onProgress: (suspend (Progress) -> Unit)?,
) {
    val body = response.body ?: throw IOException("empty response")
    val length = body.contentLength()
    val total = if (length >= 0) start + length else -1L
    var current = start
    var lastPercent = -1
    var lastTime = 0L
    FileOutputStream(file, start > 0).use { out ->
        body.byteStream().use { input ->
            val buffer = ByteArray(16 * 1024)
            while (true) {
                currentCoroutineContext().ensureActive()
                val read = input.read(buffer)
                if (read < 0) break
                out.write(buffer, 0, read)
                current += read
                if (onProgress != null) {
                    val progress = Progress(current, total)
                    val now = System.currentTimeMillis()
                    val due = if (total > 0) progress.progress != lastPercent else now - lastTime >= 100
                    if (due) {
                        lastPercent = progress.progress
                        lastTime = now
                        onProgress(progress)
                    }
                }
            }
        }
    }
    if (total > 0 && current < total) throw IOException("download ended at $current of $total bytes")
    // The last report always carries the final size.
    if (onProgress != null && (total <= 0 || lastPercent != 100)) onProgress(Progress(current, if (total > 0) total else current))
}
