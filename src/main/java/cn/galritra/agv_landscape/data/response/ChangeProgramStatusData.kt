package cn.galritra.agv_landscape.data.response

/**
 * Body of POST /api/arcs/setting/runtime/status, e.g. ("run-to-stop", "STOP").
 */
data class ChangeProgramStatusData(
    val transition: String,
    val control: String
)
