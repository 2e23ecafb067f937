/*
 * Request body carrying one data string and an optional map id that defaults to null.
 */
package cn.galritra.agv_landscape.data.request

data class CombineImageBase64Data(
        val data: String,
        val mapId: String? = null,
)
