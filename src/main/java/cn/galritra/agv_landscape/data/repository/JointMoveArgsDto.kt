package cn.galritra.agv_landscape.data.repository

/**
 * Arguments of one joint jog step: which joint (0-based) and which way (+1 / -1).
 */
data class JointMoveArgsDto(
    val jointIndex: Int,
    val direction: Int
)
