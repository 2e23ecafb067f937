package cn.galritra.agv_landscape.data.response

/** Body of POST /api/arcs/move/setting: the coordinate system to jog in. */
data class SetCoordinateConfigData(
    val id: String
)
