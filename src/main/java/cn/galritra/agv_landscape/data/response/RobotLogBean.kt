package cn.galritra.agv_landscape.data.response

/** One robot log entry; level 0 info, 1 warning, 2 error, 3 fatal. */
data class RobotLogBean(
    val msg: String? = null,
    val createdAt: String? = null,
    val level: Int = 0
)
