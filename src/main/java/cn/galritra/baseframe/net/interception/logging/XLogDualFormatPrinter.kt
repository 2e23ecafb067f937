/*
 * Logs each OkHttp request and response twice: a multi-line readable block goes to logcat through
 * Logger.logcatI, and a single-line record goes to file through Logger.fileI. Each FormatPrinter
 * callback first cuts the body to a UTF-8 byte limit that depends on the destination. It then
 * hands the result to the pretty or plain builders, which lay out method, URL, status, headers and
 * body. Every header block passes through redactHeaders before it is written. The binary callbacks
 * never touch the body and write a placeholder in its place.
 */
package cn.galritra.baseframe.net.interception.logging

import cn.galritra.baseframe.util.Logger
import okhttp3.MediaType
import okhttp3.Request

/**
 * Both limits count UTF-8 bytes of the body, not characters; by default logcat keeps 64 KiB and
 * the file keeps 512 KiB.
 */
class XLogDualFormatPrinter(
    private val tag: String = "http",
    private val maxLogcatBodyBytes: Int = 64 * 1024,
    private val maxFileBodyBytes: Int = 512 * 1024
) : FormatPrinter {

    /**
     * Matched case-insensitively against header names, so "cookie" or "AUTHORIZATION" lines are
     * masked too.
     */
    private val redactedHeaderNames = setOf(
        "Authorization",
        "Proxy-Authorization",
        "Cookie",
        "Set-Cookie"
    )

    override fun printJsonRequest(request: Request, bodyString: String) {
        val logcat = buildPrettyRequest(request, truncate(bodyString, maxLogcatBodyBytes))
        // Truncation runs before oneLine, so the cap applies to the raw body. Each escaped newline
        // then grows from one character to two, so the written text can end up longer than the
        // cap.
        val file = buildPlainRequest(request, oneLine(truncate(bodyString, maxFileBodyBytes)))

        Logger.logcatI( logcat)
        Logger.fileI(file)
    }

    override fun printFileRequest(request: Request) {
        // 文件上传等二进制：不读body，直接打印元信息与 headers
        val logcat = buildPrettyRequest(request, body = "[binary body skipped]")
        val file = buildPlainRequest(request, body = "[binary]")

        Logger.logcatI( logcat)
        Logger.fileI(file)
    }

    override fun printJsonResponse(
        chainMs: Long,
        isSuccessful: Boolean,
        code: Int,
        headers: String,
        contentType: MediaType?,
        bodyString: String?,
        segments: List<String>,
        message: String,
        responseUrl: String
    ) {
        // A null body is treated as empty. Logcat then shows "(empty)", while the file line ends
        // with a bare "body=".
        val raw = bodyString ?: ""
        val logcatBody = truncate(raw, maxLogcatBodyBytes)
        val fileBody = oneLine(truncate(raw, maxFileBodyBytes))

        val logcat = buildPrettyResponse(
            chainMs, isSuccessful, code, headers, contentType,
            body = logcatBody,
            url = responseUrl,
            message = message
        )
        val file = buildPlainResponse(
            chainMs, isSuccessful, code, headers, contentType,
            body = fileBody,
            url = responseUrl,
            message = message
        )

        Logger.logcatI(logcat)
        Logger.fileI( file)
    }

    override fun printFileResponse(
        chainMs: Long,
        isSuccessful: Boolean,
        code: Int,
        headers: String,
        segments: List<String>,
        message: String,
        responseUrl: String
    ) {
        // 二进制响应：不读body，直接元信息+headers
        val logcat = buildPrettyResponse(
            chainMs, isSuccessful, code, headers, contentType = null,
            body = "[binary body skipped]",
            url = responseUrl,
            message = message
        )
        val file = buildPlainResponse(
            chainMs, isSuccessful, code, headers, contentType = null,
            body = "[binary]",
            url = responseUrl,
            message = message
        )

        Logger.logcatI(logcat)
        Logger.fileI(file)
    }

    // ---------------- 构造友好结构化内容（logcat） ----------------
    private fun buildPrettyRequest(req: Request, body: String): String {
        val sb = StringBuilder()
        sb.appendLine("→ REQUEST ${req.method} ${req.url}")
        sb.appendLine("Headers:")
        // OkHttp header text is one "Name: value" line per header with a trailing newline. Trim
        // drops that newline, and a request without headers prints "(none)".
        sb.appendLine(redactHeaders(req.headers.toString()).trim().ifEmpty { "(none)" })
        sb.appendLine("Body:")
        sb.appendLine(body.ifEmpty { "(empty)" })
        return sb.toString()
    }

    private fun buildPrettyResponse(
        ms: Long,
        ok: Boolean,
        code: Int,
        headers: String,
        contentType: MediaType?,
        body: String,
        url: String,
        message: String
    ): String {
        val sb = StringBuilder()
        // The OK/FAIL label comes from isSuccessful, not from the code value itself.
        sb.appendLine("← RESPONSE ${if (ok) "OK" else "FAIL"} $code (${ms}ms) $url")
        sb.appendLine("Message: $message")
        sb.appendLine("Content-Type: ${contentType?.toString() ?: "(unknown)"}")
        sb.appendLine("Headers:")
        sb.appendLine(redactHeaders(headers).trim().ifEmpty { "(none)" })
        sb.appendLine("Body:")
        sb.appendLine(body.ifEmpty { "(empty)" })
        return sb.toString()
    }

    // ---------------- 构造适合文件审计的一行文本（file） ----------------
    private fun buildPlainRequest(req: Request, body: String): String {
        // Header lines are flattened with oneLine, so their line breaks appear as literal \n text
        // inside one record.
        return "REQ method=${req.method} url=${req.url} headers=${oneLine(redactHeaders(req.headers.toString()))} body=$body"
    }

    private fun buildPlainResponse(
        ms: Long,
        ok: Boolean,
        code: Int,
        headers: String,
        contentType: MediaType?,
        body: String,
        url: String,
        message: String
    ): String {
        // "?" marks a missing content type, which is always the case for binary responses.
        return "RESP ok=$ok code=$code ms=$ms url=$url msg=${oneLine(message)} " +
                "ct=${contentType?.toString() ?: "?"} headers=${oneLine(redactHeaders(headers))} body=$body"
    }

    // ---------------- 工具方法 ----------------
    private fun truncate(s: String, maxBytes: Int): String {
        if (s.isEmpty()) return ""
        val bytes = s.toByteArray(Charsets.UTF_8)
        // For example, a 70,000-byte body with a 65,536-byte limit keeps the first 65,536 bytes.
        // It then appends "…(truncated 4464 bytes)".
        if (bytes.size <= maxBytes) return s
        val cut = bytes.copyOfRange(0, maxBytes.coerceAtMost(bytes.size))
        return String(cut, Charsets.UTF_8) + " …(truncated ${bytes.size - cut.size} bytes)"
    }

    private fun redactHeaders(headers: String): String {
        // The idx > 0 check requires a non-empty name before the colon. For example, "Cookie: a=b"
        // becomes "Cookie: ██", while lines without a colon pass through unchanged.
        return headers.lineSequence().joinToString("\n") { line ->
            val idx = line.indexOf(':')
            if (idx > 0 && redactedHeaderNames.any { it.equals(line.substring(0, idx).trim(), ignoreCase = true) }) {
                line.substring(0, idx + 1) + " ██"
            } else {
                line
            }
        }
    }

    /**
     * Newlines are escaped before whitespace is collapsed, so they survive as visible \r or \n.
     * Afterwards, runs of spaces or tabs shrink to one space, so "a\n  b" becomes "a\n b".
     */
    private fun oneLine(s: String): String {
        // 合并空白，避免多行
        return s.replace("\r", "\\r")
            .replace("\n", "\\n")
            .replace(Regex("\\s+"), " ")
            .trim()
    }


}
