/*
 * Lists strings as rows and highlights the row equal to the current selection. convert draws each
 * row, and updateSelected replaces the selection and redraws every row.
 */
package cn.galritra.agv_landscape.ui.widget

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import cn.galritra.agv_landscape.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The lint check is suppressed because updateSelected refreshes the whole list.
 */
@SuppressLint("NotifyDataSetChanged")
class ConfigRobotConfigurationAdapter(private var selected: String?) :
  BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_robot_custom_attach) {
  override fun convert(holder: BaseViewHolder, item: String) {
    holder.setText(R.id.tv_robot_attach_value, item)
    // Matching uses string equality. A null selection highlights no row, and duplicate entries
    // equal to it are all highlighted. INVISIBLE keeps the icon's space, so row layout does not
    // shift.
    holder.getView<ImageView>(R.id.iv_robot_attach_value).visibility =
      if (item == selected) {
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorD9E5FB))
        View.VISIBLE
      } else {
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorFFFFFFFF))
        View.INVISIBLE
      }
  }

  fun updateSelected(newSelected: String) {
    this.selected = newSelected
    notifyDataSetChanged()
  }
}
