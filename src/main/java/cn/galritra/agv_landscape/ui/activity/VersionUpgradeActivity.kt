package cn.galritra.agv_landscape.ui.activity

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.databinding.ActivityVersionUpgradeBinding
import cn.galritra.agv_landscape.ui.viewmodel.VersionUpgradeViewModel
import cn.galritra.baseframe.ext.immersive

/**
 * Versions and upgrades opened from RobotSetFragment: the config graph started at its version
 * page (ConfigVersionManagementFragment), so the control and firmware pages and the USB upgrade
 * list (ConfigUsbVersionListFragment) work as in the configuration tab. Back steps through the
 * graph, then closes the screen (defaultNavHost).
 */
class VersionUpgradeActivity : BaseActivity<VersionUpgradeViewModel, ActivityVersionUpgradeBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        immersive(this, -1, true)
        val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_config) as NavHostFragment).navController
        // Set on every creation: after a restart the controller restores its back stack onto it.
        navController.graph = navController.navInflater.inflate(R.xml.nav_config).apply {
            setStartDestination(R.id.versionManageFragment)
        }
    }
}
