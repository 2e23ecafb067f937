/*
 * Shows the software version and the interface-board and motor firmware versions, and sends taps
 * on either row to its version-detail destination. A ConfigVersionViewModel scoped to the
 * nav_config graph is asked for the current version. Each non-null value published on
 * amrVersionData is written into the two text views and stored back on that shared view model.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.databinding.FragmentConfigVersionManagementBinding
import cn.galritra.agv_landscape.ui.viewmodel.ConfigVersionViewModel
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.util.Logger

class ConfigVersionManagementFragment :
    BaseFragment<TestViewModel, FragmentConfigVersionManagementBinding>() {

    /**
     * Scoped to the nav_config graph, so every destination in that graph that requests it this way
     * gets the same instance while the graph stays on the back stack.
     */
    private val configVersionViewModel: ConfigVersionViewModel by navGraphViewModels(R.id.nav_config) { defaultViewModelProviderFactory }

    override fun initView(savedInstanceState: Bundle?) {
        try {
            // The request comes before the observer is added, but LiveData hands its latest value
            // to an observer when it becomes active, so an early result is still shown.
            configVersionViewModel.getCurrentVersion()
            configVersionViewModel.amrVersionData.observe(viewLifecycleOwner) {
                if (it != null) {
                    mBind.tvConfigControlVersion.text = it.softwareVersion
                    // Builds one line such as "<interface_board>：1.2 <motor_left>：3.0
                    // <motor_right>：3.0", with full-width colons and a single space between the
                    // parts.
                    mBind.tvFirmwareVersion.text =
                        "${getStringExt(R.string.interface_board)}：${it.masterBoardFirewareVersion} " +
                                "${getStringExt(R.string.motor_left)}：${it.leftMotorFirewareVersion} " +
                                "${getStringExt(R.string.motor_right)}：${it.rightMotorFirewareVersion}"
                    // Kept on the graph-scoped view model, so the value outlives this view.
                    configVersionViewModel.amrVersion = it
                }
            }
            mBind.clControlVersion.setOnClickListener {
                findNavController().navigate(
                    ConfigVersionManagementFragmentDirections.actionControlVersion()
                )
            }
            mBind.clFirmwareVersion.setOnClickListener {
                findNavController().navigate(
                    ConfigVersionManagementFragmentDirections.actionFirmwareVersion()
                )
            }
        } catch (e: Exception) {
            // Only exceptions thrown while the observer and listeners are being set up land here;
            // the lambdas run later, outside this try.
            Logger.e(e.message.toString())
        }
    }

}
