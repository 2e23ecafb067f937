/*
 * Holds a route request from a start station to a target station; navType defaults to
 * FREE_TO_STATION.
 */
package cn.galritra.agv_landscape.data.request

data class LineGuideData(
    val startStationId: String,
    val targetStationId: String,
    val forwardFlag: String = "",
    val w: Double? = null,
    val v: Double? = null,
    val navType: String? = "FREE_TO_STATION"
)
