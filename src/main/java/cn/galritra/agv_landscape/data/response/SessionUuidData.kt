package cn.galritra.agv_landscape.data.response

/** A map-edit session id: result of /api/map/session/start, body of undo/redo. */
data class SessionUuidData(
    val sessionUuid: String = ""
)
