/*
 * Shows the robot details. The app's own version is filled in at once, and the robot's name,
 * serial number and plugin version arrive later through the robotInfoBean observer.
 */
package cn.galritra.agv_landscape.ui.activity

import android.os.Bundle
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.databinding.ActivityRobotInfoBinding
import cn.galritra.agv_landscape.ui.viewmodel.RobotInfoViewModel
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.util.AppUtil

/**
 * Robot details opened from AdvancedSetActivity: the data ConfigRobotInfoFragment shows
 * (GET /api/settings/robot-info).
 */
class RobotInfoActivity : BaseActivity<RobotInfoViewModel, ActivityRobotInfoBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        immersive(this, -1, true)
        mBind.ivRobotInfoBack.setOnClickListener { finish() }
        mBind.tvRobotinfoAppVersion.text = AppUtil.getVersionName().toString()
        // The observer is registered before the request is made, so the bean from getRobotInfo
        // reaches the views. The name fills two fields.
        mViewModel.robotInfoBean.observe(this) {
            mBind.tvRobotInfoName.text = it.name.toString()
            mBind.tvRobotinfoRobotname.text = it.name.toString()
            mBind.tvRobotinfoSerialNumber.text = it.serialNo.toString()
            mBind.tvRobotinfoPluginVersion.text = it.version.toString()
        }
        mViewModel.getRobotInfo()
    }
}
