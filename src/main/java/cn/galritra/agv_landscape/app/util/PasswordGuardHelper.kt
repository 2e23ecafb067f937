/*
 * Gates an action behind a stored password of a given type. It first asks the view model whether
 * such a password exists, then either calls onNotSet or shows a modal input popup. Confirmed input
 * goes to verifyPasswordInfo: a true result closes the popup and passes the text to onPassed, and
 * a false one shows an error toast and leaves the popup open. All observers are tied to the
 * fragment's view lifecycle and are dropped once used, so repeated calls do not pile them up.
 */
package cn.galritra.agv_landscape.app.util

import android.text.InputType
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.request.VerifyPasswordData
import cn.galritra.agv_landscape.ui.viewmodel.PasswordManagerViewModel
import cn.galritra.agv_landscape.ui.widget.CenterInputPasswordPopupView
import cn.galritra.baseframe.util.Logger
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback

/**
 * 统一密码拦截工具：通过该工具校验密码。
 * - 已设置密码：弹出输入框做强校验（verifyPasswordInfo），通过后再放行。
 * - 未设置密码：回调 onNotSet（由调用方自行决定后续行为）。
 */
object PasswordGuardHelper {

    fun requirePassword(
        fragment: Fragment,
        viewModel: PasswordManagerViewModel,
        pwdType: String,
        title: String,
        onNotSet: () -> Unit,
        onPassed: (String) -> Unit
    ) {
        val ctx = fragment.requireContext()
        val lifecycleOwner = fragment.viewLifecycleOwner
        try {
            // Clears observers left on this owner by an earlier call, so a single result does not
            // fire several handlers.
            viewModel.passwordInfoLiveData.removeObservers(lifecycleOwner)
            viewModel.verifyPasswordLiveData.removeObservers(lifecycleOwner)

            viewModel.passwordInfoLiveData.observe(lifecycleOwner) {
                // Detaches after the first info result, so a later emission cannot open a second
                // popup.
                viewModel.passwordInfoLiveData.removeObservers(lifecycleOwner)
                if (!it.hasPwd) {
                    onNotSet()
                    return@observe
                }

                // Holds the last non-blank text sent for verification; the verify observer hands
                // it to onPassed on success.
                var oldPwd = ""
                val popup = CenterInputPasswordPopupView(
                    ctx,
                    title,
                    ctx.getString(R.string.please_enter),
                    "",
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                )
                val verifyObserver = object : Observer<Boolean> {
                    override fun onChanged(t: Boolean) {
                        // If the fragment has been removed, the result is ignored and the observer
                        // unregisters itself.
                        if (!fragment.isAdded) {
                            viewModel.verifyPasswordLiveData.removeObserver(this)
                            return
                        }
                        if (t) {
                            popup.dismiss()
                            viewModel.verifyPasswordLiveData.removeObserver(this)
                            onPassed(oldPwd)
                        } else {
                            ToastUtils.show(ctx.getString(R.string.password_error))
                        }
                    }
                }
                // Registered before the popup can confirm, so no verification result is missed.
                viewModel.verifyPasswordLiveData.observe(lifecycleOwner, verifyObserver)

                popup.setOnPopupActionListener(object : CenterInputPasswordPopupView.OnPopupActionListener {
                    override fun onCancel() {
                        popup.dismiss()
                        viewModel.verifyPasswordLiveData.removeObserver(verifyObserver)
                    }

                    override fun onConfirm(inputText: String) {
                        if (inputText.isBlank()) {
                            ToastUtils.show(ctx.getString(R.string.password_input))
                            return
                        }
                        oldPwd = inputText
                        // The popup stays open here; only a true result from
                        // verifyPasswordLiveData dismisses it.
                        viewModel.verifyPasswordInfo(VerifyPasswordData(inputText, pwdType))
                    }
                })

                // Back press and outside touches cannot close the popup, so it closes only through
                // cancel or a successful verify; onDismiss then removes the verify observer in
                // every case.
                XPopup.Builder(ctx)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .hasNavigationBar(false)
                    .setPopupCallback(object : SimpleCallback() {
                        override fun onDismiss(popupView: BasePopupView?) {
                            viewModel.verifyPasswordLiveData.removeObserver(verifyObserver)
                        }
                    })
                    .asCustom(popup)
                    .show()
            }
            // Sends the info request only after its observer is registered.
            viewModel.getPasswordInfo(pwdType)
        } catch (e: Exception) {
            // An exception during setup is logged and swallowed, and neither callback is called.
            Logger.e("PasswordGuardHelper.requirePassword error: ${e.message}")
        }
    }
}
