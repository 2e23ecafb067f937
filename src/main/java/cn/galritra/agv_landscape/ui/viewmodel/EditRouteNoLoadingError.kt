/*
 * A function object taking a Throwable; it shows that error's message, obtained via getMsg, as a
 * toast.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.baseframe.ext.getMsg

import com.hjq.toast.ToastUtils

object EditRouteNoLoadingError : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        ToastUtils.show(e.getMsg())
    }
}
