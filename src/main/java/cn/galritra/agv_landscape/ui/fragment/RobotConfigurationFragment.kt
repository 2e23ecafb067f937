/*
 * Puts a side menu of twelve rows beside a nested navigation host. Tapping a row sends the child
 * NavController to that row's destination and repaints the rows so only that one looks selected. A
 * touch handler on the hide text starts a five-second timer on press and cancels it on release or
 * cancel, so only an unbroken hold opens a password popup. The isPasswordPopupShowing flag stops a
 * second popup while one is open. It is cleared on cancel, on a correct entry, on any dismiss and
 * when the view is destroyed.
 */
package cn.galritra.agv_landscape.ui.fragment

import android.os.Bundle
import android.text.InputType
import android.view.MotionEvent
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.databinding.FragmentRobotConfigurationBinding
import cn.galritra.agv_landscape.ui.activity.ProtectedFunctionActivity
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.agv_landscape.ui.widget.CenterInputProtectPasswordPopupView
import cn.galritra.baseframe.ext.toStartActivity
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RobotConfigurationFragment : BaseFragment<TestViewModel, FragmentRobotConfigurationBinding>() {
    companion object {
        fun newInstance() = RobotConfigurationFragment().apply { arguments = Bundle() }
    }

    /**
     * Assigned in initView; the click listeners and navOptions read it, so using it before
     * initView throws.
     */
    private lateinit var navController: NavController
    
    /**
     * Holds the pending hold timer; each press cancels the old one first, so at most one timer is
     * live.
     */
    private var longPressJob: Job? = null
    private val protectPassword = "Steering!123"
    /**
     * The timer opens a popup only while this is false, which keeps popups from stacking.
     */
    private var isPasswordPopupShowing = false

    /**
     * Row order sets the index passed to updateSelection, so index 0 is the row highlighted by
     * default. Built on each read from the current binding.
     */
    private val sideItems: List<Pair<LinearLayout, Int>> get() = run {
        listOf(
            mBind.linConfigRealTimeStatus to R.id.realTimeFragment,
            mBind.linConfigRunningStatistics to R.id.runStatsFragment,
            mBind.linConfigRobotInformation to R.id.robotInfoFragment,
            mBind.linConfigRobotConfiguration to R.id.robotConfigFragment,
            mBind.linConfigDeviceConfiguration to R.id.deviceConfigFragment,
            mBind.linConfigNetworkSettings to R.id.networkConfigFragment,
            mBind.linConfigLaserCalibration to R.id.laserCalibrationFragment,
            mBind.linConfigCameraCalibration to R.id.cameraCalibrationFragment,
            mBind.linConfigPasswordManager to R.id.passwordManagerFragment,
            mBind.linConfigPreferencesSettings to R.id.preferencesFragment,
            mBind.linConfigVersionUpgrade to R.id.versionManageFragment,
            mBind.linConfigExportLogs to R.id.exportLogFragment
        )
    }

    /**
     * Row 0 is highlighted without checking navController.currentDestination, so the highlight
     * assumes the nav host opens on the first row's page.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // 初始化 NavController
        val navHostFragment = childFragmentManager.findFragmentById(R.id.nav_host_config) as NavHostFragment
        // The cast throws if nav_host_config is missing or holds some other fragment type.
        navController = navHostFragment.navController


        // 默认选中第一个
        updateSelection(0)
        // 设置点击监听
        sideItems.forEachIndexed { index, (layout, destinationId) ->
            layout.setOnClickListener {
                // 不在目标页时才跳转
                if (navController.currentDestination?.id != destinationId) {
                    // Navigation is skipped when the target is already the current page, which
                    // avoids a redundant navigate call.
                    navController.navigate(destinationId, null, navOptions())
                }
                // Runs even when navigation was skipped, so tapping the current row still marks it
                // selected.
                updateSelection(index)
            }
        }

        // 监听"...收起"按钮的长按事件
        mBind.tvGoHide.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    longPressJob?.cancel()
                    // Example: press at 0 s and release at 3 s, and the cancel ends the delay with
                    // no popup; hold past 5 s and the coroutine resumes and opens it.
                    longPressJob = lifecycleScope.launch {
                        delay(5000)
                        // State is checked again after the delay because the fragment may have
                        // detached, or an earlier hold may already have opened a popup.
                        if (isAdded && !isPasswordPopupShowing) {
                            showProtectPasswordPopup()
                        }
                    }
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    longPressJob?.cancel()
                }
            }
            // Consuming every event keeps the UP and CANCEL events coming to this listener, which
            // the timer needs; the view's own click handling never runs.
            true
        }
    }

    /**
     * 显示保护功能密码输入弹窗
     */
    private fun showProtectPasswordPopup() {
        // The flag is set before the popup is built, so a timer that finishes meanwhile will not
        // open a second one.
        isPasswordPopupShowing = true
        val popup = CenterInputProtectPasswordPopupView(
            context = requireContext(),
            title = getString(R.string.restricted_function_access),
            tips = getString(R.string.please_enter_password),
            defaultStr = "",
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        )

        popup.setOnPopupActionListener(object : CenterInputProtectPasswordPopupView.OnPopupActionListener {
            override fun onCancel() {
                isPasswordPopupShowing = false
                popup.dismiss()
            }

            override fun onConfirm(inputText: String) {
                // Exact, case-sensitive string equality with the protectPassword field.
                if (inputText == protectPassword) {
                    isPasswordPopupShowing = false
                    popup.dismiss()
                    // 密码正确，跳转到 ProtectedFunctionActivity
                    toStartActivity(ProtectedFunctionActivity::class.java)
                } else {
                    // The popup stays open and the flag stays true, so the user can try again.
                    ToastUtils.show(getString(R.string.password_error))
                }
            }
        })

        XPopup.Builder(requireContext())
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            // Back and an outside tap close the popup too, so the flag is cleared on every dismiss.
            .setPopupCallback(object : SimpleCallback() {
                override fun onDismiss(popupView: BasePopupView?) {
                    isPasswordPopupShowing = false
                }
            })
            .asCustom(popup)
            .show()
    }

    /**
     * Single-top prevents a duplicate copy of the top destination. Popping to the non-inclusive
     * start destination leaves the back stack as the start page plus the new target.
     */
    private fun navOptions(): NavOptions {
        return NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setPopUpTo(
                navController.graph.startDestinationId,
                inclusive = false,
                saveState = true
            )
            .setRestoreState(false).build()
    }

    /**
     * Repaints every row on each call; an index outside 0..11, such as -1, leaves every row with
     * the normal background.
     */
    private fun updateSelection(selectedIndex: Int) {
        sideItems.forEachIndexed { index, (layout, _) ->
            layout.setBackgroundResource(
                if (index == selectedIndex)
                    R.drawable.bg_robort_config_item_selected
                else
                    R.drawable.bg_robort_config_item_normal
            )
        }
    }

    /**
     * Stops a pending hold from firing after the view is gone, and clears the flag so the next
     * view can open a popup.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        longPressJob?.cancel()
        longPressJob = null
        isPasswordPopupShowing = false
    }
}
