/*
 * Handles the popup that asks whether to leave embellish mode: confirm closes the popup and
 * returns the activity to the view.
 */
package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.ui.widget.BottomConfirmCancelPopupView

/**
 * 退出装饰地图确认气泡：
 * - 确认：退出装饰模式回到 view。
 * - 取消：关闭气泡并清除待退出装饰模式的标记。
 */
class ExitEmbellishMapPopupListener(
    private val popup: BottomConfirmCancelPopupView,
    private val activity: MapEditActivity,
) : BottomConfirmCancelPopupView.OnPopupActionListener {

    override fun onCancel() {
        popup.dismiss()
        // Cancelling clears pendingExitEmbellishAfterWebCheck, so the pending exit request is
        // dropped.
        activity.pendingExitEmbellishAfterWebCheck = false
    }

    override fun onConfirm() {
        popup.dismiss()
        activity.exitEmbellishModeBackToView()
    }
}
