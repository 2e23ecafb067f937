package cn.galritra.agv_landscape.data.request

/** Result of POST /api/settings/getImageWithBoundingBox: the image, or null if there is none. */
data class ResponseCameraCalibrationData(
    val imageData: String? = null
)
