/*
 * Suspends, collecting non-null ARCS statuses into a StatusCollector until the flow ends or the
 * coroutine is cancelled.
 */
package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.app.connect.DeviceConnectArcs
import kotlinx.coroutines.flow.filterNotNull

internal suspend fun observeArcsStatus(activity: RobotMainActivity) {
    DeviceConnectArcs.status.filterNotNull().collect(StatusCollector(activity))
}
