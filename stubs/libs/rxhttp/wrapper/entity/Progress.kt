// Stand-in for RxHttp (not served by any registry here): download progress.
package rxhttp.wrapper.entity

/**
 * Bytes written so far ([currentSize], counting what an appended file already held) out of
 * [totalSize] (-1 when the server sends no length). [progress] is the percentage 0..100, or -1
 * when the total is unknown.
 */
class Progress(
    val currentSize: Long,
    val totalSize: Long,
) {
    val progress: Int
        get() = if (totalSize > 0) (currentSize * 100 / totalSize).toInt().coerceIn(0, 100) else -1

    override fun toString(): String = "Progress(currentSize=$currentSize, totalSize=$totalSize, progress=$progress)"
}
