/*
 * Plain value holder: integer height and width plus an original flag.
 */
package cn.galritra.agv_landscape.data.request

data class RequestCameraCalibrationData(
    val height: Int,
    val original: Boolean,
    val width: Int
)
