package cn.galritra.agv_landscape.data.request

/**
 * Brush settings sent to the map page (selectBrush) while embellishing a map.
 */
data class BrushData(
    var brushType: Int,
    var brushThickness: Int,
    var selectState: Int
)
