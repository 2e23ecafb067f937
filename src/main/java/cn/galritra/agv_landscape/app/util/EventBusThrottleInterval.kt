/*
 * Posts an event to the default EventBus only if more than 100 ms have passed since the last
 * delivered post, with one shared timer for all event types. Events that arrive sooner, or that
 * have no subscriber, are dropped without restarting the interval.
 */
package cn.galritra.agv_landscape.app.util

import org.greenrobot.eventbus.EventBus

object EventBusThrottleInterval {
    private var lastEventTime = 0L
    private const val THROTTLE_INTERVAL = 100L // 节流间隔，单位毫秒

    fun post(event: Any) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastEventTime > THROTTLE_INTERVAL) {
            val eventBus = EventBus.getDefault()
            if (eventBus.hasSubscriberForEvent(event::class.java)) {
                eventBus.post(event)
                lastEventTime = currentTime
            }
        }
    }
}
