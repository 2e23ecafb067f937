/*
 * Configures a MaterialButton as a pill whose colours depend on its state, all resolved once at
 * construction from XML attributes with theme-based fallbacks. Each colour falls back along a
 * chain: the pressed and disabled backgrounds fall back to variants of the enabled background, the
 * content colours to the theme's on-primary colour, and the icon tints to the content colours. The
 * resolved values go into ColorStateLists for the background, text and icon, and then the ripple,
 * stroke and elevation are set. dp and darken are helpers for the defaults.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet

import androidx.core.graphics.ColorUtils

import cn.galritra.agv_landscape.R

import com.google.android.material.button.MaterialButton
import com.google.android.material.color.MaterialColors

import kotlin.ranges.coerceIn

/**
 * Material Design 3 风格的胶囊按钮
 */
class StatePillButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.materialButtonStyle
) : MaterialButton(context, attrs, defStyleAttr) {

    init {
        isAllCaps = false
        applyFromAttrs(attrs)
    }

    private fun applyFromAttrs(attrs: AttributeSet?) {
        // The typed array must be recycled exactly once, which the finally block does even if
        // reading or applying a value throws.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.StatePillButton)

        try {
            val enabledBg = ta.getColor(
                R.styleable.StatePillButton_spbBackgroundEnabled,
                MaterialColors.getColor(this, R.attr.colorPrimary, Color.GRAY)
            )

            val pressedBg = ta.getColor(
                R.styleable.StatePillButton_spbBackgroundPressed,
                enabledBg.darken(0.18f)
            )

            val disabledBg = ta.getColor(
                R.styleable.StatePillButton_spbBackgroundDisabled,
                ColorUtils.setAlphaComponent(enabledBg, 0x59) // ~#59（35%）
            )

            val onPrimary = ta.getColor(
                R.styleable.StatePillButton_spbContentColor,
                MaterialColors.getColor(this, R.attr.colorOnPrimary, Color.WHITE)
            )

            val disabledContent = ta.getColor(
                R.styleable.StatePillButton_spbContentColorDisabled,
                ColorUtils.setAlphaComponent(onPrimary, 0x72) // ~#72（≈45%）
            )

            // Icon colours chain to the content colours, so with no icon attributes set the icon
            // matches the text in every state.
            val iconTintDefault = ta.getColor(R.styleable.StatePillButton_spbIconColor, onPrimary)
            val iconTintPressed = ta.getColor(R.styleable.StatePillButton_spbIconColorPressed, iconTintDefault)
            val iconTintDisabled = ta.getColor(R.styleable.StatePillButton_spbIconColorDisabled, disabledContent)

            // 胶囊半径
            val cornerRadius = ta.getDimensionPixelSize(
                R.styleable.StatePillButton_spbCornerRadius,
                dp(999)
            )

            val minH = ta.getDimensionPixelSize(
                R.styleable.StatePillButton_spbMinHeight,
                dp(40)
            )

            val padH = ta.getDimensionPixelSize(
                R.styleable.StatePillButton_spbHorizontalPadding,
                dp(16)
            )

            val iconSizeDefault = ta.getDimensionPixelSize(
                R.styleable.StatePillButton_spbIconSize,
                dp(18)
            )

            val iconPadding = ta.getDimensionPixelSize(
                R.styleable.StatePillButton_spbIconPadding,
                dp(8)
            )

            // ===== 应用样式 =====
            this.cornerRadius = cornerRadius
            minHeight = minH
            // Only start and end padding are replaced; top and bottom keep the values the
            // MaterialButton style already applied.
            setPaddingRelative(padH, paddingTop, padH, paddingBottom)

            // 文本有状态色（disabled 略淡）
            setTextColor(
                ColorStateList(
                    arrayOf(
                        intArrayOf(-android.R.attr.state_enabled),
                        intArrayOf()
                    ),
                    intArrayOf(
                        disabledContent,
                        onPrimary
                    )
                )
            )

            // 图标状态色（disabled/pressed/enabled）
            iconSize = iconSizeDefault
            this.iconPadding = iconPadding
            iconGravity = ICON_GRAVITY_TEXT_START
            // A ColorStateList returns the colour of the first state set that matches, so order
            // matters. Disabled comes first and wins even while pressed, and the empty set matches
            // everything, so it must come last.
            val iconStateTint = ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_enabled),
                    intArrayOf(android.R.attr.state_pressed),
                    intArrayOf()
                ),
                intArrayOf(
                    iconTintDisabled,
                    iconTintPressed,
                    iconTintDefault
                )
            )

            // 背景状态色
            backgroundTintList = ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_enabled),
                    intArrayOf(android.R.attr.state_pressed),
                    intArrayOf()
                ),
                intArrayOf(
                    disabledBg,
                    pressedBg,
                    enabledBg
                )
            )

            // 文本/图标颜色（统一）
            val textColor = ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_enabled),
                    intArrayOf()
                ),
                intArrayOf(
                    disabledContent,
                    onPrimary
                )
            )
            // This is applied last, so the text ends up with this list: disabledContent when
            // disabled and onPrimary in every other state, pressed included. The icon keeps its
            // own disabled/pressed/enabled list.
            setTextColor(textColor)
            iconTint = iconStateTint

            // 按压水波纹
            val rippleColor = ta.getColor(
                R.styleable.StatePillButton_spbRippleColor,
                ColorUtils.setAlphaComponent(Color.WHITE, 40)
            )
            // The default ripple is white at alpha 40 of 255, roughly 16%, and is the same in
            // every state.
            this.rippleColor = ColorStateList.valueOf(rippleColor)

            // 去掉 MaterialButton 默认轮廓
            strokeWidth = 0
            // With no stroke and no elevation, the pill is drawn only by its tinted background,
            // with no outline or shadow.
            elevation = 0f
        } finally {
            ta.recycle()
        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest value. At density 2.75, dp(40) is 110 + 0.5 =
     * 110.5, truncated to 110; at density 1.5, dp(5) is 7.5 + 0.5 = 8.
     */
    private fun dp(value: Int): Int {
        val density = resources.displayMetrics.density
        return (value * density + 0.5f).toInt()
    }

    // 按压态颜色加深
    private fun Int.darken(@androidx.annotation.FloatRange(from = 0.0, to = 1.0) amount: Float): Int {
        // Converts the colour to HSL, scales lightness by 1 - amount and converts back, keeping
        // hue and saturation; with amount 0.18, a lightness of 0.5 becomes 0.41. Alpha is not
        // carried over, because HSLToColor yields an opaque colour.
        val hsl = FloatArray(3)
        ColorUtils.colorToHSL(this, hsl)
        val l = hsl[2]
        hsl[2] = (l * (1f - amount)).coerceIn(0f, 1f)
        return ColorUtils.HSLToColor(hsl)
    }
}
