/*
 * Runs a robot's main screen: a pager of fragment pages that cannot be swiped and is switched only
 * by a bottom navigation bar, a status bar, and Play/Pause, Step and Stop buttons for the robot
 * program. Setup first restores the saved robot connection, or clears the task and goes back to
 * APPMainActivity. updateControlButtons turns each ARCSStatus into button states and records
 * lastRuntimeState, which the click handlers, the stop guard and buildChangeProgramStatusFor all
 * read before asking the view model for a transition. A task overlay snapshot lets other screens
 * show a routed task page and later restore the tab they came from, with routes sent as fragment
 * results. Voice wake, the microphone permission queue and the AI assistant popup are tied
 * together through the audio arbitrator.
 */
package cn.galritra.agv_landscape.ui.activity

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.connect.DeviceConnectManager
import cn.galritra.agv_landscape.app.status.SoftwareEmergencyStopState
import cn.galritra.agv_landscape.app.util.AndroidBug5497Workaround
import cn.galritra.agv_landscape.app.util.AppNav
import cn.galritra.agv_landscape.app.util.RobotConnectionStore
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.request.LanguageData
import cn.galritra.agv_landscape.data.response.ARCSStatus
import cn.galritra.agv_landscape.data.response.ChangeProgramStatusData
import cn.galritra.agv_landscape.data.response.ProgramControlAction
import cn.galritra.agv_landscape.data.response.ProgramControlEvent
import cn.galritra.agv_landscape.data.response.RobotModeType
import cn.galritra.agv_landscape.data.response.RuntimeState
import cn.galritra.agv_landscape.data.response.SafetyModeType
import cn.galritra.agv_landscape.databinding.ActivityRobotMainBinding
import cn.galritra.agv_landscape.ui.adapter.AMRRobotFragmentAdapter
import cn.galritra.agv_landscape.ui.fragment.RobotTabHost
import cn.galritra.agv_landscape.ui.viewmodel.RobotMainViewModel
import cn.galritra.agv_landscape.ui.widget.AiAssistantPopupView
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.agv_landscape.ui.widget.CenterPowerOnPopupView
import cn.galritra.agv_landscape.ui.widget.CenterTaskConfirmPopupView
import cn.galritra.agv_landscape.ui.widget.RobotInfoStatusPopupView
import cn.galritra.baseframe.ext.currentActivity
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.setNavigationBar
import cn.galritra.baseframe.util.Logger
import cn.galritra.voicewake.VoiceAudioArbitrator
import cn.galritra.voicewake.VoiceWakeManager

import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation

import java.util.Locale

import kotlinx.coroutines.launch

/**
 * Also serves as RobotTabHost, so fragments can reach switchToRobotTask and openRobotTask through
 * that interface instead of touching the pager directly.
 */
