package cn.galritra.agv_landscape.data.response

/** Body of POST /api/map/station/edit. */
data class EditStationData(
    val id: String,
    val nickName: String,
    val pose: Pose,
    val type: String,
    val mapId: String,
    val sessionUuid: String
)
