/*
 * Resource lookups and dp conversion through the application context from getAppContext, so they
 * need no activity but only work after initAppContext has run.
 */
package cn.galritra.baseframe.ext

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import cn.galritra.baseframe.base.getAppContext
import kotlin.math.roundToInt

fun getStringExt(@StringRes id: Int, vararg args: Any?): String = getAppContext().getString(id, *args)

@JvmName("getStringOf")
fun @receiver:StringRes Int.getStringExt(): String = getStringExt(this)

fun getColorExt(@ColorRes id: Int): Int = ContextCompat.getColor(getAppContext(), id)

fun getDimensionExt(@DimenRes id: Int): Float = getAppContext().resources.getDimension(id)

/**
 * Rounds to the nearest pixel: 1.5 dp at density 2.0 gives 3, and 0.3 dp at density 1.0 gives 0.
 */
fun dp2px(dp: Float): Int = (dp * getAppContext().resources.displayMetrics.density).roundToInt()

fun dp2px(dp: Int): Int = dp2px(dp.toFloat())

fun getAppVersion(): String {
    val context = getAppContext()
    return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
