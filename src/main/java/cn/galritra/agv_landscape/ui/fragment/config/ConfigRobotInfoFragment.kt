/*
 * Shows the robot's details and offers restart, power-off and rename actions. initView subscribes
 * to robotInfoBean and fills the labels, and onResume calls getRobotInfo so those labels refresh
 * each time the screen becomes visible. The restart and power-off buttons each open a confirmation
 * popup, and confirming either one calls postRestartSystem. When restartSystemData then reports
 * true, the task is cleared and APPMainActivity is started again.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.app.util.AppNav
import cn.galritra.agv_landscape.data.response.RebootData
import cn.galritra.agv_landscape.databinding.FragmentConfigRobotInfoBinding
import cn.galritra.agv_landscape.ui.activity.APPMainActivity
import cn.galritra.agv_landscape.ui.viewmodel.RobotInfoViewModel
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.baseframe.ext.dp2px
import cn.galritra.baseframe.ext.getCurrentActivity
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.util.AppUtil
import cn.galritra.baseframe.util.Logger
import com.lxj.xpopup.XPopup

class ConfigRobotInfoFragment : BaseFragment<RobotInfoViewModel, FragmentConfigRobotInfoBinding>() {

    public override fun initView(savedInstanceState: Bundle?) {
        try {
            // Runs on every emission for as long as the view lifecycle is alive, so each later
            // fetch overwrites all labels together.
            mViewModel.robotInfoBean.observe(viewLifecycleOwner) {
                mBind.tvRobotinfoName.text = it.name.toString()
                mBind.tvRobotinfoSn.text = it.serialNo.toString()
                // The unit is appended to the raw value, so a speed of 1.2 is shown as "1.2m/s".
                mBind.tvRobotinfoMaxSpeed.text = "${it.maxSpeed}m/s"
                // This label shows this app's own version name, read on the device, not a value
                // from the robot info.
                mBind.tvRobotinfoAppVersion.text = AppUtil.getVersionName().toString()
                mBind.tvRobotinfoVersion.text = it.version.toString()
                mBind.tvRobotinfoLeftMotorFirmwareVersion.text =
                    it.leftMotorFirmwareVersion.toString()
                mBind.tvRobotinfoRightMotorFirmwareVersion.text =
                    it.rightMotorFirmwareVersion.toString()
                mBind.tvRobotinfoMasterBoardFirmwareVersion.text =
                    it.masterBoardFirmwareVersion.toString()
                mBind.tvRobotinfoBatteryVersion.text = it.batteryVersion.toString()
            }


            // The restart and power-off handlers are identical except for their texts and the
            // command string they send.
            mBind.linRobotRestart.setOnClickListener {
                //机器人重启
                val dialog = CenterCommonPopupView(
                    getCurrentActivity()!!,
                    getStringExt(R.string.confirm_restart_robot),
                    getStringExt(R.string.restart_robot_tip),
                    null,
                    getStringExt(R.string.cancel),
                    getStringExt(R.string.restart),
                    0,
                    0,
                    R.drawable.shape_bg_f3f3f4_8,
                    R.drawable.shape_bg_f5a505_8
                )
                dialog.setOnPopupActionListener(object :
                    CenterCommonPopupView.OnPopupActionListener {
                    override fun onCancel() {
                        dialog.dismiss()
                    }

                    override fun onConfirm() {
                        dialog.dismiss()
                        // The popup is closed before the request goes out. The view model receives
                        // "reboot" as the command.
                        mViewModel.postRestartSystem(RebootData("reboot"))

                    }
                })
                // Back presses and outside touches are disabled, so the popup can only be closed
                // through its two buttons. Its width is capped at 480dp.
                XPopup.Builder(getCurrentActivity())
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .hasNavigationBar(false)
                    .maxWidth(dp2px(480f))
                    .asCustom(dialog)
                    .show()
            }
            mBind.linRobotPowerOff.setOnClickListener {
                //机器人关机
                val dialog = CenterCommonPopupView(
                    getCurrentActivity()!!,
                    getStringExt(R.string.confirm_power_off_robot),
                    getStringExt(R.string.power_off_robot_tip),
                    null,
                    getStringExt(R.string.cancel),
                    getStringExt(R.string.power_off),
                    0,
                    0,
                    R.drawable.shape_bg_f3f3f4_8,
                    R.drawable.shape_bg_f5a505_8
                )
                dialog.setOnPopupActionListener(object :
                    CenterCommonPopupView.OnPopupActionListener {
                    override fun onCancel() {
                        dialog.dismiss()
                    }

                    override fun onConfirm() {
                        dialog.dismiss()
                        // This calls the same view-model method as restart. Only the "poweroff"
                        // string tells the two commands apart.
                        mViewModel.postRestartSystem(RebootData("poweroff"))
                    }
                })
                XPopup.Builder(getCurrentActivity())
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .hasNavigationBar(false)
                    .maxWidth(dp2px(480f))
                    .asCustom(dialog)
                    .show()
            }
            // The name is taken from the label rather than from the view model. If robot info has
            // not arrived yet, whatever the label currently holds is passed on.
            mBind.linGoSetRobotName.setOnClickListener {
                //跳设置机器人名称
                val action = ConfigRobotInfoFragmentDirections.actionRobotInfoToModifyName(
                    mBind.tvRobotinfoName.text.toString()
                )
                findNavController().navigate(action)
            }
            //观察 重启系统 结果
            mViewModel.restartSystemData.observe(viewLifecycleOwner) {
                // Only an explicit true triggers the relaunch. A false or null result leaves the
                // screen unchanged.
                if (it == true) {
                    //清除所有页面并重新打开 APPMainActivity
                    AppNav.clearAllAndStart(getCurrentActivity()!!, APPMainActivity::class.java)
                }
            }
        } catch (e: Exception) {
            // This catch covers only the setup done while initView runs. Code inside the click and
            // observer lambdas runs later and is outside this try.
            Logger.e(e.message.toString())
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.i("ConfigRobotInfoFragment onResume")
        // Re-fetching here means the labels show fresh data after returning from the rename
        // screen.
        mViewModel.getRobotInfo()
    }
}
