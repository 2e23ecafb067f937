/*
 * Shows live robot status in a full-screen popup and offers disconnect, power-on, a simulation
 * switch and a jog pad. onCreate binds the view, starts RobotStatusCenter, wires the handlers,
 * then collects RobotStatusCenter.uiState into render while the lifecycle owner is at least
 * STARTED. Pressing the pad turns collision protection off and sends a move message over
 * WebSocketPingPong every 300 ms; release sends one zero-speed message and restores the collision
 * level. render writes the simulation state into the switch with its listener detached, so only
 * user toggles reach the view model.
 */
package cn.galritra.agv_landscape.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.widget.CompoundButton
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.connect.WebSocketPingPong
import cn.galritra.agv_landscape.app.control.ProgramControlViewModel
import cn.galritra.agv_landscape.app.status.RobotStatusCenter
import cn.galritra.agv_landscape.app.status.RobotStatusUiState
import cn.galritra.agv_landscape.app.status.SoftwareEmergencyStopState
import cn.galritra.agv_landscape.app.util.AppNav
import cn.galritra.agv_landscape.app.util.OpenLoopSpeedStore
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.enum_.AGVStatus
import cn.galritra.agv_landscape.data.response.Data
import cn.galritra.agv_landscape.data.response.SetCollisionLevelData
import cn.galritra.agv_landscape.data.response.SetSimulationModeData
import cn.galritra.agv_landscape.data.response.WSMoveData
import cn.galritra.agv_landscape.data.response.robotModeLabelRes
import cn.galritra.agv_landscape.data.response.safetyModeTypeRes
import cn.galritra.agv_landscape.databinding.PopupRobotInfoStatusViewBinding
import cn.galritra.agv_landscape.ui.activity.APPMainActivity
import cn.galritra.baseframe.ext.getCurrentActivity
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.util.Logger
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.FullScreenPopupView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The constructor takes a ProgramControlViewModel, so the view has none of the standard View
 * constructors that the lint check expects.
 */
