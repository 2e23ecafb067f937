package cn.galritra.agv_landscape.data.response

/** One map of POST /api/map/list as shown by the map management screen. */
data class MapInfoData(
    val apply: Boolean = false,
    val floorId: Int = 0,
    val id: String = "",
    val name: String = "",
    val nickname: String = "",
    val stamp: Long = 0L
)
