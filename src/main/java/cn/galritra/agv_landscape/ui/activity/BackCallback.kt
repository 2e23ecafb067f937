/*
 * Sends every system back press, while the callback is enabled, to the activity's disconnect
 * confirmation.
 */
package cn.galritra.agv_landscape.ui.activity

import androidx.activity.OnBackPressedCallback

/**
 * 拦截系统返回：弹出断开连接确认弹窗
 */
internal class BackCallback(private val activity: RobotMainActivity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        activity.showDisconnectConfirm()
    }
}
