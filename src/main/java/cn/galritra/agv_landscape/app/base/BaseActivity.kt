/*
 * Base activity for the app's screens that turns shared robot state and connection events into
 * popups. Coroutines tied to the STARTED lifecycle watch the device status flow for
 * protective-stop changes and, when the status center is on, watch RobotStatusCenter.uiState for
 * robot SN switches, fault codes and localization loss. EventBus handlers, registered in onStart
 * and removed in onStop, drive the reconnect and prompt popups and a deduplicated toast. Each
 * popup is held in a field so later events can reuse it, hide it to make room for another, or
 * dismiss it, and onDestroy dismisses and clears them. It also manages back-press blocking, focus
 * clearing when the keyboard closes, the software emergency-stop overlay and collision-level
 * requests.
 */
package cn.galritra.agv_landscape.app.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.connect.DeviceConnectArcs
import cn.galritra.agv_landscape.app.control.ProgramControlViewModel
import cn.galritra.agv_landscape.app.status.RobotStatusCenter
import cn.galritra.agv_landscape.app.status.SoftwareEmergencyStopState
import cn.galritra.agv_landscape.app.util.AppNav
import cn.galritra.agv_landscape.app.util.RobotConnectionStore
import cn.galritra.agv_landscape.app.widget.CustomToolBar
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.ShowToastFromWebEvent
import cn.galritra.agv_landscape.data.WebSocketClosedEvent
import cn.galritra.agv_landscape.data.WebSocketFailureEvent
import cn.galritra.agv_landscape.data.WebSocketOpenEvent
import cn.galritra.agv_landscape.data.WebscopeConnectEvent
import cn.galritra.agv_landscape.data.enum_.RobotErrorCode
import cn.galritra.agv_landscape.data.response.ChangeProgramStatusData
import cn.galritra.agv_landscape.data.response.ProgramControlAction
import cn.galritra.agv_landscape.data.response.RuntimeState
import cn.galritra.agv_landscape.data.response.SafetyModeType
import cn.galritra.agv_landscape.data.response.SetCollisionLevelData
import cn.galritra.agv_landscape.ui.activity.APPMainActivity
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import cn.galritra.agv_landscape.ui.activity.RobotMapViewActivity
import cn.galritra.agv_landscape.ui.errorview.ProtectiveStopPopupView
import cn.galritra.agv_landscape.ui.viewmodel.CommonViewModel
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.agv_landscape.ui.widget.CenterReturnChargingPopupView
import cn.galritra.agv_landscape.ui.widget.CustomLoadingPopupView
import cn.galritra.agv_landscape.ui.widget.EmergencyStopOverlayController
import cn.galritra.agv_landscape.ui.widget.PromptCenterPopupView
import cn.galritra.agv_landscape.ui.widget.ReconnectRobotPopupView
import cn.galritra.baseframe.base.BaseVBActivity
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.currentActivity
import cn.galritra.baseframe.ext.finishAllActivity
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.toStartActivity

import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses supply the view model and view binding types.
 */
abstract class BaseActivity<VM : BaseViewModel, VB : ViewBinding> : BaseVBActivity<VM, VB>() {

    /**
     * Assigned only in getTitleBarView and read only in initImmersionBar when showToolBar is true.
     */
    lateinit var mToolbar: CustomToolBar
    var customLoadingPopupView: CustomLoadingPopupView? = null
    var promptPopupView: PromptCenterPopupView? = null
    protected lateinit var commonViewModel: CommonViewModel
    /**
     * Created once in onCreate and reused; onDestroy clears it.
     */
    var reconnectPopup: ReconnectRobotPopupView? = null //机器人连接断开弹框
    private var protectiveStopPopupView: ProtectiveStopPopupView? = null
    private var businessErrorPopupView: CenterCommonPopupView? = null

    /** 地图迷失提示弹窗 */
    private var localizationLossPopupView: CenterCommonPopupView? = null

    /**
     * Scoped to this activity; no code in this class reads it.
     */
    val programControlVM: ProgramControlViewModel by viewModels<ProgramControlViewModel>()

    /**
     * 是否启用全局状态中心。
     */
    open val enableRobotStatusCenter: Boolean = true

    /**
     * 是否启用全局重连 UI（Web 事件 + 重连弹窗）。
     */
    open val enableReconnectUI: Boolean = true

