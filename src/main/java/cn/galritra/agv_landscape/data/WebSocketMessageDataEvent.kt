package cn.galritra.agv_landscape.data

import com.google.gson.JsonElement

/**
 * A robot-info frame (WebSocket type 3) as parsed JSON; subscribers read it with
 * Gson().fromJson(event.data, WSRobotInfo::class.java).
 */
data class WebSocketMessageDataEvent(val data: JsonElement)
