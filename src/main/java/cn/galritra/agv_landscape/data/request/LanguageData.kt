package cn.galritra.agv_landscape.data.request

/** {"language": "en"} for the robot and for the ARCS page. */
data class LanguageData(
    val language: String
)
