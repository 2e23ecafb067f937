/*
 * Bundles SelectAreaData entries with optional session and map ids, both null by default.
 */
package cn.galritra.agv_landscape.data.request

data class VirtualAreaData(
    val virtualArea: List<SelectAreaData>,
    val sessionUuid: String? = null,
    val mapId:String? = null
)
