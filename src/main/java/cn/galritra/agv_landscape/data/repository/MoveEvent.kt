/*
 * Pairs an integer move command with whether its control is currently pressed.
 */
package cn.galritra.agv_landscape.data.repository

data class MoveEvent(val command: Int, val isPressed: Boolean)
