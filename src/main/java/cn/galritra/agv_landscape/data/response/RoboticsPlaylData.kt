package cn.galritra.agv_landscape.data.response

/** Payload of the arm (GET /api/arcs/charge/default-payload); same fields as SetRoboticsPlaylData. */
data class RoboticsPlaylData(
    val cog: List<Double>? = null,
    val inertiaMatrix: List<Double>? = null,
    val mass: Double? = null,
    val name: String? = null,
    val aom: List<Double>? = null
)
