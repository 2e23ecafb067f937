/*
 * Shows the message of any redo request error as a toast.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.baseframe.ext.getMsg

import com.hjq.toast.ToastUtils

object RedoEditMapErrorHandler: (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        ToastUtils.show(e.getMsg())
    }
}
