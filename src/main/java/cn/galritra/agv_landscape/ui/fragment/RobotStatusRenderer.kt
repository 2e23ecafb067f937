/*
 * Applies one UI snapshot to the fragment's views, caching it first, but holds back updates while
 * the user is working with the screen.
 */
package cn.galritra.agv_landscape.ui.fragment

internal fun RobotMoveFragment.renderRobotStatus(ui: RobotMoveFragment.RobotStatusUi) {
    // While the coordinate popup is open, nothing changes, not even the cached snapshot.
    if (coordinatePopup?.isShowing == true) {
        return
    }
    robotStatusUiTempData = ui
    updateExternalAxisRawValueMap(ui.axisActualPositions)
    renderJointPanel(ui)

    // Stops incoming values from moving the bar during a drag.
    if (!isMoveSpeedBarDragging) {
        renderMoveSpeed(ui.speedFraction, ui.actualSpeedMmText)
    }
    // TCP text fields stay untouched while this fixed pose ID is selected.
    if (mViewModel.tcpCoordinatePoseID != "580fb366-abc6-3ed9-a7e0-ded231adc7ba") {
        setTextIfChanged(mBind.tietTcpPoseX, ui.tcpX)
        setTextIfChanged(mBind.tietTcpPoseY, ui.tcpY)
        setTextIfChanged(mBind.tietTcpPoseZ, ui.tcpZ)
        setTextIfChanged(mBind.tietTcpPoseRx, ui.rx)
        setTextIfChanged(mBind.tietTcpPoseRy, ui.ry)
        setTextIfChanged(mBind.tietTcpPoseRz, ui.rz)
    }
}
