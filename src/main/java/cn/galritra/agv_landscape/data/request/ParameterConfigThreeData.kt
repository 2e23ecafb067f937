package cn.galritra.agv_landscape.data.request

/**
 * Asks /api/settings/config for the third level (the settings) of group1, narrowed to group2
 * ("" when the first-level group has no second level).
 */
data class ParameterConfigThreeData(
    val group1: String,
    val group2: String
)
