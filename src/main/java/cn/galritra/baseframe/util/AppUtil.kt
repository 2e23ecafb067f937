/*
 * Version name of the installed app for Java callers, empty when unset.
 */
package cn.galritra.baseframe.util

import cn.galritra.baseframe.ext.getAppVersion

object AppUtil {
    fun getVersionName(): String? = getAppVersion()
}
