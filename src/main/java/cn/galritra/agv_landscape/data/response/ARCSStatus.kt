package cn.galritra.agv_landscape.data.response

/**
 * ARCS robot status.
 *
 * @property robotMode robot mode name.
 * @property safetyMode safety mode name.
 * @property runtimeState runtime state name.
 * @property isSimulationEnabled whether simulation is enabled.
 * @property tcpPose TCP pose values.
 * @property jointPosition joint positions.
 * @property axisActualPositions actual positions of the extra axes (can be empty).
 */
data class ARCSStatus(
    val robotMode: String = "Unknown",
    val safetyMode: String = "Unknown",
    val runtimeState: String = "Unknown",
    val isSimulationEnabled: Boolean = false,
    val tcpPose: List<Double> = emptyList(),
    val jointPosition: List<Double> = emptyList(),
    val axisActualPositions: List<Double> = emptyList(),
    /** Speed scaling. */
    val speedFraction: Int = 0,
    /** Current TCP speed. */
    val actualSpeed: Double = 0.0
)
