package cn.galritra.agv_landscape.data.response

/** A route as exchanged with the map page: {"origin": route}. */
data class RouteOriginData(
    val origin: RouteInfoData
)