    /**
     * 是否展示「地图迷失」提示弹窗。
     * 默认跟随 [enableRobotStatusCenter]；不需要时可在子类中返回 false。
     */
    open val enableLocalizationLossDialog: Boolean
        get() = enableRobotStatusCenter

    /**
     * Created enabled and then switched off by enableBackGesture in onCreate, so back navigation
     * works until a subclass calls disableBackGesture.
     */
    private lateinit var backPressedCallback: OnBackPressedCallback

    // 清除键盘逻辑
    private var lastImeVisible: Boolean? = null

    /**
     * Restores the stored robot connection and creates commonViewModel before super.onCreate, so
     * both are ready by the time the base class's onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        RobotConnectionStore.restoreIfNeeded()
        commonViewModel = ViewModelProvider(this)[CommonViewModel::class.java]
        super.onCreate(savedInstanceState)
        promptPopupView = PromptCenterPopupView(
            this,
            getString(R.string.stop_connection),
            getString(R.string.continue_connection),
            getString(R.string.terminate_auto_reconnect),
            getString(R.string.tip)
        )
        // The reconnect popup's action callback shows the prompt popup over it and then dismisses
        // the reconnect popup, so the two are never shown together.
        reconnectPopup =
            ReconnectRobotPopupView(this).setOptions(getString(R.string.reconnecting), true) {
                promptPopupView?.setOnPopupActionListener(object :
                    PromptCenterPopupView.OnPopupActionListener {
                    // 关闭重连，结束所有页面并打开 APPMainActivity
                    override fun onLeft() {
                        // Left button: closes every activity and reopens APPMainActivity, leaving
                        // the reconnect flow.
                        finishAllActivity()
                        startActivity(Intent(this@BaseActivity, APPMainActivity::class.java))
                        promptPopupView?.dismiss()
                    }

                    // Right button: the prompt is dismissed first because showReconnectPopup
                    // returns early while the prompt is still showing.
                    override fun onRight() {
                        promptPopupView?.dismiss()
                        showReconnectPopup()
                    }
                })
                XPopup.Builder(this).dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false).hasNavigationBar(false)
                    .asCustom(promptPopupView).show()
                reconnectPopup?.dismiss()
            }
        customLoadingPopupView = CustomLoadingPopupView(this)
        // 注册返回拦截回调，默认不拦截
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // 消费返回事件，禁用系统返回
            }
        }
        // Registered with this activity as the lifecycle owner, so the dispatcher only uses the
        // callback while the activity is started.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        enableBackGesture()

        // ===== 实时感知：急停（protective stop）切换时自动弹窗/关闭 =====
        lifecycleScope.launch {
            // Collection stops when the activity stops and restarts when it starts again, so only
            // foreground activities react to status changes.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                DeviceConnectArcs.status
                    .filterNotNull()
                    .map { status ->
                        val safety = status.safetyMode
                        // A blank safety mode and a name with no SafetyModeType match both become
                        // null; matching ignores case, so "protectivestop" maps to ProtectiveStop.
                        if (safety.isNullOrBlank()) null else SafetyModeType.values()
                            .firstOrNull { it.name.equals(safety, ignoreCase = true) }
                    }
                    .distinctUntilChanged()
                    .collect { mode ->
                        val protectiveStopNow = mode == SafetyModeType.ProtectiveStop
                        // The popup is shown only when PopupGate.edgeOnce returns true for this
                        // key with a 1500 ms argument; distinctUntilChanged already drops repeated
                        // modes, so each call here follows a real mode change or a restart of
                        // collection.
                        if (PopupGate.edgeOnce("ProtectiveStop", protectiveStopNow, 1500L)) {
                            showProtectiveStopPopup()
                        }
                        // Any mode other than ProtectiveStop, including null, closes the popup.
                        // This is also how it closes after the user confirms a release, since
                        // onConfirm does not dismiss it.
                        if (!protectiveStopNow) {
                            dismissProtectiveStopPopup()
                        }
                    }
            }
        }

        if (enableRobotStatusCenter) {
            // 全局状态中心：统一刷新 + 事件触发（errorCode/sn 等）
            RobotStatusCenter.ensureStarted()

            // 监听网络切换，SN不一样时弹出网络切换弹窗
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Trims the SN so values that differ only in surrounding whitespace count as
                    // equal.
                    RobotStatusCenter.uiState
                        .map { it.robotSn.trim() }
                        .collect { sn ->
                            if (sn.isEmpty()) return@collect
                            val last = AMRSingle.lastRobotSn
                            // The first SN seen is only stored and produces no popup.
                            if (last.isEmpty()) {
                                AMRSingle.lastRobotSn = sn
                                return@collect
                            }
                            // Example: stored "A", new "B": "B" is stored and the network-switched
                            // popup opens; a later "B" does nothing. The stored value lives in
                            // AMRSingle, so every activity compares against the same SN.
                            if (sn != last) {
                                AMRSingle.lastRobotSn = sn
                                showNetworkChangPopupView()
                            }
                        }
                }
            }

            // 实时感知：根据 errorCode 等状态展示对应的故障弹窗
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Each of the three fault codes has its own PopupGate key, so they are gated
                    // separately and a single state can open more than one popup.
                    RobotStatusCenter.uiState
                        .collect { st ->
                            if (PopupGate.edgeOnce(
                                    "ChargingPathUnreachable",
                                    st.errorCode == RobotErrorCode.CHARGING_PATH_UNREACHABLE.code,
                                    1500L
                                )
                            ) {
                                showReturnChargingPathPopup()
                            }
                            if (PopupGate.edgeOnce(
                                    "ChargingPileRecognitionFailed",
                                    st.errorCode == RobotErrorCode.CHARGING_PILE_RECOGNITION_FAILED.code,
                                    1500L
                                )
                            ) {
                                showChargingPileRecognitionFailedPopup()
                            }
                            if (PopupGate.edgeOnce(
                                    "UnableToStartPatrolTask",
                                    st.errorCode == RobotErrorCode.UNABLE_TO_START_PATROL_TASK.code,
                                    1500L
                                )
                            ) {
                                showUnableToStartPatrolTaskPopup()
                            }

                            // 机器人地图迷失弹窗，仅前台页面展示（通过 enableLocalizationLossDialog 控制）
                            if (enableLocalizationLossDialog
                                && currentActivity === this@BaseActivity
                                && PopupGate.edgeOnce("LocalizationLossDialog", st.showLocalizationLossDialog, 1500L)
                            ) {
                                // Shown only if the subclass allows it, this activity is the
                                // current one, and the gate passes; showLocalizationLossPopup then
                                // applies its own checks.
                                showLocalizationLossPopup()
                            }
                        }
                }
            }
        }

        //  ===========监听系统键盘可见性 ===============
        val rootContent = findViewById<View>(android.R.id.content)
        // Tracks keyboard visibility across inset callbacks to spot the moment the keyboard
        // closes.
        ViewCompat.setOnApplyWindowInsetsListener(rootContent) { _, insets ->
            val imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
            // The first callback has no earlier value, so it can never count as a close.
            val prev = lastImeVisible
            lastImeVisible = imeVisible

            // 键盘从显示 -> 隐藏：强制清除所有输入框焦点
            if (prev == true && !imeVisible) {
                clearAllInputFocus(rootContent)
            }

            // Returns the insets unchanged so views below still receive them.
            insets
        }
        // Runs last so the overlay is created after the status observers are set up; onResume
        // shows it.
        setupSoftwareEmergencyStopOverlay()
    }

    /**
     * Null when the status center is off or after onDestroy; the lifecycle methods use safe calls,
     * so null means no overlay.
     */
    private var emergencyStopOverlayController: EmergencyStopOverlayController? = null

