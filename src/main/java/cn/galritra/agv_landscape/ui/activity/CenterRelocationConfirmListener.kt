/*
 * Handles the relocation-mode choice popup: both buttons close the popup, and confirm then acts on
 * the selected index.
 */
package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.ui.widget.CenterRelocationSelectPopupView

/** 定位模式选择气泡（当前位姿重定位 / 点位重定位）的确认/取消回调。 */
class CenterRelocationConfirmListener(
    private val popup: CenterRelocationSelectPopupView,
    private val activity: MapEditActivity,
) : CenterRelocationSelectPopupView.OnPopupActionListener {

    override fun onCancel() {
        popup.dismiss()
    }

    override fun onConfirm(checkNum: Int) {
        popup.dismiss()
        // Index 0 relocates at the activity's current nowPose, index 1 enters point relocation
        // mode, and any other index only closes the popup.
        when (checkNum) {
            0 -> activity.mViewModel.reLocation(activity.nowPose)
            1 -> activity.enterPointRelocationMode()
        }
    }
}
