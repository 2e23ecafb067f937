package cn.galritra.agv_landscape.data.response

/** Result of GET /api/arcs/charge/current-robot-config: the payload currently set on the arm. */
data class RobotConfiguratinData(
    val payload: RoboticsPlaylData? = null
)
