/*
 * Sends a move message built from data over WebSocketPingPong every 300 ms while the receiver
 * scope stays active. The caller stops it by cancelling that scope's job.
 */
package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.app.connect.WebSocketPingPong
import cn.galritra.agv_landscape.data.response.Data
import cn.galritra.agv_landscape.data.response.WSMoveData
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.sendDirectionDown(data: Data) {
    while (isActive) {
        val wsMoveData = WSMoveData(data, 1, 2)
        val json = Gson().toJson(wsMoveData)
        WebSocketPingPong.sendMessage(json)
        // delay can be cancelled, so cancellation during the wait also ends the loop.
        delay(300)
    }
}
