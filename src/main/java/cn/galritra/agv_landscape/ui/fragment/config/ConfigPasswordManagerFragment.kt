/*
 * Lets the user set or change the robot safety password. Each onResume asks the view model for the
 * password status, and the observer on passwordInfoLiveData keeps hasPassword and the status label
 * in step. A click either goes straight to the set-password page when no password exists, or first
 * shows an input popup whose confirm sends a verify request; the verify observer then closes the
 * popup and navigates, handing on the password just typed.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import android.text.InputType
import androidx.navigation.fragment.findNavController
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseConfigRouteFragment
import cn.galritra.agv_landscape.data.request.VerifyPasswordData
import cn.galritra.agv_landscape.databinding.FragmentConfigPasswordManagerBinding
import cn.galritra.agv_landscape.ui.viewmodel.PasswordManagerViewModel
import cn.galritra.agv_landscape.ui.widget.CenterInputPasswordPopupView
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.util.Logger
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup

class ConfigPasswordManagerFragment : BaseConfigRouteFragment<PasswordManagerViewModel, FragmentConfigPasswordManagerBinding>() {

    /**
     * Starts true so that, before the status arrives, a click asks for the old password instead of
     * skipping verification.
     */
    var hasPassword: Boolean = true //机器人安全，默认为有密码

    var centerPasswordInputPopupView: CenterInputPasswordPopupView? = null
    /**
     * Holds the last confirmed input so it can be passed to the set-password page once
     * verification succeeds.
     */
    var oldPassword: String = ""

    override fun initView(savedInstanceState: Bundle?) {
        try {
            mViewModel.passwordInfoLiveData.observe(viewLifecycleOwner) {
                if (it.hasPwd == true) {
                    hasPassword = it.hasPwd

                    mBind.tvHasPassword.text = getStringExt(R.string.setting_done)
                } else {
                    hasPassword = it.hasPwd
                    mBind.tvHasPassword.text = getStringExt(R.string.setting_not_done)
                }
            }

            mBind.linRoboticSafetyPassword.setOnClickListener {
                if (hasPassword == true) {
                    //如果有密码，则进行密码验证输入
                    centerPasswordInputPopupView = CenterInputPasswordPopupView(
                        requireContext(),
                        getStringExt(R.string.password_robot_arm_safety),
                        getString(R.string.please_enter),
                        "",
                        InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                    ).apply {
                        this.setOnPopupActionListener(object : CenterInputPasswordPopupView.OnPopupActionListener {
                            override fun onCancel() {
                                centerPasswordInputPopupView!!.dismiss()
                            }

                            override fun onConfirm(inputText: String) {
                                //判断输入是否为空
                                if (inputText.isEmpty()) {
                                    ToastUtils.show(getStringExt(R.string.password_input))
                                    return
                                }
                                oldPassword = inputText
                                mViewModel.verifyPasswordInfo(VerifyPasswordData(inputText, mViewModel.settingPwd_SafetyPwd))
                            }
                        })
                    }
                    // A new popup is built on each click and replaces the field; back press and
                    // outside taps cannot close it, while the listener above closes it on cancel
                    // and the verify observer on success.
                    XPopup.Builder(requireContext()).dismissOnBackPressed(false).dismissOnTouchOutside(false).hasNavigationBar(false).asCustom(centerPasswordInputPopupView).show()
                } else {
                    //如果没有密码则直接设置密码
                    goToSetPasswordPage("")
                }
            }

            mViewModel.verifyPasswordLiveData.observe(viewLifecycleOwner) {
                if (it) {
                    // A true result with no popup ever shown does nothing; a false result only
                    // shows an error toast and leaves the popup open for another try.
                    if (centerPasswordInputPopupView != null) {
                        centerPasswordInputPopupView!!.dismiss()
                        goToSetPasswordPage(oldPassword)
                    }
                } else {
                    ToastUtils.show(getStringExt(R.string.password_error))
                }
            }

        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }

    }

    private fun goToSetPasswordPage(oldPwd: String) {
        val direct = ConfigPasswordManagerFragmentDirections.actionPasswordManagerToSetroboticSafetyPassword(oldPwd)
        findNavController().navigate(direct)
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the page returns to the front, e.g. back from the set-password page, so
        // the label reflects a newly set password.
        mViewModel.getPasswordInfo(mViewModel.settingPwd_SafetyPwd)
    }
}
