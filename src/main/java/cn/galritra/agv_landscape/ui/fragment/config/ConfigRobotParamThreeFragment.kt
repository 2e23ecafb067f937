/*
 * Shows the third-level robot parameter editor and saves its edits. It reads the navigation
 * arguments to choose the request, either a key from the first level or a group1 and key pair from
 * the second. It asks the shared view model for that parameter list and shows it in a one-column
 * list. On save it checks number fields against their ranges, turns each value into an Int,
 * Double, Boolean or String, and sends the whole batch. The setParamBoolean observer then shows
 * the result and leaves the screen on success.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseConfigRouteFragment
import cn.galritra.agv_landscape.data.request.ParamItem
import cn.galritra.agv_landscape.data.request.ParamItemListData
import cn.galritra.agv_landscape.data.request.ParameterConfigThreeData
import cn.galritra.agv_landscape.databinding.FragmentConfigRobotParamThreeBinding
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import cn.galritra.agv_landscape.ui.adapter.ConfigRobotConfigurationThreeAdapter
import cn.galritra.agv_landscape.ui.viewmodel.ConfigRobotConfigurationViewModel
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.baseframe.ext.divider
import cn.galritra.baseframe.ext.grid
import cn.galritra.baseframe.util.Logger
import cn.galritra.baseframe.util.decoration.DividerOrientation
import com.hjq.toast.ToastUtils

class ConfigRobotParamThreeFragment : BaseConfigRouteFragment<TestViewModel, FragmentConfigRobotParamThreeBinding>() {
    /**
     * Scoped to the nav_config graph, so fragments in that graph share one instance while the
     * graph stays on the back stack.
     */
    private val configRobotConfigurationViewModel: ConfigRobotConfigurationViewModel by navGraphViewModels(R.id.nav_config)

    private val configRobotConfigurationThreeAdapter by lazy {
        ConfigRobotConfigurationThreeAdapter()
    }

    /**
     * Set when requestParamThreeData is first read, and picks which group name becomes the title.
     */
    var isOnePage = true

    override fun initView(savedInstanceState: Bundle?) {
        try {
            //根据键盘高度来动态设置控件推起,解决键盘遮挡控件问题
            val rv = mBind.recycleRobotConfiguration
            // The bottom padding equals the keyboard inset, so the last rows can scroll above the
            // keyboard. The insets are returned as they came, so other views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(rv) { v, insets ->
                val ime = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                v.updatePadding(bottom = ime)
                insets
            }
            mBind.ivParamCancel.setOnClickListener { findNavController().popBackStack() }
            // 保存：运行中先停机，再下发新参数
            mBind.ivParamSave.setOnClickListener {
                (activity as? RobotMainActivity)?.runAfterStopIfRunning { doSave() } ?: doSave()
            }
            // 参数下发结果刷新页面
            configRobotConfigurationViewModel.setParamBoolean.observe(viewLifecycleOwner) {
                it?.let {
                    if (it) {
                        ToastUtils.show(getString(R.string.save_success))
                        configRobotConfigurationViewModel.refreshsetConfigParam()
                        findNavController().popBackStack()
                    } else {
                        ToastUtils.show(getString(R.string.save_failed))
                    }
                    // Resetting to null stops the let block from acting on the same result twice,
                    // because null values are skipped.
                    configRobotConfigurationViewModel.setParamBoolean.value = null
                }
            }
            val args = ConfigRobotParamThreeFragmentArgs.fromBundle(requireArguments())
            // The lazy block runs at the getParamThreeList call, so isOnePage is set before any
            // list arrives. With paramResultOneData present the request is (key, ""). Otherwise it
            // is (group1, key) from paramResultTwoData. If both are null, the !! throws and the
            // catch below logs it.
            val requestParamThreeData by lazy {
                if (args.paramResultOneData != null) {
                    isOnePage = true
                    ParameterConfigThreeData(args.paramResultOneData!!.key, "")
                } else {
                    isOnePage = false
                    ParameterConfigThreeData(
                        args.paramResultTwoData!!.group1, args.paramResultTwoData!!.key
                    )
                }
            }
            // 会根据传入的key值去请求数据
            configRobotConfigurationViewModel.getParamThreeList(requestParamThreeData)

            mBind.recycleRobotConfiguration.run {
                grid(1)
                divider {
                    setDivider(resources.getDimensionPixelSize(R.dimen.dp_32))
                    includeVisible = false
                    orientation = DividerOrientation.VERTICAL
                }
                adapter = configRobotConfigurationThreeAdapter
            }
            configRobotConfigurationViewModel.paramThreeList.observe(viewLifecycleOwner) { list ->
                if (!list.isNullOrEmpty()) {
                    // 设置title
                    if (isOnePage) {
                        // Falls back to the raw group code when no display name is present.
                        mBind.tvTitle.text = list.first().group1Name ?: list.first().group1
                    } else {
                        mBind.tvTitle.text = list.first().group2Name ?: list.first().group2
                    }
                    configRobotConfigurationThreeAdapter.setList(list)
                }
            }
        } catch (e: Exception) {
            // Any setup failure is only logged, and the steps after the failing one do not run.
            Logger.e(e.message.toString())
        }
    }

    /** 本地校验后聚合成批量参数并调用接口下发 */
    fun doSave() {
        // Clearing focus and syncing the visible inputs copies edits still in the text fields into
        // the adapter data before it is checked.
        activity?.currentFocus?.clearFocus()
        configRobotConfigurationThreeAdapter.syncVisibleInputValues(mBind.recycleRobotConfiguration)
        configRobotConfigurationThreeAdapter.data.forEach { item ->
            if (item.type == "Pose" || item.type == "Range" || item.type == "float") {
                val str = item.value.toString()
                val min = (item.range[0] as Number).toDouble()
                val max = (item.range[1] as Number).toDouble()
                val num = str.toDoubleOrNull()
                if (num == null) {
                    ToastUtils.show(getString(R.string.param_format_error, item.name))
                    return
                }
                if (num < min || num > max) {
                    ToastUtils.show(
                        getString(R.string.param_range_error, item.name, min.toString(), max.toString())
                    )
                    return
                }
            }
        }
        val list = configRobotConfigurationThreeAdapter.data.map { item ->
            val s = item.value?.toString()?.trim().orEmpty()
            // Int is tried first, so whole numbers stay Int. "5" gives 5, "5.0" gives 5.0, "abc"
            // stays a String, and a null value becomes "".
            val value: Any = when {
                s.toIntOrNull() != null -> s.toInt()
                s.toDoubleOrNull() != null -> s.toDouble()
                else -> s
            }
            // Only "true" in any letter case gives true. Every other text gives false.
            val finalValue = if (item.type == "bool") (s.equals("true", ignoreCase = true)) else value
            ParamItem(item.key, finalValue)
        }
        // The outcome comes back through setParamBoolean, which the observer in initView handles.
        configRobotConfigurationViewModel.setConfigParam(ParamItemListData(list))
    }
}
