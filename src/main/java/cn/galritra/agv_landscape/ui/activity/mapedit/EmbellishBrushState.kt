package cn.galritra.agv_landscape.ui.activity.mapedit

/** expandedBrushes holds one flag per brush, true for the selected (raised) one. */
internal data class EmbellishBrushState(
    val selectedBrush: Int,
    val expandedBrushes: List<Boolean>,
)
