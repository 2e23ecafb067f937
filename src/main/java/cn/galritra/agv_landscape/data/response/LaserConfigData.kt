package cn.galritra.agv_landscape.data.response

/** Result of GET /api/settings/laser-config: mounting of the front and back laser. */
data class LaserConfigData(
    val laserFront: LaserPose = LaserPose(),
    val laserBack: LaserPose = LaserPose()
) {
    /** Position (x, y, z in metres) and rotation (px, py, pz in radians) of one laser. */
    data class LaserPose(
        val x: Double = 0.0,
        val y: Double = 0.0,
        val z: Double = 0.0,
        val px: Double = 0.0,
        val py: Double = 0.0,
        val pz: Double = 0.0
    )
}
