package cn.galritra.agv_landscape.data.response

/**
 * One coordinate system of GET /api/arcs/move/coordinate/config (tool or user frame). Only handed
 * to the move page so far.
 */
data class CoordinateConfigDataItem(
    val id: String = "",
    val name: String = ""
)
