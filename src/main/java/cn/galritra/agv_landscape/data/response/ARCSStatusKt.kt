/*
 * Maps the mode names held as strings in ARCSStatus to Android string resource ids for display.
 * Each function trims its input and matches names exactly and case-sensitively. Null or unknown
 * names fall back to a default resource.
 */
@file:JvmName("ARCSStatusKt")

package cn.galritra.agv_landscape.data.response

import cn.galritra.agv_landscape.R

/**
 * Null, unknown and "NoController" all give robot_mode_no_controller. For example, " Idle " trims
 * to "Idle" and gives robot_mode_idle, while "idle" falls to the default.
 */
fun robotModeLabelRes(mode: String?): Int =
    when (mode?.trim()) {
        "NoController" -> R.string.robot_mode_no_controller
        "Disconnected" -> R.string.robot_mode_disconnected
        "Running" -> R.string.robot_mode_running
        "BackDrive" -> R.string.robot_mode_backdrive
        "Maintaince" -> R.string.robot_mode_maintaince
        "Idle" -> R.string.robot_mode_idle
        "Error" -> R.string.robot_mode_error
        "PowerOff" -> R.string.robot_mode_power_off
        "ConfirmSafety" -> R.string.robot_mode_confirm_safety
        "PowerOn" -> R.string.robot_mode_power_on
        "Booting" -> R.string.robot_mode_booting
        "BrakeReleasing" -> R.string.robot_mode_brake_releasing
        "PowerOffing" -> R.string.robot_mode_power_offing
        else -> R.string.robot_mode_no_controller
    }

/**
 * Several modes get different labels than in robotModeLabelRes, for example "PowerOn" gives
 * robot_mode_power_booting, and "PowerOff" and "PowerOffing" share one label.
 */
fun robotModePowerLabelRes(mode: String?): Int =
    when (mode?.trim()) {
        "Disconnected" -> R.string.robot_mode_disconnected
        "Running" -> R.string.robot_mode_power_brake_running
        "BackDrive" -> R.string.robot_mode_backdrive
        "Maintaince" -> R.string.robot_mode_maintaince
        "Idle" -> R.string.robot_mode_power_idle
        "Error" -> R.string.robot_mode_error
        "PowerOff", "PowerOffing" -> R.string.robot_mode_power_power_off
        "ConfirmSafety" -> R.string.robot_mode_confirm_safety
        "PowerOn" -> R.string.robot_mode_power_booting
        "Booting" -> R.string.robot_mode_booting
        "BrakeReleasing" -> R.string.robot_mode_power_brake_releasing
        else -> R.string.robot_mode_no_controller
    }

/**
 * Unknown or null names fall back to safety_mode_fault, while "Undefined" has its own label.
 */
fun safetyModeTypeRes(mode: String?): Int =
    when (mode?.trim()) {
        "Normal" -> R.string.safety_mode_normal
        "ReducedMode" -> R.string.safety_mode_reduced
        "RobotEmergencyStop" -> R.string.safety_mode_robot_estop
        "SystemEmergencyStop" -> R.string.safety_mode_system_estop
        "Recovery" -> R.string.safety_mode_recovery
        "ProtectiveStop" -> R.string.safety_mode_protective_stop
        "SafeguardStop" -> R.string.safety_mode_safeguard_stop
        "Violation" -> R.string.safety_mode_violation
        "Undefined" -> R.string.safety_mode_undefined
        else -> R.string.safety_mode_fault
    }
