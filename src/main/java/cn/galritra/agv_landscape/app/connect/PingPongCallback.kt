package cn.galritra.agv_landscape.app.connect

import com.google.gson.JsonElement
import okhttp3.WebSocket

/**
 * What [WebSocketPingPong] reports from the robot's WebSocket (port 8186). The "data" member of
 * each typed message is handed on as it came: type 3 robot info, type 8 laser calibration frames,
 * type 9 ARCS (arm) status.
 */
interface PingPongCallback {
    fun onMessageData(data: JsonElement)
    fun onCalibrationData(data: JsonElement)
    fun onARCSStatusData(data: JsonElement)

    /** A message whose type has no callback of its own. */
    fun onUnknownType(type: String, data: JsonElement)

    /** The socket of a new connection attempt, before it opens. */
    fun onWS(webSocket: WebSocket)
    fun onOpen(webSocket: WebSocket)
    fun onFailure(webSocket: WebSocket)
    fun onClosed(webSocket: WebSocket, code: Int, reason: String)
}
