package cn.galritra.agv_landscape.app.base

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Lets one "robot lost on map" popup show at a time across all activities.
 */
object LocalizationLossPopupGate {
    private val held = AtomicBoolean(false)

    fun tryAcquire(): Boolean = held.compareAndSet(false, true)

    fun release() {
        held.set(false)
    }
}
