/*
 * Plain value holder: a hasPwd flag with integer id and type.
 */
package cn.galritra.agv_landscape.data.request

data class PasswordInfoData(
    val hasPwd: Boolean,
    val id: Int,
    val type: Int
)
