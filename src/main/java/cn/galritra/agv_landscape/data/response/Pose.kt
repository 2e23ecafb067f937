package cn.galritra.agv_landscape.data.response

/**
 * Robot or station pose: map coordinates in metres and yaw in radians. All fields are var: the
 * map editor writes typed values into an existing station's pose.
 */
data class Pose(
    var x: Double,
    var y: Double,
    var yaw: Double
)
