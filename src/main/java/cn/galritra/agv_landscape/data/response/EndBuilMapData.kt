package cn.galritra.agv_landscape.data.response

/** Result of POST /api/map/v2/build/end. */
data class EndBuilMapData(
    val success: Boolean = false,
    val mapId: String = "",
    val mapName: String = ""
)
