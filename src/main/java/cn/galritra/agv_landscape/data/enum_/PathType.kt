package cn.galritra.agv_landscape.data.enum_

/** Route shape, the `shape` string of a route. */
enum class PathType(val type: String) {
    LINE("LINE"),
    BEZIER("BEZIER")
}
