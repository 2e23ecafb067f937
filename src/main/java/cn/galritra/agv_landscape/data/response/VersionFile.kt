package cn.galritra.agv_landscape.data.response

/** An upgrade file found on the USB drive. size is display text. */
data class VersionFile(
    val name: String = "",
    val path: String = "",
    val size: String = "",
    val version: String = ""
)
