package cn.galritra.agv_landscape.data.response

/** Result of /api/map/undo and /api/map/redo; a null action means there was nothing to do. */
data class MapEditOperationData(
    val action: Action? = null
)
