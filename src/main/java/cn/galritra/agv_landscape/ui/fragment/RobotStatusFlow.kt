/*
 * Mapping flow: collecting it collects the upstream status flow through a RobotStatusMapCollector,
 * which turns each status into RobotStatusUi for the fragment.
 */
package cn.galritra.agv_landscape.ui.fragment

import cn.galritra.agv_landscape.data.response.ARCSStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RobotStatusFlow(
    private val upstream: Flow<ARCSStatus>,
    private val fragment: RobotMoveFragment,
) : Flow<RobotMoveFragment.RobotStatusUi> {
    override suspend fun collect(collector: FlowCollector<RobotMoveFragment.RobotStatusUi>) {
        upstream.collect(RobotStatusMapCollector(collector, fragment))
    }
}
