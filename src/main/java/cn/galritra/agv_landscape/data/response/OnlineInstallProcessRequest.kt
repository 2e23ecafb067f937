package cn.galritra.agv_landscape.data.response

/** Body of POST /api/update/online/install-process. */
data class OnlineInstallProcessRequest(
    val taskId: String
)
