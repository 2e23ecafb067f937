package cn.galritra.agv_landscape.data.response

/** Result of GET /api/settings/robot-info. Mileage in metres, running times in seconds. */
data class RobotInfoBean(
    val name: String? = null,
    val serialNo: String? = null,
    val maxSpeed: Double = 0.0,
    val version: String? = null,
    val leftMotorFirmwareVersion: String? = null,
    val rightMotorFirmwareVersion: String? = null,
    val masterBoardFirmwareVersion: String? = null,
    val batteryVersion: String? = null,
    val mileage: Double = 0.0,
    val totalMileage: Double = 0.0,
    val runningTime: Long = 0L,
    val totalRunningTime: Long = 0L
)
