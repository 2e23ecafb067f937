package cn.galritra.agv_landscape.app.base

import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

/**
 * 弹窗去重闸口，避免同一弹窗因多次触发源被反复弹出。
 *
 * 提供两种模式：
 * - [consumeOnce]：同一 key 只放行一次；[cooldownMs] > 0 时，距上次记录时间不足冷却窗口直接拒绝；
 * - [edgeOnce]：边沿触发（false→true 才消费），再次同值不会重复消费；传入 cooldownMs > 0 时，
 *   额外通过 [consumeOnce] 以 "edge:" 前缀的 key 做二级限制。
 *
 * 进程内有效，重启后清空。
 *
 * ---
 *
 * Popup de-duplication guard.
 *
 * Two modes:
 * - [consumeOnce]: lets a key through only once; with `cooldownMs > 0` calls made
 *   inside the cooldown window since the last record are rejected.
 * - [edgeOnce]: only consumes when the flag transitions from `false` to `true`
 *   (rising edge). Subsequent identical states are dropped silently. When a
 *   `cooldownMs > 0` is supplied, the edge is additionally passed through
 *   [consumeOnce] under an "edge:"-prefixed key.
 *
 * In-memory only, reset on process restart.
 */
object PopupGate {
    private val consumedAt = ConcurrentHashMap<String, Long>()
    private val lastActive = ConcurrentHashMap<String, Boolean>()

    /**
     * 同一 key 仅允许放行一次；[cooldownMs] 内的调用直接拒绝。
     */
    fun consumeOnce(key: String, cooldownMs: Long = 0L): Boolean {
        // Uptime keeps counting regardless of wall-clock changes, so a clock adjustment cannot
        // open or close a cooldown window.
        val now = SystemClock.uptimeMillis()
        val last = consumedAt[key] ?: 0L
        if (cooldownMs > 0L && now - last < cooldownMs) return false
        // put returns the previous value: without a cooldown a key passes only the first time it
        // is recorded; with one it passes again once the window since the last call has run out.
        return consumedAt.put(key, now) == null || cooldownMs > 0L
    }

    /**
     * 边沿触发：仅在 [active] 由 false 变为 true 时放行；同值重复不放行（不论 [cooldownMs] 多大）。
     *
     * 可选 [cooldownMs] 时，边沿还需通过 [consumeOnce] 才放行。
     */
    fun edgeOnce(key: String, active: Boolean, cooldownMs: Long = 0L): Boolean {
        val prev = lastActive[key] ?: false
        // The state is stored before the early returns so a false call re-arms the edge for the
        // next true.
        lastActive[key] = active
        if (!active) return false
        // 同值回落 / 持续为 true 都不放行
        if (prev) return false
        // This goes through consumeOnce, so an edge within cooldownMs of the last one is dropped.
        if (cooldownMs > 0L) return consumeOnce(key = "edge:$key", cooldownMs = cooldownMs)
        return true
    }

    /** 主动清除单键状态，之后可再次放行。 */
    fun reset(key: String) {
        // Only the plain key is cleared; the "edge:"-prefixed stamp from edgeOnce stays until
        // resetAll.
        consumedAt.remove(key)
        lastActive.remove(key)
    }

    fun resetAll() {
        consumedAt.clear()
        lastActive.clear()
    }
}
