package cn.galritra.agv_landscape.data.response

/**
 * Body of POST /api/map/station/add-cp: distance in metres (1.0..2.0) in front of the charger, and
 * the station the charging point belongs to (all empty = at the robot's position).
 */
data class AddChargingStationData(
    val distance: Double = 1.5,
    val name: String = "",
    val nickname: String = "",
    val id: String = "",
    val mapId: String = ""
)
