package cn.galritra.agv_landscape.data.response

import androidx.annotation.StringRes
import cn.galritra.baseframe.ext.getStringExt

/**
 * One choice of the station-type dropdown: the type code sent to the robot and its label.
 */
data class StationTypeOption(
    val code: String,
    @StringRes val labelRes: Int
) {
    /** Label in the current language. */
    val label: String
        get() = getStringExt(labelRes)
}
