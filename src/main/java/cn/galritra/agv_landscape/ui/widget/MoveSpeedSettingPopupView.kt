/*
 * Shows an attached popup with two seek bars, one for linear speed and one for angular speed, each
 * mapped to integer progress at 1000 steps per unit. onCreate binds the layout and configures both
 * bars from the constructor values. After that, any progress change on either bar re-reads both
 * bars, clamps each to its range, updates the two labels and passes the pair to the registered
 * listener.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.widget.SeekBar
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupSpeedSettingViewBinding
import com.lxj.xpopup.core.AttachPopupView
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

class MoveSpeedSettingPopupView(
    context: Context,
    private val initLineSpeed: Double,
    private val initAngSpeed: Double,
    private val lineMin: Double,
    private val lineMax: Double,
    private val angMin: Double,
    private val angMax: Double
) : AttachPopupView(context) {

    interface OnSpeedChangeListener {
        fun onSpeedChanged(lineSpeed: Double, angSpeed: Double, fromUser: Boolean)
    }

    private var _binding: PopupSpeedSettingViewBinding? = null
    private val binding get() = checkNotNull(_binding)

    private var speedChangeListener: OnSpeedChangeListener? = null

    fun setOnSpeedChangeListener(listener: OnSpeedChangeListener) {
        this.speedChangeListener = listener
    }

    override fun onCreate() {
        super.onCreate()
        // The binding must be set before setupSeekBars, because binding throws while _binding is
        // null.
        _binding = PopupSpeedSettingViewBinding.bind(popupImplView)
        setupSeekBars()
    }

    /**
     * Pins v into [minV, maxV]; for example, clamp(0.05, 0.1, 1.5) gives 0.1 and clamp(2.0, 0.1,
     * 1.5) gives 1.5.
     */
    private fun clamp(v: Double, minV: Double, maxV: Double): Double {
        return min(max(v, minV), maxV)
    }

    private fun setupSeekBars() {
        // Progress holds thousandths truncated to Int, so a max of 1.5 becomes 1500. The bars get
        // no minimum here, so they can be dragged below lineMin or angMin, and such values are
        // clamped only when read.
        val lineMaxProgress = (lineMax * 1000).toInt()
        val angMaxProgress = (angMax * 1000).toInt()
        
        binding.seekLine.max = lineMaxProgress
        binding.seekAng.max = angMaxProgress

        val lineSpeed = clamp(initLineSpeed, lineMin, lineMax)
        val angSpeed = clamp(initAngSpeed, angMin, angMax)

        // Progress is set before the listeners are attached, so this initial value only reaches
        // the labels through renderText below and never calls speedChangeListener.
        binding.seekLine.progress = (lineSpeed * 1000).toInt()
        binding.seekAng.progress = (angSpeed * 1000).toInt()
        
        renderText(lineSpeed, angSpeed)

        binding.seekLine.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                val lineTmp = clamp(progress / 1000.0, lineMin, lineMax)
                // The other bar's current progress is read so each callback carries both speeds;
                // progress 1234 here reports 1.234, shown as 1.23 m/s.
                val angTmp = clamp(binding.seekAng.progress / 1000.0, angMin, angMax)
                renderText(lineTmp, angTmp)
                speedChangeListener?.onSpeedChanged(lineTmp, angTmp, fromUser)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        binding.seekAng.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                val lineTmp = clamp(binding.seekLine.progress / 1000.0, lineMin, lineMax)
                val angTmp = clamp(progress / 1000.0, angMin, angMax)
                renderText(lineTmp, angTmp)
                speedChangeListener?.onSpeedChanged(lineTmp, angTmp, fromUser)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    private fun renderText(line: Double, ang: Double) {
        binding.tvLineValue.text = String.format(Locale.US, "%.2f m/s", line)
        binding.tvAngValue.text = String.format(Locale.US, "%.2f rad/s", ang)
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        speedChangeListener = null
    }

    override fun getImplLayoutId(): Int = R.layout.popup_speed_setting_view
}
