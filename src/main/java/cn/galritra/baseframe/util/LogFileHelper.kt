/*
 * Resolves a writable log file path for a tag and date string, preferring a folder under the
 * public Downloads directory and falling back to the app's external files directory or its
 * internal files directory. The outcome of probing each Downloads folder, including failure stored
 * as null, is cached by folder path until clearCache is called. chooseOrRotate creates or reuses
 * one candidate file. When that file is over the size limit, it renames it to a timestamped .bak
 * file and returns null, so the caller moves on to the next numbered name.
 */
package cn.galritra.baseframe.util

import android.content.Context
import android.os.Environment
import android.util.Log
import java.io.File
import java.io.IOException

object LogFileHelper {

    private const val TAG = "LogFileHelper"
    private const val MAX_FILE_SIZE = 8 * 1024 * 1024L // 8MB
    private const val SUFFIX = ".log"

    // dir 缓存
    private val downloadDirCache = mutableMapOf<String, File?>()

    fun clearCache() {
        downloadDirCache.clear()
    }

    fun getOrCreateFileLogPath(tag: String, folderPath: String, dateStr: String, context: Context): String {
        // containsKey is checked instead of reading the value because a failed probe is cached as
        // null, and that failure must not be retried on every call.
        val downloadDir = if (downloadDirCache.containsKey(folderPath)) {
            downloadDirCache[folderPath]
        } else {
            val f = runCatching {
                Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    .let { File(it, folderPath).apply { if (!exists()) mkdirs() } }
                    .also { dir ->
                        val testFile = File(dir, ".test")
                        // Creating and deleting a probe file tests write access; any exception
                        // from these steps makes runCatching yield null for this folder.
                        testFile.createNewFile()
                        testFile.delete()
                    }
            }.getOrNull()
            downloadDirCache[folderPath] = f
            f
        }

        if (downloadDir != null) {
            var validFilePath = chooseOrRotate(downloadDir, "${tag}_${dateStr}", SUFFIX)
            if (validFilePath != null) return validFilePath.absolutePath
            // With tag "native" and dateStr "D", the names tried are "native_D.log", then
            // "native_D_1.log" through "native_D_10.log".
            for (i in 1..10) {
                validFilePath = chooseOrRotate(downloadDir, "${tag}_${dateStr}_${i}", SUFFIX)
                if (validFilePath != null) return validFilePath.absolutePath
            }
        }
        // 兜底：应用私有目录
        val baseDir = context.getExternalFilesDir(null) ?: context.filesDir
        val fallbackDir = File(baseDir, folderPath).apply { if (!exists()) mkdirs() }
        // If no usable file is found here, the plain name's path is still returned without a
        // writability check.
        val validFilePath = chooseOrRotate(fallbackDir, "${tag}_${dateStr}", SUFFIX)
            ?: File(fallbackDir, "${tag}_${dateStr}$SUFFIX")
        return validFilePath.absolutePath
    }

    /**
     * 选择合适的日志文件，必要时进行轮转
     * @param dir 基础目录
     * @param name 文件名（不带扩展名）
     * @param suffix 文件扩展名
     * @return 可用的日志文件 File，或 null（文件不可用或已被轮转）
     */
    private fun chooseOrRotate(dir: File, name: String, suffix: String): File? {
        val file = File(dir, "$name$suffix")
        return try {
            // mkdirs is only attempted when the parent directory is missing.
            val parent = file.parentFile?.takeIf { !it.exists() }
            parent?.mkdirs()
            when {
                !file.exists() -> {
                    file.createNewFile()
                    if (file.canWrite()) file else null
                }
                !file.canWrite() -> null
                // The rename result is ignored, and null is returned whether or not it succeeded.
                file.length() > MAX_FILE_SIZE -> {
                    val rotatedFile = File(dir, "${name}_${System.currentTimeMillis()}.bak")
                    runCatching { file.renameTo(rotatedFile) }.getOrNull()
                    null // 轮转后返回null，由调用方换用其他文件名
                }
                else -> file
            }
        } catch (e: IOException) {
            Log.w(TAG, "日志文件 $file 处理失败：${e.message}", e)
            null
        }
    }

}
