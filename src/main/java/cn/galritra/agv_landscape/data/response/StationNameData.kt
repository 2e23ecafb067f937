package cn.galritra.agv_landscape.data.response

/** A generated station name (POST /api/map/station/generate). */
data class StationNameData(
    val name: String? = null,
    val nickname: String? = null
)
