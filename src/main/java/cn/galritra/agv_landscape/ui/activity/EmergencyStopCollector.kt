/*
 * Ignores the emitted flag. Each emission refreshes the control buttons from the last ARCS status,
 * or disables them if none has arrived yet.
 */
package cn.galritra.agv_landscape.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal class EmergencyStopCollector(private val activity: RobotMainActivity) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        val status = activity.lastArcsStatus
        if (status != null) activity.updateControlButtons(status) else activity.initControlsAsDisabled()
    }
}
