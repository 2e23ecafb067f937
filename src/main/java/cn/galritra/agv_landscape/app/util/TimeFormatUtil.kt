package cn.galritra.agv_landscape.app.util

import android.content.Context
import java.util.Locale

/**
 * A duration in seconds as hours, minutes and seconds, leading zero units left out:
 * 3725 → "1h 2m 5s", 125 → "2m 5s", 7 → "7s". Negative values count as 0.
 */
fun formatTimeHMS(context: Context, seconds: Long): CharSequence {
    val total = seconds.coerceAtLeast(0L)
    val h = total / 3600
    val m = total % 3600 / 60
    val s = total % 60
    val locale = context.resources.configuration.locales.get(0) ?: Locale.getDefault()
    return when {
        h > 0 -> String.format(locale, "%dh %dm %ds", h, m, s)
        m > 0 -> String.format(locale, "%dm %ds", m, s)
        else -> String.format(locale, "%ds", s)
    }
}
