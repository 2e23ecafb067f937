package cn.galritra.agv_landscape.data.response

/**
 * A station of a map (POST /api/map/stations, the map page, add-cp). nickname, type and pose are
 * var: the editor changes them on the selected station before saving it. Every field has a default
 * so that Gson keeps it for a key the robot or the page leaves out.
 */
data class StationInfoData(
    val id: String = "",
    val mapId: String = "",
    val name: String = "",
    var nickname: String = "",
    var pose: Pose = Pose(0.0, 0.0, 0.0),
    val stamp: Long = 0L,
    /** "ST" = station, "CP" = charging point. */
    var type: String = "ST",
    val sessionUuid: String = ""
)
