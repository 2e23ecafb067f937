/*
 * Shows the robot's name, guide status, safety mode and battery, taken from the shared
 * RobotStatusCenter.uiState StateFlow. Collection starts when the view is attached and is
 * cancelled when it is detached. It runs only while the view tree's lifecycle owner is at least
 * STARTED. Each emitted state goes through render, which fills the text views, hands battery data
 * to BatteryUiRenderer and then notifies the optional listener. XML attributes can preset the
 * name, status and status colour until the first state arrives.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.status.RobotStatusCenter
import cn.galritra.agv_landscape.app.status.RobotStatusUiState
import cn.galritra.agv_landscape.data.enum_.AGVStatus
import cn.galritra.agv_landscape.data.response.safetyModeTypeRes
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * 统一的“状态条”控件：显示机器人名称/状态/安全状态/电量。
 *
 * 注意：该控件内部会订阅 [RobotStatusCenter]，无需各模块自己轮询/监听机器人状态。
 */
class RobotInfoStatusBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val root: LinearLayout
    private val tvName: TextView
    private val tvGuideStatus: TextView // 引导状态
    private val ivSafety: android.widget.ImageView
    private val tvSafetyLabel: TextView
    private val ivBatteryCharge: android.widget.ImageView
    private val ivBatteryLevel: android.widget.ImageView
    private val tvBatteryLevel: TextView

    private var collectJob: Job? = null
    /**
     * Called after every render, and once at once when it is registered.
     */
    private var onStateChanged: ((RobotStatusUiState) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.view_robot_info_status_bar, this, true)
        root = findViewById(R.id.lin_robot_info_status)
        tvName = findViewById(R.id.tv_robot_main_name)
        tvGuideStatus = findViewById(R.id.tv_robot_guide_status)
        ivSafety = findViewById(R.id.iv_safety)
        tvSafetyLabel = findViewById(R.id.tv_safety_label)
        ivBatteryCharge = findViewById(R.id.iv_battery_charge)
        ivBatteryLevel = findViewById(R.id.iv_battery_level)
        tvBatteryLevel = findViewById(R.id.tv_robot_main_batteryLevel)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RobotInfoStatusBarView, 0, 0)
        // 属性索引：2 = 名称，1 = 引导状态，0 = 引导状态文字颜色
        typedArray.getString(2)?.let { setRobotName(it) }
        typedArray.getString(1)?.let { setGuideStatus(it) }
        // The colour is applied only when the attribute is present. Otherwise the layout's own
        // text colour stays.
        if (typedArray.hasValue(0)) {
            tvGuideStatus.setTextColor(
                typedArray.getColor(
                    0,
                    typedArray.resources.getColor(android.R.color.holo_blue_dark)
                )
            )
        }
        // The TypedArray must be recycled after use.
        typedArray.recycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startCollect()
    }

    override fun onDetachedFromWindow() {
        // Stops rendering into a detached view. Re-attaching starts a new collection in
        // onAttachedToWindow.
        collectJob?.cancel()
        collectJob = null
        super.onDetachedFromWindow()
    }

    private fun startCollect() {
        RobotStatusCenter.ensureStarted()
        // Without a lifecycle owner in the view tree, nothing is collected and the view keeps its
        // XML or manually set values.
        val owner = findViewTreeLifecycleOwner() ?: return
        // Cancels any earlier job, so repeated attaches never leave two collectors running.
        collectJob?.cancel()
        collectJob = owner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return. Because uiState is a
            // StateFlow, each restart first re-delivers the current value.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                RobotStatusCenter.uiState.collect { state ->
                    render(state)
                }
            }
        }
    }

    /**
     * Any null value, or any exception thrown while mapping it to text, shows "--". For example, a
     * null deviceStatus shows "--" as the guide status.
     */
    private fun render(state: RobotStatusUiState) {
        // 机器人名称
        setRobotName(state.robotName)

        // 机器人状态
        setGuideStatus(
            runCatching { state.deviceStatus?.let { AGVStatus.text(context, it) } }
                .getOrNull()
                ?: "--"
        )

        // 机器人安全状态
        setSafetyLabel(
            runCatching { state.arcsSafetyModeRaw?.let { context.getString(it.safetyModeTypeRes()) } }
                .getOrNull()
                ?: "--"
        )

        // 机器人电量
        BatteryUiRenderer.render(
            batteryIcon = ivBatteryLevel,
            chargeIcon = ivBatteryCharge,
            percentText = tvBatteryLevel,
            capacity = state.batteryPercent,
            isCharging = state.isCharging
        )

        // The listener runs after the views are updated, so it can read what was just shown.
        onStateChanged?.invoke(state)
    }

    fun currentState(): RobotStatusUiState {
        RobotStatusCenter.ensureStarted()
        // Returns the latest value directly, without waiting for this view's collection to start.
        return RobotStatusCenter.uiState.value
    }

    fun stateFlow(): StateFlow<RobotStatusUiState> {
        RobotStatusCenter.ensureStarted()
        return RobotStatusCenter.uiState
    }

    fun setOnStateChangedListener(listener: ((RobotStatusUiState) -> Unit)?) {
        onStateChanged = listener
        // Invoked at once with the current state, so the listener has a value before the first
        // collected emission. Passing null removes the listener.
        listener?.invoke(currentState())
    }

    fun setRobotName(name: String?) {
        // A null name clears the text.
        tvName.text = name ?: ""
    }

    fun setSafetyLabel(text: String?) {
        tvSafetyLabel.text = text ?: ""
    }

    fun setGuideStatus(text: String?, color: Int? = null) {
        tvGuideStatus.text = text ?: ""
        // A null colour keeps the current text colour.
        color?.let { tvGuideStatus.setTextColor(it) }
    }

    /**
     * Exposes the inner container for callers that need to style or position it.
     */
    fun container(): LinearLayout = root
}
