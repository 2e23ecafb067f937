package cn.galritra.agv_landscape.data.response

/** Battery status codes (runningInfo.batteryStatus, commonInfo.batteryStatus); 0 = discharging. */
enum class BatteryStatus(val code: Int) {
    CHARGING(1),
    FULL(2)
}
