package cn.galritra.agv_landscape.ui.fragment

import kotlinx.coroutines.delay

internal suspend fun RobotMoveFragment.holdLineMove(event: RobotMoveFragment.LineHoldEvent?) {
    if (event == null || !event.isPressed) return
    // "Long-press" trigger then repeat: first 300ms, then every 300ms while still pressed.
    delay(300)
    // Rechecks the live state rather than the captured event, so a release stops the repeats.
    while (lineMoveState.value?.isPressed == true) {
        sendLineMoveContinueCommand(event.command)
        delay(300)
    }
}
