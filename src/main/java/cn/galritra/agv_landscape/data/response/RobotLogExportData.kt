package cn.galritra.agv_landscape.data.response

/**
 * Body of POST /api/log/export-arcs-agvc-log: target folder on the USB drive and an optional time
 * range ("yyyy-MM-dd HH:mm:ss"; both null = all logs).
 */
data class RobotLogExportData(
    val saveFilePath: String,
    val startTime: String? = null,
    val endTime: String? = null
)