@SuppressLint("ViewConstructor")
class RobotInfoStatusPopupView(
    context: Context,
    private val programControlVM: ProgramControlViewModel
) : FullScreenPopupView(context) {

    private var _binding: PopupRobotInfoStatusViewBinding? = null
    /**
     * Valid only between onCreate and onDestroy; reading it outside that window throws through the
     * !! operator.
     */
    private val binding get() = _binding!!
    /**
     * Kept so startCollect can cancel an earlier collection and onDetachedFromWindow can stop the
     * current one.
     */
    private var collectJob: Job? = null
    /**
     * Held so safeSetSimulationChecked can reattach the same listener after a programmatic change.
     */
    private var simListener: CompoundButton.OnCheckedChangeListener? = null

    override fun getImplLayoutId(): Int = R.layout.popup_robot_info_status_view


    override fun onCreate() {
        super.onCreate()
        // Any setup exception is only logged, so a failure part way leaves the popup partly wired.
        try {
            _binding = PopupRobotInfoStatusViewBinding.bind(popupImplView)
            RobotStatusCenter.ensureStarted()

            binding.clRobotInfoStatusRootView.setOnClickListener {
                dismiss()
            }

            /*断开机器人*/
            binding.tvDisconnectRobot.setOnClickListener {
                // Throws if there is no current activity when the button is tapped.
                val currentActivity = getCurrentActivity()!!
                CenterCommonPopupView(
                    currentActivity,
                    cancelText = getStringExt(R.string.cancel),
                    confirmText = getStringExt(R.string.disconnect),
                    title = getStringExt(R.string.disconnect_connection),
                    content = getStringExt(R.string.disconnect_tip),
                    confirmBgResId = R.drawable.shape_bg_ff3b30_8
                ).apply {
                    onPopupActionListener = object : CenterCommonPopupView.OnPopupActionListener {
                        override fun onCancel() {
                            dismiss()
                        }

                        override fun onConfirm() {
                            dismiss()

                            // Clearing the task stack and restarting APPMainActivity is how the
                            // disconnect takes effect.
                            AppNav.clearAllAndStart(getCurrentActivity()!!, APPMainActivity::class.java)
                        }
                    }
                }.apply {
                    // Back and outside touches are disabled, so the user must pick cancel or
                    // confirm.
                    XPopup.Builder(this@RobotInfoStatusPopupView.context)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .hasNavigationBar(false)
                        .asCustom(this)
                        .show()
                }
            }

            /*开机,上电*/
            binding.linRobotStatusPowerOn.setOnClickListener {
                // Power-on is refused while the software emergency stop is active, and this popup
                // stays open.
                if (SoftwareEmergencyStopState.isSoftEmergencyStopped) {
                    ToastUtils.show(context.getString(R.string.software_emergency_stop_power_on_blocked))
                    return@setOnClickListener
                }
                //先关闭悬浮页面，再弹开机窗口
                dismissWith {
                    showCenterPowerOnPopup()
                }
            }

            // 仿真
            setupSimulationSwitch()

            startCollect()

            // 启动jog控制
            initCarController()
        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }
    }

    private fun showCenterPowerOnPopup() {
        val view = CenterPowerOnPopupView(context, programControlVM)
        XPopup.Builder(context).apply {
            dismissOnBackPressed(true)
            dismissOnTouchOutside(true)
            popupAnimation(PopupAnimation.ScaleAlphaFromRightBottom)
            hasNavigationBar(false)
        }.asCustom(view).show()
    }

    private fun initCarController() {
        // Loads the stored open-loop speed settings into the direction pad before listening.
        OpenLoopSpeedStore.applyTo(binding.dirRihgt)

        binding.dirRihgt.setOnDirectionListener(object :
            DirectionControllerRightView.OnDirectionListener {
            private var job: Job? = null
            // Fixed at press time, so every repeated message in one press carries the same speeds.
            var lockedData: Data = Data(0.0, 0.0)

            override fun onDirectionDown(direction: DirectionControllerRightView.Direction, data: Data) {
                // 按下逻辑
                closeCollisionLevel()

                lockedData = OpenLoopSpeedStore.dataFor(direction)
                // Cancelling first keeps a single sender loop if a second press arrives before a
                // release.
                job?.cancel()
                // Runs in the popup's own lifecycleScope, so the loop also ends when that scope is
                // cancelled.
                job = lifecycleScope.launch {
                    while (isActive) {
                        // The second argument is 1 while the pad is held and 2 in the release
                        // message.
                        val data = WSMoveData(lockedData, 1, 2)
                        val message = Gson().toJson(data)
                        WebSocketPingPong.sendMessage(message)
                        // A 300 ms gap gives about three messages per second while the pad is
                        // held.
                        delay(300)
                    }
                }

            }

            override fun onDirectionUp(direction: DirectionControllerRightView.Direction) {
                // 松开逻辑
                restoreCollisionLevel()

                // Stopping the loop before sending the zero message keeps a late move message from
                // following the stop.
                job?.cancel()

                val data = Data(0.0, 0.0)
                val moveData = WSMoveData(data, 2, 2)
                val message = Gson().toJson(moveData)
                WebSocketPingPong.sendMessage(message)

            }
        })
    }

    /** 关闭碰撞防护 */
    fun closeCollisionLevel() {
        // Level 0 is sent whenever a jog press starts.
        val data = SetCollisionLevelData(0)
        programControlVM.setCollisionLevel(data)
    }

    /** 恢复碰撞防护 */
    fun restoreCollisionLevel() {
        // Uses the level AMRSingle holds at release time, not a value saved at the press.
        val data = SetCollisionLevelData(collisionLevel = AMRSingle.getCollisionLevel())
        programControlVM.setCollisionLevel(data)
    }

    /** 仿真开关 */
    private fun setupSimulationSwitch() {
        // Each user toggle sends the new simulation mode; switching it on also asks the view model
        // to power off.
        simListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
            val data = SetSimulationModeData(isChecked)
            programControlVM.setSimulationMode(data)

            if (isChecked) {
                programControlVM.controlArcsPowerOff()
            }
        }
        binding.switchInfoStatusButton.setOnCheckedChangeListener(simListener)
    }

    /**
     * 程序化设置仿真开关状态：
     * 先暂时摘除监听，避免“循环触发”或“误触发”到网络请求。
     */
    private fun safeSetSimulationChecked(value: Boolean) {
        // With the listener removed, setting isChecked sends no request; reattaching afterwards
        // restores user handling.
        binding.switchInfoStatusButton.setOnCheckedChangeListener(null)
        binding.switchInfoStatusButton.isChecked = value
        binding.switchInfoStatusButton.setOnCheckedChangeListener(simListener)
    }

    /** 收集数据 */
    private fun startCollect() {
        // Falls back to the context as lifecycle owner; with neither available, no status is
        // collected.
        val owner = findViewTreeLifecycleOwner() ?: (context as? LifecycleOwner) ?: return
        collectJob?.cancel()
        collectJob = owner.lifecycleScope.launch {
            // Collection stops when the owner drops below STARTED and restarts, receiving the
            // current state again, when it returns.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                RobotStatusCenter.uiState.collect { render(it) }
            }
        }
    }

    /** ui更新 */
    internal fun render(state: RobotStatusUiState) {
        binding.tvRobotMainName.text = state.robotName
        // A score of 87 is shown as "87%".
        binding.tvAgvLocationScore.text = "${state.locationScore}%"

        // 同步仿真状态
        safeSetSimulationChecked(state.isSimulationEnabled)


        // A null raw value, or one whose label lookup throws, is shown as "--".
        binding.tvRoboticsRobotMode.text = runCatching {
            state.arcsRobotModeRaw?.let { context.getString(it.robotModeLabelRes()) }
        }.getOrNull() ?: "--"

        binding.tvRoboticsSafetyMode.text = runCatching {
            state.arcsSafetyModeRaw?.let { context.getString(it.safetyModeTypeRes()) }
        }.getOrNull() ?: "--"

        // Same fallback: a missing device status or a failing lookup shows "--".
        binding.tvAgvNavStatus.text =
            runCatching { state.deviceStatus?.let { AGVStatus.text(context, it) } }.getOrNull()
                ?: "--"

        //状态栏
        BatteryUiRenderer.render(
            binding.ivBatteryLevel,
            binding.ivBatteryCharge,
            binding.tvRobotMainBatteryLevel,
            state.batteryPercent,
            state.isCharging
        )

    }

    override fun onDetachedFromWindow() {
        // 避免协程在 window detach 后仍回调，减少 binding 竞态
        collectJob?.cancel()
        collectJob = null
        super.onDetachedFromWindow()
    }

    override fun onDestroy() {
        super.onDestroy()

        // After this, any render call would throw through binding, which is why collection is
        // stopped on detach.
        _binding = null
        simListener = null
    }

}
