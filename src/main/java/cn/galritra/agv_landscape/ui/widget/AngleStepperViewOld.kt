/*
 * Renders a labelled numeric stepper whose minus and plus buttons send signed delta commands to a
 * listener rather than changing the shown value themselves. The host reports the resulting value
 * back through setValue, and bounds checks and button enabling read that stored value. In STEP
 * mode each click sends one buttonDelta. In CONTINUOUS mode a touch listener starts a hold that
 * sends a delta at once, then reposts holdRunnable on the main-thread handler, with the interval
 * shrinking and the delta growing linearly over their ramp durations. Every outgoing delta passes
 * through dispatchDeltaCommand, which trims it to the range, rounds it to the display decimals and
 * reports when a hold should stop.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.galritra.agv_landscape.R
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToLong

/**
 * 角度/数值步进器（支持步进/持续两种模式）
 *
 * 支持：
 * 1. 固定步进模式
 * 2. 长按持续模式（按住自动连续出指令，松手立即停）
 * 3. 自定义速度曲线（起始间隔、最小间隔、间隔递进时长、步长递进时长）
 * 4. 回调每一步差值（double）
 */
class AngleStepperViewOld @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val tvLabel: TextView
    private val tvUnit: TextView
    private val btnMinus: TextView
    private val btnPlus: TextView
    private val etValue: EditText

    /**
     * Range bounds; when minValue is greater than maxValue, clamp and adjustDeltaToBounds skip
     * limiting entirely and only round.
     */
    private var minValue: Double = -180.0
    private var maxValue: Double = 180.0
    /**
     * Digits after the decimal point, used for rounding, for display and for the smallest visible
     * step; setDecimals keeps it within 0..6.
     */
    private var decimals: Int = 2
    private var unitText: String = "°"

    enum class Mode { CONTINUOUS, STEP }

    /**
     * Last value supplied through attributes, setValue, setRange or setDecimals. Button presses
     * never change it, so boundary checks rely on the host calling setValue with the new reading.
     */
    private var currentValue: Double = 0.0

    /** 每一次发指令时的差值 */
    var buttonDelta: Double = 1.0
        set(value) {
            // Non-finite, zero or negative steps fall back to 1.0.
            val safe = if (value.isInfinite() || value.isNaN() || value <= 0.0) 1.0 else value
            field = safe
            updateButtonsEnabled()
        }

    /** 长按持续模式首个触发步长，默认 0.01 */
    var continuousStartDelta: Double = 0.01
        set(value) {
            // Same fallback rule as buttonDelta, but to 0.01.
            field = if (value.isInfinite() || value.isNaN() || value <= 0.0) 0.01 else value
        }

    /** 当前工作模式 */
    var mode: Mode = Mode.CONTINUOUS
        set(value) {
            // Assigning the same mode returns early, so listeners are rebound and any hold is
            // stopped only on a real change.
            if (field == value) return
            field = value
            applyModeBindings()
        }

    private var onDeltaCommand: ((Double) -> Unit)? = null

    /**
     * holding gates holdRunnable; stopHold clears it, so a run that was already dequeued returns
     * without sending.
     */
    private var holding = false
    private var holdDir = 0 // -1 / +1
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Hold timing: the first repeat comes after 160 ms, and the interval shrinks linearly to 25 ms
     * over 1200 ms of holding.
     */
    private var continuousStartIntervalMs = 160L
    private var continuousMinIntervalMs = 25L
    private var continuousRampDurationMs = 1200L

    // 自定义速度曲线参数
    private var continuousDeltaRampDurationMs = 1200L

    /**
     * Uptime at the start of the hold; every tick measures its ramp progress from here.
     */
    private var holdStartTime = 0L

    /**
     * Each tick derives both the delta and the next delay from the same elapsed time. It stops
     * when dispatch reports a boundary, and also when the stored value already sits at the limit
     * in the hold direction, so a hold ends once the host has reported the limit.
     */
    private val holdRunnable = object : Runnable {
        override fun run() {
            if (!holding) return

            val elapsedMs = SystemClock.uptimeMillis() - holdStartTime
            val delta = holdDir * computeHoldDelta(elapsedMs)
            if (dispatchDeltaCommand(delta, stopIfHitBoundary = true)) {
                stopHold()
                return
            }

            if (!canSendByCurrentValue(delta)) {
                stopHold()
                return
            }

            handler.postDelayed(this, computeInterval(elapsedMs))
        }
    }

    /**
     * Views must be bound before readAttrs because the buttonDelta and mode setters touch the
     * buttons.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_angle_stepper, this, true)

        tvLabel = findViewById(R.id.tvLabel)
        tvUnit = findViewById(R.id.tvUnit)
        btnMinus = findViewById(R.id.btnMinus)
        btnPlus = findViewById(R.id.btnPlus)
        etValue = findViewById(R.id.etValue)

        readAttrs(attrs)
        setupDisplayOnlyInput()
        // Called even when readAttrs left mode at its default. The mode setter skips unchanged
        // values, so without this call the buttons would have no listeners.
        applyModeBindings()
        renderDisplayValue(currentValue)
    }

    private fun readAttrs(attrs: AttributeSet?) {
        if (attrs == null) return
        val a = context.obtainStyledAttributes(attrs, R.styleable.AngleStepperView)
        try {
            tvLabel.text = a.getString(R.styleable.AngleStepperView_asv_label) ?: "J1"
            unitText = a.getString(R.styleable.AngleStepperView_asv_unit) ?: "°"
            tvUnit.text = unitText
            // Range and decimals are read before the initial value, so that value can be rounded
            // and clamped against them.
            minValue = a.getFloat(R.styleable.AngleStepperView_asv_min, -180f).toDouble()
            maxValue = a.getFloat(R.styleable.AngleStepperView_asv_max, 180f).toDouble()
            decimals = a.getInt(R.styleable.AngleStepperView_asv_decimals, 2)
            val deltaFromAttr = a.getFloat(R.styleable.AngleStepperView_asv_step, 1f).toDouble()
            buttonDelta = if (deltaFromAttr.isInfinite() || deltaFromAttr.isNaN() || deltaFromAttr <= 0.0) 1.0 else deltaFromAttr
            // Attribute value 1 selects STEP; any other integer means CONTINUOUS.
            val modeInt = a.getInt(R.styleable.AngleStepperView_asv_mode, 0)
            mode = if (modeInt == 1) Mode.STEP else Mode.CONTINUOUS
            currentValue = a.getFloat(R.styleable.AngleStepperView_asv_value, 0f).toDouble()
            currentValue = clamp(roundToDecimals(currentValue))
        } finally {
            a.recycle()
        }
    }

    /**
     * The EditText only displays the value: it has no key listener, focus, cursor, selection or
     * long-press menu, so the user cannot type into it.
     */
    private fun setupDisplayOnlyInput() {
        etValue.keyListener = null
        etValue.isFocusable = false
        etValue.isFocusableInTouchMode = false
        etValue.isCursorVisible = false
        etValue.setTextIsSelectable(false)
        etValue.setOnLongClickListener(null)
    }

    /**
     * Stops any hold first, so a running repeat cannot outlive the listener swap; each mode clears
     * the other mode's listeners.
     */
    private fun applyModeBindings() {
        stopHold()
        if (mode == Mode.STEP) {
            btnMinus.setOnTouchListener(null)
            btnPlus.setOnTouchListener(null)

            // The return value is ignored: a click sends at most one trimmed delta.
            btnMinus.setOnClickListener { dispatchDeltaCommand(-buttonDelta, stopIfHitBoundary = false) }
            btnPlus.setOnClickListener { dispatchDeltaCommand(buttonDelta, stopIfHitBoundary = false) }

        } else {
            btnMinus.setOnClickListener(null)
            btnPlus.setOnClickListener(null)

            btnMinus.setOnTouchListener(createHoldTouchListener(-1))
            btnPlus.setOnTouchListener(createHoldTouchListener(1))
        }
        updateButtonsEnabled()
    }

    /**
     * The listener consumes every event, including those on a disabled button, so the button's own
     * click handling never runs in this mode.
     */
    private fun createHoldTouchListener(direction: Int): View.OnTouchListener {
        return View.OnTouchListener { v, event ->
            if (!v.isEnabled) return@OnTouchListener true
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Keeps a scrolling parent from intercepting the gesture during a hold.
                    v.parent?.requestDisallowInterceptTouchEvent(true)
                    v.isPressed = true
                    v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                    startHold(direction)
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    // Sliding off the button stops sending but leaves it pressed until ACTION_UP
                    // or ACTION_CANCEL.
                    val inside = event.x >= 0f && event.x <= v.width.toFloat() &&
                        event.y >= 0f && event.y <= v.height.toFloat()
                    if (!inside && holding) {
                        stopHold()
                    }
                    true
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    v.isPressed = false
                    stopHold()
                    true
                }
                else -> true
            }
        }
    }

    /**
     * Sends one delta at once at elapsed 0, then schedules holdRunnable after the start interval.
     * The stop signal from this first dispatch is ignored; the first tick checks the bounds again.
     */
    private fun startHold(direction: Int) {
        stopHold()
        holding = true
        holdDir = direction
        holdStartTime = SystemClock.uptimeMillis()

        val initialDelta = holdDir * computeHoldDelta(0L)
        dispatchDeltaCommand(initialDelta, stopIfHitBoundary = true)
        handler.postDelayed(holdRunnable, continuousStartIntervalMs)
    }

    private fun stopHold() {
        holding = false
        handler.removeCallbacks(holdRunnable)
    }

    /**
     * Linear interpolation from the start interval to the minimum interval. For example, at 600 ms
     * of a 1200 ms ramp: 160 + (25 − 160) × 0.5 = 92.5, rounded to 93 ms, and never below 10 ms. A
     * zero ramp jumps straight to the minimum.
     */
    private fun computeInterval(elapsedMs: Long): Long {
        if (continuousRampDurationMs <= 0) return continuousMinIntervalMs
        val progress = (elapsedMs / continuousRampDurationMs.toFloat()).coerceIn(0f, 1f)
        return (continuousStartIntervalMs + (continuousMinIntervalMs - continuousStartIntervalMs) * progress)
            .roundToLong()
            .coerceAtLeast(10L)
    }

    /**
     * The delta grows linearly from the start delta to buttonDelta, and neither falls below the
     * smallest visible step. With 2 decimals, start 0.01 and buttonDelta 1.0, 600 ms of a 1200 ms
     * ramp gives 0.01 + 0.99 × 0.5 = 0.505. If buttonDelta is smaller than the start delta, the
     * delta stays constant.
     */
    private fun computeHoldDelta(elapsedMs: Long): Double {
        val minVisibleDelta = minDeltaForDecimals()
        val startDelta = max(continuousStartDelta, minVisibleDelta)
        val targetDelta = max(buttonDelta, startDelta)

        if (continuousDeltaRampDurationMs <= 0) return targetDelta

        val progress = (elapsedMs / continuousDeltaRampDurationMs.toFloat()).coerceIn(0f, 1f)
        return startDelta + (targetDelta - startDelta) * progress
    }

    /**
     * Gives 10^-decimals, e.g. 0.01 for 2 decimals, and 1.0 when decimals is 0.
     */
    private fun minDeltaForDecimals(): Double {
        if (decimals <= 0) return 1.0
        var precision = 1.0
        repeat(decimals) { precision /= 10.0 }
        return precision
    }

    /**
     * Returns whether a hold should stop. It is true when the delta trims to zero at a boundary or
     * the stored value is already at the limit; otherwise it is true only if stopIfHitBoundary is
     * set and the range cut this delta short. Non-finite or zero input sends nothing and returns
     * false.
     */
    private fun dispatchDeltaCommand(rawDelta: Double, stopIfHitBoundary: Boolean): Boolean {
        if (rawDelta.isInfinite() || rawDelta.isNaN() || nearlyEqual(rawDelta, 0.0)) return false
        val (delta, hitBoundary) = adjustDeltaToBounds(rawDelta)
        if (nearlyEqual(delta, 0.0)) return hitBoundary
        if (!canSendByCurrentValue(delta)) return true
        onDeltaCommand?.invoke(delta)
        return stopIfHitBoundary && hitBoundary
    }

    /** 当前数值已经在目标边界时，不再继续下发该方向指令 */
    private fun canSendByCurrentValue(delta: Double): Boolean {
        // A value past a bound counts as being at that bound; a zero delta is never sendable.
        val atMin = nearlyEqual(currentValue, minValue) || currentValue < minValue
        val atMax = nearlyEqual(currentValue, maxValue) || currentValue > maxValue
        return when {
            delta < 0.0 -> !atMin
            delta > 0.0 -> !atMax
            else -> false
        }
    }

    /**
     * 已经在边界时直接短路，返回 0 并标记触达边界；
     * 否则把差值截断到边界内并按小数位取整
     */
    private fun adjustDeltaToBounds(inputDelta: Double): Pair<Double, Boolean> {
        // Inverted range: no trimming, only rounding.
        if (minValue > maxValue) return roundToDecimals(inputDelta) to false

        // The 1e-9 tolerance treats a value within rounding noise of a bound as being on it.
        if (inputDelta < 0.0 && currentValue <= minValue + 1e-9) {
            return 0.0 to true
        }
        if (inputDelta > 0.0 && currentValue >= maxValue - 1e-9) {
            return 0.0 to true
        }

        val next = currentValue + inputDelta
        val clampedToLimit = when {
            // Example: current 179.5, max 180 and delta +1 give next 180.5, so the delta becomes
            // 0.5 and hitBoundary is true.
            inputDelta < 0.0 && next < minValue -> minValue - currentValue
            inputDelta > 0.0 && next > maxValue -> maxValue - currentValue
            else -> inputDelta
        }
        val hitBoundary = (inputDelta < 0.0 && next < minValue) || (inputDelta > 0.0 && next > maxValue)

        val minEffectiveDelta = minDeltaForDecimals()
        // A remaining distance under half the smallest visible step (below 0.005 with 2 decimals)
        // would round to zero, so it is reported as a boundary hit with nothing to send.
        if (abs(clampedToLimit) < minEffectiveDelta / 2.0) {
            return 0.0 to true
        }
        return roundToDecimals(clampedToLimit) to hitBoundary
    }

    /**
     * Apart from readAttrs, this is the only place that changes currentValue. It also refreshes
     * the text, moves the selection to the end and updates which buttons are enabled.
     */
    private fun renderDisplayValue(value: Double) {
        currentValue = value
        etValue.setText(formatValue(value))
        etValue.setSelection(etValue.text?.length ?: 0)
        updateButtonsEnabled()
    }

    /**
     * Enablement mirrors canSendByCurrentValue: a button is disabled and dimmed to 35% alpha when
     * the stored value is at or beyond its bound.
     */
    private fun updateButtonsEnabled() {
        val atMin = nearlyEqual(currentValue, minValue) || currentValue < minValue
        val atMax = nearlyEqual(currentValue, maxValue) || currentValue > maxValue

        btnMinus.isEnabled = !atMin
        btnPlus.isEnabled = !atMax

        btnMinus.alpha = if (btnMinus.isEnabled) 1f else 0.35f
        btnPlus.alpha = if (btnPlus.isEnabled) 1f else 0.35f
    }

    private fun clamp(v: Double): Double {
        if (minValue > maxValue) return v
        return v.coerceIn(minValue, maxValue)
    }

    /**
     * BigDecimal(v) starts from the exact binary value of the double and rounds HALF_UP; for
     * example, 0.125 with 2 decimals becomes 0.13.
     */
    private fun roundToDecimals(v: Double): Double {
        return BigDecimal(v).setScale(decimals, RoundingMode.HALF_UP).toDouble()
    }

    private fun formatValue(v: Double): String {
        // Locale.US keeps a dot as the decimal separator whatever the device locale; with 2
        // decimals, 5.0 is formatted as 5.00.
        return String.format(Locale.US, "%." + decimals + "f", v)
    }

    /**
     * Absolute tolerance of 1e-9, whatever the size of the values.
     */
    private fun nearlyEqual(a: Double, b: Double): Boolean = abs(a - b) <= 1e-9

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes any pending holdRunnable so no callbacks fire after detachment.
        stopHold()
    }

    fun setOnDeltaCommandListener(listener: ((Double) -> Unit)?) {
        this.onDeltaCommand = listener
    }

    fun getValue(): Double = currentValue

    /**
     * The value is rounded, then clamped; this is how the host reports the new position after a
     * delta command.
     */
    fun setValue(v: Double) {
        renderDisplayValue(clamp(roundToDecimals(v)))
    }

    /**
     * Bounds are stored as given and the current value is clamped again; passing a min greater
     * than the max turns clamping off.
     */
    fun setRange(min: Double, max: Double) {
        minValue = min
        maxValue = max
        renderDisplayValue(clamp(roundToDecimals(currentValue)))
    }

    fun setStep(step: Double) {
        buttonDelta = step
    }

    fun setDecimals(d: Int) {
        decimals = d.coerceIn(0, 6)
        renderDisplayValue(clamp(roundToDecimals(currentValue)))
    }

    fun setLabel(text: CharSequence) {
        tvLabel.text = text
    }

    fun setUnit(text: CharSequence) {
        unitText = text.toString()
        tvUnit.text = unitText
    }

    /** 统一配置持续模式速度曲线参数 */
    fun setContinuousSpeedProfile(
        startIntervalMs: Long = continuousStartIntervalMs,
        minIntervalMs: Long = continuousMinIntervalMs,
        rampDurationMs: Long = continuousRampDurationMs,
        deltaRampDurationMs: Long = continuousDeltaRampDurationMs
    ) {
        // Intervals are floored at 10 ms and ramp durations at 0, where 0 makes that curve jump to
        // its end value at once; arguments left out keep their current settings.
        continuousStartIntervalMs = startIntervalMs.coerceAtLeast(10L)
        continuousMinIntervalMs = minIntervalMs.coerceAtLeast(10L)
        continuousRampDurationMs = rampDurationMs.coerceAtLeast(0L)
        continuousDeltaRampDurationMs = deltaRampDurationMs.coerceAtLeast(0L)
    }
}
