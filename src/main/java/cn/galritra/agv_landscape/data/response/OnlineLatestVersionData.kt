/*
 * Every field has a default, so a reply that leaves out keys still yields non-null values.
 */
package cn.galritra.agv_landscape.data.response

/** Result of GET /api/update/online/latest. */
data class OnlineLatestVersionData(
    val hasUpdate: Boolean = false,
    val latest: Latest = Latest()
) {
    data class Latest(
        val version: String = "",
        val changelog: String = ""
    )
}
