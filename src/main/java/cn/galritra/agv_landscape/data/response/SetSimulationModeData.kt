/*
 * A response holding a single simulation-mode flag, which is false by default.
 */
package cn.galritra.agv_landscape.data.response

data class SetSimulationModeData(
    val simulationMode: Boolean = false
)
