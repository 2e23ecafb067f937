/*
 * Pairs a joint-move argument payload with whether its control is currently pressed.
 */
package cn.galritra.agv_landscape.data.repository

data class JonitMoveEvent(val command: JointMoveArgsDto, val isPressed: Boolean)
