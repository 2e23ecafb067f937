package cn.galritra.agv_landscape.data.response

/** Result of GET /api/log/disk-info. */
data class LogExportListData(
    val disks: List<USBDisk> = emptyList()
)
