package cn.galritra.agv_landscape.data.response

/**
 * Jog message sent on the robot WebSocket: the velocity, status 1 = move / 2 = stop, and the
 * message type (2 for a jog).
 */
data class WSMoveData(
    val data: Data,
    val status: Int,
    val type: Int
)
