/*
 * Uses the same press-and-release scheme as the left controller, but for four straight directions.
 * Each button maps to UP, DOWN, LEFT or RIGHT. On touch-down the listener receives the Data held
 * for that direction in speedMap, while UP or CANCEL sends only the direction. The speedMap values
 * can be replaced at any time and are read again on each press.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.response.Data

/**
 *    @desc    : 方向控制 右边的按钮控制
 */

class DirectionControllerRightView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    ConstraintLayout(context, attrs, defStyle) {

    enum class Direction {
        UP, DOWN, LEFT, RIGHT
    }


    interface OnDirectionListener {

        fun onDirectionDown(direction: Direction, data: Data)

        fun onDirectionUp(direction: Direction)

    }

    private var listener: OnDirectionListener? = null

    /**
     * This init block must stay above the findViewById fields. Initialisers run in declaration
     * order, and the buttons exist only after inflation.
     */
    init {
        inflate(context, R.layout.layout_direction_controller_right_view, this)
    }

    private val btnUP: ImageButton = findViewById(R.id.btn_up)
    private val btnDOWN: ImageButton = findViewById(R.id.btn_bottom)
    private val btnLEFT: ImageButton = findViewById(R.id.btn_left)
    private val btnRIGHT: ImageButton = findViewById(R.id.btn_right)

    /**
     * In the defaults, UP and DOWN differ only in the sign of the first value, and LEFT and RIGHT
     * differ only in the sign of the second. The other value is zero in each case.
     */
    private val speedMap = mutableMapOf(
        Direction.UP to Data(0.35, 0.0),
        Direction.DOWN to Data(-0.35,0.0),
        Direction.LEFT to Data(0.0,0.3),
        Direction.RIGHT to Data(0.0,-0.3))

    fun setOnDirectionListener(l: OnDirectionListener) {
        this.listener = l
    }

    init {
        listOf(
            btnUP to Direction.UP,
            btnDOWN to Direction.DOWN,
            btnLEFT to Direction.LEFT,
            btnRIGHT to Direction.RIGHT
        ).forEach { (button, direction) ->
            button.setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        listener?.let {
                            // All four keys are present from construction and never removed, so
                            // this lookup always yields a value.
                            val data = speedMap[direction]!!
                            it.onDirectionDown(direction, data)
                        }
                        // Returning true claims the gesture, so this button keeps receiving its
                        // later events.
                        true
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        listener?.onDirectionUp(direction)
                        true
                    }
                    else -> false
                }
            }
        }
    }

    /**
     * 设置单个方向的速度
     */
    fun setDirectionSpeed(direction: Direction, data: Data){
        speedMap[direction] = data
    }

    /**
     * 设置所有方向的速度
     */
    fun setAllDirectionSpeeds(
        upSpeed: Data,
        downSpeed: Data,
        leftSpeed: Data,
        rightSpeed: Data
    ) {
        speedMap[Direction.UP] = upSpeed
        speedMap[Direction.DOWN] = downSpeed
        speedMap[Direction.LEFT] = leftSpeed
        speedMap[Direction.RIGHT] = rightSpeed
    }
}
