package cn.galritra.connect

/**
 * The "commonInfo" object of a robot's discovery broadcast (UDP datagram or /api/udp/info).
 * Property names are the JSON keys. Every field has a default, so Gson keeps the default for a
 * key the robot leaves out. The last five fields are read only by the ARCS device list.
 */
data class CommonInfo(
    val id: String = "",
    val name: String = "",
    val mode: String = "",
    val status: String = "",
    val version: String = "",
    val mapName: String = "",
    val batteryLevel: Int = 0,
    val batteryStatus: Int = 0,
    val runStatus: String = "",
    val interfaceVersion: String = "",
    val occupiedIp: String = "",
    val lastRobotIndex: Int = 0,
    val primaryHmiType: String = ""
)
