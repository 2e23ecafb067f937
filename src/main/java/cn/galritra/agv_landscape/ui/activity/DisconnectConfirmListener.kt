/*
 * Handles the disconnect confirmation popup. Both buttons dismiss it and clear the activity's
 * reference to it. Confirm also navigates to APPMainActivity.
 */
package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.app.util.AppNav
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.baseframe.ext.currentActivity

/**
 * 断开连接确认弹窗回调
 */
internal class DisconnectConfirmListener(
    private val popup: CenterCommonPopupView,
    private val activity: RobotMainActivity
) : CenterCommonPopupView.OnPopupActionListener {
    override fun onConfirm() {
        popup.dismiss()
        activity.disconnectPopup = null
        // 关闭返回拦截，避免二次拦截
        activity.backCallback.isEnabled = false
        // The `!!` throws if no activity is current. Navigation starts from whichever activity is
        // current, which may not be this one.
        val currentAct = currentActivity!!
        AppNav.clearAllAndStart(currentAct, APPMainActivity::class.java)
    }

    override fun onCancel() {
        popup.dismiss()
        activity.disconnectPopup = null
    }
}
