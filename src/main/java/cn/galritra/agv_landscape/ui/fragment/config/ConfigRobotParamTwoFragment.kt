/*
 * Shows the second level of robot parameter configuration. It reads the ParamResultOneData passed
 * in, asks the nav_config-scoped view model for the matching list by its key, and shows the result
 * in a RecyclerView. When the list arrives, its first entry sets the header title and the adapter
 * receives the whole list. All setup runs inside one try block, so any failure is only logged.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseConfigRouteFragment
import cn.galritra.agv_landscape.data.request.ParameterConfigTwoData
import cn.galritra.agv_landscape.databinding.FragmentConfigRobotParamTwoBinding
import cn.galritra.agv_landscape.ui.adapter.ConfigRobotConfigurationTwoAdapter
import cn.galritra.agv_landscape.ui.viewmodel.ConfigRobotConfigurationViewModel
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.baseframe.ext.divider
import cn.galritra.baseframe.ext.grid
import cn.galritra.baseframe.util.Logger
import cn.galritra.baseframe.util.decoration.DividerOrientation

class ConfigRobotParamTwoFragment :
    BaseConfigRouteFragment<TestViewModel, FragmentConfigRobotParamTwoBinding>() {
    /**
     * Scoped to the nav_config graph, so every destination in that graph that asks for it shares
     * this instance and its paramTwoList.
     */
    private val configRobotConfigurationViewModel by navGraphViewModels<ConfigRobotConfigurationViewModel>(
        R.id.nav_config
    )

    private val configRobotConfigurationTwoAdapter by lazy { ConfigRobotConfigurationTwoAdapter() }

    override fun initView(savedInstanceState: Bundle?) {
        try {
            mBind.tvRobotParamTwoBack.setOnClickListener {
                findNavController().popBackStack()
            }

            val safeArgs = ConfigRobotParamTwoFragmentArgs.fromBundle(requireArguments())
            // If the argument is missing, !! throws; the catch below logs it, and the list is
            // neither requested nor shown.
            val key = safeArgs.paramResultOneData!!.key
            configRobotConfigurationViewModel.getParamTwoList(ParameterConfigTwoData(key))

            mBind.recycleRobotConfiguration.run {
                grid(1)
                divider {
                    setDivider(resources.getDimensionPixelSize(R.dimen.dp_32))
                    includeVisible = false
                    orientation = DividerOrientation.VERTICAL
                }
                adapter = configRobotConfigurationTwoAdapter
            }

            configRobotConfigurationViewModel.paramTwoList.observe(viewLifecycleOwner) {
                // Null or empty results are ignored, which leaves the current title and rows as
                // they were.
                if (it.isNullOrEmpty()) {
                    return@observe
                }
                // Uses the first item's group1Name as the title and falls back to group1 when that
                // is null.
                mBind.tvRobotParamTwoBackTitle.text = it.first().group1Name ?: it.first().group1
                configRobotConfigurationTwoAdapter.setList(it)
            }
        }catch (e:Exception){
            Logger.e(e.message.toString())
        }
    }
}
