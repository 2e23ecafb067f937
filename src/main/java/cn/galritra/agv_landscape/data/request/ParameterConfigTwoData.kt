package cn.galritra.agv_landscape.data.request

/** Asks /api/settings/config for the second level under the first-level group key. */
data class ParameterConfigTwoData(
    val group1: String
)
