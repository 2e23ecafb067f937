/*
 * Reusable popup listener: cancel only closes the popup, while confirm closes it and then runs the
 * action the caller supplied.
 */
package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.ui.widget.BottomConfirmCancelPopupView

/** 通用确认/取消气泡回调：取消直接 dismiss，确认 dismiss 后执行 [confirmAction]。 */
class ConfirmPopupActionListener(
    private val popup: BottomConfirmCancelPopupView,
    private val confirmAction: () -> Unit,
) : BottomConfirmCancelPopupView.OnPopupActionListener {

    override fun onCancel() {
        popup.dismiss()
    }

    override fun onConfirm() {
        // The popup is dismissed first, so the action runs with the popup already closed.
        popup.dismiss()
        confirmAction()
    }
}
