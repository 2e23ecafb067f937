package cn.galritra.agv_landscape.data.enum_

/**
 * Robot error codes the app reacts to (errorcode of the robot-info frame, or the code of a failed
 * request). 0 means no error.
 */
enum class RobotErrorCode(val code: Int) {
    CHARGING_PATH_UNREACHABLE(10230101),
    CHARGING_PILE_RECOGNITION_FAILED(10230102),
    CHARGING_STATION_NOT_CONFIGURED(10230103),
    UNABLE_TO_START_PATROL_TASK(10240101)
}
