package cn.galritra.agv_landscape.data.response

/**
 * Velocity of a jog command: linear in m/s (forward positive), angular in rad/s (left positive).
 */
data class Data(
    val linear: Double,
    val angular: Double
)
