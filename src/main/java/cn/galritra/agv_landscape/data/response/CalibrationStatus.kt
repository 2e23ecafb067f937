package cn.galritra.agv_landscape.data.response

/** End states of a laser calibration, matched against WSLaserCollectData.status by name. */
enum class CalibrationStatus {
    FINISHED,
    FAILED
}
