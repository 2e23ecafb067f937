/*
 * Turns ARCS JSON payloads into an ARCSStatus and publishes the result through a read-only
 * StateFlow. updateFromJson unwraps an optional data object, reads each field with defaults
 * through the lenient helper parsers, and assigns the new state only when it differs from the
 * current one. clear resets the state to null. A parse failure is logged and leaves the previously
 * published status in place.
 */
package cn.galritra.agv_landscape.app.connect

import cn.galritra.agv_landscape.data.response.ARCSStatus
import cn.galritra.baseframe.util.Logger

import com.google.gson.JsonElement
import com.google.gson.JsonObject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * ARCS 数据协调器
 *
 * - 解析为 ARCSStatus 数据类并发布到 StateFlow
 */
object DeviceConnectArcs {

    /**
     * Null means no ARCS status has been parsed since startup or since the last clear.
     */
    private val _status = MutableStateFlow<ARCSStatus?>(null)
    val status: StateFlow<ARCSStatus?> = _status.asStateFlow()

    fun updateFromJson(root: JsonElement) {
        try {
            // 兼容两种结构：
            // - { "data": { ...ARCS fields... } }
            // - { ...ARCS fields... }
            val obj: JsonObject = when {
                root.isJsonObject -> {
                    val o = root.asJsonObject
                    if (o.has("data") && o.get("data").isJsonObject) o.getAsJsonObject("data") else o
                }
                else -> null
            } ?: run {
                Logger.w("ARCS", "Invalid ARCS payload: not a JsonObject -> $root")
                return
            }

            // A missing key falls back to "Unknown". A JSON null value makes asString throw, which
            // the catch below handles by dropping the whole update.
            val robotMode = obj.get("robotMode")?.asString ?: "Unknown"
            val safetyMode = obj.get("safetyMode")?.asString ?: "Unknown"
            val runtimeState = obj.get("runtimeState")?.asString ?: "Unknown"
            val isSimulationEnabled = obj.get("isSimulationEnabled")?.asBoolean ?: false

            // Pose and joint lists are cut or zero-padded to six entries, so a four-value tcpPose
            // gains two 0.0 values. Axis positions keep whatever length arrives.
            val tcpPose = asDoubleList(obj.get("tcpPose"), 6)
            val jointPosition = asDoubleList(obj.get("jointPosition"), 6)
            val axisActualPositions = asDoubleList(obj.get("axisActualPositions"))
            val speedFraction = asIntOrDefault(obj.get("speedFraction"), 0)
            val actualSpeed = asDoubleOrDefault(obj.get("actualSpeed"), 0.0)

            val parsed = ARCSStatus(
                robotMode = robotMode,
                safetyMode = safetyMode,
                runtimeState = runtimeState,
                isSimulationEnabled = isSimulationEnabled,
                tcpPose = tcpPose,
                jointPosition = jointPosition,
                axisActualPositions = axisActualPositions,
                speedFraction = speedFraction,
                actualSpeed = actualSpeed
            )
            // 仅在变化时才更新
            val prev = _status.value
            if (prev != parsed) {
                _status.value = parsed
            }
        } catch (t: Throwable) {
            Logger.e("ARCS", "Parse ARCSStatus failed: ${t.message}")
        }
    }

    fun clear() {
        _status.value = null
    }
}
