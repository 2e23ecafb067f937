/*
 * Custom FrameLayout that inflates an icon-with-background plus title layout and draws it in a
 * checked or unchecked style. The checked flag comes from XML attributes or from setChecked, and
 * each change runs refreshState, which recolors the icon background shape, the icon tint and the
 * title text together.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import cn.galritra.agv_landscape.R

class NavAnchorButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val iconBg: View
    private val iconView: ImageView
    private val titleView: TextView

    private val iconBgDrawable: GradientDrawable?

    private var isChecked: Boolean = false
    /**
     * These colors are declared above the init block, so Kotlin initializes them first and
     * refreshState can already use them during construction.
     */
    private val bgSelected = ContextCompat.getColor(context, R.color.colorD9E5FB)
    /**
     * 0 is a fully transparent ARGB color, so the unchecked icon background shows nothing.
     */
    private var bgUnselected = 0
    private val iconSelected = ContextCompat.getColor(context, R.color.color2B5190)
    private val iconUnselected = ContextCompat.getColor(context, R.color.color636366)
    private val textSelected = ContextCompat.getColor(context, R.color.color000000)
    private val textUnselected = ContextCompat.getColor(context, R.color.color636366)

    init {
        LayoutInflater.from(context).inflate(R.layout.view_nav_anchor_button, this, true)

        iconBg = findViewById(R.id.iconBg)
        iconView = findViewById(R.id.iconView)
        titleView = findViewById(R.id.titleView)

        // 取 iconBg 的 shape 背景（GradientDrawable）并 mutate，后面动态改颜色才不会影响别的地方
        iconBgDrawable = (iconBg.background as? GradientDrawable)?.mutate() as GradientDrawable?

        // 默认：不显示 ripple；但仍保持 clickable/focusable，点击回调与无障碍都 OK
        isClickable = true
        isFocusable = true
        foreground = null

        // Without attributes, the title and icon stay as the inflated layout defines them.
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.NavAnchorButton)
            // 属性下标：0 = checked，1 = icon，2 = title
            val title = ta.getString(2).orEmpty()
            titleView.text = title

            val iconRes = ta.getResourceId(1, 0)
            if (iconRes != 0) iconView.setImageResource(iconRes)

            // setChecked(false) returns early because isChecked already starts false, so the
            // refreshState call after this block is what applies the unchecked colors.
            setChecked(ta.getBoolean(0, false))
            ta.recycle()
        }
        refreshState()
    }

    fun isChecked(): Boolean = isChecked

    fun setChecked(value: Boolean) {
        if (isChecked == value) return
        isChecked = value
        refreshState()
    }

    /**
     * If the background is not a GradientDrawable, iconBgDrawable is null and only the background
     * update is skipped; the tint and text color still change.
     */
    private fun refreshState() {
        // 背景：改 iconBg 的 shape 填充色
        iconBgDrawable?.setColor(if (isChecked) bgSelected else bgUnselected)

        // Icon tint：用 ImageViewCompat 兼容不同 API
        ImageViewCompat.setImageTintList(
            iconView,
            ColorStateList.valueOf(if (isChecked) iconSelected else iconUnselected)
        )

        // Text color
        titleView.setTextColor(if (isChecked) textSelected else textUnselected)
    }

    /**
     * setText and setIcon change content only and leave the checked-state colors untouched.
     */
    fun setText(text: CharSequence) {
        titleView.text = text
    }

    fun setIcon(@DrawableRes resId: Int) {
        iconView.setImageResource(resId)
    }
}