class RobotMainActivity : BaseActivity<RobotMainViewModel, ActivityRobotMainBinding>(),
    RobotTabHost {
    /**
     * Default minimum gap in milliseconds between two accepted clicks on a control button, used by
     * setDebouncedClickListener.
     */
    private val CLICK_DEBOUNCE_INTERVAL = 1000L
    private var voiceWakeManager: VoiceWakeManager? = null
    /**
     * Built together with voiceWakeManager; it starts and stops wake-word listening and is told
     * about foreground changes in onResume and onPause.
     */
    internal var voiceAudioArbitrator: VoiceAudioArbitrator? = null
    /**
     * Created on first use by showAiAssistantPopup and then reused, so there is at most one
     * assistant popup per activity; onDestroy dismisses it and drops it.
     */
    internal var aiAssistantPopup: AiAssistantPopupView? = null
    /**
     * Enabled from the start and registered last in initView. An open assistant popup takes the
     * back press first; pages 7, 8 and 9 go back to page 0 without a prompt; any other page asks
     * before disconnecting.
     */
    internal val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            this@RobotMainActivity.aiAssistantPopup?.let { popup ->
                if (popup.isShow) {
                    popup.dismiss()
                    return
                }
            }
            when (mBind.robotMainViewPager.currentItem) {
                7, 8, 9 -> {
                    mBind.robotMainViewPager.setCurrentItem(0, false)
                }
                else -> showDisconnectConfirm()
            }
        }
    }
    /**
     * Callers waiting for the microphone permission result; every one of them gets the same
     * granted value when the single system request returns.
     */
    private val recordAudioPermissionCallbacks = mutableListOf<(Boolean) -> Unit>()
    private val recordAudioPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            val callbacks = recordAudioPermissionCallbacks.toList()
            recordAudioPermissionCallbacks.clear()
            callbacks.forEach { it(granted) }
        }

    /**
     * Non-null only while the stop-before-continue dialog is open; showRunningGuardPopup returns
     * early while it is set, so repeated calls never stack dialogs.
     */
    internal var runningGuardPopup: CenterTaskConfirmPopupView? = null
    internal var disconnectPopup:
            CenterCommonPopupView? = null
    /**
     * Last runtime state parsed by updateControlButtons; it keeps its old value when a status
     * arrives with an unparsable field, and null means no usable status has been seen yet.
     */
    internal var lastRuntimeState: RuntimeState? = null
    /**
     * Action waiting for the program to stop; updateControlButtons runs it once and clears it, and
     * cancelling the guard dialog drops it.
     */
    internal var pendingActionAfterStop: (() -> Unit)? = null
    /**
     * Latest robot status used for run checks; while it is null preRunBlockingReason blocks Play,
     * Resume and Step with a not-yet-obtained tip.
     */
    internal var lastArcsStatus: ARCSStatus? = null

    override fun initView(savedInstanceState: Bundle?) {
        // Any exception during setup is logged and the remaining steps are skipped, so the screen
        // can stay up only partly wired.
        try {
            // Without a stored connection the screen cannot work, so it shows a failure toast,
            // clears the activity stack to APPMainActivity and stops setup here.
            if (!RobotConnectionStore.restoreIfNeeded()) {
                Logger.e("RobotMainActivity", "missing robot connection config, redirect to APPMainActivity")
                ToastUtils.show(getString(R.string.connection_failed))
                AppNav.clearAllAndStart(this@RobotMainActivity, APPMainActivity::class.java)
                return
            }
            AndroidBug5497Workaround.assistActivity(this)
            //设置安全区域
            WindowCompat.setDecorFitsSystemWindows(window, false)
            // Returning consumed insets stops the layout from padding itself for system bars,
            // which suits the edge-to-edge mode set just above.
            ViewCompat.setOnApplyWindowInsetsListener(mBind.linRobotMainRoot) { _, insets ->
                WindowInsetsCompat.CONSUMED
            }
            //沉浸式
            immersive(this, 0, true)
            setNavigationBar(this, false)
            // offscreenPageLimit is set to the adapter's item count right after this, so every
            // page is kept alive and switching pages does not recreate fragments.
            mBind.robotMainViewPager.adapter = AMRRobotFragmentAdapter(this)
            //预加载多少项
            mBind.robotMainViewPager.offscreenPageLimit =
                mBind.robotMainViewPager.adapter!!.itemCount
            //禁用手动滑动
            mBind.robotMainViewPager.isUserInputEnabled = false
            //nv底部导航
            initBottomNav()

            // Requests a connection through the view model before the language and robot info
            // calls that follow.
            mViewModel.WSConnection()

            // 默认设置当前系统跟随语言
            val currentLocale = Locale.getDefault()
            val currentLanguage = currentLocale.language
            // Sends only the language code of the device locale, for example "zh" for a Chinese
            // locale, with no region part.
            mViewModel.setLanguage(LanguageData(currentLanguage))
            mBind.robotInfoStatusBar.setOnClickListener {
                //底部状态栏点击
                XPopup.Builder(this@RobotMainActivity)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .popupAnimation(PopupAnimation.ScaleAlphaFromRightBottom)
                    .hasNavigationBar(false)
                    .asCustom(
                        RobotInfoStatusPopupView(
                            this@RobotMainActivity,
                            programControlVM
                        )
                    ).show()
            }
            //分别收集robotMain StateFlow 和 Robot Status StateFlow 没有必要就不做fold合并流
            lifecycleScope.launch {
                // Each collector runs in its own coroutine, is cancelled when the activity stops
                // and starts again on the next start, so updates are handled only while visible.
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    observeEmergencyStop(this@RobotMainActivity)
                }
            }
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    observeArcsStatus(this@RobotMainActivity)
                }
            }
            //初始化获取机器人信息
            mViewModel.getRobotInfo()
            // Each robot info update stores the name in the shared AMRSingle holder first, then
            // shows that same value in the status bar.
            mViewModel.robotInfoBean.observe(this) {
                AMRSingle.amrRobotName = it.name
                mBind.robotInfoStatusBar.setRobotName(AMRSingle.amrRobotName)
            }
            // Buttons start disabled here and are enabled only once updateControlButtons gets a
            // status whose three mode fields all parse.
            getCollisionLevelData()
            //底部播放按钮控制
            initControlsAsDisabled()
            initControlClicks()
            mViewModel.getVoiceWakeEnabled()
            // Tied to this activity's lifecycle, so the callback is removed together with the
            // activity.
            onBackPressedDispatcher.addCallback(this@RobotMainActivity, backCallback)
        } catch (exception: Exception) {
            Logger.e(exception.message.toString())
        }
    }

    /**
     * Builds the wake-word manager and the arbitrator. The arbitrator's start and stop lambdas
     * read voiceWakeManager when they run, so once onDestroy sets it to null they do nothing.
     */
    private fun initVoiceAssistant() {
        voiceWakeManager = VoiceWakeManager(
            context = this,
            listener = object : VoiceWakeManager.Listener {
                override fun onWakeWordDetected(score: Float) {
                    Logger.i("RobotMainActivity", "检测到 AI 助手唤醒词，score=$score")
                    showAiAssistantPopup()
                }

                override fun onScore(score: Float) {
                }

                override fun onError(message: String, throwable: Throwable?) {
                    Logger.e("RobotMainActivity", message + (throwable?.message?.let { ": $it" } ?: ""))
                }
            }
        )
        // Starts out as if in the background; onResume reports the foreground state afterwards.
        voiceAudioArbitrator = VoiceAudioArbitrator(
            initialForeground = false,
            callback = ::requestRecordAudioPermission,
            startWakeWord = { voiceWakeManager?.start() },
            stopWakeWord = { voiceWakeManager?.stop() }
        )
    }

    private fun observeVoiceWakePreference() {
        mViewModel.voiceWakeEnabledLiveData.observe(this) { enabled ->
            updateVoiceWakeEnabled(enabled == true)
        }
    }

    fun updateVoiceWakeEnabled(enabled: Boolean) {
    }

    /**
     * Calls back at once with true when the permission is already held. Otherwise it queues the
     * callback; only the first waiter starts the system request, and later waiters get the same
     * answer when it arrives.
     */
    internal fun requestRecordAudioPermission(callback: (Boolean) -> Unit) {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            callback(true)
            return
        }
        recordAudioPermissionCallbacks += callback
        // 仅首个等待者发起权限请求，其余等待同一结果
        if (recordAudioPermissionCallbacks.size == 1) {
            recordAudioPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    private fun showAiAssistantPopup() {
        // Tells the arbitrator before the popup is created or shown, so audio can be arranged
        // ahead of display.
        voiceAudioArbitrator?.prepareToShowAiAssistantPopup()
        // Created once with the permission, capture and page-opening hooks, plus a dismiss hook
        // that reports back to the arbitrator; binding happens only on creation.
        val assistant = aiAssistantPopup
            ?: AiAssistantPopupView(
                this, ::requestRecordAudioPermission,
                ::setAiAssistantWebAudioCaptureActive, ::openAiAssistantPage
            ) { voiceAudioArbitrator?.onAiAssistantPopupDismissed() }.also {
                aiAssistantPopup = it
                voiceAudioArbitrator?.bindAiAssistantPopupView(it)
            }
        // A popup that is already visible is left alone, so a second wake word does not show it
        // again.
        if (assistant.isShow) return
        // View mode with touch-through and no shadow keeps the screen below usable while the
        // assistant is open, and an outside tap does not close it.
        XPopup.Builder(this)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(false)
            .autoOpenSoftInput(false)
            .hasShadowBg(false)
            .isTouchThrough(true)
            .isViewMode(true)
            .popupAnimation(PopupAnimation.ScaleAlphaFromRightTop)
            .hasNavigationBar(false)
            .asCustom(assistant)
            .show()
    }

    /**
     * Treats the program as running if either the last parsed state or the status bar's raw
     * runtime text is Running. When idle the action runs at once; otherwise it is stored and a
     * stop prompt opens, and a second call while waiting replaces the stored action.
     */
    fun runAfterStopIfRunning(action: () -> Unit) {
        val running = lastRuntimeState == RuntimeState.Running ||
                mBind.robotInfoStatusBar.currentState().runtimeStateRaw == RuntimeState.Running.toString()
        if (!running) {
            action()
            return
        }
        // 程序运行中：先提示停止，停止后再执行
        pendingActionAfterStop = action
        showRunningGuardPopup()
    }

    /**
     * Confirm builds the stop request from lastRuntimeState: Running gives run-to-stop and Paused
     * gives pause-to-stop. Any other or null state builds nothing, so nothing is sent and the
     * pending action stays stored.
     */
    private fun showRunningGuardPopup() {
        if (runningGuardPopup != null) return
        val popup = CenterTaskConfirmPopupView(this)
        runningGuardPopup = popup
        popup.setOnPopupActionListener(object : CenterTaskConfirmPopupView.OnPopupActionListener {
            override fun onCancel() {
                pendingActionAfterStop = null
                popup.dismiss()
                runningGuardPopup = null
            }

            override fun onConfirm() {
                popup.dismiss()
                runningGuardPopup = null
                buildChangeProgramStatusFor(ProgramControlAction.Stop, lastRuntimeState)?.let {
                    sendSetProgramStatus(it)
                }
            }
        })
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .asCustom(popup)
            .show()
    }

    /**
     * Guarded by disconnectPopup, so repeated back presses open only one dialog. Confirm clears
     * the activity stack and starts APPMainActivity, and onDestroy then decides whether to close
     * the connection.
     */
    internal fun showDisconnectConfirm() {
        if (disconnectPopup != null) return
        val popup = CenterCommonPopupView(
            this,
            getString(R.string.disconnect_connection),
            getString(R.string.disconnect_tip),
            cancelText = getString(R.string.cancel),
            confirmText = getString(R.string.disconnect),
            confirmBackgroundRes = R.drawable.shape_bg_ff3b30_8
        )
        disconnectPopup = popup
        popup.setOnPopupActionListener(object : CenterCommonPopupView.OnPopupActionListener {
            override fun onCancel() {
                popup.dismiss()
                disconnectPopup = null
            }

            override fun onConfirm() {
                popup.dismiss()
                disconnectPopup = null
                AppNav.clearAllAndStart(this@RobotMainActivity, APPMainActivity::class.java)
            }
        })
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .asCustom(disconnectPopup)
            .show()
    }

    /**
     * Each view gets its own lastClickTime kept in the closure. Starting from 0, the first click
     * passes; with 1000 ms, clicks at 5000, 5400 and 6000 ms run, are ignored (400 < 1000) and run
     * (1000 >= 1000).
     */
    private fun setDebouncedClickListener(
        view: View,
        interval: Long = CLICK_DEBOUNCE_INTERVAL,
        onClick: (View) -> Unit
    ) {
        // 记录上次点击时间
        var lastClickTime = 0L

        view.setOnClickListener { v ->
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime >= interval) {
                lastClickTime = currentTime
                onClick(v)
            }
        }
    }

    // 启动/停止/单步 三个按钮（按当前状态启用/禁用）

    internal fun initControlsAsDisabled() {
        updateEnabledCompat(mBind.btnPlay, false)
        updateEnabledCompat(mBind.btnNext, false)
        updateEnabledCompat(mBind.btnStop, false)
    }

    /**
     * Every handler first gives up while the software emergency stop is active, even if the button
     * is still drawn as enabled.
     */
    private fun initControlClicks() {
        setDebouncedClickListener(mBind.btnPlay) {
            if (isProgramControlLockedByEmergencyStop()) return@setDebouncedClickListener
            val state = lastRuntimeState ?: return@setDebouncedClickListener
            // Play doubles as Pause: Running maps to Pause, Paused to Resume, Idle or Stopped to
            // Play; a null state or any other state, such as Stopping, ignores the click.
            val action = when (state) {
                RuntimeState.Running -> ProgramControlAction.Pause
                RuntimeState.Paused -> ProgramControlAction.Resume
                RuntimeState.Idle, RuntimeState.Stopped -> ProgramControlAction.Play
                else -> return@setDebouncedClickListener
            }

            when (action) {
                ProgramControlAction.Pause -> {
                    // state is Running on this branch, so the build gives run-to-pause and the
                    // toast only shows if lastRuntimeState changed in between.
                    val dataProgram =
                        buildChangeProgramStatusFor(ProgramControlAction.Pause, lastRuntimeState)
                    if (dataProgram == null)
                        ToastUtils.show(getString(R.string.only_in_running_can_pause))
                    else sendSetProgramStatus(dataProgram)
                }

                ProgramControlAction.Play, ProgramControlAction.Resume -> {
                    // Play and Resume do not go through buildChangeProgramStatusFor; after the
                    // readiness check they are sent as a ProgramControlEvent to programControlVM
                    // along with the last status.
                    preRunBlockingReason()?.let { tip ->
                        ToastUtils.show(tip); return@setDebouncedClickListener
                    }
                    programControlVM.send(
                        ProgramControlEvent(
                            action,
                            lastArcsStatus
                                ?: ARCSStatus("", "", "", false)
                        )
                    )
                }

                else -> {
                    // not control-related; ignore
                }
            }
        }

        // Step is checked in this order: it must be Paused (pause-to-step), then the robot must be
        // ready to run; a failure at either step shows a toast and sends nothing.
        setDebouncedClickListener(mBind.btnNext) {
            if (isProgramControlLockedByEmergencyStop()) return@setDebouncedClickListener
            val dataStep =
                buildChangeProgramStatusFor(ProgramControlAction.Step, lastRuntimeState)
                    ?: run {
                        ToastUtils.show(getString(R.string.only_in_paused_can_step));return@setDebouncedClickListener
                    }
            preRunBlockingReason()?.let { tip ->
                ToastUtils.show(tip); return@setDebouncedClickListener
            }
            sendSetProgramStatus(dataStep)
        }

        // Stop sends run-to-stop from Running or pause-to-stop from Paused; from any other or
        // unknown state it only shows a toast.
        setDebouncedClickListener(mBind.btnStop) {
            if (isProgramControlLockedByEmergencyStop()) return@setDebouncedClickListener
            val data = buildChangeProgramStatusFor(ProgramControlAction.Stop, lastRuntimeState)
            if (data != null)
                sendSetProgramStatus(data)
            else
                ToastUtils.show(getString(R.string.current_state_cannot_stop))
        }
    }

    /**
     * Returns the first reason that blocks running, or null when running may go ahead. Drag-teach
     * mode blocks even in simulation; the power and safety checks only apply outside simulation.
     * Example: simulation off, mode Running, safety ProtectiveStop gives the not-allowed message
     * with that mode's label.
     */
    private fun preRunBlockingReason(): String? {
        val s = lastArcsStatus ?: return getString(R.string.robot_status_not_yet_obtained)
        val rm = s.robotMode.toEnumOrNull<RobotModeType>()
        val sm = s.safetyMode.toEnumOrNull<SafetyModeType>()
        val sim = s.isSimulationEnabled

        if (rm == RobotModeType.BackDrive)
            return getString(R.string.drag_teach_mode_cannot_run)

        // Outside simulation an unpowered arm also opens the power-on popup as a side effect, then
        // returns the tip, so each blocked click opens it again.
        if (!sim) {
            if (!isPoweredOnLike(rm)) {
                XPopup.Builder(this@RobotMainActivity)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .autoOpenSoftInput(false)
                    .popupAnimation(PopupAnimation.ScaleAlphaFromRightBottom)
                    .hasNavigationBar(false)
                    .asCustom(CenterPowerOnPopupView(this@RobotMainActivity, programControlVM))
                    .show()
                return getString(R.string.arm_not_powered_on)
            }
            // A blank or unknown safety text is reported as unknown rather than as a specific
            // blocked mode.
            if (sm == null) return getString(R.string.safety_status_unknown)
            if (sm != SafetyModeType.Normal && sm != SafetyModeType.ReducedMode)
                return getString(R.string.current_safety_mode_not_allow_run, safetyCn(sm))
        }
        return null
    }

    /**
     * Gives a Chinese label for every SafetyModeType with no else branch, so adding a constant to
     * the enum will not compile until it gets a label here.
     */
    private fun safetyCn(mode: SafetyModeType): String = when (mode) {
        SafetyModeType.Undefined -> "未定义"
        SafetyModeType.Normal -> "正常"
        SafetyModeType.ReducedMode -> "缩减模式"
        SafetyModeType.Recovery -> "恢复模式"
        SafetyModeType.Violation -> "违规"
        SafetyModeType.ProtectiveStop -> "保护停机"
        SafetyModeType.SafeguardStop -> "防护停机"
        SafetyModeType.SystemEmergencyStop -> "系统急停"
        SafetyModeType.RobotEmergencyStop -> "机器人急停"
        SafetyModeType.Fault -> "安全故障"
    }

    /**
     * Only Running counts as powered; PowerOn, Idle and every other mode, including null, mean not
     * powered on.
     */
    private fun isPoweredOnLike(mode: RobotModeType?) = when (mode) {
        RobotModeType.Running -> true           // 已上电->运行
        else -> false
    }

    override fun onResume() {
        super.onResume()
        voiceAudioArbitrator?.setPageInForeground(true)
    }

    override fun onPause() {
        // Reports background before super.onPause, so the arbitrator hears of it before the
        // activity finishes pausing.
        voiceAudioArbitrator?.setPageInForeground(false)
        super.onPause()
    }

    //销毁
    override fun onDestroy() {
        // Tears down assistant, voice and popups first and drops the queued permission callbacks,
        // so none of them fire into a destroyed activity.
        aiAssistantPopup?.dismiss()
        aiAssistantPopup = null
        voiceAudioArbitrator?.release()
        voiceWakeManager?.stop()
        voiceWakeManager = null
        recordAudioPermissionCallbacks.clear()
        disconnectPopup?.dismiss()
        disconnectPopup = null
        // A newer main screen (the network switch's "Continue") is up before this one goes, and
        // keeps the connection it has opened.
        if (currentActivity === this || currentActivity !is RobotMainActivity) {
            DeviceConnectManager.stopPingPang()
            Logger.i("断开ws连接")
        }
        // Removes the fragment tagged f2 at once; state loss is allowed because state may already
        // be saved during destroy.
        supportFragmentManager.findFragmentByTag("f2")?.let { fragment ->
            supportFragmentManager
                .beginTransaction()
                .remove(fragment)
                .commitNowAllowingStateLoss()
        }
        super.onDestroy()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only a touch-down outside the focused text field's visible area on screen clears its
        // focus and hides the keyboard; the event is still dispatched normally after that.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    v.clearFocus()
                    val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Disabled buttons are drawn at 40 percent opacity as well as being non-clickable, so the look
     * and the enabled state always change together.
     */
    private fun updateEnabledCompat(v: View, enabled: Boolean) {
        v.isEnabled = enabled
        // 视觉上表现为禁用则降透明度到 0.4
        v.alpha = if (enabled) 1f else 0.4f
    }

    /**
     * Null or blank text gives null, and so does text that matches no constant name exactly, since
     * the lookup is case-sensitive: "Paused" gives RuntimeState.Paused, while "paused" gives null.
     */
    private inline fun <reified T : Enum<T>> String?.toEnumOrNull(): T? =
        this?.takeIf { it.isNotBlank() }?.let {
            try {
                enumValueOf<T>(it)
            } catch (_: Exception) {
                null
            }
        }

    /**
     * Robot modes in which Stop and Step may be offered; any mode not listed, or null, turns both
     * off.
     */
    private fun robotModeAllows(mode: RobotModeType?) = when (mode) {
        // 放行：正常可操作的状态集合
        RobotModeType.Running,  // running：在自动运行
        RobotModeType.PowerOn,  // poweringOn：正在上电
        RobotModeType.PowerOff, // poweringOff：正在断电
        RobotModeType.Idle,  // idle：空闲（未开始运行）
        RobotModeType.BackDrive,  // backdrive：拖动编程
        RobotModeType.BrakeReleasing -> true   // brakeReleasing：机械臂抱闸释放中
        else -> false
    }

    /**
     * Simulation allows any safety mode; otherwise only Normal and ReducedMode are allowed.
     */
    private fun safetyModeAllows(mode: SafetyModeType?, isSimulation: Boolean): Boolean {
        if (isSimulation) return true
        return mode == SafetyModeType.Normal || mode == SafetyModeType.ReducedMode
    }

    private fun isProgramControlLockedByEmergencyStop(): Boolean {
        return SoftwareEmergencyStopState.isSoftEmergencyStopped
    }

    /**
     * Parses the status, sets the Play/Pause icon and description, and enables each button. It
     * then records the runtime state and may run the action waiting for a stop. Example: Running,
     * Normal, mode Running, no soft stop shows Pause enabled, Step disabled and Stop enabled.
     */
    internal fun updateControlButtons(status: ARCSStatus) {
        // 解析枚举
        val rm = status.robotMode.toEnumOrNull<RobotModeType>()
        val sm = status.safetyMode.toEnumOrNull<SafetyModeType>()
        val rs = status.runtimeState.toEnumOrNull<RuntimeState>()
        val sim = status.isSimulationEnabled
        val softEmergencyStopped = isProgramControlLockedByEmergencyStop()

        // Returns before lastRuntimeState is updated and before the pending action is checked, so
        // a bad status changes only the buttons.
        if (rm == null || sm == null || rs == null) {
            // 任意关键字段缺失，一律禁用
            updateEnabledCompat(mBind.btnPlay, false)
            updateEnabledCompat(mBind.btnNext, false)
            updateEnabledCompat(mBind.btnStop, false)
            return
        }

        // —— 放行/禁用判定 ——
        // 放行条件：仅检查模式（RobotMode/SafetyMode），不强制要求“已启用(isEnabled)”或“自动控制模式”
        val allowRun = !softEmergencyStopped &&
                robotModeAllows(rm) && safetyModeAllows(sm, sim)

        // Play：安全模式允许时，系统处于“空闲/暂停/停止”才可启动/继续
        val allowPlay =
            !softEmergencyStopped && safetyModeAllows(sm, sim) && rs in setOf(
                RuntimeState.Idle,
                RuntimeState.Paused,
                RuntimeState.Stopped
            )

        // Stop：仅在允许运行的前提下，非停止/停止中开放
        val allowStop =
            allowRun && rs !in setOf(RuntimeState.Stopped, RuntimeState.Stopping)

        // Step：仅在允许运行的前提下，非停止/停止中/终止中/运行中开放
        val allowStep =
            allowRun && rs !in setOf(
                RuntimeState.Stopped,
                RuntimeState.Stopping,
                RuntimeState.Aborting,
                RuntimeState.Running
            )

        // 切换 Play/Pause 视觉状态
        val isRunning = rs == RuntimeState.Running
        mBind.btnPlay.setIconResource(
            if (isRunning) R.drawable.amr_ic_pause_circle_wght400_fill
            else R.drawable.amr_ic_play_circle_wght400_fill
        )
        // 可选：更新无障碍描述
        mBind.btnPlay.contentDescription =
            getString(if (isRunning) R.string.pause else R.string.start_continue)

        // 更新启用/禁用（按钮常驻，只切换状态）
        updateEnabledCompat(
            mBind.btnPlay,
            if (isRunning) allowRun && isRunning else allowPlay
        )
        updateEnabledCompat(mBind.btnNext, allowStep)
        updateEnabledCompat(mBind.btnStop, allowStop)

        // 记录当前运行状态
        lastRuntimeState = rs

        // 如果此前有“待停止后执行”的动作，且已不在运行/停止中/终止中，则触发回调
        pendingActionAfterStop?.let { f ->
            if (rs !in setOf(
                    RuntimeState.Running,
                    RuntimeState.Stopping,
                    RuntimeState.Aborting
                )
            ) {
                // Cleared before the call, so an action that stores a new pending action keeps it.
                // Paused or Idle counts as stopped here, but Stopping does not.
                pendingActionAfterStop = null
                f.invoke()
            }
        }
    }

    /**
     * Setting the selected item runs the navigation listener, which also switches to page 2 and
     * posts the Program route unless an overlay or the ignore flag steps in.
     */
    override fun switchToRobotTask() {
        if (mBind.robotMainViewPager.currentItem != 2) {
            mBind.robotMainViewPager.setCurrentItem(2, false)
            mBind.robotMainNavigation.selectedItemId = R.id.nv_amr_robot_task
        }
    }

    /**
     * Only the first call records the snapshot, so nested calls keep the original return tab;
     * opening from the Move tab records (3, move item id). The route is replaced only when
     * non-null, but subName is always overwritten.
     */
    override fun openRobotTask(route: String?, keepBottomNav: Boolean, subName: String?) {
        // 记录一次“覆层态”快照：仅所记录的底栏 item 可重开该功能；也可在记录时保存 fromTab 作为兜底恢复目标
        if (taskOverlay == null) {
            val currentItemId = mBind.robotMainNavigation.selectedItemId
            taskOverlay = TaskOverlayState(itemIdToPage(currentItemId), currentItemId)
        }
        if (route != null) overlayRoute = route
        overlaySubName = subName  // 默认 null

        // 切到任务页
        if (mBind.robotMainViewPager.currentItem != 2) {
            mBind.robotMainViewPager.setCurrentItem(2, false)
        }

        // Changing the selected item goes through the item-selected listener, so the route posted
        // below follows whatever that listener posts.
        if (!keepBottomNav) {
            // 不保留底栏选中项时，底栏切到任务 item
            mBind.robotMainNavigation.selectedItemId = pageToItemId(2)
        }
        route?.let {
            supportFragmentManager.setFragmentResult(
                "robotTask.route",
                bundleOf(
                    "route" to it,
                    "subName" to subName
                )
            )
        }
    }

    /**
     * Clears the overlay before restoring, so the page-change callback does not pull the pager
     * back to page 2. The ignore flag stops the nav listener from routing when the old item is
     * selected again; overlaySubName is left as it is.
     */
    fun releaseTaskOverlay() {
        val s = taskOverlay ?: return
        runOnUiThread {
            taskOverlay = null
            overlayRoute = null
            // 恢复“覆层前”的页面与底栏
            val targetItemId = pageToItemId(s.fromTabIndex)
            if (mBind.robotMainNavigation.selectedItemId != targetItemId) {
                ignoreNextNavCallback = true
                mBind.robotMainNavigation.selectedItemId = targetItemId
            }
            if (mBind.robotMainViewPager.currentItem != s.fromTabIndex) {
                mBind.robotMainViewPager.setCurrentItem(s.fromTabIndex, false)
            }
        }
    }

    /**
     * Dismisses the popup in navigation mode, moves to page 6 and sends the session id under
     * robotAiAssistant.session for whichever page listens on that key.
     */
    internal fun openAiAssistantPage(sessionId: String) {
        aiAssistantPopup?.dismissForPageNavigation()
        mBind.robotMainViewPager.setCurrentItem(6, false)
        mBind.robotMainNavigation.selectedItemId = R.id.nv_amr_robot_ai_assistant
        supportFragmentManager.setFragmentResult(
            "robotAiAssistant.session",
            bundleOf("sessionId" to sessionId)
        )
    }

    fun setAiAssistantWebAudioCaptureActive(active: Boolean) {
    }

    /**
     * One-shot: set just before a programmatic selection that must not route, and cleared by the
     * next listener call.
     */
    private var ignoreNextNavCallback = false
    /**
     * fromTabIndex is the page to go back to when the overlay is released; anchorItemId is the nav
     * item that reopens the overlay route while it is active.
     */
    private data class TaskOverlayState(val fromTabIndex: Int, val anchorItemId: Int)
    private var taskOverlay: TaskOverlayState? = null          // 记录“任务覆层”快照
    private var overlayRoute: String? = null                    // 当前覆层正在展示的路由（供重开使用）
    private var overlaySubName: String? = null

    override fun showToolBar(): Boolean {
        return false
    }

    private fun initBottomNav() {
        // The assistant item is hidden, and the listener refuses selecting it by returning false,
        // so it is reached only through openAiAssistantPage.
        mBind.robotMainNavigation.menu.findItem(R.id.nv_amr_robot_ai_assistant)?.isVisible = false
        // 监听底部导航选中项
        mBind.robotMainNavigation.setOnItemSelectedListener { item ->
            // 程序切换结构时禁止触发路由
            if (ignoreNextNavCallback) {
                ignoreNextNavCallback = false
                return@setOnItemSelectedListener true
            }

            // 覆层态：记录过的“锚点 item”被点中时重新打开覆层路由
            taskOverlay?.let { s ->
                if (item.itemId == s.anchorItemId) {
                    // 锚点被点中：确保切到 Robot Task 页
                    if (mBind.robotMainViewPager.currentItem != 2) {
                        mBind.robotMainViewPager.setCurrentItem(2, false)
                    }
                    overlayRoute?.let {
                        supportFragmentManager.setFragmentResult(
                            "robotTask.route",
                            bundleOf(
                                "route" to it,
                                "subName" to overlaySubName
                            )
                        )
                    }
                    return@setOnItemSelectedListener true
                }
            }
            when (item.itemId) {
                R.id.nv_amr_robot_home -> {
                    mBind.robotMainViewPager.setCurrentItem(0, false)
                }
                R.id.nv_amr_robot_app -> {
                    mBind.robotMainViewPager.setCurrentItem(1, false)
                }
                // Selecting the task item here runs this listener again and posts the Program
                // route; the Io route is posted after that line, so it is the later of the two
                // results.
                R.id.nv_amr_robot_communication -> {
                    // 借用 Program 任务页展示 IO
                    mBind.robotMainViewPager.setCurrentItem(2, false)
                    mBind.robotMainNavigation.selectedItemId = R.id.nv_amr_robot_task
                    supportFragmentManager.setFragmentResult(
                        "robotTask.route",
                        bundleOf("route" to "Io", "subName" to null)
                    )
                }
                R.id.nv_amr_robot_ai_assistant -> {
                    return@setOnItemSelectedListener false
                }
                R.id.nv_amr_robot_task -> {
                    // 通过 Fragment Result 传递路由参数
                    // route=Program、subName=null
                    mBind.robotMainViewPager.setCurrentItem(2, false)
                    supportFragmentManager.setFragmentResult(
                        "robotTask.route",
                        bundleOf("route" to "Program", "subName" to null)
                    )
                }
                R.id.nv_amr_robot_move -> {
                    mBind.robotMainViewPager.setCurrentItem(3, false)
                }
                R.id.nv_amr_robot_setting -> {
                    mBind.robotMainViewPager.setCurrentItem(4, false)
                }
            }
            true
        }

        // Reselection matters only during an overlay and only for its anchor item; it repeats the
        // anchor behaviour of the select listener.
        mBind.robotMainNavigation.setOnItemReselectedListener { item ->
            taskOverlay?.let { s ->
                if (item.itemId != s.anchorItemId) return@setOnItemReselectedListener
                if (mBind.robotMainViewPager.currentItem != 2) {
                    mBind.robotMainViewPager.setCurrentItem(2, false)
                }
                overlayRoute?.let {
                    supportFragmentManager.setFragmentResult(
                        "robotTask.route",
                        bundleOf("route" to it, "subName" to overlaySubName)
                    )
                }

            }
            // 其他 item 的重选不处理
        }

        // While an overlay is active, landing on the page it was opened from bounces the pager
        // back to page 2 and resends the route, so that page cannot replace the overlay.
        mBind.robotMainViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // 覆层态下，切回覆层前的页时拉回 Task 页
                taskOverlay?.let { s ->
                    if (position == s.fromTabIndex) { mBind.robotMainViewPager.setCurrentItem(2, false); overlayRoute?.let {
                            supportFragmentManager.setFragmentResult(
                                "robotTask.route",
                                bundleOf("route" to it, "subName" to overlaySubName)
                            )
                        }
                    }
                }
            }
        })
    }

    fun closeRobotTaskOverlay() {
        releaseTaskOverlay()
    }


    // 根据当前运行状态构造程序状态切换请求，不可切换时返回 null
    internal fun buildChangeProgramStatusFor(
        action: ProgramControlAction,
        runtime: RuntimeState?
    ): ChangeProgramStatusData? {
        // Transition table: Stop from Running gives run-to-stop, Stop from Paused gives
        // pause-to-stop, Step from Paused gives pause-to-step, and Pause from Running gives
        // run-to-pause. Every other pair, every Play or Resume, and a null state give null.
        val S = runtime ?: return null
        return when (action) {
            ProgramControlAction.Stop -> when (S) {
                RuntimeState.Running -> ChangeProgramStatusData("run-to-stop", "STOP")
                RuntimeState.Paused -> ChangeProgramStatusData("pause-to-stop", "STOP")
                else -> null
            }

            ProgramControlAction.Step ->
                when (S) {

                    RuntimeState.Paused -> ChangeProgramStatusData("pause-to-step", "STEP")
                    else -> null
                }

            ProgramControlAction.Pause ->
                if (S == RuntimeState.Running)
                    ChangeProgramStatusData("run-to-pause", "PAUSE") else null

            else -> null
        }
    }

    /**
     * Every Pause, Step and Stop request, and the guard dialog's confirm, goes through this single
     * call into the view model.
     */
    internal fun sendSetProgramStatus(data: ChangeProgramStatusData) {
        mViewModel.setProgramStatus(data)
    }

    /**
     * Names of the transitions; the four pause, step and stop names are the same text that
     * buildChangeProgramStatusFor writes out inline.
     */
    private object ProgramTransitions {
        // —— 运行控制 ——
        const val PAUSE_TO_STEP = "pause-to-step"
        const val RUN_TO_PAUSE = "run-to-pause"
        const val RUN_TO_STOP = "run-to-stop"
        const val PAUSE_TO_STOP = "pause-to-stop"
        const val PAUSE_RESUME_RUN = "pause-resume-run"
        const val STOP_TO_RUN = "stop-to-run"
    }

    /**
     * The communication item shares page 2 with the task item, and any unknown id falls back to
     * page 0.
     */
    private fun itemIdToPage(id: Int) = when (id) {
        R.id.nv_amr_robot_home -> 0
        R.id.nv_amr_robot_app -> 1
        R.id.nv_amr_robot_task -> 2
        R.id.nv_amr_robot_communication -> 2
        R.id.nv_amr_robot_move -> 3
        R.id.nv_amr_robot_setting -> 4
        else -> 0
    }

    /**
     * Page 2 always maps back to the task item, so a snapshot taken from communication is restored
     * as task. Pages outside 0 to 4, such as 6, map to home.
     */
    private fun pageToItemId(idx: Int) = when (idx) {
        0 -> R.id.nv_amr_robot_home
        1 -> R.id.nv_amr_robot_app
        2 -> R.id.nv_amr_robot_task
        3 -> R.id.nv_amr_robot_move
        4 -> R.id.nv_amr_robot_setting
        else -> R.id.nv_amr_robot_home
    }
}
