/*
 * Stores each ARCS status on the activity before updating the control buttons, so that
 * emergency-stop refreshes can reuse the latest value.
 */
package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.data.response.ARCSStatus
import kotlinx.coroutines.flow.FlowCollector

/**
 * 控制栏：根据 ARCS 状态联动可用性
 */
internal class StatusCollector(private val activity: RobotMainActivity) : FlowCollector<ARCSStatus> {
    override suspend fun emit(arcsStatus: ARCSStatus) {
        activity.lastArcsStatus = arcsStatus
        activity.updateControlButtons(arcsStatus)
    }
}
