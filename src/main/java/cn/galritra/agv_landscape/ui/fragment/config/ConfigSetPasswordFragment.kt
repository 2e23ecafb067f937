/*
 * Lets the user enter a new password and submits it together with the old password taken from the
 * navigation arguments. The confirm button checks the field and calls savePassword. The result
 * comes back through savePasswordLiveData: success shows a toast and leaves the screen, and
 * failure shows a retry toast and stays.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseConfigRouteFragment
import cn.galritra.agv_landscape.data.request.SavePasswordData
import cn.galritra.agv_landscape.databinding.FragmentConfigSetPasswordBinding
import cn.galritra.agv_landscape.ui.viewmodel.PasswordManagerViewModel
import cn.galritra.baseframe.ext.getStringExt
import com.hjq.toast.ToastUtils

class ConfigSetPasswordFragment :
    BaseConfigRouteFragment<PasswordManagerViewModel, FragmentConfigSetPasswordBinding>() {
    override fun initView(savedInstanceState: Bundle?) {
        // requireArguments throws if the fragment was opened without arguments.
        val args = ConfigSetPasswordFragmentArgs.fromBundle(requireArguments())
        mBind.ivBack.setOnClickListener {
            findNavController().popBackStack()
        }
        // The field starts filled with the old password, or empty when that argument is null.
        mBind.etEntryPassword.setText(args.oldPassword ?: "")
        mBind.ivConfirm.setOnClickListener {
            val adminPassword = mBind.etEntryPassword.text?.toString()
            // Blank input only shows a prompt toast and sends nothing.
            if (adminPassword.isNullOrEmpty()) {
                ToastUtils.show(getStringExt(R.string.password_input))
                return@setOnClickListener
            } else {
                // The third value is read from the view model's settingPwd_SafetyPwd field at the
                // time of the click.
                mViewModel.savePassword(
                    SavePasswordData(
                        mBind.etEntryPassword.text.toString(),
                        args.oldPassword ?: "",
                        mViewModel.settingPwd_SafetyPwd,
                    ),
                )
            }
        }

        // Using viewLifecycleOwner removes the observer when this view is destroyed, so navigating
        // back cannot leave it observing.
        mViewModel.savePasswordLiveData.observe(viewLifecycleOwner) { success ->
            if (success) {
                ToastUtils.show(getStringExt(R.string.modify_success))
                findNavController().popBackStack()
            } else {
                ToastUtils.show(getStringExt(R.string.update_failed_retry))
            }
        }
    }

}
