package cn.galritra.agv_landscape.data.repository

/**
 * One external axis from GET /api/arcs/move/axis/config. No field is read by the app yet (the
 * list is only handed to the move page), so these are the names the page is expected to need.
 */
data class AxisData(
    val name: String? = null,
    val index: Int = 0
)
