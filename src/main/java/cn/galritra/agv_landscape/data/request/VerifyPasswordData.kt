package cn.galritra.agv_landscape.data.request

/** Body of POST /api/arcs/setting/password/verify. */
data class VerifyPasswordData(
    val password: String,
    val type: String
)
