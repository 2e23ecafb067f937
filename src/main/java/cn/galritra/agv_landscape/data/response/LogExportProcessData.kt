package cn.galritra.agv_landscape.data.response

/** Log export progress: status false = failed, process 0..100, endTag true = finished. */
data class LogExportProcessData(
    val status: Boolean = false,
    val process: Int = 0,
    val endTag: Boolean = false
)
