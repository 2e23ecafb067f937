package cn.galritra.agv_landscape.ui.activity.mapedit

/** The station edit fields as typed; one undo/redo step of StationEditHistoryController. */
internal data class StationEditSnapshot(
    val xText: String,
    val yText: String,
    val yawText: String,
    val nameText: String,
    val typeCode: String,
)
