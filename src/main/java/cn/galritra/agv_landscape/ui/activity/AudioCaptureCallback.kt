/*
 * Passes each capture-state change to the activity's voice audio arbitrator and logs it. Changes
 * that arrive while the arbitrator is null are dropped, not queued.
 */
package cn.galritra.agv_landscape.ui.activity

import cn.galritra.baseframe.util.Logger

/**
 * AI 助手弹窗 WebView 录音占用状态：同步给语音音频仲裁器
 */
internal class AudioCaptureCallback(private val activity: RobotMainActivity) : (Boolean) -> Unit {
    override fun invoke(active: Boolean) {
        val arbitrator = activity.voiceAudioArbitrator ?: return
        Logger.d("RobotMainActivity", "AI 助手弹窗 WebView 录音占用状态: $active")
        arbitrator.setWebAudioCaptureActive(active)
    }
}
