package cn.galritra.agv_landscape.app.base

import android.os.SystemClock

/**
 * Keeps reconnect popups away for a short while after the robot list drops the connection on
 * purpose, so the close events of that socket do not ask to reconnect.
 */
object ReconnectUiGate {
    private const val SUPPRESS_MS = 2000L
    @Volatile
    private var suppressedUntil = 0L

    fun suppress() {
        suppressedUntil = SystemClock.uptimeMillis() + SUPPRESS_MS
    }

    fun isSuppressed(): Boolean = SystemClock.uptimeMillis() < suppressedUntil
}
