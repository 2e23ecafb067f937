package cn.galritra.agv_landscape.data.response

/** Result of POST /api/map/build/start, forwarded to the map page as startBuildMap. */
data class BuildMapData(
    val id: Int = 0,
    val mapId: String = "",
    val name: String = "",
    val stamp: Long = 0L
)
