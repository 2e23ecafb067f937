/*
 * Draws a horizontal row of equally wide items over a rounded background and moves a coloured
 * indicator behind the selected one. The init block reads styled attributes, builds the container
 * background and the indicator, and can build default items from string and icon array resources.
 * setItems rebuilds the child views through createItemView, and selectedIndex is the only
 * selection state. updateIndicator sizes and places the indicator from the measured width, and
 * refreshItemStates recolours icons and text. Both need a real size, so setItems, setSelectedIndex
 * and onSizeChanged put them off until layout has run.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible

import cn.galritra.agv_landscape.R

/**
 * 通用可切换分段选择器（线性 1xN），支持 SEGMENT/CIRCLE 两种指示器样式，
 * 可配置图标与文字、选中/未选中状态样式，并通过回调通知选择结果。
 */
class SegmentedSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * 可选项定义：
     * - [id]: 业务标识；
     * - [iconRes]: 图标资源，可为 0；
     * - [text]: 文字内容，可为空。
     */
    data class Item(
        val id: Int,
        val iconRes: Int = 0,
        val text: String? = null
    )

    /** 指示器样式：分段指示器（SEGMENT）/圆形指示器（CIRCLE） */
    enum class IndicatorMode { SEGMENT, CIRCLE }

    /**
     * Added to the frame before itemsLayout, so FrameLayout draws it underneath the items.
     */
    private val indicatorView = View(context)
    private val itemsLayout = LinearLayout(context)

    private var items: List<Item> = emptyList()
    /**
     * Any index from attributes or callers is clamped to the item range by setItems or
     * setSelectedIndex before it is used.
     */
    private var selectedIndex: Int = 0
    private var indicatorMode: IndicatorMode = IndicatorMode.SEGMENT

    // Dimension/style
    private var textSizePx: Float = sp(16f)
    private var iconSizePx: Int = dp(24)
    private var itemPadHPx: Int = dp(12)
    private var itemPadVPx: Int = dp(8)
    private var containerPadPx: Int = dp(6)

    // Colors
    private var selectedContentColor: Int = -1
    private var unselectedContentColor: Int = -13750477
    private var indicatorColor: Int = -13938288
    private var containerColor: Int = -789516
    private var containerStrokeColor: Int = -1973272
    private var containerStrokeWidthPx: Int = dp(1)
    /**
     * A radius far larger than any normal height makes the short sides fully round, so the shape
     * becomes a pill.
     */
    private var containerCornerRadiusPx: Float = dp(999).toFloat()
    private var indicatorCornerRadiusPx: Float = dp(999).toFloat()
    private var indicatorInsetPx: Int = dp(0)

    // Animation
    private var enableAnimation: Boolean = true
    private var animationDurationMs: Long = 180L

    // Callback
    private var onSelected: ((Item, Int) -> Unit)? = null

    init {
        // Read attributes
        val a = context.obtainStyledAttributes(attrs, R.styleable.SegmentedSelectorView)
        // Any value other than 1, including the default 0, falls back to SEGMENT.
        indicatorMode = when (a.getInt(14, 0)) {
            1 -> IndicatorMode.CIRCLE
            else -> IndicatorMode.SEGMENT
        }
        selectedIndex = a.getInt(6, 0)

        textSizePx = a.getDimension(18, sp(16f))
        iconSizePx = a.getDimensionPixelSize(10, dp(24))
        itemPadHPx = a.getDimensionPixelSize(15, dp(12))
        itemPadVPx = a.getDimensionPixelSize(16, dp(8))
        containerPadPx = a.getDimensionPixelSize(3, dp(6))

        selectedContentColor = a.getColor(17, -1)
        unselectedContentColor = a.getColor(19, -13750477)
        indicatorColor = a.getColor(11, -13938288)
        containerColor = a.getColor(1, -789516)
        containerStrokeColor = a.getColor(4, -1973272)
        containerStrokeWidthPx = a.getDimensionPixelSize(5, dp(1))
        containerCornerRadiusPx = a.getDimension(2, dp(999).toFloat())
        indicatorCornerRadiusPx = a.getDimension(12, dp(999).toFloat())
        indicatorInsetPx = a.getDimensionPixelSize(13, dp(0))

        enableAnimation = a.getBoolean(7, true)
        animationDurationMs = a.getInt(0, 180).toLong()

        // Each attribute read keeps the same default as the field initializer, so leaving an
        // attribute out changes nothing.
        val textArrayRes = a.getResourceId(8, 0)
        val iconArrayRes = a.getResourceId(9, 0)
        // Both resource ids are copied out before recycle, because the TypedArray must not be read
        // after it is recycled.
        a.recycle()

        // Styling container
        setPadding(containerPadPx, containerPadPx, containerPadPx, containerPadPx)
        clipToPadding = false
        // The View constructor has already applied any background given in XML, and only when
        // there is none is the generated rounded, stroked drawable installed.
        val bg = background
        if (bg == null) {
            val drawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(containerColor)
                cornerRadius = containerCornerRadiusPx
                setStroke(containerStrokeWidthPx, containerStrokeColor)
            }
            background = drawable
        }

        // Indicator
        indicatorView.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(indicatorColor)
            cornerRadius = indicatorCornerRadiusPx
        }
        // START gravity places the indicator's left edge at paddingLeft, so translationX in
        // updateIndicator is measured from the start of the content box.
        addView(indicatorView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
        })

        // Items container
        itemsLayout.orientation = LinearLayout.HORIZONTAL
        itemsLayout.gravity = Gravity.CENTER
        addView(itemsLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        // Default items from resources if provided
        if (textArrayRes != 0 || iconArrayRes != 0) {
            // Either array may be absent, and each missing side becomes an empty list.
            val texts: List<String> = if (textArrayRes != 0) context.resources.getStringArray(textArrayRes).toList() else emptyList()
            val icons: List<Int> = if (iconArrayRes != 0) {
                val ta = context.resources.obtainTypedArray(iconArrayRes)
                val list = List(ta.length()) { index -> ta.getResourceId(index, 0) }
                ta.recycle()
                list
            } else emptyList()
            // The longer array sets the count, so with 3 texts and 2 icons the third item gets
            // iconRes 0 and is shown as text only; ids are the positions 0, 1, 2.
            val count = maxOf(texts.size, icons.size)
            val defaults = List(count) { i -> Item(id = i, iconRes = icons.getOrNull(i) ?: 0, text = texts.getOrNull(i)) }
            setItems(defaults, selectedIndex)
        }
    }

    /**
     * 设置点击监听器。
     * @param listener 接收选中项与索引的回调。
     */
    fun setOnItemSelectedListener(listener: (Item, Int) -> Unit) {
        onSelected = listener
    }

    /**
     * 设置项列表与默认选中索引。
     * - 保证每项等宽；
     * - 首次布局后会同步更新指示器与颜色。
     */
    fun setItems(items: List<Item>, defaultIndex: Int = 0) {
        this.items = items
        // With an empty list the upper bound is maxOf(0, -1) = 0, so coerceIn still gets a valid
        // range and the index becomes 0.
        this.selectedIndex = defaultIndex.coerceIn(0, maxOf(0, items.size - 1))
        itemsLayout.removeAllViews()
        items.forEachIndexed { idx, item ->
            val itemView = createItemView(item, idx)
            itemsLayout.addView(itemView)
        }

        // When the view already has a size, the indicator and colours are applied at once;
        // otherwise a one-shot listener removes itself on the next layout and applies them then.
        if (isLaidOut && !isLayoutRequested) {
            updateIndicator(animate = false)
            refreshItemStates()
        } else {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    removeOnLayoutChangeListener(this)
                    updateIndicator(animate = false)
                    refreshItemStates()
                }
            })
        }
    }

    /**
     * 设置选中索引，并在需要时自动通知监听器。
     * @param index 选中项索引。
     * @param animate 是否使用动画移动指示器。
     */
    fun setSelectedIndex(index: Int, animate: Boolean = true) {
        // A value of 5 with 3 items becomes 2, and a negative value becomes 0.
        val newIndex = index.coerceIn(0, maxOf(0, items.size - 1))
        val changed = newIndex != selectedIndex
        selectedIndex = newIndex
        // On this path the listener is not invoked, even when the index changed; only the stored
        // index and the visuals are updated.
        if (!isLaidOut || width == 0 || height == 0) {
            // 布局未完成，等待一次布局后再更新
            if (isLaidOut && !isLayoutRequested) {
                updateIndicator(animate = false)
                refreshItemStates()
                return
            }
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    removeOnLayoutChangeListener(this)
                    updateIndicator(animate = false)
                    refreshItemStates()
                }
            })
            return
        }
        // 布局已就绪，直接应用
        updateIndicator(animate = animate && changed)
        refreshItemStates()
        if (changed) {
            items.getOrNull(selectedIndex)?.let { onSelected?.invoke(it, selectedIndex) }
        }
    }

    /**
     * 构建选项视图：图标在左、文字在右；为每个项设置点击事件并应用统一样式。
     * 内部使用 [ViewHolder] 保存图标与文字引用，便于后续样式更新。
     */
    private fun createItemView(item: Item, index: Int): View {
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            isClickable = true
            isFocusable = true
            setPadding(itemPadHPx, itemPadVPx, itemPadHPx, itemPadVPx)
            // Width 0 with weight 1 gives every item an equal share, which matches the
            // contentWidth / items.size slot width that updateIndicator assumes.
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            setOnClickListener {
                // The index is captured when the view is built, so the click stays tied to its
                // position until setItems rebuilds the row.
                setSelectedIndex(index)
            }
        }
        // The icon view is always added, and hidden (GONE) when iconRes is 0, so ViewHolder.icon
        // is never null; the text view exists only for non-blank text.
        val icon = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            layoutParams = LinearLayout.LayoutParams(iconSizePx, iconSizePx)
            if (item.iconRes != 0) {
                setImageResource(item.iconRes)
                isVisible = true
            } else {
                isVisible = false
            }
        }
        container.addView(icon)
        val textView = if (!item.text.isNullOrBlank()) {
            TextView(context).apply {
                text = item.text
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
                // The 8dp start padding keeps a gap between the icon and the text.
                setPadding(dp(8), 0, 0, 0)
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }.also { container.addView(it) }
        } else null
        // store references
        container.setTag(R.id.tag_segment_holder, ViewHolder(icon = icon, text = textView))
        return container
    }

    private data class ViewHolder(
        val icon: AppCompatImageView,
        val text: TextView?
    )

    /**
     * 刷新所有项的选中/未选中状态：
     * - 根据是否选中切换图标 tint 与文字颜色。
     */
    private fun refreshItemStates() {
        for (i in 0 until itemsLayout.childCount) {
            // Both casts hold only because every child of itemsLayout is built by createItemView
            // with this tag set.
            val child = itemsLayout.getChildAt(i) as LinearLayout
            val holder = child.getTag(R.id.tag_segment_holder) as ViewHolder
            val selected = i == selectedIndex
            // icon tint
            holder.icon.imageTintList = ColorStateList.valueOf(
                if (selected) selectedContentColor else unselectedContentColor
            )
            // text color
            holder.text?.setTextColor(
                if (selected) selectedContentColor else unselectedContentColor
            )
        }
    }

    /**
     * 更新指示器尺寸与位置。
     * @param animate 是否带动画移动指示器。
     */
    private fun updateIndicator(animate: Boolean) {
        if (items.isEmpty()) return
        // The indicator lives inside the container padding, so only the content box counts.
        val contentWidth = width - paddingLeft - paddingRight
        val contentHeight = height - paddingTop - paddingBottom
        if (contentWidth <= 0 || contentHeight <= 0) return

        // Example: width 300 with 6px padding gives contentWidth 288, and 3 items give itemWidth
        // 96; height 48 gives contentHeight 36, and inset 0 gives indicatorHeight 36.
        val itemWidth = contentWidth.toFloat() / items.size
        val indicatorHeight = maxOf(0, contentHeight - indicatorInsetPx * 2)
        val indicatorWidth = when (indicatorMode) {
            // Continuing the example, SEGMENT spans the whole 96px slot; CIRCLE takes the 36px
            // height as its width, which makes it a square.
            IndicatorMode.SEGMENT -> maxOf(0, (itemWidth.toInt() - indicatorInsetPx * 2))
            IndicatorMode.CIRCLE -> indicatorHeight // 圆形指示器使用正方形
        }
        if (indicatorWidth <= 0 || indicatorHeight <= 0) return

        // position along x within content box
        indicatorView.animate().cancel()
        val lp = indicatorView.layoutParams as LayoutParams
        lp.width = indicatorWidth
        lp.height = indicatorHeight
        indicatorView.layoutParams = lp

        // 动态调整每项内边距/对齐，使圆形放大到边界并对齐
        applyItemLayoutForCircle(indicatorWidth)

        // In the example, SEGMENT with index 2 gives 192. CIRCLE gives 0 for index 0, 96 + (96 -
        // 36) / 2 = 126 for index 1, and 288 - 36 = 252 for the last index.
        val targetX = when (indicatorMode) {
            IndicatorMode.SEGMENT -> {
                selectedIndex * itemWidth + indicatorInsetPx
            }
            IndicatorMode.CIRCLE -> {
                when (selectedIndex) {
                    0 -> indicatorInsetPx.toFloat()
                    items.size - 1 -> (contentWidth - indicatorInsetPx - indicatorWidth).toFloat()
                    else -> {
                        // 均分间隔，圆心对齐单元中心：left = i*itemWidth + (itemWidth - w) / 2
                        selectedIndex * itemWidth + (itemWidth - indicatorWidth) / 2f
                    }
                }
            }
        }.coerceIn(
            indicatorInsetPx.toFloat(),
            maxOf((contentWidth - indicatorInsetPx - indicatorWidth).toFloat(), indicatorInsetPx.toFloat())
        )

        if (enableAnimation && animate) {
            indicatorView.animate()
                .translationX(targetX)
                .setDuration(animationDurationMs)
                .start()
        } else {
            indicatorView.translationX = targetX
        }
    }

    /**
     * 当指示器为圆形时，调整项布局：
     * - 两端分别靠左/靠右对齐按钮；
     * - 按钮水平内边距扩大到能容纳圆形指示器与内边距；
     * - 中间按钮保持居中对齐。
     */
    private fun applyItemLayoutForCircle(indicatorW: Int) {
        // The padding for each item is reset on every call, so switching modes restores the
        // default layout.
        val count = itemsLayout.childCount
        if (count == 0) return
        if (indicatorMode != IndicatorMode.CIRCLE) {
            // 还原默认样式（均分类靠中）
            for (i in 0 until count) {
                val child = itemsLayout.getChildAt(i) as LinearLayout
                child.gravity = Gravity.CENTER
                child.setPadding(itemPadHPx, itemPadVPx, itemPadHPx, itemPadVPx)
            }
            return
        }
        // 额外的左右内边距：保证圆形放大到边界并与文字对齐
        val extra = maxOf(0, (indicatorW - iconSizePx) / 2)
        val sidePadding = indicatorInsetPx + extra
        for (i in 0 until count) {
            val child = itemsLayout.getChildAt(i) as LinearLayout
            val isLast = i == count - 1
            val isFirst = i == 0
            child.gravity = when {
                isFirst -> Gravity.START or Gravity.CENTER_VERTICAL
                isLast -> Gravity.END or Gravity.CENTER_VERTICAL
                else -> Gravity.CENTER
            }
            val left = if (isFirst) sidePadding else itemPadHPx
            val right = if (isLast) sidePadding else itemPadHPx
            child.setPadding(left, itemPadVPx, right, itemPadVPx)
        }
    }

    /** 布局尺寸变化时，更新指示器并刷新选项状态。 */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // ensure indicator is placed after layout size change
        post {
            updateIndicator(animate = false)
            refreshItemStates()
        }
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel, so a 1.5 density turns 1dp into
     * 2px.
     */
    private fun dp(v: Int): Int = (v * resources.displayMetrics.density + 0.5f).toInt()
    /**
     * Uses scaledDensity, so text size follows the user's font scale as well as screen density.
     */
    private fun sp(v: Float): Float = v * resources.displayMetrics.scaledDensity
}
