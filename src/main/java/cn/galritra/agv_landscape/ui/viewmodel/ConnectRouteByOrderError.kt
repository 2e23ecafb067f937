/*
 * On failure, sets continuousDeploymentRouteBoolean to false, then shows the error message as a
 * toast.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.baseframe.ext.getMsg

import com.hjq.toast.ToastUtils

fun MapEditViewModel.connectRouteByOrderError(it: Throwable) {
    continuousDeploymentRouteBoolean.value = false
    ToastUtils.show(it.getMsg())
}
