package cn.galritra.agv_landscape.data.response

/** Body of the build-map end call: 1 = finish and keep the map, 2 = cancel. */
data class StopBuildMapBean(
    val type: Int
)
