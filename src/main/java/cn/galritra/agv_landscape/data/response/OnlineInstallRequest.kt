package cn.galritra.agv_landscape.data.response

/** Body of POST /api/update/online/install. */
data class OnlineInstallRequest(
    val appId: String
)