    /**
     * The controller's callback passes a boolean: true resets the software emergency-stop state
     * for power-on, false asks the view model to trigger a software emergency stop.
     */
    private fun setupSoftwareEmergencyStopOverlay() {
        if (!enableRobotStatusCenter) return
        emergencyStopOverlayController =
            EmergencyStopOverlayController(
                this,
                lifecycleScope
            ) { area ->
                if (area) {
                    SoftwareEmergencyStopState.resetForPowerOn()
                } else {
                    commonViewModel.softEmergencyStop()
                }
            }
    }

    /**
     * lastMessage and lastMessageTime are updated even when a scheduled toast is later cancelled,
     * so deduplication follows received messages, not displayed ones.
     */
    private var lastMessage: String? = null
    private var lastMessageTime = 0L
    private val suppressDuration = 2000L
    private var toastJob: Job? = null

    // Web 请求显示 Toast，相同消息短时间内去重
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowToastFromWebEvent(event: ShowToastFromWebEvent) {
        // Events with a null message are ignored.
        val message = event.data.message ?: return
        val now = System.currentTimeMillis()
        // Example: "A" at 0 ms and "A" again at 1500 ms: the second is dropped; "A" at 2100 ms
        // passes because 2100 is not below 2000.
        if (message == lastMessage && now - lastMessageTime < suppressDuration) return
        lastMessage = message
        lastMessageTime = now

        // A new message cancels a pending one: "A" at 0 ms and "B" at 100 ms show only "B", at
        // about 400 ms.
        toastJob?.cancel()
        toastJob = lifecycleScope.launch {
            delay(300)
            ToastUtils.show(message)
        }
    }

