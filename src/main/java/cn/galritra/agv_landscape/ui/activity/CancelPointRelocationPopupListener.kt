/*
 * Handles the bottom confirm popup for leaving point relocation: both buttons close the popup, and
 * only confirm then calls the edit activity's finishPointPositon.
 */
package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.ui.widget.BottomConfirmCancelPopupView

/** 取消点位重定位气泡确认逻辑。 */
class CancelPointRelocationPopupListener(
    private val confirmPopupView: BottomConfirmCancelPopupView,
    private val activity: MapEditActivity,
) : BottomConfirmCancelPopupView.OnPopupActionListener {
    override fun onCancel() {
        confirmPopupView.dismiss()
    }

    override fun onConfirm() {
        confirmPopupView.dismiss()
        activity.finishPointPositon()
    }
}
