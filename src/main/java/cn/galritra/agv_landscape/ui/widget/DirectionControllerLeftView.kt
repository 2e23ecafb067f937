/*
 * Shows four diagonal buttons from an inflated layout and turns each press and release into calls
 * on one registered listener. Every button is tied to one Direction. On touch-down the listener
 * gets that direction plus the Data stored for it in speedMap. The map is read at press time, so
 * changes made through setDirectionSpeed or setAllDirectionSpeeds apply from the next press.
 * Release or cancel sends only the direction.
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
 *    @desc    : 方向控制 左边的按钮控制
 */

class DirectionControllerLeftView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    ConstraintLayout(context, attrs, defStyle) {

        /**
         * Property initialisers and init blocks run top to bottom, so this inflation happens
         * before the findViewById fields below. If it were moved after them, the lookups would
         * find nothing and the non-null fields would fail.
         */
        init {
            inflate(context, R.layout.layout_direction_controller_left_view, this)
        }

        enum class Direction {
            NORTH_WEST, NORTH_EAST, SOUTH_WEST, SOUTH_EAST
        }


        interface OnDirectionListener {

            fun onDirectionDown(direction: Direction, data: Data)

            fun onDirectionUp(direction: Direction)

        }

        private var listener: OnDirectionListener? = null

        private val btnLeftUp: ImageButton = findViewById(R.id.btn_left_up)
        private val btnRightUp: ImageButton = findViewById(R.id.btn_right_up)
        private val btnLeftBottom: ImageButton = findViewById(R.id.btn_left_bottom)
        private val btnRightBottom: ImageButton = findViewById(R.id.btn_right_bottom)

        private val speedMap = mutableMapOf(
            Direction.NORTH_WEST to Data(0.6, 0.3),
            Direction.NORTH_EAST to Data(0.6,-0.3),
            Direction.SOUTH_WEST to Data(-0.6,0.3),
            Direction.SOUTH_EAST to Data(-0.6,-0.3))

        fun setOnDirectionListener(l: OnDirectionListener) {
            this.listener = l
        }

        init {
            listOf(
                btnLeftUp to Direction.NORTH_WEST,
                btnRightUp to Direction.NORTH_EAST,
                btnLeftBottom to Direction.SOUTH_WEST,
                btnRightBottom to Direction.SOUTH_EAST
            ).forEach { (button, direction) ->
                button.setOnTouchListener { _, event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            listener?.let {
                                // The map starts with all four keys and the setters only overwrite
                                // them, so this lookup cannot return null.
                                val data = speedMap[direction]!!
                                it.onDirectionDown(direction, data)
                            }
                            // Consuming the down event, even with no listener set, keeps the rest
                            // of the gesture coming to this button so its UP or CANCEL is seen.
                            true
                        }
                        // CANCEL is treated like UP, so onDirectionUp still follows when the
                        // system cancels the gesture, for example when a parent takes over the
                        // touch.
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
            nwSpeed: Data,
            neSpeed: Data,
            swSpeed: Data,
            seSpeed: Data
        ) {
            speedMap[Direction.NORTH_WEST] = nwSpeed
            speedMap[Direction.NORTH_EAST] = neSpeed
            speedMap[Direction.SOUTH_WEST] = swSpeed
            speedMap[Direction.SOUTH_EAST] = seSpeed
        }
    }
