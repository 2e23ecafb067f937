package cn.galritra.agv_landscape.data.response

/** Safety mode of the arm (ARCSStatus.safetyMode), matched by name. */
enum class SafetyModeType {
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
