package cn.galritra.agv_landscape.data.response

/** Body of POST /api/arcs/setting/collision-level/set (0 switches collision detection off). */
data class SetCollisionLevelData(
    val collisionLevel: Int
)
