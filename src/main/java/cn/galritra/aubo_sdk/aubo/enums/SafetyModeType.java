package cn.galritra.aubo_sdk.aubo.enums;

/**
 * Safety mode of the arm, decoded by name from the controller's text (the RTDE safety_mode topic).
 */
public enum SafetyModeType {
    Undefined,
    Normal,
    ReducedMode,
    Recovery,
    Violation,
    ProtectiveStop,
    SafeguardStop,
    SystemEmergencyStop,
    RobotEmergencyStop,
    Fault
}
