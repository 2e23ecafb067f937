/*
 * Shows a failed batch route add's message as a toast; no state changes.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.baseframe.ext.getMsg

import com.hjq.toast.ToastUtils

fun MapEditViewModel.batchAddRouteError(it: Throwable) {
    ToastUtils.show(it.getMsg())
}
