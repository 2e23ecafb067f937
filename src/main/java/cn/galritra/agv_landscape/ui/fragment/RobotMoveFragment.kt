/*
 * Drives the arm and chassis jog page. Touch and stepper callbacks turn presses into view-model
 * commands and publish the held key in one of three StateFlows, which the hold loops started from
 * initView read. Releases, tab switches, step-mode toggles and onPause all end a hold through the
 * same pressed-state check, so one stop follows a held key. Incoming status reaches the panel
 * through the render helpers, which skip focused fields and keep the last status so a tab switch
 * can redraw. Chassis keys run one coroutine job each, stopped by a zero-speed WebSocket message,
 * and the map page gets robot poses through a JavaScript bridge only when they change.
 */
package cn.galritra.agv_landscape.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.app.bridge.AuboBridge
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.app.connect.WebSocketPingPong
import cn.galritra.agv_landscape.app.util.OpenLoopSpeedStore
import cn.galritra.agv_landscape.data.WebSocketMessageDataEvent
import cn.galritra.agv_landscape.data.WebSocketOpenEvent
import cn.galritra.agv_landscape.data.enum_.RefreshMapType
import cn.galritra.agv_landscape.data.repository.AxisData
import cn.galritra.agv_landscape.data.repository.JointMoveArgsDto
import cn.galritra.agv_landscape.data.response.CoordinateConfigDataItem
import cn.galritra.agv_landscape.data.response.Data
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.SetCoordinateConfigData
import cn.galritra.agv_landscape.data.response.WSMoveData
import cn.galritra.agv_landscape.data.response.WSRobotInfo
import cn.galritra.agv_landscape.databinding.FragmentRobotMoveBinding
import cn.galritra.agv_landscape.ui.activity.RobotMapViewActivity
import cn.galritra.agv_landscape.ui.viewmodel.RobotMoveViewModel
import cn.galritra.agv_landscape.ui.widget.AngleStepperView
import cn.galritra.agv_landscape.ui.widget.DirectionControllerRightView
import cn.galritra.agv_landscape.ui.widget.MoveSpeedSettingPopupView
import cn.galritra.agv_landscape.ui.widget.WebLayout
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import cn.galritra.baseframe.ext.toStartActivity
import cn.galritra.baseframe.util.Logger
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 机器人移动界面：机械臂 TCP / 关节 / 外部轴点动、步进模式、速度倍率、坐标系选择、实时数值，
 * 以及底盘方向键和地图。
 *
 * A key press sends its command at once; the hold loops of the extension files beside this class
 * (LineMoveHoldHandler, MoveLogicScope) resend it every 300 ms while the key stays pressed, and
 * the release sends a stop. In step mode a press sends one step and nothing repeats.
 */
class RobotMoveFragment : BaseFragment<RobotMoveViewModel, FragmentRobotMoveBinding>() {

    companion object {
        fun newInstance(): RobotMoveFragment {
            val args = Bundle()
            val fragment = RobotMoveFragment()
            fragment.arguments = args
            return fragment
        }

        /** TCP key commands: the sign is the direction, the value the axis (1..6). */
        const val LINE_X = 1
        const val LINE_Y = 2
        const val LINE_Z = 3
        const val LINE_RX = 4
        const val LINE_RY = 5
        const val LINE_RZ = 6

        // 步进模式下输入框为空或非法时的默认步长
        private const val DEFAULT_LINE_STEP_MM = 1.0
        /**
         * The rotation default applies to RX, RY and RZ keys (axis index 3..5 in onLineKey), while
         * the line default applies to X, Y and Z (index 0..2).
         */
        private const val DEFAULT_ROTATION_STEP_DEG = 1.0
        private const val DEFAULT_JOINT_STEP_DEG = 1.0
        private const val DEFAULT_AXIS_STEP = 1.0

        /**
         * onPageFinished compares against this exact string, so only this URL finishing clears
         * isInitialWebLoading; a different or redirected URL leaves map refreshes blocked.
         */
        private const val MAP_URL = "file:///android_asset/web/dist/index.html"
    }

