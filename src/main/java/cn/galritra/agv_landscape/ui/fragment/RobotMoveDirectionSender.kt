/*
 * Sends a move message for the given data as JSON over the WebSocket every 300 ms, looping until
 * the coroutine scope that runs it is cancelled.
 */
package cn.galritra.agv_landscape.ui.fragment

import cn.galritra.agv_landscape.app.connect.WebSocketPingPong
import cn.galritra.agv_landscape.data.response.Data
import cn.galritra.agv_landscape.data.response.WSMoveData

import com.google.gson.Gson

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.sendDirectionDown(data: Data) {
    while (isActive) {
        val moveData = WSMoveData(data, 1, 2)
        val json = Gson().toJson(moveData)
        WebSocketPingPong.sendMessage(json)
        delay(300)
    }
}
