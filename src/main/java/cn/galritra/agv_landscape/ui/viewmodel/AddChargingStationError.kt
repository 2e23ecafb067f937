/*
 * Handles a failed charging-station add: one error code flags addChargingErrorData as true, and
 * every other error is shown as a toast.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.baseframe.ext.getCode
import cn.galritra.baseframe.ext.getMsg

import com.hjq.toast.ToastUtils

fun MapEditViewModel.addChargingStationError(throwable: Throwable) {
    if (throwable.getCode() == 10220104) {
        addChargingErrorData.value = true
    } else {
        ToastUtils.show(throwable.getMsg())
    }
}