    /** One TCP key: [command] = ±axis (see LINE_X..LINE_RZ). */
    data class LineHoldEvent(val command: Int, val isPressed: Boolean)

    /** One joint key: joint 0..5, direction ±1. */
    data class JointHoldEvent(val jointIndex: Int, val direction: Int, val isPressed: Boolean)

    /** One external-axis key: axis index in the axis config list, direction ±1. */
    data class ExternalAxisHoldEvent(val axis: Int, val direction: Int, val isPressed: Boolean)

    /** What the panel shows of one ARCS status (display strings already formatted). */
    data class RobotStatusUi(
        val jointDeg: List<Double>,
        val axisActualPositions: List<Double>,
        val tcpX: String,
        val tcpY: String,
        val tcpZ: String,
        val rx: String,
        val ry: String,
        val rz: String,
        val speedFraction: Int,
        val actualSpeedMmText: String,
    )

    /**
     * Each flow keeps the last key event rather than going back to null: a release stores the
     * event with isPressed false, so the release handlers and releaseArmKeys test isPressed, not
     * null.
     */
    private val _lineMoveState = MutableStateFlow<LineHoldEvent?>(null)
    internal val lineMoveState: StateFlow<LineHoldEvent?> = _lineMoveState
    private val _jointMoveState = MutableStateFlow<JointHoldEvent?>(null)
    internal val jointMoveState: StateFlow<JointHoldEvent?> = _jointMoveState
    private val _externalAxisMoveState = MutableStateFlow<ExternalAxisHoldEvent?>(null)
    internal val externalAxisMoveState: StateFlow<ExternalAxisHoldEvent?> = _externalAxisMoveState

    /** Coordinate-system list; while it shows, incoming status is not rendered. */
    internal var coordinatePopup: ListPopupWindow? = null

    /** Last status rendered, replayed when the panel switches between joints and axes. */
    internal var robotStatusUiTempData: RobotStatusUi? = null

    /** True while the user drags the speed bar, so status does not move it meanwhile. */
    internal var isMoveSpeedBarDragging = false

    /** External-axis index to its last raw position from the ARCS status. */
    private val externalAxisRawValueMap = LinkedHashMap<Int, Double>()
    /**
     * Index i of this list belongs to stepper i, so only the first six configured axes can get a
     * stepper, because steppers() has six.
     */
    private var axisConfigList: List<AxisData> = emptyList()
    /**
     * Empty until the view model's list arrives; while it is empty a tap on the field fetches the
     * list again instead of opening the popup.
     */
    private var coordinateList: List<CoordinateConfigDataItem> = emptyList()
    /**
     * Both mode flags are read when a key is pressed; releaseArmKeys runs before either one
     * changes, so a held key never keeps running under the other tab or mode.
     */
    private var isExternalAxisTab = false
    private var isStepMode = false

    /**
     * Non-null only while a chassis direction key is held; stopChassis treats null as nothing held
     * and then sends no stop.
     */
    private var chassisJob: Job? = null

    /**
     * Set only when AgentWeb yields a WebView, so every use checks isInitialized first.
     */
    private lateinit var mWebView: WebView
    /**
     * Guards against adding the JS interface twice to the same WebView; onDestroyView clears it
     * because the next view builds a new WebView.
     */
    private var addJsBridge = false
    /**
     * True from view creation until MAP_URL finishes; refreshMapIfReady does nothing while it is
     * set, and onDestroyView sets it again for the next view.
     */
    private var isInitialWebLoading = true
    /**
     * Last pose forwarded to the map page; a status whose pose equals this one is not sent again.
     */
    private var poseTemp: Pose? = null
    /**
     * Keeps register and unregister paired, since initView and onDestroyView can run again on the
     * same fragment instance.
     */
    private var eventBusRegistered = false

