/*
 * Lets the operator switch the rising-pole device configuration and then reboot. The view model's
 * fetched value drives the switch. A user toggle sends the new value and locks the switch until
 * the result arrives. On success the value is kept and a restart is offered; on failure the switch
 * is put back. A shared flag records that a reboot is still pending, so the tip stays visible. A
 * confirmed restart that succeeds ends the app process.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import android.os.Process
import android.view.View
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.app.util.DeviceConfigUiStateStore
import cn.galritra.agv_landscape.data.request.DeviceConfigData
import cn.galritra.agv_landscape.data.response.RebootData
import cn.galritra.agv_landscape.databinding.FragmentConfigDeviceConfigurationBinding
import cn.galritra.agv_landscape.ui.viewmodel.ConfigDeviceConfigurationViewModel
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.baseframe.ext.currentActivity
import cn.galritra.baseframe.ext.dp2px
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.util.Logger

class ConfigDeviceConfigurationFragment :
    BaseFragment<ConfigDeviceConfigurationViewModel, FragmentConfigDeviceConfigurationBinding>() {

    /**
     * Last value confirmed by the device. It is null until the first fetch arrives, and it is the
     * target of any revert.
     */
    private var currentRisingConfig: Boolean? = null
    /**
     * Value sent in the current request, held until the result comes back.
     */
    private var pendingRisingConfig: Boolean? = null
    private var isSubmittingConfig = false
    /**
     * True while code sets the switch itself, so the change listener ignores that change instead
     * of sending it as a user request.
     */
    private var isSyncingSwitchState = false

    override fun initView(savedInstanceState: Bundle?) {
        // An exception anywhere in setup is only logged, and the steps after it are skipped.
        try {
            updatePendingRebootTips()

            mViewModel.risingConfigLiveData.observe(viewLifecycleOwner) { isRising ->
                if (isRising != null) {
                    currentRisingConfig = isRising
                    isSyncingSwitchState = true
                    mBind.switchConfigButton.isChecked = isRising
                    isSyncingSwitchState = false
                }
            }

            // Example: the confirmed value is false and the user turns the switch on, so pending
            // is true. On success the confirmed value becomes true and the popup shows. On failure
            // the switch goes back to false and a toast shows.
            mViewModel.deviceConfigLiveData.observe(viewLifecycleOwner) { isSuccess ->
                val targetConfig = pendingRisingConfig
                pendingRisingConfig = null
                isSubmittingConfig = false
                updateSwitchEnableState(enabled = true)

                if (isSuccess) {
                    currentRisingConfig = targetConfig
                    DeviceConfigUiStateStore.risingPolePendingReboot = true
                    updatePendingRebootTips()
                    showRestartPopup()
                } else {
                    revertSwitchState()
                    ToastUtils.show(getStringExt(R.string.switch_failed))
                }
            }

            mViewModel.restartSystemData.observe(viewLifecycleOwner) { isSuccess ->
                if (isSuccess) exitAPP() else {
                    ToastUtils.show(getStringExt(R.string.restart_failed))
                }
            }

            mBind.switchConfigButton.setOnCheckedChangeListener { _, isChecked ->
                if (isSubmittingConfig) {
                    revertSwitchState()
                    return@setOnCheckedChangeListener
                }
                if (isSyncingSwitchState) {
                    return@setOnCheckedChangeListener
                }
                if (currentRisingConfig == isChecked) {
                    return@setOnCheckedChangeListener
                }
                isSubmittingConfig = true
                pendingRisingConfig = isChecked
                updateSwitchEnableState(enabled = false)
                mViewModel.setRisingDeviceConfig(DeviceConfigData(isChecked))
            }
            // Tapping the larger area flips the switch, which goes through the same listener. It
            // does nothing while a request or a sync is under way.
            mBind.layoutSwitchHitArea.setOnClickListener {
                if (!isSubmittingConfig && !isSyncingSwitchState) {
                    mBind.switchConfigButton.isChecked = !mBind.switchConfigButton.isChecked
                }
            }
        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetches the config on every resume, so the switch reflects the device after returning
        // from elsewhere.
        mViewModel.getRisingDeviceConfig()
    }

    private fun showRestartPopup() {
        val popupView = CenterCommonPopupView(
            currentActivity!!,
            content = getStringExt(R.string.device_config_reboot_required),
            rightText = getStringExt(R.string.rising_pole_reboot_tip),
            rightButtonText = getStringExt(R.string.restart_now),
            leftButtonText = getStringExt(R.string.restart_later),
            center = R.drawable.shape_bg_f5a505_8
        )
        popupView.setOnPopupActionListener(object : CenterCommonPopupView.OnPopupActionListener {
            override fun onCancel() {
                popupView.dismiss()
            }

            override fun onConfirm() {
                popupView.dismiss()
                mViewModel.postRestartSystem(RebootData("reboot"))
            }
        })
        // The popup cannot be closed by back or by an outside touch, so the user must choose
        // restart now or later.
        XPopup.Builder(currentActivity)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .maxWidth(dp2px(480f))
            .asCustom(popupView)
            .show()
    }

    private fun revertSwitchState() {
        // With no confirmed value yet there is nothing to revert to, so the switch keeps whatever
        // it shows.
        val previousConfig = currentRisingConfig ?: return
        isSyncingSwitchState = true
        mBind.switchConfigButton.isChecked = previousConfig
        isSyncingSwitchState = false
    }

    private fun updateSwitchEnableState(enabled: Boolean) {
        mBind.layoutSwitchHitArea.isEnabled = enabled
        mBind.switchConfigButton.isEnabled = enabled
        mBind.layoutSwitchHitArea.alpha = if (enabled) 1f else 0.7f
    }

    private fun updatePendingRebootTips() {
        mBind.tvConfigDeviceTips.visibility =
            if (DeviceConfigUiStateStore.risingPolePendingReboot) View.VISIBLE else View.GONE
    }

    /**
     * Runs only after the restart request reports success. The process is killed last, after the
     * activities and the task are closed.
     */
    private fun exitAPP() {
        currentActivity!!.finishAffinity() // 关闭所有所有Activity
        currentActivity!!.finishAndRemoveTask() // 移除多任务
        Process.killProcess(Process.myPid()) //杀死进程
    }
}
