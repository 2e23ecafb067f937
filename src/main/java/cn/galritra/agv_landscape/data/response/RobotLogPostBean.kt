package cn.galritra.agv_landscape.data.response

/** Body of POST /api/log/recent: how many of the newest entries to return. */
data class RobotLogPostBean(
    val count: Int
)
