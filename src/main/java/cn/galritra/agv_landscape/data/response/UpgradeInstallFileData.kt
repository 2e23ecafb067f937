package cn.galritra.agv_landscape.data.response

/** Body of the USB install calls: the file and, for firmware, the parts to flash. */
data class UpgradeInstallFileData(
    val name: String,
    val path: String,
    val types: List<String>
)
