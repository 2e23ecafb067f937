package cn.galritra.agv_landscape.data.response

/**
 * Install progress (USB or online): installStatus false = failed (msg says why), process 0..100,
 * endStatus true = finished.
 */
data class InstallProcessData(
    val name: String = "",
    val installStatus: Boolean = false,
    val process: Int = 0,
    val endStatus: Boolean = false,
    val msg: String? = null
)
