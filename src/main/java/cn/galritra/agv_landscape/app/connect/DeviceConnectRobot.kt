/*
 * Keeps the latest robot status parsed from incoming JSON messages and publishes it through
 * status, throttled to one update per 100 ms. updateFromJson parses each message, tags it with the
 * current clear generation and pushes it into a buffered shared flow. A collector, started when
 * the object is first used, samples that flow and writes newer values to the state flow. clear
 * bumps the generation and nulls the status under the same lock the collector uses, so a message
 * parsed before clear cannot show up afterwards.
 */
package cn.galritra.agv_landscape.app.connect

import cn.galritra.agv_landscape.data.response.WSRobotInfo
import cn.galritra.baseframe.util.Logger
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.util.concurrent.atomic.AtomicLong
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch

@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
object DeviceConnectRobot {
    private val gson = Gson()

    private const val SAMPLE_INTERVAL_MS = 100L

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private val clearVersion = AtomicLong(0)

    private data class VersionedRobotInfo(
        val version: Long,
        val info: WSRobotInfo
    )

    /**
     * Holds up to 64 pending items so tryEmit never suspends; when the buffer is full the oldest
     * item is discarded, and items emitted while no collector is subscribed are lost.
     */
    private val incoming = MutableSharedFlow<VersionedRobotInfo>(
        replay = 0,
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val _status = MutableStateFlow<WSRobotInfo?>(null)

    val status: StateFlow<WSRobotInfo?> = _status.asStateFlow()

    init {
        scope.launch {
            // sample keeps only the latest item from each 100 ms window, and distinctUntilChanged
            // then skips an item equal to the last one passed, version included.
            incoming
                .sample(SAMPLE_INTERVAL_MS.milliseconds)
                .distinctUntilChanged()
                .collect { item ->
                    synchronized(DeviceConnectRobot) {
                        // Drop items produced before the last clear()
                        if (item.version != clearVersion.get()) return@collect
                        if (item.info != _status.value) _status.value = item.info
                    }
                }
        }
    }

    fun updateFromJson(root: JsonElement) {
        try {
            // A {"data":{...}} wrapper yields the inner object, any other object is used whole,
            // and arrays, primitives and JSON null give null.
            val payload: JsonObject? = when {
                root.isJsonObject && root.asJsonObject.has("data")
                        && root.asJsonObject.get("data").isJsonObject ->
                    root.asJsonObject.getAsJsonObject("data")
                root.isJsonObject -> root.asJsonObject
                else -> null
            }
            if (payload == null) {
                Logger.w("WSRobot", "Invalid WSRobotInfo payload: $root")
                return
            }
            val info = gson.fromJson(payload, WSRobotInfo::class.java)
            incoming.tryEmit(VersionedRobotInfo(version = clearVersion.get(), info = info))
        } catch (t: Throwable) {
            Logger.e("WSRobot", "Parse WSRobotInfo failed: ${t.message}")
        }
    }

    fun clear() {
        // This is the same monitor as the collector's synchronized(DeviceConnectRobot), so the
        // collector's version check and this reset never interleave.
        synchronized(this) {
            clearVersion.incrementAndGet()
            _status.value = null
        }
    }
}
