package cn.galritra.agv_landscape.data.response

/** The whole reply envelope of POST /api/map/update, read without unwrapping. */
data class MapUpdateResponse(
    val success: Boolean = false,
    val code: Int = 0,
    val message: String? = null
)
