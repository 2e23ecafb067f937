package cn.galritra.agv_landscape.data.response

/** Result of GET /api/update/current-version ("Fireware" is the robot's spelling). */
data class AMRVersion(
    val softwareVersion: String = "",
    val masterBoardFirewareVersion: String = "",
    val leftMotorFirewareVersion: String = "",
    val rightMotorFirewareVersion: String = "",
    val appId: String = ""
)
