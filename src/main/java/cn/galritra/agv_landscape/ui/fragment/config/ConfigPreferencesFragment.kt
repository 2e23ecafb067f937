/*
 * Loads the voice wake and floating ball preferences into two switches and sends user changes back
 * through the view model, one request at a time. Every resume reloads the status, and the loaded
 * value becomes currentStatus, the baseline for spotting edits and for rollback. A change is held
 * in pendingStatus and the switches stay disabled until the result arrives. Success then promotes
 * the change to currentStatus, while failure restores the switches from the old baseline.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import android.view.View
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.data.request.PreferencesStatusData
import cn.galritra.agv_landscape.databinding.FragmentConfigPreferencesBinding
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import cn.galritra.agv_landscape.ui.viewmodel.ConfigPreferencesViewModel
import com.hjq.toast.ToastUtils

/**
 * 偏好配置
 */
class ConfigPreferencesFragment : BaseFragment<ConfigPreferencesViewModel, FragmentConfigPreferencesBinding>() {
  
  /**
   * 当前偏好设置状态
   */
  private var currentStatus: PreferencesStatusData? = null
  
  /**
   * 是否正在提交
   */
  private var isSubmitting = false
  
  /**
     * 当前正在提交的状态（提交成功后写入 currentStatus）
     */
    private var pendingStatus: PreferencesStatusData? = null

    // 程序同步开关状态时为 true，避免触发提交
    private var isSyncingSwitchState = false

  override fun initView(savedInstanceState: Bundle?) {
    // 隐藏 AI 语音助手设置区域
    mBind.layoutAiAssistantPreferences.visibility = View.GONE

    // Tapping the whole row flips the switch, which fires its checked-change listener and so goes
    // through the same submit path.
    mBind.layoutVoiceWakeRow.setOnClickListener {
      if (!isSubmitting) {
        mBind.switchVoiceWake.isChecked = !mBind.switchVoiceWake.isChecked
      }
    }
    mBind.layoutFloatingBallRow.setOnClickListener {
      if (!isSubmitting) {
        mBind.switchFloatingBall.isChecked = !mBind.switchFloatingBall.isChecked
      }
    }
    mBind.switchVoiceWake.setOnCheckedChangeListener { _, _ ->
      submitPreferencesIfNeeded()
        }
    mBind.switchFloatingBall.setOnCheckedChangeListener { _, _ ->
      submitPreferencesIfNeeded()
    }

    // 观察偏好设置状态加载
    mViewModel.preferencesStatusLiveData.observe(this) { status ->
      currentStatus = status
      // Assumes the view model never posts null; a null status throws here.
      updateSwitches(status!!)
            updateSwitchEnableState(true)
    }
    
    // 观察提交结果
    mViewModel.setPreferencesResultLiveData.observe(this) { success ->
        val submittedStatus = pendingStatus
      isSubmitting = false
        updateSwitchEnableState(true)

      if (success) {
                currentStatus = submittedStatus
        // 更新 RobotMainActivity 中的语音唤醒状态
                submittedStatus?.let {
          (activity as? RobotMainActivity)?.updateVoiceWakeEnabled(it.voiceWakeEnabled)
        }
      } else {
          // Rollback goes through updateSwitches, whose sync flag keeps the reverted switch from
          // submitting again. On success the switches already show the submitted state.
          currentStatus?.let { updateSwitches(it) }
        ToastUtils.show(getString(R.string.switch_failed))
      }
        pendingStatus = null
    }

  }
  
  override fun onResume() {
    super.onResume()
    mViewModel.getPreferencesStatus()
  }
  
  /**
     * 提交偏好设置（有变更且未提交中才处理）
   */
    private fun submitPreferencesIfNeeded() {
        // Skips while syncing, while a request is in flight, or before the first load, so nothing
        // is sent without a baseline to roll back to.
        if (isSyncingSwitchState || isSubmitting || currentStatus == null) return

    val newStatus = PreferencesStatusData(
      voiceWakeEnabled = mBind.switchVoiceWake.isChecked,
      floatingBallEnabled = mBind.switchFloatingBall.isChecked
    )

        // Data class equality compares both fields, so toggling a switch twice back to its loaded
        // value sends nothing.
        if (newStatus == currentStatus) return

        // 记录“待提交状态”，成功后用它更新 currentStatus，失败时按 currentStatus 回滚 UI。
        isSubmitting = true
        pendingStatus = newStatus
        updateSwitchEnableState(false)
        mViewModel.setPreferencesStatus(newStatus)
  }

  /**
     * 更新开关状态（不触发提交）
   */
  private fun updateSwitches(status: PreferencesStatusData) {
        // Setting isChecked to a new value fires the listeners right away, so the flag must be
        // raised before both assignments and cleared after them.
        isSyncingSwitchState = true
        mBind.switchVoiceWake.isChecked = status.voiceWakeEnabled
        mBind.switchFloatingBall.isChecked = status.floatingBallEnabled
        isSyncingSwitchState = false
    }

    private fun updateSwitchEnableState(enabled: Boolean) {
        mBind.layoutVoiceWakeSwitch.isEnabled = enabled
        mBind.switchVoiceWake.isEnabled = enabled
        mBind.layoutFloatingBallSwitch.isEnabled = enabled
        mBind.switchFloatingBall.isEnabled = enabled
        mBind.preferencesCard.alpha = if (enabled) 1f else 0.7f
  }
}
