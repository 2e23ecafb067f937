package cn.galritra.agv_landscape.data.response

import cn.galritra.agv_landscape.data.enum_.PathType
import cn.galritra.agv_landscape.data.enum_.RouteDirection

/**
 * A route as sent to POST /api/map/path/edit and (as a list) /api/map/path/batch-add, and as
 * exchanged with the map page while a route is being added. Every field has a default so that
 * Gson keeps it for a key the page leaves out.
 */
data class EditRouteData(
    val id: String = "",
    val nickName: String = "",
    /** 1 = start to end, 2 = end to start, 0 = both ways. */
    val direction: Int = RouteDirection.START_END.value,
    /** PathType name, "LINE" or "BEZIER". */
    val shape: String = PathType.LINE.type,
    val controlPoints: List<ControlPoint> = emptyList(),
    val startStationId: String = "",
    val endStationId: String = "",
    val mapId: String = "",
    val sessionUuid: String = ""
)
