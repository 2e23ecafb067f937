package cn.galritra.agv_landscape.data.response

/** Robot mode of the arm (ARCSStatus.robotMode), matched by name. */
enum class RobotModeType {
    NoController,
    Disconnected,
    ConfirmSafety,
    Booting,
    PowerOff,
    PowerOn,
    Idle,
    BrakeReleasing,
    BackDrive,
    Running,
    Maintaince,
    Error,
    PowerOffing
}
