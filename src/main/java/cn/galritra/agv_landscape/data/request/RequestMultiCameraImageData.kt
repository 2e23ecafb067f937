/*
 * Declares original, width, height in that order, unlike RequestCameraCalibrationData's order.
 */
package cn.galritra.agv_landscape.data.request

data class RequestMultiCameraImageData(
    val original: Boolean,
    val width: Int,
    val height: Int
)
