/*
 * Suspends, collecting the emergency-stop flag so that every value refreshes the activity's
 * controls.
 */
package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.app.status.SoftwareEmergencyStopState

internal suspend fun observeEmergencyStop(activity: RobotMainActivity) {
    SoftwareEmergencyStopState.isEmergencyStopped.collect(EmergencyStopCollector(activity))
}
