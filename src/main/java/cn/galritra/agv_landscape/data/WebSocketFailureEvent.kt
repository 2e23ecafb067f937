package cn.galritra.agv_landscape.data

import okhttp3.WebSocket

/** Posted when the robot WebSocket failed (timeout, refused, missed pong). */
data class WebSocketFailureEvent(val webSocket: WebSocket)
