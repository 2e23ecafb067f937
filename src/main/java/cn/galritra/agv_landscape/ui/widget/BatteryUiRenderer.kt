/*
 * Updates a battery indicator from a capacity and a charging flag. It toggles the charge icon and
 * writes the clamped percentage. When the icon's drawable is a layer list, it also tints the fill
 * layer, the frame layer and the text red at 20% or less and green above, and sets the fill's clip
 * level.
 */
package cn.galritra.agv_landscape.ui.widget

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.galritra.agv_landscape.R

object BatteryUiRenderer {

    fun render(
        batteryIcon: ImageView,
        chargeIcon: ImageView,
        percentText: TextView,
        capacity: Int,
        isCharging: Boolean
    ) {
        chargeIcon.visibility = if (isCharging) View.VISIBLE else View.GONE

        // Clamping means -5 shows 0% and 130 shows 100%; a capacity of 45 sets a clip level of
        // 4500.
        val normalizedCapacity = capacity.coerceIn(0, 100)
        percentText.text = "$normalizedCapacity%"

        // The charge icon and the text are already updated before this early return.
        val layerDrawable = batteryIcon.drawable as? LayerDrawable ?: return
        val fillDrawable = layerDrawable.findDrawableByLayerId(R.id.battery_fill) as? ClipDrawable
        val frameDrawable = layerDrawable.findDrawableByLayerId(R.id.battery_frame)

        val colorRes = if (normalizedCapacity <= 20) {
            R.color.colorFFF53F3F
        } else {
            R.color.colorFF00B42A
        }
        val color = ContextCompat.getColor(batteryIcon.context, colorRes)

        fillDrawable?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        (frameDrawable as? GradientDrawable)?.setStroke(3, color)
        percentText.setTextColor(color)

        // ClipDrawable expects 0..10000.
        fillDrawable?.level = normalizedCapacity * 100
    }
}
