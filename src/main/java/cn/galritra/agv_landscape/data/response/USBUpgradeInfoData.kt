package cn.galritra.agv_landscape.data.response

/** Result of GET /api/update/disk/list. */
data class USBUpgradeInfoData(
    val hasUDisk: Boolean = false,
    val files: List<VersionFile> = emptyList()
)
