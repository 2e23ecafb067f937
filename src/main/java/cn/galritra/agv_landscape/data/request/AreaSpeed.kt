/*
 * Request body of speed settings; widthSpeed defaults to 0.0, and every other field defaults to
 * null.
 */
package cn.galritra.agv_landscape.data.request

data class AreaSpeed(
    val widthSpeed: Double = 0.0,
    val maxTranslationSpeed: Double?= null,
    val maxRotationSpeed : Double? = null,
    val acceleration: Double? = null,
    val deceleration: Double? = null,
    val audioEnabled: Boolean? = null,
    val laserStopEnabled: Boolean? = null
)