    /**
     * Dismisses both reconnect popups whenever the socket opens, without checking
     * shouldHandleReconnectUI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketOpenEvent(event: WebSocketOpenEvent) {
        if (reconnectPopup?.isShow == true) {
            reconnectPopup?.dismiss()
        }
        if (promptPopupView?.isShow == true) {
            promptPopupView?.dismiss()
        }
    }

    /**
     * Web断开连接
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketClosedEvent(event: WebSocketClosedEvent) {
        if (!shouldHandleReconnectUI()) return
        showReconnectPopup()
    }

    /**
     *  显示重连弹窗（提示弹窗显示中时不弹出）。
     */
    fun showReconnectPopup() {
        // Returns without showing if the popup is already up, the prompt is showing, or the
        // activity is finishing or destroyed.
        if (!shouldHandleReconnectUI()) return
        val popup = reconnectPopup ?: return
        val isShowPrompt = promptPopupView?.isShow == true
        if (popup.isShow || isShowPrompt || isFinishing || isDestroyed) return
        // Back press and outside taps cannot close it; only the popup's own action does.
        XPopup.Builder(this).dismissOnBackPressed(false)
            .dismissOnTouchOutside(false).hasNavigationBar(false)
            .asCustom(popup)
            .show()
    }


    /**
     *  Web 连接超时/失败：弹出重连弹窗。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketFailureEvent(event: WebSocketFailureEvent) {
        if (!shouldHandleReconnectUI()) return
        showReconnectPopup()
    }

    /**
     * Webscope 连接状态变化：连接成功时关闭重连相关弹窗，否则显示重连弹窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebscopeConnectEvent(event: WebscopeConnectEvent) {
        if (!shouldHandleReconnectUI()) return
        // True status closes both reconnect popups; false goes through showReconnectPopup and its
        // guards.
        if (event.status) {
            if (reconnectPopup?.isShow == true) {
                reconnectPopup?.dismiss()
            }
            if (promptPopupView?.isShow == true) {
                promptPopupView?.dismiss()
            }
        } else {
            showReconnectPopup()
        }

    }

    /**
     * 机器人 SN 变化时提示网络连接已切换
     */
    internal fun showNetworkChangPopupView() {
        // The right button is "continue using" and the cancel button is "return to connection
        // list".
        val centerCommonPopupView = CenterCommonPopupView(
            this,
            getString(R.string.network_connection_switched),
            getString(R.string.network_switched_tip),
            cancelText = getString(R.string.return_to_connection_list),
            rightText = getString(R.string.continue_using)
        )
        centerCommonPopupView.setOnPopupActionListener(object :
            CenterCommonPopupView.OnPopupActionListener {
            override fun onConfirm() {
                centerCommonPopupView.dismiss()
                // Navigation starts from currentActivity rather than this, clearing the stack
                // before opening the target.
                AppNav.clearAllAndStart(currentActivity!!, RobotMainActivity::class.java)
            }

            override fun onCancel() {
                centerCommonPopupView.dismiss()
                AppNav.clearAllAndStart(currentActivity!!, APPMainActivity::class.java)
            }
        })
        XPopup.Builder(this).dismissOnBackPressed(false)
            .dismissOnTouchOutside(false).hasNavigationBar(false)
            .asCustom(centerCommonPopupView)
            .show()

    }


    /**
     * 清除当前输入焦点，并将焦点转移到根布局
     *
     */
    private fun clearAllInputFocus(activityRoot: View) {
        // Focus moves to the root view, which is made focusable in touch mode so it can take focus
        // from an input field.
        currentFocus?.clearFocus()
        activityRoot.isFocusableInTouchMode = true
        activityRoot.requestFocus()
    }

    override fun getTitleBarView(): View {
        // Inflated without a parent; mToolbar is taken from this view.
        val view = LayoutInflater.from(this).inflate(R.layout.layout_titlebar_view, null)
        mToolbar = view.findViewById(R.id.customToolBar)
        return view
    }

