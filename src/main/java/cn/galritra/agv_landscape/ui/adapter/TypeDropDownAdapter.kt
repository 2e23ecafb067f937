/*
 * Dropdown adapter over a fixed list of strings that marks the one row whose text equals the
 * selected value. It shows a check icon, accent text and a tinted background on that row.
 * setSelected stores the value and redraws every row.
 */
package cn.galritra.agv_landscape.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import cn.galritra.agv_landscape.R

class TypeDropDownAdapter(
    context: Context,
    private val items: List<String>
) : ArrayAdapter<String>(context, 0, items) {

    /**
     * Null until setSelected is called, so at first no row matches; rows are matched by string
     * equality, so duplicate titles would all be marked.
     */
    private var selected: String? = null

    fun setSelected(value: String) {
        selected = value
        notifyDataSetChanged()
    }

    /**
     * Count and item come straight from the constructor list.
     */
    override fun getCount(): Int = items.size
    override fun getItem(position: Int): String = items[position]

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // convertView 只用来复用行 View
        val v = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.item_dropdown_type, parent, false)

        val root = v.findViewById<View>(R.id.root)
        val tv = v.findViewById<TextView>(R.id.tvTitle)
        val check = v.findViewById<ImageView>(R.id.ivCheck)

        val title = getItem(position)   // 当前行绑定的数据
        tv.text = title

        // Both branches set visibility, text color and background, so a reused row drops the marks
        // of the row it showed before.
        val isSel = (title == selected)
        check.visibility = if (isSel) View.VISIBLE else View.GONE

        // 选中行字色/背景
        tv.setTextColor(if (isSel) context.getColor(R.color.blue_2f6dff) else Color.parseColor("#1F2329"))
        root.setBackgroundColor(if (isSel) context.getColor(R.color.blue_bg_selected) else Color.TRANSPARENT)

        return v
    }
}
