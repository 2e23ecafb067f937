/*
 * A display-only angle stepper: a label, a read-only value field, a unit and minus/plus buttons.
 * The buttons never change the value themselves; they report press and release to onPressChanged
 * with direction -1 or +1. The value changes only through setValueFromExternal, setRange or
 * setDecimals, each of which rounds, clamps and passes through renderDisplay. renderDisplay also
 * re-checks the limits, so a button held at a limit is disabled and its release is reported.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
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

class AngleStepperView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val tvLabel: TextView
    private val tvUnit: TextView
    private val btnMinus: TextView
    private val btnPlus: TextView
    private val etValue: EditText

    private var minValue = -180.0
    private var maxValue = 180.0
    private var decimals = 2
    private var currentValue = 0.0

    private var onPressChanged: ((direction: Int, pressed: Boolean) -> Unit)? = null
    private var unitText: String = "°"

    init {
        LayoutInflater.from(context).inflate(R.layout.view_angle_stepper, this, true)

        tvLabel = findViewById(R.id.tvLabel)
        tvUnit = findViewById(R.id.tvUnit)
        btnMinus = findViewById(R.id.btnMinus)
        btnPlus = findViewById(R.id.btnPlus)
        etValue = findViewById(R.id.etValue)

        // Attributes are read before the first render so the styled range, decimals and initial
        // value are shown; with no attributes the defaults stay at -180..180 and 2 decimals.
        readAttrs(attrs)
        setupDisplayOnly()
        bindPressEvents()
        renderDisplay(currentValue)
    }

    private fun readAttrs(attrs: AttributeSet?) {
        if (attrs == null) return
        val ta = context.obtainStyledAttributes(attrs, R.styleable.AngleStepperView)
        try {
            // 索引对应 R.styleable.AngleStepperView 中的属性顺序
            tvLabel.text = ta.getString(1) ?: "J1"

            unitText = ta.getString(6) ?: "°"
            tvUnit.text = unitText

            minValue = ta.getFloat(3, -180f).toDouble()
            maxValue = ta.getFloat(2, 180f).toDouble()
            decimals = ta.getInt(0, 2)
            currentValue = ta.getFloat(7, 0f).toDouble()
            // Rounding happens before clamping, e.g. 200.456 with 2 decimals and range -180..180
            // becomes 200.46 and then 180.0.
            currentValue = clamp(roundToDecimals(currentValue))
        } finally {
            // Recycled in finally so the typed array is returned even if reading an attribute
            // throws.
            ta.recycle()
        }
    }

    private fun setupDisplayOnly() {
        // The EditText only shows text: with no key listener or focus it cannot be edited.
        etValue.keyListener = null
        etValue.isFocusable = false
        etValue.isFocusableInTouchMode = false
        etValue.isCursorVisible = false
        etValue.setTextIsSelectable(false)
        etValue.setOnLongClickListener(null)
    }

    private fun bindPressEvents() {
        // 减法
        btnMinus.setOnTouchListener(createTouchListener(-1))
        // 加法
        btnPlus.setOnTouchListener(createTouchListener(+1))

        updateButtonsEnabled()
    }

    private fun createTouchListener(direction: Int): View.OnTouchListener {
        return View.OnTouchListener { v, event ->
            if (!v.isEnabled) return@OnTouchListener true

            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    v.isPressed = true
                    // The parent is kept from taking over the gesture, so this listener still
                    // receives the UP or CANCEL and the release is reported.
                    v.parent?.requestDisallowInterceptTouchEvent(true)
                    v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                    onPressChanged?.invoke(direction, true)
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    v.isPressed = false
                    onPressChanged?.invoke(direction, false)
                }
            }
            // Every event is consumed, so the buttons never produce ordinary clicks.
            true
        }
    }

    private fun renderDisplay(v: Double) {
        // Stores v as given; every caller rounds and clamps it first.
        currentValue = v
        etValue.setText(formatValue(v))
        etValue.setSelection(etValue.text?.length ?: 0)
        updateButtonsEnabled()
    }

    private fun updateButtonsEnabled() {
        // A limit counts as reached within 1e-9, so 179.9999999999 against a max of 180 disables
        // plus.
        val atMin = nearlyEqual(currentValue, minValue) || currentValue < minValue
        val atMax = nearlyEqual(currentValue, maxValue) || currentValue > maxValue
        btnMinus.isEnabled = !atMin
        btnPlus.isEnabled = !atMax
        // A disabled button's touch listener gets no more events, so a held one reports its
        // release here.
        for ((button, direction) in listOf(btnMinus to -1, btnPlus to +1)) {
            if (!button.isEnabled && button.isPressed) {
                button.isPressed = false
                onPressChanged?.invoke(direction, false)
            }
        }

        btnMinus.alpha = if (btnMinus.isEnabled) 1f else 0.35f
        btnPlus.alpha = if (btnPlus.isEnabled) 1f else 0.35f
    }

    private fun clamp(v: Double): Double {
        // With an inverted range the value passes through unclamped, since coerceIn would throw.
        if (minValue > maxValue) return v
        return v.coerceIn(minValue, maxValue)
    }

    private fun roundToDecimals(v: Double): Double {
        // HALF_UP rounds ties away from zero on the exact binary value, e.g. 0.125 becomes 0.13
        // and -0.125 becomes -0.13 at 2 decimals.
        return BigDecimal(v)
            .setScale(decimals, RoundingMode.HALF_UP)
            .toDouble()
    }

    private fun formatValue(v: Double): String {
        // Locale.US keeps '.' as the decimal separator whatever the device locale.
        return String.format(Locale.US, "%.${decimals}f", v)
    }

    private fun nearlyEqual(a: Double, b: Double): Boolean {
        return abs(a - b) <= 1e-9
    }

    // =========================
    // 对外接口
    // =========================

    fun setOnPressChangedListener(listener: ((direction: Int, pressed: Boolean) -> Unit)?) {
        // Passing null removes the listener.
        onPressChanged = listener
    }

    /** 外部设置数值 */
    fun setValueFromExternal(v: Double) {
        renderDisplay(clamp(roundToDecimals(v)))
    }

    fun setRange(min: Double, max: Double) {
        minValue = min
        maxValue = max
        // The current value is re-clamped into the new range, which may disable a held button and
        // report its release.
        renderDisplay(clamp(roundToDecimals(currentValue)))
    }

    fun setDecimals(d: Int) {
        // Decimals are limited to 0..6, e.g. 10 becomes 6; lowering them re-rounds the stored
        // value, so 12.25 becomes 12.3 at 1 decimal.
        decimals = d.coerceIn(0, 6)
        renderDisplay(clamp(roundToDecimals(currentValue)))
    }

    fun setLabel(text: CharSequence) {
        tvLabel.text = text
    }

    fun setUnit(text: CharSequence) {
        unitText = text.toString()
        tvUnit.text = unitText
    }
}
