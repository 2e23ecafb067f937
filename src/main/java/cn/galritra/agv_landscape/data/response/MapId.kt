package cn.galritra.agv_landscape.data.response

/** {"mapId": ...} body, also answered to the map page. */
data class MapId(
    val mapId: String
)
