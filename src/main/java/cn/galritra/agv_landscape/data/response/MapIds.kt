package cn.galritra.agv_landscape.data.response

/** Body of the (batch) map delete: the map ids. */
data class MapIds(
    val ids: Collection<String>
)
