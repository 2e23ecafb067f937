/*
 * Builds RPC ids as method_time_sequence from a process-wide atomic counter; a blank method
 * becomes "unknown".
 */
package cn.galritra.agv_landscape.app.bridge

import java.util.concurrent.atomic.AtomicLong

object RpcIdGenerator {
    private val seq = AtomicLong(0)

    // 生成唯一 ID
    fun next(method: String): String {
        val id = seq.getAndIncrement()
        val time = System.currentTimeMillis()
        val safeMethod = method.ifBlank { "unknown" }
        return "${safeMethod}_${time}_${id}"
    }

    /**
     * After a reset, uniqueness relies on the millisecond timestamp differing.
     */
    fun reset() {
        seq.set(0)
    }
}
