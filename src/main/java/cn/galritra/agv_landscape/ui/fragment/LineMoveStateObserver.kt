/*
 * Each new line-move state cancels the previous hold loop and starts another.
 */
package cn.galritra.agv_landscape.ui.fragment

import kotlinx.coroutines.flow.collectLatest

internal suspend fun RobotMoveFragment.observeLineMoveState() {
    lineMoveState.collectLatest { event -> holdLineMove(event) }
}
