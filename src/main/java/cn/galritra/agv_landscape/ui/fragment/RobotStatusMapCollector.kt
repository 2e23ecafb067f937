/*
 * Turns each raw status into display-ready UI state and passes it downstream. Joint angles are
 * converted from radians to degrees. The first three TCP values are multiplied by 1000, and the
 * fragment's format helpers make the text.
 */
package cn.galritra.agv_landscape.ui.fragment

import cn.galritra.agv_landscape.data.response.ARCSStatus

import kotlin.math.roundToInt

import kotlinx.coroutines.flow.FlowCollector

internal class RobotStatusMapCollector(
    private val collector: FlowCollector<RobotMoveFragment.RobotStatusUi>,
    private val fragment: RobotMoveFragment,
) : FlowCollector<ARCSStatus> {
    override suspend fun emit(value: ARCSStatus) {
        val it: ARCSStatus = value
        val jointRad = it.jointPosition
        val tcp = it.tcpPose

        // Always six entries, with missing joints as 0.0. For example, 1.5708 becomes about 90.0
        // and a two-element array gives four trailing zeros.
        val jointDegList = (0..5).map { Math.toDegrees(jointRad.getOrNull(it) ?: 0.0) }
        // For example, 0.25 becomes 250.0 before format2.
        val tcpXmm = (tcp.getOrNull(0) ?: 0.0) * 1000.0
        val tcpYmm = (tcp.getOrNull(1) ?: 0.0) * 1000.0
        val tcpZmm = (tcp.getOrNull(2) ?: 0.0) * 1000.0
        // Rounded to the nearest integer, so 12.5 gives "13".
        val actualSpeedMm = it.actualSpeed.roundToInt().toString()
        collector.emit(
            RobotMoveFragment.RobotStatusUi(
                jointDeg = jointDegList,
                axisActualPositions = it.axisActualPositions,
                tcpX = fragment.format2(tcpXmm),
                tcpY = fragment.format2(tcpYmm),
                tcpZ = fragment.format2(tcpZmm),
                rx = fragment.format3(tcp.getOrNull(3) ?: 0.0),
                ry = fragment.format3(tcp.getOrNull(4) ?: 0.0),
                rz = fragment.format3(tcp.getOrNull(5) ?: 0.0),
                speedFraction = it.speedFraction,
                actualSpeedMmText = actualSpeedMm,
            ),
        )
    }
}
