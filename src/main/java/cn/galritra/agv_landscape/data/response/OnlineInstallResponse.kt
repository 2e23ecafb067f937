package cn.galritra.agv_landscape.data.response

/** Result of POST /api/update/online/install: the task to follow with install-process. */
data class OnlineInstallResponse(
    val started: Boolean = false,
    val taskId: String = ""
)
