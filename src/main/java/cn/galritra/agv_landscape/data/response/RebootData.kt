package cn.galritra.agv_landscape.data.response

/** Body of POST /api/settings/reboot: "reboot" or "poweroff". */
data class RebootData(
    val reboot: String
)
