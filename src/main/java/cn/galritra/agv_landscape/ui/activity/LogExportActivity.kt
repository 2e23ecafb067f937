package cn.galritra.agv_landscape.ui.activity

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.databinding.ActivityLogExportBinding
import cn.galritra.agv_landscape.ui.viewmodel.LogExportViewModel
import cn.galritra.baseframe.ext.immersive

/**
 * Log export opened from RobotSetFragment: the config graph started at its log export page
 * (ConfigLogExportFragment), which leads to the robot's USB disk list (LogExportUsbListFragment)
 * for app or robot logs. Back steps through the graph, then closes the screen (defaultNavHost).
 */
class LogExportActivity : BaseActivity<LogExportViewModel, ActivityLogExportBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        immersive(this, -1, true)
        val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_config) as NavHostFragment).navController
        // Set on every creation: after a restart the controller restores its back stack onto it.
        navController.graph = navController.navInflater.inflate(R.xml.nav_config).apply {
            setStartDestination(R.id.exportLogFragment)
        }
    }
}
