package cn.galritra.agv_landscape.data

import okhttp3.WebSocket

/** Posted when the robot WebSocket has opened. */
data class WebSocketOpenEvent(val webSocket: WebSocket)
