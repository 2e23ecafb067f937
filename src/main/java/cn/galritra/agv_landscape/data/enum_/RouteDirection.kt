package cn.galritra.agv_landscape.data.enum_

/** Route direction code (route.direction): 1 = start to end, 2 = end to start, 0 = both ways. */
enum class RouteDirection(val value: Int) {
    START_END(1)
}
