package cn.galritra.agv_landscape.app.util

/**
 * Jog speeds of open-loop control, as kept by [OpenLoopSpeedStore]: linear speed in m/s and
 * angular speed in rad/s, both already clamped to their ranges.
 */
data class OpenLoopSpeed(
    val lineSpeed: Double,
    val angSpeed: Double
)
