/*
 * Holds one parameter's full description, where value and sort are var and can change after
 * construction.
 */
package cn.galritra.agv_landscape.data.request

data class ParamResultThreeData(
    val desc: String,
    val group1: String,
    val group1Name: String? = "",
    val group2: String,
    val group2Name: String? = "",
    val key: String,
    val name: String,
    val node: String,
    val range: List<Any>,
    val type: String,
    val unit: String,
    var value: Any,
    var sort: String
)
