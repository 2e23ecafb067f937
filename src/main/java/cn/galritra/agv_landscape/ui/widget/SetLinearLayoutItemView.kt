/*
 * Builds a settings row from an inflated layout: an icon, a title and a trailing arrow, laid out
 * horizontally and centred vertically on a white rounded-rectangle background. The init block
 * reads the XML attributes once, fills the three child views and builds the background. The public
 * setters only change the children afterwards, so the corner radii cannot be changed after
 * construction.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.galritra.agv_landscape.R

/**
 * 三段圆角 LinearLayout（左图标 + 左文字 + 右箭头）
 */
class SetLinearLayoutItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * This runs before init because property initializers and init blocks execute in source order.
     * Declared below init, it would still be 0f when the radius defaults are read. At density 3,
     * 10dp gives 30px.
     */
    private val defaultCornerRadius = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources.displayMetrics
    )

    private val iconImageView: ImageView
    private val titleTextView: TextView
    private val arrowImageView: ImageView

    init {
        // Inflating with attachToRoot true puts the layout's children directly into this view,
        // which must happen before the findViewById calls below.
        LayoutInflater.from(context).inflate(R.layout.set_linear_layout_item_view, this, true)

        val ta = context.obtainStyledAttributes(attrs, R.styleable.SetLinearLayoutItemLayout)
        val title = ta.getString(R.styleable.SetLinearLayoutItemLayout_slliTitle)
        // A value of 0 means the attribute was absent, and the checks below then leave whatever
        // image the layout itself sets.
        val iconRes = ta.getResourceId(R.styleable.SetLinearLayoutItemLayout_slliIconSrc, 0)
        val arrowRes = ta.getResourceId(R.styleable.SetLinearLayoutItemLayout_slliArrowSrc, 0)
        val tlRadius =
            ta.getDimension(R.styleable.SetLinearLayoutItemLayout_slliTopLeftRadius, defaultCornerRadius)
        val trRadius =
            ta.getDimension(R.styleable.SetLinearLayoutItemLayout_slliTopRightRadius, defaultCornerRadius)
        val blRadius =
            ta.getDimension(R.styleable.SetLinearLayoutItemLayout_slliBottomLeftRadius, defaultCornerRadius)
        val brRadius =
            ta.getDimension(R.styleable.SetLinearLayoutItemLayout_slliBottomRightRadius, defaultCornerRadius)
        ta.recycle()

        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        iconImageView = findViewById(R.id.iconImageView)
        titleTextView = findViewById(R.id.titleTextView)
        arrowImageView = findViewById(R.id.arrowImageView)

        titleTextView.text = title
        if (iconRes != 0) iconImageView.setImageResource(iconRes)
        if (arrowRes != 0) arrowImageView.setImageResource(arrowRes)

        background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(Color.parseColor("#FFFFFF"))
            // GradientDrawable takes x/y pairs clockwise from the top-left, so bottom-right comes
            // before bottom-left here.
            cornerRadii = floatArrayOf(
                tlRadius, tlRadius,
                trRadius, trRadius,
                brRadius, brRadius,
                blRadius, blRadius
            )
        }
    }

    fun setTitleText(text: String) {
        titleTextView.text = text
    }

    fun setIcon(resId: Int) {
        iconImageView.setImageResource(resId)
    }

    fun setArrowIcon(resId: Int) {
        arrowImageView.setImageResource(resId)
    }

    fun setLayoutClickListener(listener: OnClickListener) {
        setOnClickListener(listener)
    }

}
