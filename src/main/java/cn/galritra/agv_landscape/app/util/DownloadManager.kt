package cn.galritra.agv_landscape.app.util

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import cn.galritra.baseframe.util.Logger
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Downloads a file over HTTP into external storage for the ARCS page ("downloadFile"): the page
 * names the URL, the HTTP method, the folder and the file name, and follows the download through
 * the listener's callbacks, which run on the main thread. Downloads run on a background thread;
 * the file is written under a ".part" name and renamed when complete, so a failed download leaves
 * no half file under the final name.
 */
class DownloadManager private constructor() {

    /**
     * Status callbacks of one download, in this order: onStart once, onDownloading while data
     * arrives, then onDownloadSuccess or onDownloadFailed. [timestamp] is the one the download was
     * started with, so the page can tell downloads apart.
     */
    interface OnDownloadListener {
        /** The server answered; [totalSize] is its Content-Length, -1 when it sent none. */
        fun onStart(totalSize: Long, timestamp: String)

        /** [progress] is in percent (0 while the total is unknown). */
        fun onDownloading(progress: Int, downloadedSize: Long, total: Long, timestamp: String)

        /** [sum] bytes were written to [downloadFilePath]. */
        fun onDownloadSuccess(sum: Long, total: Long, timestamp: String, downloadFilePath: String)

        fun onDownloadFailed(timestamp: String, throwable: Throwable)
    }

    companion object {
        private const val TAG = "DownloadManager"
        private const val BUFFER_SIZE = 64 * 1024

        /** When the total is unknown, progress is reported every this many bytes. */
        private const val UNKNOWN_TOTAL_STEP = 256 * 1024L

        @Volatile
        private var instance: DownloadManager? = null

        @JvmStatic
        fun get(): DownloadManager =
            instance ?: synchronized(this) { instance ?: DownloadManager().also { instance = it } }
    }

    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    private val executor: ExecutorService = Executors.newFixedThreadPool(2) { runnable ->
        Thread(runnable, "download").apply { isDaemon = true }
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Starts downloading [url] into [path] (absolute, or relative to the external storage root;
     * blank: the public Download folder) under [outputName] (blank: the last path segment of
     * [sourceUrl], else of [url]). [httpMethod] defaults to GET; for methods with a body,
     * [requestBody] is sent as JSON. When the external folder cannot be written (scoped storage),
     * the app's own external files folder is used with the same relative path.
     */
    fun downloadToExternalStorage(
        context: Context,
        url: String,
        sourceUrl: String?,
        requestBody: String,
        timestamp: String,
        path: String,
        httpMethod: String,
        outputName: String,
        listener: OnDownloadListener
    ) {
        val appContext = context.applicationContext ?: context
        executor.execute {
            try {
                download(appContext, url, sourceUrl, requestBody, timestamp, path, httpMethod, outputName, listener)
            } catch (t: Throwable) {
                Logger.e(TAG, "download failed: $url", t)
                mainHandler.post { listener.onDownloadFailed(timestamp, t) }
            }
        }
    }

    private fun download(
        context: Context,
        url: String,
        sourceUrl: String?,
        requestBody: String,
        timestamp: String,
        path: String,
        httpMethod: String,
        outputName: String,
        listener: OnDownloadListener
    ) {
        val method = httpMethod.trim().uppercase(Locale.ROOT).ifEmpty { "GET" }
        val body = if (method == "GET" || method == "HEAD") {
            null
        } else {
            requestBody.toRequestBody("application/json; charset=utf-8".toMediaType())
        }
        val request = Request.Builder().url(url).method(method, body).build()
        val target = File(resolveDir(context, path), fileName(url, sourceUrl, outputName, timestamp))
        val part = File(target.parentFile, target.name + ".part")

        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            val responseBody = response.body ?: throw IOException("empty body for $url")
            val total = responseBody.contentLength()
            mainHandler.post { listener.onStart(total, timestamp) }

            var written = 0L
            var lastPercent = -1
            var lastReported = 0L
            responseBody.byteStream().use { input ->
                part.outputStream().use { output ->
                    val buffer = ByteArray(BUFFER_SIZE)
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        written += n
                        val percent = if (total > 0) (written * 100 / total).toInt() else 0
                        val due = if (total > 0) percent != lastPercent else written - lastReported >= UNKNOWN_TOTAL_STEP
                        if (due) {
                            lastPercent = percent
                            lastReported = written
                            val done = written
                            mainHandler.post { listener.onDownloading(percent, done, total, timestamp) }
                        }
                    }
                }
            }
            if (target.exists() && !target.delete()) throw IOException("cannot replace ${target.path}")
            if (!part.renameTo(target)) throw IOException("cannot rename ${part.path}")
            val sum = written
            Logger.i(TAG, "downloaded $sum bytes to ${target.path}")
            mainHandler.post { listener.onDownloadSuccess(sum, total, timestamp, target.absolutePath) }
        }
    }

    private fun resolveDir(context: Context, path: String): File {
        val relative = path.trim().trimStart('/')
        val external = when {
            path.isBlank() -> Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            File(path).isAbsolute -> File(path)
            else -> File(Environment.getExternalStorageDirectory(), relative)
        }
        if ((external.isDirectory || external.mkdirs()) && external.canWrite()) return external
        val fallback = File(context.getExternalFilesDir(null) ?: context.filesDir, relative)
        if (!fallback.isDirectory && !fallback.mkdirs()) throw IOException("cannot create ${fallback.path}")
        Logger.w(TAG, "${external.path} is not writable, saving to ${fallback.path}")
        return fallback
    }

    /** The requested name without any folder part, else the URL's last segment, else a made-up one. */
    private fun fileName(url: String, sourceUrl: String?, outputName: String, timestamp: String): String {
        val requested = File(outputName.trim()).name
        if (requested.isNotEmpty()) return requested
        for (candidate in listOf(sourceUrl, url)) {
            val segment = candidate?.let { runCatching { Uri.parse(it).lastPathSegment }.getOrNull() }
            if (!segment.isNullOrBlank()) return File(segment).name
        }
        return "download_$timestamp"
    }
}
