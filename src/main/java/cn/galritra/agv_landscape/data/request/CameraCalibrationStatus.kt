package cn.galritra.agv_landscape.data.request

/**
 * Result of GET /api/settings/getHandEyeCalibStatus: 0 = done, below 0 = failed, anything else =
 * still running.
 */
data class CameraCalibrationStatus(
    val status: Int = 1
)
