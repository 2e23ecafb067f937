/*
 * Offers two entries for log export; each click looks up the nav controller and follows the same
 * log list action, passing a type string that tells the destination which logs to list.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.databinding.FragmentConfigLogExportBinding
import cn.galritra.agv_landscape.ui.viewmodel.RobotInfoViewModel

class ConfigLogExportFragment : BaseFragment<RobotInfoViewModel, FragmentConfigLogExportBinding>() {

    override fun initView(savedInstanceState: Bundle?) {

        mBind.clLogExportApp.setOnClickListener {
            val navController = findNavController()
            val direction = ConfigLogExportFragmentDirections.Companion.actionToLogList("app")
            navController.navigate(direction)
        }
        mBind.clLogExportBackend.setOnClickListener {
            val navController = findNavController()
            // Same action as the app entry; only the type string differs.
            val direction = ConfigLogExportFragmentDirections.Companion.actionToLogList("arcs_agvc")
            navController.navigate(direction)

        }
    }

}
