package cn.galritra.aubo_sdk.aubo.enums;

/**
 * Robot mode of the arm, decoded by name from the controller's text (RPC replies and the RTDE
 * robot_mode topic); the names are those the app's data.response.RobotModeType reads.
 */
public enum RobotModeType {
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
