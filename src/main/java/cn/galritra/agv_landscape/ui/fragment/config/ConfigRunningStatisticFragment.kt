/*
 * Shows the robot's current and cumulative mileage and runtime, and lets the user clear them
 * through a hidden long press on the title. initView requests robot info, and an observer renders
 * each value that arrives. Holding the title for five seconds opens a confirmation popup; lifting
 * or cancelling the touch before then cancels the pending coroutine. Confirming calls
 * cleanRuntimeData, whose result comes back through cleanRuntimeLiveData, shows a toast and
 * refetches on success.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import android.view.MotionEvent
import androidx.lifecycle.lifecycleScope
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.app.util.formatTimeHMS
import cn.galritra.agv_landscape.databinding.FragmentConfigRunningStatisticBinding
import cn.galritra.agv_landscape.ui.viewmodel.RobotInfoViewModel
import cn.galritra.agv_landscape.ui.widget.CenterCommonCountdownPopupView
import cn.galritra.baseframe.ext.dp2px
import cn.galritra.baseframe.ext.getCurrentActivity
import cn.galritra.baseframe.util.Logger
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale

class ConfigRunningStatisticFragment :
    BaseFragment<RobotInfoViewModel, FragmentConfigRunningStatisticBinding>() {
    /**
     * Keeps the pending long-press coroutine so that ACTION_UP or ACTION_CANCEL can cancel it
     * before the popup opens.
     */
    private var longPressJob: Job? = null

    override fun initView(savedInstanceState: Bundle?) {
        try {
            // The request is sent before the observer is attached; LiveData delivers its latest
            // value once the observer becomes active.
            mViewModel.getRobotInfo()
            mViewModel.apply {
                robotInfoBean.observe(this@ConfigRunningStatisticFragment) {
                    // Locale.US fixes the decimal separator as a dot, and two decimals are kept,
                    // so 12.345 becomes "12.35" followed by the meter unit string.
                    mBind.tvRobotInfoCurrentMileage.text =
                        String.format(
                            Locale.US,
                            "%.2f%s",
                            it.mileage,
                            getString(R.string.meter),
                        )
                    mBind.tvRobotInfoCumulativeMileage.text =
                        String.format(
                            Locale.US,
                            "%.2f%s",
                            it.totalMileage,
                            getString(R.string.meter),
                        )
                    // context!! requires the fragment to be attached when a value is delivered.
                    mBind.tvRobotinfoCurrentRuntime.text =
                        formatTimeHMS(context!!, it.runningTime).toString()
                    mBind.tvRobotInfoCumulativeRuntime.text =
                        formatTimeHMS(context!!, it.totalRunningTime).toString()
                }
            }

            // Returning true consumes every event, so the ACTION_UP of the same gesture reaches
            // this listener and can cancel the job.
            mBind.tvConfigRunningStatisticTitle.setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        longPressJob =
                            lifecycleScope.launch {
                                // If the job is cancelled during this delay, the rest of the block
                                // never runs and no popup is built.
                                delay(5000)
                                val popupView =
                                    CenterCommonCountdownPopupView(
                                        requireContext(),
                                        getString(R.string.clear_running_data),
                                        getString(R.string.confirm_clear_running_data),
                                        getString(R.string.cancel),
                                        getString(R.string.confirm_clear),
                                    )
                                popupView.setOnPopupActionListener(
                                    object : CenterCommonCountdownPopupView.OnPopupActionListener {
                                        override fun onCancel() {
                                            popupView.dismiss()
                                        }

                                        override fun onConfirm() {
                                            mViewModel.cleanRuntimeData()
                                            popupView.dismiss()
                                        }
                                    },
                                )
                                // Back press and outside touches are disabled, so only the cancel
                                // or confirm callbacks close the popup; its width is capped at 480
                                // dp.
                                XPopup
                                    .Builder(getCurrentActivity())
                                    .dismissOnBackPressed(false)
                                    .dismissOnTouchOutside(false)
                                    .hasNavigationBar(false)
                                    .maxWidth(dp2px(480f))
                                    .asCustom(popupView)
                                    .show()
                            }
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        longPressJob?.cancel()
                    }
                }
                true
            }

            // 监听清除运行统计数据的结果
            mViewModel.cleanRuntimeLiveData.observe(viewLifecycleOwner) { success ->
                if (success) {
                    // The success toast shows at once, while the refetch of robot info waits 1200
                    // ms.
                    lifecycleScope.launch {
                        delay(1200)
                        mViewModel.getRobotInfo()
                    }
                    ToastUtils.show(getString(R.string.running_data_cleared))
                } else {
                    ToastUtils.show(getString(R.string.running_data_clear_failed))
                }
            }
        } catch (e: Exception) {
            // An exception thrown anywhere in setup is only logged, so the listeners and observers
            // after the failing step are never registered.
            Logger.e(e.message.toString())
        }
    }

}
