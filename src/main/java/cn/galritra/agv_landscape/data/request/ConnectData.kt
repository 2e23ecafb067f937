package cn.galritra.agv_landscape.data.request

/**
 * Body of POST /api/dashboard/connect. No caller builds one yet; ip is the address the tablet
 * connects from.
 */
data class ConnectData(
    val ip: String = ""
)
