package cn.galritra.agv_landscape.data.enum_

import android.content.Context
import androidx.annotation.StringRes
import cn.galritra.agv_landscape.R

/**
 * Chassis device status (deviceStatus of the robot-info frame) and its label.
 */
enum class AGVStatus(val code: Int, @StringRes val textRes: Int) {
    IDLE(100, R.string.agv_status_idle),
    RUNNING(101, R.string.agv_status_running),
    PAUSED(102, R.string.agv_status_paused),
    CHARGING(103, R.string.agv_status_charging),
    MAPPING(104, R.string.agv_status_mapping),
    EMERGENCY_STOP(105, R.string.agv_status_emergency_stop),
    ERROR(106, R.string.agv_status_error);

    companion object {
        fun fromCode(code: Int): AGVStatus? = values().firstOrNull { it.code == code }

        /**
         * Label of a status code. An unknown code throws IllegalArgumentException; the callers wrap
         * this in runCatching and show "--".
         */
        fun text(context: Context, status: Int): String {
            val value = fromCode(status) ?: throw IllegalArgumentException("Unknown AGV status: $status")
            return context.getString(value.textRes)
        }
    }
}
