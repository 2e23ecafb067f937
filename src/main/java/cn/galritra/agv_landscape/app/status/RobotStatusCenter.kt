/*
 * Keeps one app-wide snapshot of robot status for the UI, merged from two status flows.
 * ensureStarted starts the device connection once and launches two collectors. Each non-null
 * emission copies only its own fields into the shared state, so robot data and ARCS data never
 * overwrite each other. updateRobotName changes just the name, and clearConnectionState resets the
 * whole snapshot to defaults.
 */
package cn.galritra.agv_landscape.app.status

import cn.galritra.agv_landscape.app.connect.DeviceConnectArcs
import cn.galritra.agv_landscape.app.connect.DeviceConnectManager
import cn.galritra.agv_landscape.app.connect.DeviceConnectRobot
import cn.galritra.agv_landscape.app.util.RobotConnectionStore
import cn.galritra.agv_landscape.data.AMRSingle
import com.effective.android.anchors.Logger
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

object RobotStatusCenter {
    /**
     * SupervisorJob keeps a failure in one collector from cancelling the other. Main.immediate
     * applies state updates without redispatch when already on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val started = AtomicBoolean(false)

    private val _uiState = MutableStateFlow(RobotStatusUiState())
    val uiState: StateFlow<RobotStatusUiState> = _uiState.asStateFlow()

    fun ensureStarted() {
        try {
            // compareAndSet lets only the first caller start the connection and launch the
            // collectors; later calls return at once. The flag is cleared again if the work
            // fails, so a later call can try to start once more.
            if (!started.compareAndSet(false, true)) return
            DeviceConnectManager.startConnect()

            // Seeds the name before any status arrives. A null name becomes an empty string.
            _uiState.value = _uiState.value.copy(robotName = AMRSingle.amrRobotName ?: "")

            scope.launch {
                // Each emission rebuilds the state with copy. The name and ARCS fields keep their
                // last values.
                DeviceConnectRobot.status
                    .filterNotNull()
                    .collect { info ->
                        _uiState.value = _uiState.value.copy(
                            navStatusRaw = info.navInfo?.status,
                            runningModeRaw = info.runningInfo.runningMode,
                            batteryCapacity = info.runningInfo.capacity.toFloat(),
                            batteryStatusCode = info.runningInfo.batteryStatus,
                            deviceStatus = info.deviceStatus,
                            locationScore = info.runningInfo.locationScore,
                            robotSn = info.sn ?: "",
                            errorCode = info.errorcode,
                            showLocalizationLossDialog = info.showLocalizationLossDialog,
                        )
                    }
            }

            scope.launch {
                DeviceConnectArcs.status
                    .filterNotNull()
                    .collect { status ->
                        _uiState.value = _uiState.value.copy(
                            arcsRobotModeRaw = status.robotMode,
                            arcsSafetyModeRaw = status.safetyMode,
                            isSimulationEnabled = status.isSimulationEnabled,
                            runtimeStateRaw = status.runtimeState,
                            lastArcsStatus = status,
                        )
                    }
            }
        } catch (e: Exception) {
            // The exception is only logged and not rethrown, so the caller cannot tell that
            // starting failed.
            started.set(false)
            Logger.e(e.message.toString())
        }
    }

    fun updateRobotName(name: String?) {
        // A null name is stored as an empty string, both in the store and in the UI state.
        val rn = name ?: ""
        RobotConnectionStore.updateRobotName(rn)
        _uiState.value = _uiState.value.copy(robotName = rn)
    }

    fun clearConnectionState() {
        // The started flag stays true, so the collectors keep running and their next emissions
        // refill the status fields. A later ensureStarted call does nothing.
        _uiState.value = RobotStatusUiState()
    }
}