    override fun initImmersionBar() {
        // Uses mToolbar only when showToolBar is true, and the default is false.
        if (showToolBar()) {
            mToolbar.setBackgroundResource(R.color.colorFFFFFFFF)
            immersive(this, mToolbar, showToolBarDark())
        }
    }

    override fun onResume() {
        super.onResume()
        // The overlay is shown only while resumed; onPause hides it before super.onPause.
        emergencyStopOverlayController?.show()
    }

    override fun onPause() {
        emergencyStopOverlayController?.dismiss()
        super.onPause()
    }


    /**
     * 默认不显示标题栏
     */
    override fun showToolBar() = false

    /**
     * Hides the overlay and protective-stop popup before super.onDestroy, then unregisters from
     * EventBus again, ignoring any exception, in case onStop did not run.
     */
    override fun onDestroy() {
        emergencyStopOverlayController?.dismiss()
        emergencyStopOverlayController = null
        dismissProtectiveStopPopup()
        super.onDestroy()
        try {
            EventBus.getDefault().unregister(this)
        } catch (_: Exception) {
        }
        toastJob?.cancel()
        toastJob = null
        // Dismisses only popups that are showing, then drops every reference so nothing holds this
        // activity.
        protectiveStopPopupView?.takeIf { it.isShow }?.dismiss()
        protectiveStopPopupView = null
        reconnectPopup?.takeIf { it.isShow }?.dismiss()
        promptPopupView?.takeIf { it.isShow }?.dismiss()
        customLoadingPopupView?.takeIf { it.isShow }?.dismiss()
        localizationLossPopupView?.takeIf { it.isShow }?.dismiss()
        reconnectPopup = null
        promptPopupView = null
        customLoadingPopupView = null
        businessErrorPopupView = null
        localizationLossPopupView = null
        // Releases the localization-loss gate on destroy so it is not left held by a popup that no
        // longer exists.
        LocalizationLossPopupGate.release()
    }


    /**
     * 禁用返回键和系统手势
     */
    fun disableBackGesture() {
        // Enabling the callback makes it consume back presses, because its handler does nothing.
        if (::backPressedCallback.isInitialized) {
            backPressedCallback.isEnabled = true
        }
    }

    /**
     * 启用返回键和系统手势
     */
    fun enableBackGesture() {
        // Turning the callback off lets back presses reach the system again.
        if (::backPressedCallback.isInitialized) {
            backPressedCallback.isEnabled = false
        }
    }

    /**
     * Prevents registering twice if onStart runs without a matching onStop.
     */
    private var eventRegistered = false

    override fun onStart() {
        super.onStart()
        if (!eventRegistered) {
            EventBus.getDefault().register(this)
            eventRegistered = true
        }
    }

    override fun onStop() {
        if (eventRegistered) {
            // Unregister failures are ignored, and the flag is cleared either way.
            try {
                EventBus.getDefault().unregister(this)
            } catch (_: Exception) {
            }
            eventRegistered = false
        }
        super.onStop()
    }

    /**
     * Requests the level, then stores any non-null value into AMRSingle.collisionLevel for
     * restoreCollisionLevel; each call adds another observer to the LiveData.
     */
    fun getCollisionLevelData() {
        commonViewModel.getCollisionLevel()

        commonViewModel.getCollisionLevelLiveData.observe(this) { level ->
            if (level != null) {
                AMRSingle.collisionLevel = level
            }
        }
    }

    fun closeCollisionLevel() {
        // Sends level 0.
        val data = SetCollisionLevelData(0)
        commonViewModel.setCollisionLevel(data)
    }

    fun restoreCollisionLevel() {
        // Sends the cached AMRSingle.collisionLevel, so it only restores a real value after
        // getCollisionLevelData has stored one.
        val data = SetCollisionLevelData(AMRSingle.collisionLevel)
        commonViewModel.setCollisionLevel(data)
    }

