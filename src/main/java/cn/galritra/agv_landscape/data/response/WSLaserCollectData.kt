package cn.galritra.agv_landscape.data.response

/**
 * Laser-calibration progress (WebSocket type 8): frames collected so far (of 2000) and the state,
 * compared with CalibrationStatus names.
 */
data class WSLaserCollectData(
    val collected_data_count: Int = 0,
    val status: String? = null
)
