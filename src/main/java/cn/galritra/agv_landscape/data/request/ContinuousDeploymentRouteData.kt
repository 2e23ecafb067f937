package cn.galritra.agv_landscape.data.request

/**
 * Body of POST /api/map/path/connect-by-order: the stations to connect, in order.
 */
data class ContinuousDeploymentRouteData(
    val stations: List<ContinuousDeploymentStation> = emptyList(),
    val mapId: String = "",
    val sessionUuid: String = ""
)
