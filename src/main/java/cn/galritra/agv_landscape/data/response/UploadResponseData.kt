package cn.galritra.agv_landscape.data.response

/** Result of the log export calls; data tells whether the export started. */
data class UploadResponseData(
    val data: Boolean = false
)
