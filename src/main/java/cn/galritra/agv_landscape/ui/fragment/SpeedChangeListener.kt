/*
 * Relays speed changes from the popup into OpenLoopSpeedStore and applies them to the fragment's
 * dirRihgt view.
 */
package cn.galritra.agv_landscape.ui.fragment

import cn.galritra.agv_landscape.app.util.OpenLoopSpeedStore
import cn.galritra.agv_landscape.ui.widget.MoveSpeedSettingPopupView

internal class SpeedChangeListener(
    private val fragment : RobotMoveFragment,
) : MoveSpeedSettingPopupView.OnSpeedChangeListener {
    /**
     * fromUser is not checked, so changes made in code are stored too.
     */
    override fun onSpeedChanged(lineSpeed: Double, angSpeed: Double, fromUser: Boolean) {
        OpenLoopSpeedStore.set(lineSpeed, angSpeed)
        OpenLoopSpeedStore.applyTo(this.fragment.mBind.dirRihgt)
    }
}
