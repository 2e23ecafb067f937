package cn.galritra.agv_landscape.data.request

/** Body of POST /api/map/origin/rotate: the rotation in radians. */
data class RotateMapOriginData(
    val yaw: Double,
    val mapId: String? = null
)
