/*
 * Starts and tears down the robot WebSocket session. startConnect restores the saved robot
 * address, builds the socket URL on port 8186 from it, and registers a callback that routes each
 * message type. General data goes to the throttled bus and DeviceConnectRobot, calibration data
 * goes to LaserCalibrationBus, and ARCS data goes to DeviceConnectArcs. Open, failure and close
 * notifications are posted as EventBus events. stopPingPang clears emergency-stop state, the last
 * robot serial, the parsed states and the connection status before closing the socket.
 */
package cn.galritra.agv_landscape.app.connect

import cn.galritra.agv_landscape.app.status.RobotStatusCenter
import cn.galritra.agv_landscape.app.status.SoftwareEmergencyStopState
import cn.galritra.agv_landscape.app.util.EventBusThrottleInterval
import cn.galritra.agv_landscape.app.util.RobotConnectionStore
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.WebSocketClosedEvent
import cn.galritra.agv_landscape.data.WebSocketFailureEvent
import cn.galritra.agv_landscape.data.WebSocketMessageDataEvent
import cn.galritra.agv_landscape.data.WebSocketOpenEvent
import cn.galritra.baseframe.util.Logger

import com.google.gson.JsonElement

import okhttp3.WebSocket

import org.greenrobot.eventbus.EventBus

/**
 * 设备连接管理器。
 *
 * 统一负责：
 * - 创建/恢复 WebSocket 连接配置。
 * - 把机器人状态与 ARCS 状态分发到对应协调器。
 * - 对外提供 `startConnect/stopPingPang` 两个核心入口。
 */
object DeviceConnectManager {
    private const val TAG = "DeviceConnectManager"

    fun startConnect() {
        if (!RobotConnectionStore.restoreIfNeeded()) {
            Logger.e(TAG, "startConnect skipped: robot ip is empty")
            return
        }

        // Trimmed so an address made only of spaces counts as empty and the URL carries no stray
        // whitespace.
        val ip = AMRSingle.amrIPAddress.trim()
        if (ip.isBlank()) {
            Logger.e(TAG, "startConnect skipped: restored robot ip is still empty")
            return
        }

        val wsUrl = "ws://$ip:8186"
        WebSocketPingPong.initialize(wsUrl, object : PingPongCallback {
            override fun onMessageData(data: JsonElement) {
                // Robot data is parsed on every message, whatever the throttled bus does with the
                // event.
                EventBusThrottleInterval.post(WebSocketMessageDataEvent(data))
                DeviceConnectRobot.updateFromJson(data)
            }

            override fun onCalibrationData(data: JsonElement) {
                LaserCalibrationBus.emit(data)
            }
            override fun onARCSStatusData(data: JsonElement) {
                DeviceConnectArcs.updateFromJson(data)
            }

            override fun onWS(webSocket: WebSocket) {
                // WS 对象回调目前无需额外处理
            }

            override fun onUnknownType(type: String, data: JsonElement) {
                // 未知类型暂不处理
            }

            override fun onOpen(webSocket: WebSocket) {
                EventBus.getDefault().post(WebSocketOpenEvent(webSocket))
            }

            override fun onFailure(webSocket: WebSocket) {
                EventBus.getDefault().post(WebSocketFailureEvent(webSocket))
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                EventBus.getDefault().post(WebSocketClosedEvent(code, reason))
            }
        })
        // The closed flag is cleared before start so the session counts as open again after an
        // earlier stopPingPang.
        WebSocketPingPong.setIsClosed(false)
        WebSocketPingPong.start()
    }

    fun stopPingPang() {
        // Cached robot and ARCS state is cleared before the socket closes, so observers see empty
        // status rather than stale values.
        SoftwareEmergencyStopState.clearOnDisconnect()
        AMRSingle.lastRobotSn = ""
        DeviceConnectRobot.clear()
        DeviceConnectArcs.clear()
        RobotStatusCenter.clearConnectionState()
        WebSocketPingPong.close()
    }
}
