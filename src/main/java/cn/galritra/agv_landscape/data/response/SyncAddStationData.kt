/*
 * A response that groups optional start and end stations with a required route and drawing data of
 * any type.
 */
package cn.galritra.agv_landscape.data.response

data class SyncAddStationData(
    val startStation: StationInfoData? = null,

    val endStation: StationInfoData? = null,

    val route: EditRouteData,

    val drawingData: Any? = null
)
