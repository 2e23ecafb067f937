/*
 * Wraps XLog with one file printer and one logcat printer. init resolves the file through
 * LogFileHelper and installs both printers as the global XLog configuration. It also builds two
 * extra loggers that are each bound to a single printer. The d, i, w and e methods go through the
 * global XLog setup, while the logcat- and file-prefixed methods reach only one output. Those
 * prefixed methods do nothing until init has assigned their loggers.
 */
package cn.galritra.baseframe.util

import android.content.Context
import android.util.Log
import com.elvishew.xlog.LogConfiguration
import com.elvishew.xlog.LogLevel
import com.elvishew.xlog.XLog
import com.elvishew.xlog.printer.AndroidPrinter
import com.elvishew.xlog.printer.file.FilePrinter
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy2
import com.elvishew.xlog.printer.file.naming.ChangelessFileNameGenerator
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic

object Logger {

    private const val TAG = "native"

    /**
     * Because isDebug is fixed at false, logFileSize resolves to 8 * 1024 * 1024 bytes.
     */
    private val isDebug = false

    // 单文件日志的最大日志文件大小
    private val logFileSize: Long
        get() = if (isDebug) 1024 * 1024 * 16L else 1024 * 1024 * 8L

    private var logFolderPath: String = "NativeAGV/log"

    /**
     * Both single-printer loggers stay null until init runs, so their wrapper methods are silent
     * no-ops before then.
     */
    private var logcatOnlyLogger: com.elvishew.xlog.Logger? = null
    private var fileOnlyLogger: com.elvishew.xlog.Logger? = null

    @JvmStatic
    fun logcatI(msg: String) {
        logcatOnlyLogger?.i(msg)
    }

    @JvmStatic
    fun logcatD(msg: String) {
        logcatOnlyLogger?.d(msg)
    }

    @JvmStatic
    fun logcatW(msg: String) {
        logcatOnlyLogger?.w(msg)
    }

    @JvmStatic
    fun logcatE(msg: String) {
        logcatOnlyLogger?.e(msg)
    }

    @JvmStatic
    fun fileI(msg: String) {
        fileOnlyLogger?.i(msg)
    }

    @JvmStatic
    fun fileD(msg: String) {
        fileOnlyLogger?.d(msg)
    }

    @JvmStatic
    fun fileW(msg: String) {
        fileOnlyLogger?.w(msg)
    }

    @JvmStatic
    fun fileE(msg: String) {
        fileOnlyLogger?.e(msg)
    }

    /**
     * 初始化 logger
     * @param context 应用上下文，用于获取文件目录等信息
     * @param folderPath 文件夹路径，默认为 "NativeAGV/log"
     */
    @JvmStatic
    fun init(context: Context, folderPath: String = "NativeAGV/log") {
        logFolderPath = folderPath
        // The date is formatted once here as yyyy-MM-dd, so the file name reflects the day init
        // ran.
        val fileDate = fileDateFormat.format(Date())

        // 这个确保文件路径是可以写的
        val fullPath = LogFileHelper.getOrCreateFileLogPath(TAG, logFolderPath, fileDate, context)
        val file = File(fullPath)

        // 提取目录和文件名
        val dir = file.parentFile ?: throw IllegalStateException("无法获取日志目录: $fullPath")
        val fileName = file.name

        // The fixed-name generator keeps writing to exactly the file LogFileHelper chose. Each
        // line is flattened as time, short level name, tag and message, joined by "|", for example
        // "13:05:09.042|<level>|native|msg".
        val filePrinter = FilePrinter.Builder(dir.absolutePath)
            .fileNameGenerator(ChangelessFileNameGenerator(fileName))
            // 超过一定大小的（8M）重新打开文件，并清空内容
            .backupStrategy(FileSizeBackupStrategy2(logFileSize, 1))
            .flattener { timeMillis, level, tag, msg ->
                // 格式：HH:mm:ss.SSS|LEVEL|TAG|msg
                // 文件主要按天分割，所以文件里就不需要日期了
                "${dateFormat.format(Date(timeMillis))}|${LogLevel.getShortLevelName(level)}|$tag|$msg"
            }
            .build()

        val printer = AndroidPrinter()

        // Initialization, print levels lower than the specified level will be ignored.
        XLog.init(
            // TODO: 这里控制 log 的级别过滤
            LogConfiguration.Builder()
                .logLevel(LogLevel.ALL)
                .tag(TAG)
                .build(),
            printer,
            filePrinter
        )

        LogConfiguration.Builder()
            .logLevel(LogLevel.ALL)
            .tag(TAG)
            .enableBorder()
            .build()

        // 单独的只打印到 logcat 中的 logger
        logcatOnlyLogger = XLog.printers(printer)
            .tag(TAG)
            .enableBorder()
            .build()

        LogConfiguration.Builder()
            .logLevel(LogLevel.ALL)
            .tag(TAG)
            .build()

        // 单独的只打印到 file 中的 logger
        fileOnlyLogger = XLog.printers(filePrinter)
            .tag(TAG)
            .build()

        // This goes straight to android.util.Log, so it appears in logcat but not in the log file.
        Log.i("native", "日志文件 $fileName 已就绪 at $fullPath")

    }

    @JvmStatic
    fun d(msg: String, vararg args: Any?) {
        // Calls use the global configuration, so output reaches both logcat and the file, tagged
        // "native".
        XLog.d(msg, *args)
    }

    /**
     * Kotlin prefers this non-vararg overload for two String arguments, so d("fmt %s", "x") treats
     * "fmt %s" as the tag.
     */
    @JvmStatic
    fun d(tag: String, msg: String) {
        // The given tag replaces "native" for this call only.
        XLog.tag(tag).d(msg)
    }

    @JvmStatic
    fun i(msg: String, vararg args: Any?) {
        XLog.i(msg, *args)
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        XLog.tag(tag).i(msg)
    }

    @JvmStatic
    fun w(msg: String, vararg args: Any?) {
        XLog.w(msg, *args)
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        XLog.tag(tag).w(msg)
    }

    @JvmStatic
    fun e(msg: String, vararg args: Any?) {
        XLog.e(msg, *args)
    }

    @JvmStatic
    fun e(msg: String, e: Throwable?) {
        XLog.e(msg, e)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        XLog.tag(tag).e(msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String, tr: Throwable?) {
        // A null throwable selects the message-only overload.
        if (tr == null) XLog.tag(tag).e(msg) else XLog.tag(tag).e(msg, tr)
    }


    private val dateFormatInitializer: () -> SimpleDateFormat = {
        SimpleDateFormat("HH:mm:ss.SSS", Locale.ROOT)
    }

    /**
     * The formatter is created on first use, in practice by the flattener when the first line is
     * written to the file.
     */
    private val dateFormat: SimpleDateFormat by lazy(dateFormatInitializer)

    private val fileDateFormatInitializer: () -> SimpleDateFormat = {
        SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)
    }

    private val fileDateFormat: SimpleDateFormat by lazy(fileDateFormatInitializer)

}
