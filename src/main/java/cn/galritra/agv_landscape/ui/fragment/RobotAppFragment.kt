/*
 * Launcher menu for AMR map tools, all wired once in initView and with no state kept. Each card in
 * the binding opens one activity through toStartActivity. The robot config card instead asks the
 * hosting activity to open the "Installation" robot task, but only when that activity implements
 * RobotTabHost.
 */
package cn.galritra.agv_landscape.ui.fragment

import android.os.Bundle

import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.databinding.FragmentRobotAppBinding
import cn.galritra.agv_landscape.ui.activity.BuildMapActivity
import cn.galritra.agv_landscape.ui.activity.DeploymentRouteActivity
import cn.galritra.agv_landscape.ui.activity.EmbellishMapActivity
import cn.galritra.agv_landscape.ui.activity.MapAreaActivity
import cn.galritra.agv_landscape.ui.activity.MapManagementActivity
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.baseframe.ext.toStartActivity

class RobotAppFragment :
    BaseFragment<TestViewModel, FragmentRobotAppBinding>() {
    override fun initView(savedInstanceState: Bundle?) {

        mBind.macvAmrBuildMap.setOnClickListener {
            toStartActivity(BuildMapActivity::class.java)
        }
        mBind.macvAmrMapManagement.setOnClickListener {
            toStartActivity(MapManagementActivity::class.java)
        }

        mBind.macvAmrDeployRoute.setOnClickListener {
            toStartActivity(DeploymentRouteActivity::class.java)
        }
        mBind.macvAmrEmbellishMap.setOnClickListener {
            toStartActivity(EmbellishMapActivity::class.java)
        }
        mBind.macvAmrArea.setOnClickListener {
            toStartActivity(MapAreaActivity::class.java)
        }
        mBind.macvAmrRobotConfig.setOnClickListener {
            (requireActivity() as? RobotTabHost)?.openRobotTask("Installation", true)
        }

    }

    companion object {
        fun newInstance(): RobotAppFragment {
            // Attaches an empty arguments Bundle; no values are read from it in this class.
            val args = Bundle()
            val fragment = RobotAppFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
