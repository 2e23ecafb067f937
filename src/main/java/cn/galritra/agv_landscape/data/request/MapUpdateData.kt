package cn.galritra.agv_landscape.data.request

/**
 * Body of POST /api/map/update (rename / save a new map). nickname is var: the rename popup writes
 * what the user types into it.
 */
data class MapUpdateData(
    var nickname: String = "",
    val id: String,
    val name: String
)
