package cn.galritra.agv_landscape.data.request

/** One edited setting: key and its new value (Int, Double, Boolean or String). */
data class ParamItem(
    val key: String,
    val value: Any
)
