/*
 * Shows the master board and both motor firmware versions, and opens the version list for a USB
 * install. The versions come from a view model shared across the configuration navigation graph.
 * They are read once, when the view is set up, and are not refreshed while it is shown.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseConfigRouteFragment
import cn.galritra.agv_landscape.databinding.FragmentConfigFirmwareVersionBinding
import cn.galritra.agv_landscape.ui.viewmodel.ConfigVersionViewModel
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel

class ConfigFirmwareVersionFragment :
    BaseConfigRouteFragment<TestViewModel, FragmentConfigFirmwareVersionBinding>() {
    /**
     * Scoped to the nav_config graph, so every fragment in that graph that uses it gets the same
     * instance and its data.
     */
    private val configVersionViewModel: ConfigVersionViewModel by navGraphViewModels(R.id.nav_config) {
        defaultViewModelProviderFactory
    }
    override fun initView(savedInstanceState: Bundle?) {
        mBind.tvFirmwareVersionBack.setOnClickListener {
            findNavController().popBackStack()
        }
        mBind.tvMasterBoardVersion.text = configVersionViewModel.amrVersion.masterBoardFirewareVersion
        mBind.tvLeftMotorVersion.text = configVersionViewModel.amrVersion.leftMotorFirewareVersion
        mBind.tvRightMotorVersion.text =
            configVersionViewModel.amrVersion.rightMotorFirewareVersion
        mBind.linConfigUsbInstall.setOnClickListener {
            // A missing version list becomes an empty array, and false is passed as the isSoftware
            // flag.
            val action =
                ConfigFirmwareVersionFragmentDirections.actionVersionListItem(
                    configVersionViewModel.versionList.value.orEmpty().toTypedArray(),
                    false
                )
            findNavController().navigate(action)
        }
    }
}