    /**
     * 急停触发时弹窗，可选择取消或释放急停。
     */
    internal fun showProtectiveStopPopup() {
        if (isFinishing || isDestroyed) return
        // Created once and reused; the listener is attached only at creation.
        if (protectiveStopPopupView == null) {
            protectiveStopPopupView = ProtectiveStopPopupView(this).also { popup ->
                popup.setOnPopupActionListener(object :
                    ProtectiveStopPopupView.OnPopupActionListener {
                    override fun onCancel() {
                        dismissProtectiveStopPopup()
                    }

                    // Only asks the view model to release the stop; the popup stays until the
                    // status flow reports a mode other than ProtectiveStop.
                    override fun onConfirm() {
                        commonViewModel.setReleaseProtectiveStop()
                    }
                })
            }
        }
        // Other popups are closed before showing so the protective stop is the only popup in
        // front; the localization-loss popup is left as it is.
        if (protectiveStopPopupView?.isShow == true) return
        reconnectPopup?.takeIf { it.isShow }?.dismiss()
        promptPopupView?.takeIf { it.isShow }?.dismiss()
        customLoadingPopupView?.takeIf { it.isShow }?.dismiss()
        businessErrorPopupView?.takeIf { it.isShow }?.dismiss()
        returnChargingPopupView?.takeIf { it.isShow }?.dismiss()
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .asCustom(protectiveStopPopupView)
            .show()
    }

    internal fun dismissProtectiveStopPopup() {
        protectiveStopPopupView?.takeIf { it.isShow }?.dismiss()
    }

    /**
     * 通用错误提示弹窗：cancel(关闭) + 单按钮操作（确定/去规划）。
     */
    private fun showBusinessErrorPopup(
        title: String,
        tips: String,
        rightText: String,
        confirmAction: () -> Unit
    ) {
        // One business-error popup at a time: a visible one is dismissed and its reference
        // replaced by the new popup.
        if (isFinishing || isDestroyed) return
        businessErrorPopupView?.takeIf { it.isShow }?.dismiss()
        businessErrorPopupView = CenterCommonPopupView(
            this,
            title,
            tips,
            cancelText = getString(R.string.cancel),
            rightText = rightText
        ).also { popup ->
            popup.setOnPopupActionListener(object : CenterCommonPopupView.OnPopupActionListener {
                override fun onCancel() {
                    businessErrorPopupView?.dismiss()
                }

                override fun onConfirm() {
                    businessErrorPopupView?.dismiss()
                    // Dismisses before running the action so the popup is not left open behind a
                    // navigation or request.
                    confirmAction()
                }
            })
        }
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .asCustom(businessErrorPopupView)
            .show()
    }

    /**
     * 充电桩识别失败弹窗：重新识别。
     */
    internal fun showChargingPileRecognitionFailedPopup() {
        // Confirm asks the view model to retry returning to the charging pile.
        showBusinessErrorPopup(
            title = getString(R.string.charging_pile_recognition_failed_title),
            tips = getString(R.string.charging_pile_recognition_failed_tip),
            rightText = getString(R.string.retry_recognition)
        ) {
            commonViewModel.retryReturnToCharging()
        }
    }

    /**
     * 无法启动巡检任务弹窗：去规划。
     */
    internal fun showUnableToStartPatrolTaskPopup() {
        showBusinessErrorPopup(
            title = getString(R.string.unable_to_start_patrol_task_title),
            tips = getString(R.string.unable_to_start_patrol_task_tip),
            rightText = getString(R.string.go_to_navigation)
        ) {
            // Confirm opens RobotMapViewActivity.
            toStartActivity(RobotMapViewActivity::class.java)
        }
    }

    /**
     * 机器人地图迷失提示弹窗，「取消」关闭并恢复置信度检测，「去重定位」跳转 RobotMapViewActivity。
     */
    internal fun showLocalizationLossPopup() {
        if (isFinishing || isDestroyed) return
        // 只有处于前台的 Activity 才负责展示，避免后台弹窗
        if (currentActivity !== this) return
        if (localizationLossPopupView?.isShow == true) return

        // 全局关锁：同一时间只允许一个地图迷失弹窗
        if (!LocalizationLossPopupGate.tryAcquire()) return

        // 地图迷失弹窗弹出前，停止当前运行中的脚本程序
        stopProgramForLocalizationLoss()

        localizationLossPopupView = CenterCommonPopupView(
            this,
            title = getString(R.string.localization_confidence_low_title),
            tips = getString(R.string.localization_confidence_low_tip),
            icon = R.mipmap.amr_ic_error_ff9500,
            cancelText = getString(R.string.cancel),
            rightText = getString(R.string.go_to_relocation),
            rebackBg = R.drawable.shape_bg_f5a505_8
        ).also { popup ->
            popup.setOnPopupActionListener(object :
                CenterCommonPopupView.OnPopupActionListener {
                override fun onCancel() {
                    popup.dismiss()
                    // Both buttons clear the reference and release the gate, so a later loss can
                    // open a new popup.
                    localizationLossPopupView = null
                    // 释放地图迷失弹窗全局锁
                    LocalizationLossPopupGate.release()
                    // 恢复置信度检测
                    commonViewModel.restoreConfidenceDetection()
                }

                override fun onConfirm() {
                    popup.dismiss()
                    localizationLossPopupView = null
                    // 释放地图迷失弹窗全局锁
                    LocalizationLossPopupGate.release()
                    // The extra asks RobotMapViewActivity to open its relocation popup.
                    startActivity(Intent(this@BaseActivity, RobotMapViewActivity::class.java).apply {
                        putExtra("extra_show_relocation_popup", true)
                    })
                }
            })
        }
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .asCustom(localizationLossPopupView)
            .show()
    }

