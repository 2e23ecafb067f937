/*
 * Binds discovered robots into rows showing name, map, a model image chosen from the serial-number
 * prefix, and a battery gauge. The gauge is a LayerDrawable whose battery_fill ClipDrawable is
 * tinted and clipped to the charge level. The battery_frame stroke and the percentage text take
 * the same colour as the fill. Tapping a row stores the robot's address and name in
 * RobotConnectionStore and opens RobotMainActivity. A long press opens CenterSearchRobotPopupView
 * for that robot instead.
 */
package cn.galritra.agv_landscape.ui.adapter

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.util.RobotConnectionStore
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.response.BatteryStatus
import cn.galritra.agv_landscape.data.response.DiscoverRobotsBean
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import cn.galritra.agv_landscape.ui.widget.CenterSearchRobotPopupView
import cn.galritra.baseframe.ext.toStartActivity
import cn.galritra.baseframe.util.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup

class DiscoverRobotsAdapter : BaseQuickAdapter<DiscoverRobotsBean, BaseViewHolder>(R.layout.item_discover_robots) {
    override fun convert(holder: BaseViewHolder, item: DiscoverRobotsBean) {
        try {
            holder.setText(R.id.tv_robot_discover_name, item.name)
            holder.setText(R.id.tv_robot_discover_map_name, item.mapName)
            holder.getView<ImageView>(R.id.iv_robot_model).setImageResource(getRobotModelImage(item.sn))
            val tvDiscoverBatteryLevel = holder.getView<TextView>(R.id.tv_robot_discover_batteryLevel)
            tvDiscoverBatteryLevel.text = "${item.batteryLevel}%"
            // The charge icon shows for both the CHARGING and FULL status codes and is hidden for
            // any other code.
            if (item.batteryStatus == BatteryStatus.CHARGING.code || item.batteryStatus == BatteryStatus.FULL.code) {
                holder.getView<ImageView>(R.id.iv_battery_charge).visibility = View.VISIBLE
            } else {
                holder.getView<ImageView>(R.id.iv_battery_charge).visibility = View.GONE
            }
            val drawable = holder.getView<ImageView>(R.id.iv_battery_level).drawable
            // These casts expect the image's drawable to be a layer list holding a clip layer;
            // otherwise the ClassCastException ends binding and is only logged below.
            val layerDrawable = drawable as LayerDrawable
            val fillClip = layerDrawable.findDrawableByLayerId(R.id.battery_fill) as ClipDrawable
            val frame = layerDrawable.findDrawableByLayerId(R.id.battery_frame)
            // ClipDrawable levels run from 0 to 10000, so scaling by 100 maps a percentage onto
            // that range; 45 becomes 4500 and reveals 45 percent of the fill.
            val level = item.batteryLevel * 100
            // Levels above 20 use colorFF00B42A; a level of 20 or less switches the fill, the
            // frame stroke and the text to colorFFF53F3F.
            if (item.batteryLevel > 20) {
                val colorFF00B42A = ContextCompat.getColor(context, R.color.colorFF00B42A)
                fillClip.setColorFilter(PorterDuffColorFilter(colorFF00B42A, PorterDuff.Mode.SRC_IN))
                if (frame is GradientDrawable) {
                    // The 3-pixel stroke is set only when the frame layer is a GradientDrawable;
                    // any other frame drawable keeps its own outline.
                    frame.setStroke(3, colorFF00B42A)
                }
                tvDiscoverBatteryLevel.setTextColor(colorFF00B42A)
            } else {
                val colorFFF53F3F = ContextCompat.getColor(context, R.color.colorFFF53F3F)
                fillClip.setColorFilter(PorterDuffColorFilter(colorFFF53F3F, PorterDuff.Mode.SRC_IN))
                tvDiscoverBatteryLevel.setTextColor(colorFFF53F3F)
                if (frame is GradientDrawable) {
                    frame.setStroke(3, colorFFF53F3F)
                }
            }
            fillClip.level = level
            val linDiscoverRobotItem = holder.getView<LinearLayout>(R.id.lin_discover_robot_item)
            linDiscoverRobotItem.setOnClickListener {
                // The address and name are saved before launching, so the store already holds this
                // robot when RobotMainActivity starts.
                RobotConnectionStore.save(item.ipAddress, item.name)
                AMRSingle.setLastRobotSn("")
                context.toStartActivity(RobotMainActivity::class.java)
            }
            linDiscoverRobotItem.setOnLongClickListener {
                val centerSearchRobotPopupView = CenterSearchRobotPopupView(context, item)
                XPopup.Builder(context)
                    .hasStatusBarShadow(false)
                    .hasNavigationBar(false)
                    .isDarkTheme(false)
                    .asCustom(centerSearchRobotPopupView).show()
                // Returning true consumes the long press, so the click listener does not also fire
                // and open the main screen.
                true
            }
        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }
    }

    /**
     * Prefixes are checked in order and case is ignored, so a serial such as hn0012 maps to the HN
     * image. A serial matching none of the prefixes falls back to the generic model image.
     */
    private fun getRobotModelImage(sn: String): Int {
        return when {
            sn.startsWith("FM", ignoreCase = true) -> R.mipmap.ic_robot_model_fm
            sn.startsWith("HN", ignoreCase = true) -> R.mipmap.ic_robot_model_hn
            sn.startsWith("FA", ignoreCase = true) -> R.mipmap.ic_robot_model_fa
            else -> R.mipmap.ic_robot_model
        }
    }
}
