package cn.galritra.agv_landscape.data.response

/** A WebSocket message that is only a type, e.g. {"type":7} = start laser data collection. */
data class WSTypeData(
    val type: Int
)
