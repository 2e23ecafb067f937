/*
 * Draws a round four-way key and works out which quarter a touch-down lands in. onSizeChanged
 * rebuilds both the arrow shapes used by onDraw and the triangular hit regions used by
 * onTouchEvent, so neither exists before the view has been sized. The drawn circle and the hit
 * regions both take their radius from width / 2.5, so the picture and the touch areas line up only
 * while those formulas match. A press inside a region only logs its direction.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import cn.galritra.baseframe.util.Logger

/**
 *    @desc    : 方向控制器 零时用
 */

class DirectionKeyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    /** The four keys; the view models map each to a chassis velocity. */
    enum class Direction {
        UP, DOWN, LEFT, RIGHT
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        style = Paint.Style.STROKE
        strokeWidth = 4f
    }

    private val arrowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        style = Paint.Style.FILL
    }

    private val upPath = Path()
    private val downPath = Path()
    private val leftPath = Path()
    private val rightPath = Path()

    private val upRegion = Region()
    private val downRegion = Region()
    private val leftRegion = Region()
    private val rightRegion = Region()

    /**
     * This runs on first layout and on every resize. The paths and regions depend on the size, so
     * they are rebuilt here rather than on every onDraw.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        createPaths(w, h)
        createTouchRegions(w, h)
    }

    /**
     * Arrow positions scale with the width. For a width of 600, centerX is 300, arrowLength is 50
     * and distance is 200. The up arrow's tip therefore sits 200 px above the centre, with its 100
     * px wide base 150 px above the centre.
     */
    private fun createPaths(width: Int, height: Int) {
        // The paths are reset so the new shapes are not appended to the ones from the previous
        // size.
        upPath.reset()
        downPath.reset()
        leftPath.reset()
        rightPath.reset()

        val centerX = width / 2f
        val centerY = height / 2f
        val arrowLength = width / 12f
        val distance = width / 3f

        // 上箭头
        upPath.apply {
            moveTo(centerX, centerY - distance)
            lineTo(centerX - arrowLength, centerY - distance + arrowLength)
            lineTo(centerX + arrowLength, centerY - distance + arrowLength)
            close()
        }

        // 下箭头
        downPath.apply {
            moveTo(centerX, centerY + distance)
            lineTo(centerX - arrowLength, centerY + distance - arrowLength)
            lineTo(centerX + arrowLength, centerY + distance - arrowLength)
            close()
        }

        // 左箭头
        leftPath.apply {
            moveTo(centerX - distance, centerY)
            lineTo(centerX - distance + arrowLength, centerY - arrowLength)
            lineTo(centerX - distance + arrowLength, centerY + arrowLength)
            close()
        }

        // 右箭头
        rightPath.apply {
            moveTo(centerX + distance, centerY)
            lineTo(centerX + distance - arrowLength, centerY - arrowLength)
            lineTo(centerX + distance - arrowLength, centerY + arrowLength)
            close()
        }
    }

    /**
     * Splits the square around the centre into four triangles along its diagonals. For a width of
     * 600 the radius is 240 and the square spans x from 60 to 540. The up triangle joins the
     * centre to (540, centerY - 240) and (60, centerY - 240).
     */
    private fun createTouchRegions(width: Int, height: Int) {
        val centerX = width / 2f
        val centerY = height / 2f
        val radius = width / 2.5f

        val bounds = RectF(
            centerX - radius,
            centerY - radius,
            centerX + radius,
            centerY + radius
        )

        // 创建四个方向的触摸区域（使用三角形）
        val upTouchPath = Path().apply {
            moveTo(centerX, centerY)  // 中点
            lineTo(centerX + radius, centerY - radius)  // 右上角
            lineTo(centerX - radius, centerY - radius)  // 左上角
            close()
        }

        val downTouchPath = Path().apply {
            moveTo(centerX, centerY)  // 中点
            lineTo(centerX - radius, centerY + radius)  // 左下角
            lineTo(centerX + radius, centerY + radius)  // 右下角
            close()
        }

        val leftTouchPath = Path().apply {
            moveTo(centerX, centerY)  // 中点
            lineTo(centerX - radius, centerY - radius)  // 左上角
            lineTo(centerX - radius, centerY + radius)  // 左下角
            close()
        }

        val rightTouchPath = Path().apply {
            moveTo(centerX, centerY)  // 中点
            lineTo(centerX + radius, centerY + radius)  // 右下角
            lineTo(centerX + radius, centerY - radius)  // 右上角
            close()
        }

        // 应用触摸区域
        upRegion.setPath(upTouchPath, Region(
            bounds.left.toInt(), bounds.top.toInt(),
            bounds.right.toInt(), bounds.bottom.toInt()
        ))
        downRegion.setPath(downTouchPath, Region(
            bounds.left.toInt(), bounds.top.toInt(),
            bounds.right.toInt(), bounds.bottom.toInt()
        ))
        leftRegion.setPath(leftTouchPath, Region(
            bounds.left.toInt(), bounds.top.toInt(),
            bounds.right.toInt(), bounds.bottom.toInt()
        ))
        rightRegion.setPath(rightTouchPath, Region(
            bounds.left.toInt(), bounds.top.toInt(),
            bounds.right.toInt(), bounds.bottom.toInt()
        ))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val centerX = width / 2f
        val centerY = height / 2f
        val radius = width / 2.5f

        // 绘制外圈和十字线
        canvas.save()
        // Rotating by 45° turns the vertical and horizontal lines into diagonals, which match the
        // diagonal edges of the touch triangles. The rotation leaves the circle unchanged.
        canvas.rotate(45f, centerX, centerY)
        canvas.drawCircle(centerX, centerY, radius, paint)
        canvas.drawLine(centerX, centerY, centerX, centerY - radius, paint)
        canvas.drawLine(centerX, centerY, centerX, centerY + radius, paint)
        canvas.drawLine(centerX, centerY, centerX - radius, centerY, paint)
        canvas.drawLine(centerX, centerY, centerX + radius, centerY, paint)
        // Restoring before the arrows are drawn keeps them upright at their computed positions.
        canvas.restore()

        // 绘制箭头
        canvas.drawPath(upPath, arrowPaint)
        canvas.drawPath(downPath, arrowPaint)
        canvas.drawPath(leftPath, arrowPaint)
        canvas.drawPath(rightPath, arrowPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only the initial touch is tested; moves and the release do nothing.
        if (event.action == MotionEvent.ACTION_DOWN) {
            val x = event.x.toInt()
            val y = event.y.toInt()
            // Regions are tried in order, so if a point falls in more than one region, the first
            // one listed wins.
            when {
                upRegion.contains(x, y) -> onUpPressed()
                downRegion.contains(x, y) -> onDownPressed()
                leftRegion.contains(x, y) -> onLeftPressed()
                rightRegion.contains(x, y) -> onRightPressed()
            }
        }
        // This always returns true, so the view claims every gesture that starts on it, even one
        // outside all four regions.
        return true
    }

    private fun onUpPressed() {
        Logger.i("上")
    }

    private fun onDownPressed() {
        Logger.i("下")
    }

    private fun onLeftPressed() {
        Logger.i("左")
    }

    private fun onRightPressed() {
        Logger.i("右")
    }
}
