/*
 * Starts the press-and-hold move loops for joints and external axes on the given scope, alongside
 * moveLogicPartOne. Each launch runs until the scope is cancelled.
 */
package cn.galritra.agv_landscape.ui.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 移动逻辑：
 * 长按关节或外部轴按钮时，每 300ms 重复发送移动命令，直到松开
 */
internal fun RobotMoveFragment.startMoveLogic(scope: CoroutineScope){
    scope.launch {
        moveLogicPartOne(this@startMoveLogic)
    }
    scope.launch {
        // collectLatest cancels the running loop whenever a new event arrives, so only one repeat
        // loop per kind runs at a time.
        jointMoveState.collectLatest { event ->
            if (event != null && event.isPressed) {
                // The first repeat is sent 300 ms after the press.
                delay(300)
                // The loop checks the current state, not the captured event, so a release or null
                // stops it. Each send reuses the joint and direction from the event that started
                // the loop.
                while (jointMoveState.value?.isPressed == true) {
                    sendJointMoveContinueCommand(
                        event.jointIndex,
                        event.direction
                    )
                    delay(300)
                }
            }
        }
    }
    scope.launch {
        externalAxisMoveState.collectLatest { event ->
            if (event != null && event.isPressed) {
                delay(300)
                while (externalAxisMoveState.value?.isPressed == true) {
                    sendExternalAxisMoveStartCommand(
                        event.axis,
                        event.direction
                    )
                    delay(300)
                }
            }
        }
    }
}
