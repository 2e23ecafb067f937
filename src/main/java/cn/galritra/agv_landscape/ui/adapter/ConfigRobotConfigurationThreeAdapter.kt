/*
 * Renders third-level parameters as rows whose editor depends on the item type: a text field for
 * float, Range and Pose, a picker row with a popup for Header and string, and a switch for bool.
 * Every edit is written straight into the bound ParamResultThreeData through a TextWatcher, a
 * switch listener or a popup callback, so the adapter's data list holds the current values.
 * syncVisibleInputValues also copies on-screen text back into that list. Consecutive items with
 * the same sort value are drawn as one rounded card, using backgrounds and margins chosen by
 * comparing each item with its neighbours.
 */
package cn.galritra.agv_landscape.ui.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.method.KeyListener
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.request.ParamResultThreeData
import cn.galritra.agv_landscape.ui.widget.CustomStrListAttachPopupView
import cn.galritra.baseframe.util.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kyleduo.switchbutton.SwitchButton
import com.lxj.xpopup.XPopup

class ConfigRobotConfigurationThreeAdapter :
    BaseQuickAdapter<ParamResultThreeData, BaseViewHolder>(R.layout.item_robot_configuration_three, null) {


    /**
     * Walks only the child views currently attached, so off-screen rows are not read. Each visible
     * value field writes its text into the item tagged on it, or, if no item is tagged, into the
     * first data entry whose key matches the key tag.
     */
    fun syncVisibleInputValues(recyclerView: RecyclerView) {
        for (i in 0 until recyclerView.childCount) {
            val holder = recyclerView.getChildAt(i)
            val et = holder.findViewById<EditText>(R.id.et_configutation_value) ?: continue
            // Hidden fields belong to bool or string rows, whose values are stored by their own
            // listeners.
            if (et.visibility != View.VISIBLE) continue
            val value = (et.text?.toString()) ?: ""
            val bound = et.getTag(R.id.tag_bound_param_item) as? ParamResultThreeData
            if (bound != null) {
                bound.value = value
            } else {
                // A field with neither tag is skipped.
                val key = et.getTag(R.id.tag_item_key) as? String ?: continue
                data.firstOrNull { it.key == key }?.apply { this.value = value }
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: ParamResultThreeData) {

        // Any exception during binding is logged, and the row keeps whatever was bound before the
        // failure.
        try {
            holder.setText(R.id.tv_cofig_name, item.name.toString())

            if (!item.unit.isNullOrEmpty()) {
                holder.setText(R.id.tv_configuration_unit, "(${item.unit})")
            } else {
                holder.setText(R.id.tv_configuration_unit, "")
            }

            val valueText = holder.getView<EditText>(R.id.et_configutation_value)

            val butoon = holder.getView<SwitchButton>(R.id.switch_config_button)
            val lin_str = holder.getView<LinearLayout>(R.id.lin_config_string_select)
            val lin_str_tv = holder.getView<TextView>(R.id.tv_config_string_select)
            // Holders are recycled, so all three editors are hidden first and the type branch
            // below shows just one. An unrecognised type shows none.
            butoon.visibility = View.GONE
            valueText.visibility = View.GONE
            lin_str.visibility = View.GONE


            // The field's original KeyListener is cached in a tag on the first bind, because later
            // binds set it to null. The click handler restores input from this cache.
            var keyListener = valueText.getTag(R.id.tag_edit_key_listener) as? KeyListener
            if (keyListener == null) {
                keyListener = valueText.keyListener
                if (keyListener != null) {
                    valueText.setTag(R.id.tag_edit_key_listener, keyListener)
                }
            }
            // When focus leaves, input and focusability are removed again, so the field acts as
            // read-only until the next tap.
            valueText.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    valueText.keyListener = null
                    valueText.isCursorVisible = false
                    valueText.isFocusable = false
                    valueText.isFocusableInTouchMode = false
                }
            }
            // A tap re-enables typing and focus, requests focus and asks the input method to show
            // the keyboard.
            valueText.setOnClickListener {
                valueText.keyListener = keyListener
                valueText.isCursorVisible = true
                valueText.isFocusable = true
                valueText.isFocusableInTouchMode = true
                valueText.requestFocus()
                val imm =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(valueText, InputMethodManager.SHOW_IMPLICIT)
            }

            // 当前项在列表中的位置
            val currentPosition = holder.bindingAdapterPosition

            // 通过 adapter 的 data 列表获取相邻项
            val allData: MutableList<ParamResultThreeData> = data

            // 获取上一个元素的 sort 值
            val previousSort = if (currentPosition > 0) {
                allData[currentPosition - 1].sort
            } else {
                null
            }

            // 获取下一个元素的 sort 值
            val nextSort = if (currentPosition < allData.size - 1) {
                allData[currentPosition + 1].sort
            } else {
                null
            }

            // 判断当前项是否是分组的第一个（sort 值与上一个不同）
            val isFirstInGroup = previousSort != item.sort
            // 判断当前项是否是分组的最后一个（sort 值与下一个不同）
            val isLastInGroup = nextSort != item.sort

            // 根据位置选择对应的背景
            val backgroundResId = when {
                // Example with sorts [1, 1, 2]: row 0 differs only from the next row and gets top
                // corners, row 1 differs only from the previous row and gets bottom corners, and
                // row 2 differs from both and gets all four corners.
                isFirstInGroup && isLastInGroup -> {
                    // 既是第一个也是最后一个，使用四个圆角
                    R.drawable.shape_icon_robots_ffffff_16
                }

                isFirstInGroup -> {
                    // 第一个，上半部分圆角
                    R.drawable.shape_icon_robots_ffffff_16_top
                }

                isLastInGroup -> {
                    // 最后一个，下半部分圆角
                    R.drawable.shape_icon_robots_ffffff_16_bottom
                }

                else -> {
                    // 中间项，无圆角背景
                    R.drawable.shape_icon_robots_ffffff_16_no
                }
            }

            // 获取根布局并设置背景
            val linearItem = holder.getView<LinearLayout>(R.id.lin_item_robot_config)
            linearItem.setBackgroundResource(backgroundResId)

            // 根据项的位置调整margin，使同组项之间没有间隔（保持连续）
            val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            // Rows inside a group get zero margins so they touch, while group edges get 8dp of
            // spacing.
            if (isFirstInGroup) {
                // 分组的第一个，顶部有一点间隔
                layoutParams.topMargin = dp2px(8)
            } else {
                // 分组内项，顶部无间隔
                layoutParams.topMargin = dp2px(0)
            }

            if (isLastInGroup) {
                // 分组的最后一个，底部有一点间隔
                layoutParams.bottomMargin = dp2px(8)
            } else {
                // 分组内项，底部无间隔
                layoutParams.bottomMargin = dp2px(0)
            }

            // Reassigning the layout params makes the changed margins take effect on this recycled
            // view.
            holder.itemView.layoutParams = layoutParams

            when (item.type) {
                "float", "Range", "Pose" -> {
                    valueText.visibility = View.VISIBLE
                    // Items without a key fall back to their position as a string.
                    val itemKey = item.key ?: currentPosition.toString()
                    valueText.setTag(R.id.tag_item_key, itemKey)
                    // These tags tie the field to the item now bound, so syncVisibleInputValues
                    // and the watcher write to this item rather than to one bound earlier to the
                    // same view.
                    valueText.setTag(R.id.tag_bound_param_item, item)

                    // 移除旧的 TextWatcher，避免重复添加
                    val oldWatcher = valueText.getTag(R.id.tag_text_watcher) as? TextWatcher
                    if (oldWatcher != null) {
                        // Removing the previous watcher keeps watchers from stacking up on a
                        // reused field.
                        valueText.removeTextChangedListener(oldWatcher)
                    }

                    // 设置初始值（不触发 TextWatcher）
                    val newValue = item.value?.toString() ?: ""
                    val currentText = valueText.text?.toString() ?: ""
                    // The text is loaded after the old watcher is removed and before the new one
                    // is added, so loading a value never writes back into any item.
                    if (currentText != newValue) {
                        valueText.setText(newValue)
                    }

                    val newWatcher = object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            val currentKey = valueText.getTag(R.id.tag_item_key) as? String
                            val boundItem = valueText.getTag(R.id.tag_bound_param_item) as? ParamResultThreeData
                            // The watcher writes only while the field still carries the key it was
                            // created with.
                            if (currentKey == itemKey && boundItem != null) {
                                boundItem.value = s?.toString() ?: ""
                            }
                        }

                        override fun beforeTextChanged(
                            s: CharSequence?, start: Int, count: Int, after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?, start: Int, before: Int, count: Int
                        ) {
                        }
                    }
                    valueText.addTextChangedListener(newWatcher)
                    valueText.setTag(R.id.tag_text_watcher, newWatcher)
                    // A field that is not focused starts read-only. A field that has focus keeps
                    // its editing state across a rebind.
                    if (!valueText.hasFocus()) {
                        valueText.keyListener = null
                        valueText.isCursorVisible = false
                        valueText.isFocusable = false
                        valueText.isFocusableInTouchMode = false
                    }
                }

                "Header", "string" -> {
                    lin_str.visibility = View.VISIBLE
                    // A null value is shown as the text "null".
                    lin_str_tv.text = item.value.toString()
                }

                "bool" -> {
                    butoon.visibility = View.VISIBLE
                    // The listener is cleared before the state is set, so setting the state during
                    // binding does not write back into the item.
                    butoon.setOnCheckedChangeListener(null)
                    // toBoolean is true only for "true", ignoring case, so any other value,
                    // including null, shows the switch as off.
                    butoon.setCheckedImmediatelyNoEvent(item.value.toString().toBoolean())
                    // Toggling stores a Boolean into value, whatever type it held before.
                    butoon.setOnCheckedChangeListener { _, isChecked ->
                        item.value = isChecked
                    }
                }


            }

            // This listener is set on every row, but the row is only visible for Header and string
            // items.
            lin_str.setOnClickListener {

                val scrList = item.range as List<String>
                val list = CustomStrListAttachPopupView(context)
                // The options come from the item's range, and the current label text is passed
                // along with them.
                list.setData(scrList, lin_str_tv.text.toString())
                list.setOnItemSelectedListener { string ->

                    lin_str_tv.text = string
                    // A selection updates both the shown label and the item's value.
                    item.value = string
                }

                XPopup.Builder(context).atView(lin_str).hasNavigationBar(false).asCustom(list)
                    .show()
            }


        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }

    }

    /**
     * Converts dp to pixels by multiplying by the screen density and truncating, for example 8dp
     * at density 2.75 gives 22px.
     */
    private fun dp2px(dp: Int): Int {
        val density = context.resources.displayMetrics.density
        return (dp * density).toInt()
    }

}
