/*
 * Handles the running-task confirmation popup. Both buttons dismiss it and clear the activity's
 * popup reference. Confirm tries to send a Stop command. Cancel discards the action stored in
 * pendingActionAfterStop.
 */
package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.data.response.ChangeProgramStatusData
import cn.galritra.agv_landscape.data.response.ProgramControlAction
import cn.galritra.agv_landscape.data.response.RuntimeState
import cn.galritra.agv_landscape.ui.widget.CenterTaskConfirmPopupView

/**
 * 任务确认弹窗回调：取消 / 中止
 * - 取消：关闭弹窗并放弃待执行动作
 * - 中止：按当前运行状态构建 ChangeProgramStatusData 发送 Stop 控制
 */
internal class RunningGuardListener(
    private val popup: CenterTaskConfirmPopupView,
    private val activity: RobotMainActivity
) : CenterTaskConfirmPopupView.OnPopupActionListener {
    override fun onConfirm() {
        popup.dismiss()
        activity.runningGuardPopup = null
        // 根据 lastRuntimeState 构建 Stop 指令，失败时按 Running 状态重试
        val stopCmd: ChangeProgramStatusData? =
            activity.buildChangeProgramStatusFor(ProgramControlAction.Stop, activity.lastRuntimeState)
        val finalCmd = stopCmd ?: activity.buildChangeProgramStatusFor(ProgramControlAction.Stop, RuntimeState.Running)
        if (finalCmd != null) {
            // On this path pendingActionAfterStop stays set. The cancel path and the build-failure
            // path are the ones that clear it.
            activity.sendSetProgramStatus(finalCmd)
        } else {
            // 无法构建，直接放弃待执行动作
            activity.pendingActionAfterStop = null
        }
    }

    override fun onCancel() {
        popup.dismiss()
        activity.runningGuardPopup = null
        // Cancel sends no stop, so the queued action is cleared and cannot run later.
        activity.pendingActionAfterStop = null
    }
}
