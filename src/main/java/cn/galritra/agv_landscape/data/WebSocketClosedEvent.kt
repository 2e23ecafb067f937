package cn.galritra.agv_landscape.data

/** Posted when the robot WebSocket was closed, with the close code and reason. */
data class WebSocketClosedEvent(val code: Int, val reason: String)