    private val mWebChromeClient: WebChromeClient = WebChromeClient()
    /**
     * Only the page-finished callback is overridden, to detect when the map page is ready for
     * bridge events.
     */
    private val mWebViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (url == MAP_URL) isInitialWebLoading = false
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A failure in any step is logged, and the remaining setup steps are skipped.
        try {
            // Registered before the rest of setup; the event handlers return early while
            // getBindingOrNull gives null.
            registerEventBusIfNeeded()
            initTabs()
            initLineKeys()
            initJointKeys()
            initStepMode()
            initCoordinate()
            initSpeedBar()
            initChassis()
            observeViewModel()
            // Launched on the view lifecycle scope, so the hold loops end when the view is
            // destroyed.
            startMoveLogic(viewLifecycleOwner.lifecycleScope)
            // repeatOnLifecycle starts status collection each time the view reaches STARTED and
            // cancels it on stop, so no status is rendered while the page is stopped.
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    collectRobotStatus()
                }
            }
            // Both lists are requested on each view creation; the observers registered in
            // observeViewModel fill the coordinate field and show or hide the external-axis tab.
            mViewModel.getCoordinateConfigList()
            mViewModel.getAxisConfigList()
            // Kept last, so a failure in the earlier setup steps also skips loading the map page.
            initWeb()
        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }
    }

    // —— 点动发送（长按循环与按下时调用）——

    internal fun sendLineMoveContinueCommand(command: Int) {
        // Splits the signed key code into axis index and direction: -LINE_RY (-5) gives axis 4 and
        // direction -1, LINE_X (1) gives axis 0 and direction 1.
        mViewModel.lineMoveContinue(abs(command) - 1, if (command > 0) 1 else -1)
    }

    internal fun sendJointMoveContinueCommand(jointIndex: Int, direction: Int) {
        mViewModel.jointMoveContinue(JointMoveArgsDto(jointIndex, direction))
    }

    internal fun sendExternalAxisMoveStartCommand(axis: Int, direction: Int) {
        mViewModel.externalAxisMoveStart(axis, direction)
    }

    // —— 状态渲染（RobotStatusRenderer 调用）——

    internal fun format2(value: Double): String = String.format(Locale.US, "%.2f", value)

    /**
     * Three decimals with a dot separator; for example 12.3 gives "12.300".
     */
    internal fun format3(value: Double): String = String.format(Locale.US, "%.3f", value)

    /**
     * Rebuilt on each call: key i is positions[i]. A shorter list drops the higher keys, so those
     * steppers keep their old value because renderJointPanel skips missing values.
     */
    internal fun updateExternalAxisRawValueMap(positions: List<Double>) {
        externalAxisRawValueMap.clear()
        positions.forEachIndexed { index, value -> externalAxisRawValueMap[index] = value }
    }

    internal fun renderJointPanel(ui: RobotStatusUi) {
        steppers().forEachIndexed { index, stepper ->
            val value = if (isExternalAxisTab) externalAxisRawValueMap[index] else ui.jointDeg.getOrNull(index)
            value?.let { stepper.setValueFromExternal(it) }
        }
    }

    internal fun renderMoveSpeed(speedFraction: Int, actualSpeedMmText: String) {
        // Clamped to the bar's range: with a max of 100, a status of 120 shows 100 and -5 shows 0.
        val fraction = speedFraction.coerceIn(0, mBind.seekRobotMoveSpeed.max)
        // Progress is assigned only when it differs; a code change reaches onProgressChanged with
        // fromUser false, so that listener does not rewrite the text.
        if (mBind.seekRobotMoveSpeed.progress != fraction) mBind.seekRobotMoveSpeed.progress = fraction
        setTextIfChanged(mBind.tvRobotMoveSpeed, speedText(fraction, actualSpeedMmText))
    }

    /**
     * Sets the text only when it differs, so the cursor and selection are not reset by identical
     * updates; a field the user is typing in is left alone.
     */
    internal fun setTextIfChanged(view: TextView, text: CharSequence) {
        if (view is EditText && view.hasFocus()) return
        if (view.text?.toString() != text.toString()) view.text = text
    }

    /**
     * For example 50 with "120.5" gives "50%  120.5 mm/s", and 50 with null or "" gives "50%".
     */
    private fun speedText(fraction: Int, actualSpeedMmText: String?): String =
        if (actualSpeedMmText.isNullOrEmpty()) "$fraction%" else "$fraction%  $actualSpeedMmText mm/s"

    // —— 机械臂按键 ——

    private fun initTabs() {
        mBind.tvRobotTab.setOnClickListener { selectTab(false) }
        mBind.llExternalAxisTab.setOnClickListener { selectTab(true) }
        // Shown once the axis config lists at least one external axis.
        mBind.llExternalAxisTab.visibility = View.GONE
        // Also runs configureSteppers and updateStepFields, so the steppers and step fields start
        // in the robot-tab layout.
        selectTab(false)
    }

    private fun selectTab(externalAxis: Boolean) {
        // Released before isExternalAxisTab changes, so the stop covers a key held on the old tab.
        releaseArmKeys()
        isExternalAxisTab = externalAxis
        mBind.viewRobotTabIndicator.visibility = if (externalAxis) View.INVISIBLE else View.VISIBLE
        mBind.viewExternalAxisTabIndicator.visibility = if (externalAxis) View.VISIBLE else View.INVISIBLE
        // The TCP keys and coordinate choice belong to the robot tab only.
        mBind.tilCoordinate.visibility = if (externalAxis) View.GONE else View.VISIBLE
        mBind.viewBar.visibility = if (externalAxis) View.GONE else View.VISIBLE
        configureSteppers()
        updateStepFields()
        // The steppers now stand for other values, so the last status is drawn again at once
        // rather than waiting for the next one.
        robotStatusUiTempData?.let { renderJointPanel(it) }
    }

    /**
     * The order fixes the index passed to the key handlers: asvJ1 is index 0, which is joint 0 or
     * axis config entry 0.
     */
    private fun steppers(): List<AngleStepperView> =
        listOf(mBind.asvJ1, mBind.asvJ2, mBind.asvJ3, mBind.asvJ4, mBind.asvJ5, mBind.asvJ6)

    /** Robot tab: J1..J6 in degrees. External-axis tab: one stepper per configured axis. */
    private fun configureSteppers() {
        steppers().forEachIndexed { index, stepper ->
            if (isExternalAxisTab) {
                // A stepper past the end of the config list is hidden; a blank name falls back to
                // E plus the one-based index, so index 2 shows E3.
                val axis = axisConfigList.getOrNull(index)
                stepper.visibility = if (axis != null) View.VISIBLE else View.GONE
                stepper.setLabel(axis?.name?.takeIf { it.isNotBlank() } ?: "E${index + 1}")
                stepper.setUnit("")
                stepper.setRange(-1_000_000.0, 1_000_000.0)
            } else {
                stepper.visibility = View.VISIBLE
                stepper.setLabel("J${index + 1}")
                stepper.setUnit("°")
                // Joint steppers are bounded to ±360 degrees.
                stepper.setRange(-360.0, 360.0)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initLineKeys() {
        // Each button maps to a signed key code: the sign is the direction and the absolute value
        // the axis.
        val keys = mapOf(
            mBind.btnXPlus to LINE_X, mBind.btnXMinus to -LINE_X,
            mBind.btnYPlus to LINE_Y, mBind.btnYMinus to -LINE_Y,
            mBind.btnZPlus to LINE_Z, mBind.btnZMinus to -LINE_Z,
            mBind.btnRxAdd to LINE_RX, mBind.btnRxSup to -LINE_RX,
            mBind.btnRyPlus to LINE_RY, mBind.btnRyMinus to -LINE_RY,
            mBind.btnRzPlus to LINE_RZ, mBind.btnRzMinus to -LINE_RZ,
        )
        keys.forEach { (view, command) ->
            view.setOnTouchListener(holdTouchListener { pressed -> onLineKey(command, pressed) })
        }
    }

    /** Reports press and release (CANCEL counts as release) and keeps the scroll view out. */
    private fun holdTouchListener(onPress: (Boolean) -> Unit) = View.OnTouchListener { v, event ->
        if (!v.isEnabled) return@OnTouchListener true
        // A disabled view still consumes the touch but reports nothing. Only DOWN, UP and CANCEL
        // report; MOVE is ignored, so sliding a finger off the key keeps the hold until UP or
        // CANCEL.
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                v.isPressed = true
                // Stops a scrolling parent from taking over the gesture, which would otherwise
                // deliver CANCEL and end the hold mid-press.
                v.parent?.requestDisallowInterceptTouchEvent(true)
                onPress(true)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                v.isPressed = false
                onPress(false)
            }
        }
        // Every event is consumed, so the button's own click handling never runs.
        true
    }

    private fun onLineKey(command: Int, pressed: Boolean) {
        if (pressed) {
            val direction = if (command > 0) 1 else -1
            val axis = abs(command) - 1
            // A step press sends one moveStep and does not touch the line state, so its release
            // finds nothing pressed and sends no stop.
            if (isStepMode) {
                // Axis index 0..2 is X, Y or Z and uses the millimetre field; 3..5 is a rotation
                // and uses the degree field, so -LINE_RZ (axis 5) reads the rotation field.
                val distance = if (axis < 3) stepValue(mBind.etLineXYZDistance, DEFAULT_LINE_STEP_MM)
                else stepValue(mBind.etLineRXYZDistance, DEFAULT_ROTATION_STEP_DEG)
                mViewModel.moveStep("line", axis, direction, distance)
                return
            }
            // The command is sent before the state is published, so the hold loop sees a key whose
            // first command has already gone out.
            sendLineMoveContinueCommand(command)
            _lineMoveState.value = LineHoldEvent(command, true)
        } else if (_lineMoveState.value?.isPressed == true) {
            _lineMoveState.value = LineHoldEvent(command, false)
            mViewModel.moveStop()
        }
    }

    private fun initJointKeys() {
        // The tab is checked at press time, so the same stepper index moves a joint or an external
        // axis depending on the tab shown.
        steppers().forEachIndexed { index, stepper ->
            stepper.setOnPressChangedListener { direction, pressed ->
                if (isExternalAxisTab) onExternalAxisKey(index, direction, pressed)
                else onJointKey(index, direction, pressed)
            }
        }
    }

    private fun onJointKey(jointIndex: Int, direction: Int, pressed: Boolean) {
        if (pressed) {
            if (isStepMode) {
                mViewModel.moveStep("joint", jointIndex, direction, stepValue(mBind.etJointDistance, DEFAULT_JOINT_STEP_DEG))
                return
            }
            sendJointMoveContinueCommand(jointIndex, direction)
            _jointMoveState.value = JointHoldEvent(jointIndex, direction, true)
        } else if (_jointMoveState.value?.isPressed == true) {
            _jointMoveState.value = JointHoldEvent(jointIndex, direction, false)
            mViewModel.moveStop()
        }
    }

    private fun onExternalAxisKey(axis: Int, direction: Int, pressed: Boolean) {
        if (pressed) {
            if (isStepMode) {
                // The field can be null, in which case stepValue falls back to DEFAULT_AXIS_STEP.
                val field = mBind.tilStepField.editText
                mViewModel.moveStep("axis", axis, direction, stepValue(field, DEFAULT_AXIS_STEP))
                return
            }
            sendExternalAxisMoveStartCommand(axis, direction)
            _externalAxisMoveState.value = ExternalAxisHoldEvent(axis, direction, true)
        } else if (_externalAxisMoveState.value?.isPressed == true) {
            _externalAxisMoveState.value = ExternalAxisHoldEvent(axis, direction, false)
            mViewModel.moveStop()
        }
    }

    /** Ends every held arm key (tab switch, page paused); one stop is sent if any was held. */
    private fun releaseArmKeys() {
        // copy keeps the held key's command, joint or axis and only sets isPressed false, and the
        // three flows share a single stop.
        var wasPressed = false
        _lineMoveState.value?.takeIf { it.isPressed }?.let {
            _lineMoveState.value = it.copy(isPressed = false); wasPressed = true
        }
        _jointMoveState.value?.takeIf { it.isPressed }?.let {
            _jointMoveState.value = it.copy(isPressed = false); wasPressed = true
        }
        _externalAxisMoveState.value?.takeIf { it.isPressed }?.let {
            _externalAxisMoveState.value = it.copy(isPressed = false); wasPressed = true
        }
        if (wasPressed) mViewModel.moveStop()
    }

    // —— 步进模式 ——

    private fun initStepMode() {
        mBind.cbStepMode.setOnCheckedChangeListener { _, isChecked ->
            releaseArmKeys()
            isStepMode = isChecked
            updateStepFields()
        }
        // The initial mode comes from the checkbox's current state, not from a fixed false.
        isStepMode = mBind.cbStepMode.isChecked
        updateStepFields()
    }

    /** The step fields show only in step mode, and only those of the current tab. */
    private fun updateStepFields() {
        fun show(view: View, visible: Boolean) {
            view.visibility = if (visible) View.VISIBLE else View.GONE
        }
        // The three robot-tab fields and the single external-axis field are never shown together:
        // exactly one side shows in step mode, none outside it.
        show(mBind.tilLineXYZDistance, isStepMode && !isExternalAxisTab)
        show(mBind.tilLineRXYZDistance, isStepMode && !isExternalAxisTab)
        show(mBind.tilJointDistance, isStepMode && !isExternalAxisTab)
        show(mBind.tilStepField, isStepMode && isExternalAxisTab)
    }

    /** A positive number typed in [field], or [default] when it is empty or not valid. */
    private fun stepValue(field: EditText?, default: Double): Double =
        field?.text?.toString()?.trim()?.toDoubleOrNull()?.takeIf { it > 0.0 } ?: default

    // —— 坐标系 ——

    private fun initCoordinate() {
        // Chosen from a list only, never typed.
        mBind.actCoordinate.keyListener = null
        // Not focusable, so a tap runs the click listener and opens the list instead of a
        // keyboard.
        mBind.actCoordinate.isFocusable = false
        mBind.actCoordinate.setOnClickListener { showCoordinatePopup() }
    }

    private fun showCoordinatePopup() {
        // With no list yet, the tap only fetches it; the user taps again once the observer has
        // filled coordinateList.
        if (coordinateList.isEmpty()) {
            mViewModel.getCoordinateConfigList()
            return
        }
        val popup = ListPopupWindow(requireContext())
        popup.anchorView = mBind.tilCoordinate
        // Names are mapped in coordinateList order, so the clicked position indexes straight back
        // into that list.
        popup.setAdapter(
            ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, coordinateList.map { it.name })
        )
        // Modal, so a touch outside closes the popup and does not reach the page beneath.
        popup.isModal = true
        popup.setOnItemClickListener { _, _, position, _ ->
            coordinateList.getOrNull(position)?.let { selectCoordinate(it, true) }
            popup.dismiss()
        }
        // Clearing the field on every dismiss, by item click or by outside touch, lets status
        // rendering resume.
        popup.setOnDismissListener { coordinatePopup = null }
        coordinatePopup = popup
        popup.show()
    }

    /**
     * send false only fills the field and the view model's ID, as when an earlier choice is
     * restored; send true also sets it on the controller.
     */
    private fun selectCoordinate(item: CoordinateConfigDataItem, send: Boolean) {
        mViewModel.tcpCoordinatePoseID = item.id
        mBind.actCoordinate.setText(item.name)
        if (send) mViewModel.setCoordinateConfig(SetCoordinateConfigData(item.id))
    }

    // —— 速度倍率 ——

    private fun initSpeedBar() {
        mBind.seekRobotMoveSpeed.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // While dragging, the text shows only the percentage, because the actual speed is
                // unknown until status arrives.
                if (fromUser) setTextIfChanged(mBind.tvRobotMoveSpeed, speedText(progress, null))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isMoveSpeedBarDragging = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                isMoveSpeedBarDragging = false
                // The fraction is sent once, when the touch ends, not on each progress step; a
                // null seekBar returns without sending.
                mViewModel.setMoveSpeedFraction(seekBar?.progress ?: return)
            }
        })
    }

    // —— 底盘 ——

    private fun initChassis() {
        // Applies the stored open-loop speeds to the direction view when the view is built.
        OpenLoopSpeedStore.applyTo(mBind.dirRihgt)
        mBind.tvSetSpeed.setOnClickListener {
            val speed = OpenLoopSpeedStore.get()
            val popup = MoveSpeedSettingPopupView(
                requireContext(), speed.lineSpeed, speed.angSpeed, 0.0, 1.5, 0.0, 1.0
            )
            popup.setOnSpeedChangeListener(SpeedChangeListener(this))
            XPopup.Builder(requireContext())
                .hasShadowBg(false)
                .hasNavigationBar(false)
                .isLightStatusBar(true)
                .atView(mBind.tvSetSpeed)
                .hasStatusBarShadow(false)
                .isDarkTheme(false)
                .asCustom(popup).show()
        }
        mBind.dirRihgt.setOnDirectionListener(object : DirectionControllerRightView.OnDirectionListener {
            override fun onDirectionDown(direction: DirectionControllerRightView.Direction, data: Data) {
                (activity as? BaseActivity<*, *>)?.closeCollisionLevel()
                // The stored speed for this direction is fixed for the whole press.
                val locked = OpenLoopSpeedStore.dataFor(direction)
                // The earlier job is cancelled first, so at most one chassis loop runs; it lives
                // in the view lifecycle scope and ends with the view.
                chassisJob?.cancel()
                chassisJob = viewLifecycleOwner.lifecycleScope.launch { sendDirectionDown(locked) }
            }

            override fun onDirectionUp(direction: DirectionControllerRightView.Direction) {
                // Runs on every release; stopChassis returns at once when no job is held.
                stopChassis()
            }
        })
        mBind.tvRobotMoveGoMap.setOnClickListener {
            toStartActivity(RobotMapViewActivity::class.java)
        }
        mBind.ivRobotMoveLocationCar.setOnClickListener {
            // The centre request goes out only once the map WebView exists.
            if (::mWebView.isInitialized) {
                JsBridgeManager.sendEvent(mWebView, BridgeMethod.MOVE_ROBOT_CENTER_POSITION.methodName, null)
            }
        }
    }

    /** Ends a held chassis key: the loop stops first, then one zero-speed stop message goes out. */
    private fun stopChassis() {
        // Returns when nothing is held, so onPause or a key up after it sends no second stop and
        // restores the collision level only after a press had closed it.
        val job = chassisJob ?: return
        chassisJob = null
        job.cancel()
        (activity as? BaseActivity<*, *>)?.restoreCollisionLevel()
        WebSocketPingPong.sendMessage(Gson().toJson(WSMoveData(Data(0.0, 0.0), 2, 2)))
    }

    // —— 数据 ——

    private fun observeViewModel() {
        mViewModel.coordinateConfigDataList.observe(viewLifecycleOwner) { list ->
            coordinateList = list ?: emptyList()
            // Until the user picks one, the first coordinate system is the jog frame.
            if (mViewModel.tcpCoordinatePoseID.isEmpty()) {
                coordinateList.firstOrNull()?.let { selectCoordinate(it, true) }
            } else {
                coordinateList.firstOrNull { it.id == mViewModel.tcpCoordinatePoseID }
                    ?.let { selectCoordinate(it, false) }
            }
        }
        mViewModel.axisConfigDataList.observe(viewLifecycleOwner) { list ->
            axisConfigList = list ?: emptyList()
            // The tab shows only when at least one external axis is configured.
            mBind.llExternalAxisTab.visibility = if (axisConfigList.isEmpty()) View.GONE else View.VISIBLE
            // If the external tab is shown and the axes disappear, the page falls back to the
            // robot tab, which also reconfigures the steppers; otherwise only the steppers are
            // rebuilt for the new list.
            if (isExternalAxisTab && axisConfigList.isEmpty()) selectTab(false) else configureSteppers()
        }
        mViewModel.setCoordinateConfigLiveData.observe(viewLifecycleOwner) { ok ->
            if (ok != true) Logger.e("RobotMoveFragment", "set coordinate config failed")
        }
        mViewModel.setMoveSpeedFractionLiveData.observe(viewLifecycleOwner) { ok ->
            if (ok != true) Logger.e("RobotMoveFragment", "set move speed fraction failed")
        }
    }

    // —— 地图 ——

    private fun initWeb() {
        val preWeb = AgentWeb.with(this)
            .setAgentWebParent(mBind.linRobotWeb, LinearLayout.LayoutParams(-1, -1))
            .closeIndicator()
            .setWebChromeClient(mWebChromeClient)
            .setWebViewClient(mWebViewClient)
            .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setWebLayout(WebLayout(activity))
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .interceptUnkownUrl()
            .createAgentWeb()
            .ready()
        // The bridge is added before go(), so the page finds steeringJsBridge when it loads.
        preWeb.get().webCreator.webView?.let { web ->
            mWebView = web
            // With no activity attached the bridge is skipped, but the page still loads.
            activity?.let { addJsBridge(web, it) }
            preWeb.go(MAP_URL)
        }
    }

    private fun addJsBridge(webView: WebView, activity: Activity) {
        // Checked because the flag is only reset in onDestroyView, when the next view will build a
        // new WebView.
        if (addJsBridge) return
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.addJavascriptInterface(AuboBridge(webView, activity, 3), "steeringJsBridge")
        addJsBridge = true
    }

    private fun refreshMapIfReady() {
        // The refresh is skipped until the WebView exists and MAP_URL has finished loading.
        if (!::mWebView.isInitialized || isInitialWebLoading) return
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.REFRESH_MAP.methodName,
            AuboBridgeData.RefreshMapData(RefreshMapType.ALL.value)
        )
    }

    private fun registerEventBusIfNeeded() {
        if (eventBusRegistered) return
        EventBus.getDefault().register(this)
        eventBusRegistered = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketMessageDataEvent(event: WebSocketMessageDataEvent) {
        // Only while the view exists; the subscription ends with it.
        val bind = getBindingOrNull() ?: return
        try {
            // Each message is parsed as WSRobotInfo; a message that fails to parse is logged and
            // dropped.
            val robotInfo = Gson().fromJson(event.data, WSRobotInfo::class.java)
            robotInfo.mapName?.let { setTextIfChanged(bind.tvRobotMoveGoMap, it) }
            val pose = robotInfo.pose
            if (poseTemp != pose) {
                if (::mWebView.isInitialized) {
                    JsBridgeManager.sendEvent(mWebView, BridgeMethod.GET_WS_ROBOT_POSE.methodName, pose, false)
                }
                poseTemp = pose
            }
        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketOpenEvent(event: WebSocketOpenEvent) {
        // A reopened WebSocket asks the page for a full map refresh, but only once the page has
        // loaded.
        refreshMapIfReady()
    }

    override fun onResume() {
        super.onResume()
        // The jog timestamps use the controller clock, so the offset is refreshed on each visit.
        mViewModel.syncControlTimeDifference()
        // Also refreshes the map when returning to the page after the first load.
        refreshMapIfReady()
    }

    override fun onPause() {
        // Nothing keeps moving once the page is left.
        releaseArmKeys()
        // Sends the chassis stop only when a direction key is still held.
        stopChassis()
        super.onPause()
    }

    override fun onDestroyView() {
        // Dismissed here because the popup is anchored to a view that is about to go away.
        coordinatePopup?.dismiss()
        coordinatePopup = null
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this)
            eventBusRegistered = false
        }
        // Reset so the next view adds the bridge to its own new WebView and waits for its own page
        // load.
        addJsBridge = false
        isInitialWebLoading = true
        super.onDestroyView()
    }
}

/** First part of the move logic (see MoveLogicScope): the TCP hold loop. */
internal suspend fun moveLogicPartOne(fragment: RobotMoveFragment) {
    fragment.observeLineMoveState()
}
