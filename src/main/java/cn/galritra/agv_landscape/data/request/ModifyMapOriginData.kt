package cn.galritra.agv_landscape.data.request

/** Body of POST /api/map/origin/update: the new origin in map coordinates. */
data class ModifyMapOriginData(
    val x: Double,
    val y: Double,
    val mapId: String
)
