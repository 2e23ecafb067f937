package cn.galritra.agv_landscape.data.request

/**
 * Kind of virtual area being drawn in the map editor (0 or 1, set from the page's choice).
 */
data class AreaData(
    var areaType: Int
)
