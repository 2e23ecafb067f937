package cn.galritra.agv_landscape.data.request

/** Body of POST /api/map/thumbnail. */
data class GetMapThumbnailData(
    val height: Int,
    val mapId: String,
    val width: Int
)
