package cn.galritra.agv_landscape.data.response

/**
 * A robot in the discovery list. Built from a discovery broadcast; the list reads the map name as
 * mapName and the robot id (its serial number) as sn.
 */
data class DiscoverRobotsBean(
    val batteryLevel: Int,
    val ipAddress: String,
    val name: String,
    val status: String,
    val batteryStatus: Int,
    val mappingName: String,
    val id: String
) {
    val mapName: String
        get() = mappingName

    val sn: String
        get() = id
}
