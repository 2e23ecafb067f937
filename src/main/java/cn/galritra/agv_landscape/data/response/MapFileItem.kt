package cn.galritra.agv_landscape.data.response

import java.io.File

/**
 * A map archive found on the tablet, "<alias>+<version>.zip"; the part after '+' is the map's
 * uuid. isImported is set by the import screen.
 */
data class MapFileItem(
    val file: File,
    val alias: String,
    val version: String,
    val displayName: String,
    val sizeFormatted: String,
    val isImported: Boolean = false
) {
    /** The part after '+' in the file name, i.e. the id the map had on the robot. */
    val uuid: String
        get() = version

    val sizeText: String
        get() = sizeFormatted
}
