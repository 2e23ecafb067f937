package cn.galritra.agv_landscape.data.response

/** The route type chosen on the route editor (a PathType name). */
data class SelectRouteData(
    val shape: String = ""
)
