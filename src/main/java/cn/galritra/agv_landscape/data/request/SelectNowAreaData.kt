/*
 * Holds an area's shape, type and speed settings for a request.
 */
package cn.galritra.agv_landscape.data.request

/**
 * All limits and toggles default to null, leaving them unset when omitted.
 */
data class SelectNowAreaData(

    val shape: String = "",
    val type: String = "",
    val widthSpeed : Double = 0.0,
    val maxTranslationSpeed : Double? = null,
    val maxRotationSpeed : Double? = null,
    val acceleration : Double? = null,
    val deceleration : Double? = null,
    val audioEnabled : Boolean? = null,
    val laserStopEnabled: Boolean? = null
)
