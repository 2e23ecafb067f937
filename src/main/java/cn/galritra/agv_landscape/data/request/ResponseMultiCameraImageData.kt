/*
 * Holds three nullable strings, one each for front, back and end images.
 */
package cn.galritra.agv_landscape.data.request

data class ResponseMultiCameraImageData(
    val frontImageData: String?,
    val backImageData: String?,
    val endImageData: String?
)
