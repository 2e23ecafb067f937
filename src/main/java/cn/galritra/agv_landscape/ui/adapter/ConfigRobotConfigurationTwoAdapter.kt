/*
 * Binds each second-level parameter entry to a row that shows its name. Tapping the row navigates
 * from the second-level page to the third-level page, passing the tapped item as the only
 * argument.
 */
package cn.galritra.agv_landscape.ui.adapter

import android.widget.LinearLayout
import androidx.navigation.findNavController
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.request.ParamResultTwoData
import cn.galritra.agv_landscape.ui.fragment.config.ConfigRobotParamTwoFragmentDirections
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ConfigRobotConfigurationTwoAdapter :
    BaseQuickAdapter<ParamResultTwoData, BaseViewHolder>(R.layout.item_robot_configuration_one, null) {
    override fun convert(holder: BaseViewHolder, item: ParamResultTwoData) {

        // If name is null, toString shows the text "null" instead of failing.
        holder.setText(R.id.tv_cofig_name, item.name.toString())

        holder.getView<LinearLayout>(R.id.lin_item_robot_config_one).setOnClickListener {
            // 跳转第三页
            val action = ConfigRobotParamTwoFragmentDirections.actionToParamTwoThree(item)
            it.findNavController().navigate(action)

        }
    }
}
