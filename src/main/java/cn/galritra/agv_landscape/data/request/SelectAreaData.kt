/*
 * Describes an area by shape, type and vertex lists; only the first five fields are required, id
 * defaults to an empty string and the rest to null.
 */
package cn.galritra.agv_landscape.data.request

data class SelectAreaData
    (
    val recalVertext: List<RecalVertext>,
    val shape: String,
    val type: String,
    val vertex: List<Vertex>,
    val widthSpeed: Double,
    val id: String = "",
    val name: String? = null,
    val maxTranslationSpeed: Double? = null,
    val maxRotationSpeed: Double? = null,
    val acceleration: Double? = null,
    val deceleration: Double? = null,
    val audioEnabled: Boolean? = null,
    val laserStopEnabled: Boolean? = null)
