/*
 * Mutable request body for a route between two stations, with its maximum speed and shape.
 */
package cn.galritra.agv_landscape.data.request

data class AddRouteData(

	var direction: Int,

	var endStationId: String,

	var maxSpeed: Double,

	var shape: String,

	var startStationId: String,

	var useDirection: Boolean

)
