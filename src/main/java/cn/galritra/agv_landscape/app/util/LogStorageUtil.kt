/*
 * Appends log lines to one file per day for two kinds of log, native and frontend, each kept in
 * its own folder. storeNativeLog and storeFrontendLog pass a folder name and a file prefix to
 * storeLog. storeLog tries Downloads/NativeAGV/<kind> first and falls back to the app's external
 * files directory, or to internal storage when that directory is unavailable. tryWrite does the
 * writing: it moves a file over 8 MB aside as a timestamped .bak and tries numbered alternative
 * names after an IOException. The public folder is cached per kind in downloadDirCache and is
 * re-resolved after a failed write.
 */
package cn.galritra.agv_landscape.app.util

import android.content.Context
import android.os.Environment
import android.util.Log
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 日志文件存储工具类
 * 优先写入公共下载目录，失败时写入应用私有目录
 */
object LogStorageUtil {
    private const val TAG = "LogStorageUtil"
    // 私有配置（仅管理日志存储细节）
    private const val MAX_FILE_SIZE: Long = 8 * 1024 * 1024
    /**
     * The same top-level folder name is used under Downloads and under the private root.
     */
    private const val BASE_DIR = "NativeAGV"

    // 日志日期格式化器
    private val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())

    // 按日志类型（"NativeLog"/"FrontendLog"）缓存公共目录
    private val downloadDirCache = mutableMapOf<String, File?>()

    /**
     * 清理下载目录缓存
     */
    fun clearDownloadDirCache() {
        // After this call, the next storeLog for each kind resolves and creates the public folder
        // again.
        downloadDirCache.clear()
    }

    /**
     * 写入 native 日志
     * @param context 应用上下文（用于获取私有目录兜底路径）
     * @param msg 要写入的日志消息内容
     */
    fun storeNativeLog(context: Context, msg: String) {
        storeLog(
            typeDir = "NativeLog",
            prefix = "native",
            msg = msg,
            context = context
        )
    }

    /**
     * 写入前端日志
     * @param context 应用上下文（用于获取私有目录兜底路径）
     * @param msg 要写入的前端日志消息内容
     */
    fun storeFrontendLog(context: Context, msg: String) {
        storeLog(
            typeDir = "FrontendLog",
            prefix = "frontend",
            msg = msg,
            context = context
        )
    }

    /**
     * 核心日志写入方法（封装所有存储细节，不对外暴露）
     */
    private fun storeLog(
        typeDir: String,
        prefix: String,
        msg: String,
        context: Context
    ) {
        // Gives one file per kind per day, named aubostudio_<prefix>_<yyyyMMdd>.log, with the date
        // taken in the default locale and time zone.
        val targetFileName = "aubostudio_${prefix}_${dateFormat.format(Date())}.log"
        var writeSuccess = false

        // 第一步：处理公共目录（优先尝试）
        val publicDownloadTypeDir = downloadDirCache.getOrPut(typeDir) {
            // runCatching turns exceptions from Environment or mkdirs into null. takeIf then drops
            // a folder that still does not exist or cannot be written.
            runCatching {
                // 公共下载目录下的 NativeAGV/类型目录
                val externalDownloadRoot = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS
                )
                val targetDir = externalDownloadRoot.resolve("$BASE_DIR/$typeDir")

                // 目录不存在则创建
                if (!targetDir.exists()) {
                    targetDir.mkdirs()
                }

                targetDir
            }.getOrElse { null }?.takeIf { it.exists() && it.canWrite() }
        }

        // 尝试写入公共目录
        if (publicDownloadTypeDir != null) {
            writeSuccess = tryWrite(publicDownloadTypeDir, targetFileName, msg)

            // 公共目录写入失败，清理缓存
            if (!writeSuccess) {
                // Kotlin's getOrPut treats a null entry as missing, so only usable folders stay
                // cached and the next call resolves this one again.
                downloadDirCache[typeDir] = null
            }
        }

        // 第二步：公共目录失败时才使用私有目录兜底
        if (!writeSuccess) {
            // getExternalFilesDir returns null when shared storage is not available. filesDir is
            // the app's internal storage.
            val privateRootDir = context.getExternalFilesDir(null) ?: context.filesDir
            val privateLogTypeDir = File(privateRootDir, "$BASE_DIR/$typeDir").apply {
                if (!exists()) {
                    mkdirs()
                }
            }

            // The private folder is used for every message whose public write failed, including
            // when the public folder was never usable. A message that fails in both places is only
            // logged.
            writeSuccess = tryWrite(privateLogTypeDir, targetFileName, msg)
            if (writeSuccess) {
                Log.i(TAG, "日志写入私有目录：${privateLogTypeDir.absolutePath}/$targetFileName")
            } else {
                Log.e(TAG, "写入私有目录失败，丢弃日志：$msg")
            }
        }
    }

    /**
     * 尝试写入日志到目标目录：带重试机制
     * 1. 重试逻辑：文件名递增（xxx_1.log、xxx_2.log...），首次之外最多重试5次
     * 2. 分割逻辑：文件超过最大值时，重命名旧文件（加时间戳），创建新文件
     */
    private fun tryWrite(dir: File, baseFileName: String, msg: String): Boolean {
        // There are six attempts in total: the base name, then the names _1 through _5 placed
        // before the extension, such as aubostudio_native_<yyyyMMdd>_3.log. Each later name is
        // tried only after an IOException on the previous one.
        val maxRetryCount = 6
        var retryCount = 0

        // 重试循环（首次 + 最多5次重试）
        while (retryCount < maxRetryCount) {
            // 生成当前重试次数对应的文件名：第一次用基础名，后续加重试次数
            val currentFileName = if (retryCount == 0) {
                baseFileName
            } else {
                // 拆分文件名和后缀：aubostudio_native_20240520.log → 前缀+重试次数+后缀
                val dotIndex = baseFileName.lastIndexOf('.')
                // A dotIndex of 0 means the name begins with '.', so it is treated as having no
                // extension.
                if (dotIndex > 0) {
                    val fileNameWithoutSuffix = baseFileName.substring(0, dotIndex)
                    val fileSuffix = baseFileName.substring(dotIndex)
                    "$fileNameWithoutSuffix" + "_" + "$retryCount" + fileSuffix
                } else {
                    // 无后缀的文件名：直接追加重试次数
                    "$baseFileName" + "_" + "$retryCount"
                }
            }

            val logFile = File(dir, currentFileName)

            // The size is checked before the append, so a file just under MAX_FILE_SIZE (8,388,608
            // bytes) can pass it by one message. It is then rotated on the next write.
            try {
                // 文件处理：不存在→新建；存在且超限→分割；存在未超限→直接追加
                if (!logFile.exists()) {
                    // 创建新文件
                    logFile.createNewFile()
                } else if (logFile.length() > MAX_FILE_SIZE) {
                    // 文件超限：重命名旧文件（加时间戳）+ 创建新文件
                    val backupFileName = "${logFile.nameWithoutExtension}_${System.currentTimeMillis()}.bak"
                    // The full file becomes <name>_<millis>.bak, and an empty file is then created
                    // under the original name for this message.
                    logFile.renameTo(File(dir, backupFileName))
                    logFile.createNewFile()
                }

                // 写入日志内容（换行分隔）
                logFile.appendText(msg + System.lineSeparator(), Charsets.UTF_8)
                return true // 写入成功，返回true
            } catch (e: IOException) {
                // 打印当前文件路径和错误信息
                Log.w(TAG, "写入日志失败（${dir.absolutePath}/$currentFileName）：${e.message}")
                // Only IOException moves on to the next name; any other exception propagates out
                // of storeLog.
                retryCount++ // 重试次数+1，继续下一轮
            }
        }
        // Returns false after all six names fail, which sends storeLog to the private folder or to
        // the discard log line.
        return false
    }
}
