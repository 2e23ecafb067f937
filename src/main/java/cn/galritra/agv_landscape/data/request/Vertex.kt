/*
 * A planar point with an optional yaw that defaults to null.
 */
package cn.galritra.agv_landscape.data.request

data class Vertex(
    val x: Double,
    val y: Double,
    val yaw: Double? = null
)
