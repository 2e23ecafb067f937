/*
 * A response whose fields are all nullable and default to empty lists, a mass of 0.0 or an empty
 * name when they are omitted.
 */
package cn.galritra.agv_landscape.data.response

data class SetRoboticsPlaylData(
    val cog: List<Number>? = listOf(),

    val inertiaMatrix: List<Number>? = listOf(),

    val mass: Number? = 0.0,

    val name: String? = "",

    val aom: List<Number>? = listOf()
)
