/*
 * Renders each robot log entry as a single line of the form "time [LEVEL] message". Levels 0–3 map
 * to fixed tags; levels 2 and 3 share one text and background color pair, and every other level
 * uses the other pair. Any exception during binding is logged instead of thrown.
 */
package cn.galritra.agv_landscape.ui.adapter

import android.widget.LinearLayout
import android.widget.TextView

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.response.RobotLogBean
import cn.galritra.baseframe.ext.getColorExt
import cn.galritra.baseframe.util.Logger

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RobotLogListAdapter : BaseQuickAdapter<RobotLogBean, BaseViewHolder>(R.layout.item_home_log_list) {

    override fun convert(holder: BaseViewHolder, item: RobotLogBean) {
        try {
            // An entry with a null msg returns here before any view is touched.
            val msg = item.msg ?: return
            val time = item.createdAt ?: "Unknown Date"
            val tv = holder.getView<TextView>(R.id.tv_home_log_item)
            val linEvent = holder.getView<LinearLayout>(R.id.lin_home_log_item);
            // Every branch sets both colors, so a recycled row never keeps the previous entry's
            // colors.
            val levelTag = when (item.level) {
                0 -> {
                    tv.setTextColor(getColorExt(R.color.color636366))
                    linEvent.setBackgroundColor(getColorExt(R.color.colorFFFFFFFF))
                    "[INFO]"
                }
                1 -> {
                    tv.setTextColor(getColorExt(R.color.color636366))
                    linEvent.setBackgroundColor(getColorExt(R.color.colorFFFFFFFF))
                    "[WARN]"
                }
                2 -> {
                    tv.setTextColor(getColorExt(R.color.colorD54941))
                    linEvent.setBackgroundColor(getColorExt(R.color.colorFFF0ED))
                    "[ERROR]"
                }
                3 -> {
                    tv.setTextColor(getColorExt(R.color.colorD54941))
                    linEvent.setBackgroundColor(getColorExt(R.color.colorFFF0ED))
                    "[FATAL]"
                }
                else -> {
                    tv.setTextColor(getColorExt(R.color.color636366))
                    linEvent.setBackgroundColor(getColorExt(R.color.colorFFFFFFFF))
                ""
                }
            }
            // Example: createdAt null, level 1, msg "low" gives "Unknown Date [WARN] low".
            tv.text = "${time} ${levelTag} ${msg}"
        } catch (e: Exception) {
            Logger.e("${e.message}")
        }
    }

}
