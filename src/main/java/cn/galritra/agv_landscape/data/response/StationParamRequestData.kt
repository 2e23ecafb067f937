package cn.galritra.agv_landscape.data.response

/** Body of POST /api/map/station/generate: station type ("ST" / "CP") and map. */
data class StationParamRequestData(
    val type: String,
    val mapId: String
)
