/*
 * Lets the user edit the robot's name. The text field starts from the currentName argument, or
 * empty when none was passed. On confirm, the entered text goes to RobotInfoViewModel.setAGVName
 * and the fragment observes nameData for the result. When the result is true, it waits 500 ms,
 * shows a success toast, asks the activity-scoped RobotMainViewModel to reload robot info, and
 * pops back. When it is false, it only shows a failure toast.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseConfigRouteFragment
import cn.galritra.agv_landscape.databinding.FragmentConfigSetRobotNameBinding
import cn.galritra.agv_landscape.ui.viewmodel.RobotInfoViewModel
import cn.galritra.agv_landscape.ui.viewmodel.RobotMainViewModel
import cn.galritra.baseframe.ext.getStringExt
import com.hjq.toast.ToastUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ConfigSetRobotNameFragment :
    BaseConfigRouteFragment<RobotInfoViewModel, FragmentConfigSetRobotNameBinding>() {

    /**
     * Scoped to the activity, so the reload triggered here reaches the same view model that other
     * fragments in this activity use.
     */
    val mainVM: RobotMainViewModel by activityViewModels()

    override fun initView(savedInstanceState: Bundle?) {
        val args = ConfigSetRobotNameFragmentArgs.fromBundle(requireArguments())
        mBind.etEntryName.setText(args.currentName)

        mBind.ivBack.setOnClickListener {
            findNavController().popBackStack()
        }

        mBind.ivConfirm.setOnClickListener {
            mViewModel.setAGVName(mBind.etEntryName.text.toString())
            mViewModel.nameData.observe(viewLifecycleOwner) {
                if (it) {
                    // Runs in the view's lifecycle scope, so leaving the screen during the delay
                    // cancels the toast, the reload and the pop.
                    viewLifecycleOwner.lifecycleScope.launch {
                        delay(500)
                        ToastUtils.show(R.string.modify_success.getStringExt())
                        mainVM.getRobotInfo()
                        findNavController().popBackStack()
                    }
                } else {
                    ToastUtils.show(R.string.modify_failure.getStringExt())
                }
            }
        }
    }

}
