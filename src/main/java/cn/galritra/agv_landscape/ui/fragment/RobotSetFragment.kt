/*
 * Shows eight robot setting rows, each wired in initView to start its own activity: map building,
 * map management, route deployment, map editing, areas, firmware, advanced settings and log
 * export. The fragment keeps no state, and each tap calls toStartActivity, so repeated taps can
 * open several copies of a screen. The row widget's setLayoutClickListener is the only hook it
 * uses, and nothing here runs until initView is called.
 */
package cn.galritra.agv_landscape.ui.fragment

import android.os.Bundle
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.databinding.FragmentRobotSetBinding
import cn.galritra.agv_landscape.ui.activity.AdvancedSetActivity
import cn.galritra.agv_landscape.ui.activity.BuildMapActivity
import cn.galritra.agv_landscape.ui.activity.DeploymentRouteActivity
import cn.galritra.agv_landscape.ui.activity.EmbellishMapActivity
import cn.galritra.agv_landscape.ui.activity.LogExportActivity
import cn.galritra.agv_landscape.ui.activity.MapAreaActivity
import cn.galritra.agv_landscape.ui.activity.MapManagementActivity
import cn.galritra.agv_landscape.ui.activity.VersionUpgradeActivity
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.baseframe.ext.toStartActivity

class RobotSetFragment : BaseFragment<TestViewModel, FragmentRobotSetBinding>() {
    companion object{
        fun newInstance():RobotSetFragment{
            // The Bundle is empty, and this class never reads arguments.
            return RobotSetFragment().apply { arguments = Bundle() }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mBind.itemRobotMap.setLayoutClickListener {
            // 建图
            toStartActivity(BuildMapActivity::class.java)
        }
        mBind.itemRobotMapManagement.setLayoutClickListener {
            // 地图管理
            toStartActivity(MapManagementActivity::class.java)
        }
        mBind.itemRobotDeploymentRoute.setLayoutClickListener {
            // 部署路线
            toStartActivity(DeploymentRouteActivity::class.java)
        }
        mBind.itemRobotEmbellishMap.setLayoutClickListener {
            // 修饰地图
            toStartActivity(EmbellishMapActivity::class.java)
        }
        mBind.itemRobotArea.setLayoutClickListener {
            // 区域
            toStartActivity(MapAreaActivity::class.java)
        }
        // The firmware row opens VersionUpgradeActivity, the version upgrade screen.
        mBind.itemRobotFirmware.setLayoutClickListener {
            // 固件
            toStartActivity(VersionUpgradeActivity::class.java)
        }
        mBind.itemRobotAdvancedSet.setLayoutClickListener {
            // 高级设置
            toStartActivity(AdvancedSetActivity::class.java)
        }
        mBind.itemRobotLogExport.setLayoutClickListener {
            // 日志导出
            toStartActivity(LogExportActivity::class.java)
        }

    }

}
