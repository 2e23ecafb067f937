/*
 * A response that pairs a name with a success flag.
 */
package cn.galritra.agv_landscape.data.response

data class SaveAsMapData(
    var name: String,
    var success: Boolean
)
