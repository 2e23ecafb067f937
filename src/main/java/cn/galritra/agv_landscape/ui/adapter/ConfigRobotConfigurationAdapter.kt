/*
 * Binds each first-level parameter group to a row that shows its name and navigates when tapped. A
 * tap goes to the second-level page with the item if hasGroup2 is true. Otherwise it skips
 * straight to the third-level page, passing null as the first argument and the item as the second.
 */
package cn.galritra.agv_landscape.ui.adapter

import android.widget.LinearLayout
import androidx.navigation.findNavController
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.request.ParamResultOneData
import cn.galritra.agv_landscape.ui.fragment.config.ConfigRobotConfigurationFragmentDirections
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ConfigRobotConfigurationAdapter :
    BaseQuickAdapter<ParamResultOneData, BaseViewHolder>(R.layout.item_robot_configuration_one, null) {
    override fun convert(holder: BaseViewHolder, item: ParamResultOneData) {

        holder.setText(R.id.tv_cofig_name, item.name.toString())

        holder.getView<LinearLayout>(R.id.lin_item_robot_config_one).setOnClickListener {
            // A null hasGroup2 fails this check, so such items go directly to the third page.
            if (item.hasGroup2 == true) {
                // 跳转第二页
                val action = ConfigRobotConfigurationFragmentDirections.actionToParamTwo(item)
                it.findNavController().navigate(action)
            } else {
                // 跳转第三页
                val action = ConfigRobotConfigurationFragmentDirections.actionToParamThree(null, item)
                it.findNavController().navigate(action)
            }

        }
    }
}
