package cn.galritra.agv_landscape.data.request

/**
 * {"id"} body of the delete and apply calls (station, route, map); the map editor also sends the
 * map and its edit session.
 */
data class DeleteId(
    val id: String,
    val mapId: String = "",
    val sessionUuid: String = ""
)
