package cn.galritra.agv_landscape.data.enum_

/**
 * What the map page should reload (refreshMap.refreshType). There is no ROUTE: routes are redrawn
 * with the stations, and the callers that probe valueOf("ROUTE") fall back to STATION or ALL.
 */
enum class RefreshMapType(val value: Int) {
    ALL(0),
    STATION(1),
    AREA(2)
}