    /**
     * 弹出地图迷失提示弹窗时，如果当前有运行中或暂停的脚本程序，自动停止
     */
    private fun stopProgramForLocalizationLoss() {
        // Maps the raw runtime string to RuntimeState ignoring case; null or unknown strings
        // become null.
        val runtime = RobotStatusCenter.uiState.value.let {
            it.runtimeStateRaw?.let { raw ->
                RuntimeState.values().firstOrNull { s -> s.name.equals(raw, true) }
            }
        }
        // With no Running or Paused state there is no payload, and no request is sent.
        val payload = buildChangeProgramStatusFor(ProgramControlAction.Stop, runtime) ?: return
        commonViewModel.setProgramStatus(payload)
    }

    private fun buildChangeProgramStatusFor(
        action: ProgramControlAction,
        runtime: RuntimeState?
    ): ChangeProgramStatusData? {
        // Only Stop is handled. Running gives ("run-to-stop", "STOP"), Paused gives
        // ("pause-to-stop", "STOP"), and every other pairing returns null.
        return when (action) {
            ProgramControlAction.Stop -> when (runtime) {
                RuntimeState.Running -> ChangeProgramStatusData(
                    ProgramTransitions.RUN_TO_STOP,
                    "STOP"
                )
                RuntimeState.Paused -> ChangeProgramStatusData(
                    ProgramTransitions.PAUSE_TO_STOP,
                    "STOP"
                )
                else -> null
            }
            else -> null
        }
    }

    /**
     * Created lazily in showReturnChargingPathPopup and reused; protective stop dismisses it when
     * showing.
     */
    private var returnChargingPopupView: CenterReturnChargingPopupView? = null

    /**
     * 返回充电路径不可达时弹出提示弹窗。
     */
    internal fun showReturnChargingPathPopup() {
        if (isFinishing || isDestroyed) return
        if (returnChargingPopupView == null) {
            returnChargingPopupView = CenterReturnChargingPopupView(this).also { popup ->
                popup.setOnPopupActionListener(object :
                    CenterReturnChargingPopupView.OnPopupActionListener {
                    // Cancel runs no extra action here.
                    override fun onCancel() {
                    }

                    override fun onNext() {
                        // 跳转到导航地图
                        toStartActivity(RobotMapViewActivity::class.java)
                    }
                })
            }
        }
        // The type is set even when the popup is already showing, so a visible popup is updated
        // without being shown twice.
        returnChargingPopupView?.setPopupType(CenterReturnChargingPopupView.PopupType.PATH_UNREACHABLE)
        if (returnChargingPopupView?.isShow == true) return

        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .asCustom(returnChargingPopupView)
            .show()
    }

    /**
     * 判断当前是否允许处理重连相关 UI 弹窗。
     * 子类可通过覆盖 [enableReconnectUI] 忽略该弹窗。
     */
    private fun shouldHandleReconnectUI(): Boolean {
        // Reconnect UI is handled only when the subclass allows it, the activity is alive, and
        // ReconnectUiGate does not report suppression.
        return enableReconnectUI &&
                !isFinishing &&
                !isDestroyed &&
                !ReconnectUiGate.isSuppressed()
    }

    /**
     * Transition names sent by buildChangeProgramStatusFor, one for each runtime state that can be
     * stopped.
     */
    private object ProgramTransitions {
        const val RUN_TO_STOP = "run-to-stop"
        const val PAUSE_TO_STOP = "pause-to-stop"
    }
}
