package cn.galritra.agv_landscape.data.response

/** A USB drive plugged into the robot; sizes in bytes. */
data class USBDisk(
    val name: String = "",
    val path: String = "",
    val freeSize: Long = 0L,
    val totalSize: Long = 0L
)
