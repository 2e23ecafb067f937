/*
 * Feeds device status into the move screen: null statuses are dropped and updates are sampled
 * every 120 ms. They are mapped to UI state on the Default dispatcher and rendered only when they
 * differ from the previous value.
 */
package cn.galritra.agv_landscape.ui.fragment

import cn.galritra.agv_landscape.app.connect.DeviceConnectArcs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.sample

internal suspend fun RobotMoveFragment.collectRobotStatus() {
    val statusFlow = DeviceConnectArcs.status
        .filterNotNull()
        .sample(120)
    RobotStatusFlow(
        statusFlow,
        this,
    )
        .flowOn(Dispatchers.Default)
        .distinctUntilChanged()
        .collectLatest { ui -> renderRobotStatus(ui) }
}
