/*
 * Holds one snapshot of robot status as raw strings and numbers, each with a default, and derives
 * display flags from them in computed properties. The derived values are recomputed from the
 * stored fields on every read, so a copy with new raw values changes them with nothing else to
 * update. Return-to-charge state needs both the running mode and the navigation status.
 */
package cn.galritra.agv_landscape.app.status

import cn.galritra.agv_landscape.data.enum_.AGVNavigationStatus
import cn.galritra.agv_landscape.data.enum_.RobotErrorCode
import cn.galritra.agv_landscape.data.response.ARCSStatus
import cn.galritra.agv_landscape.data.response.BatteryStatus

data class RobotStatusUiState(
    val robotName: String = "",
    val navStatusRaw: String? = null,
    val runningModeRaw: String? = null,
    val batteryCapacity: Float = 0f,
    val batteryStatusCode: Int = 0,
    val arcsRobotModeRaw: String? = null,
    val arcsSafetyModeRaw: String? = null,
    val isSimulationEnabled: Boolean = false,
    val runtimeStateRaw: String? = null,
    val lastArcsStatus: ARCSStatus? = null,
    /** 底盘上报定位质量 */
    val locationScore: Double = 0.0,
    /** 机器人序列号 */
    val robotSn: String = "",
    /** 设备状态码，默认 100 */
    val deviceStatus: Int? = 100,
    /**
     * 错误码。
     * 为 [RobotErrorCode.CHARGING_PATH_UNREACHABLE] 时表示充电路径不可达。
     */
    val errorCode: Int = 0,
    /** 是否展示定位丢失dialog */
    val showLocalizationLossDialog: Boolean = false,
) {
    /**
     * Truncates toward zero, then clamps: 57.9f gives 57, 101.7f gives 100, -3f gives 0.
     */
    val batteryPercent: Int
        get() = batteryCapacity.toInt().coerceIn(0, 100)

    /**
     * Both the charging and full battery codes count as charging, so a full battery still on the
     * charger reads as charging.
     */
    val isCharging: Boolean
        get() = batteryStatusCode == BatteryStatus.CHARGING.code || batteryStatusCode == BatteryStatus.FULL.code

    /**
     * Uses the clamped percent, so capacity 2.9f (percent 2) or any negative value counts as low.
     */
    val isLowBattery: Boolean
        get() = batteryPercent <= 2

    // 充电任务模式：返回充电导航相关状态
    val isChargingTaskMode: Boolean
        get() = runningModeRaw.equals("charing", ignoreCase = true) ||
                runningModeRaw.equals("charging", ignoreCase = true)

    /** 返回充电：充电任务模式下 **navStatusRaw** 进入终态（失败或完成）。 */
    val isReturnChargingTerminalState: Boolean
        get() {
            // Outside charging task mode the result is false, whatever the navigation status.
            if (!isChargingTaskMode) return false
            val status = AGVNavigationStatus.fromName(navStatusRaw)
            // Only FAILED or FINISHED count as terminal; every other status means the return is
            // still going on.
            return status == AGVNavigationStatus.FAILED || status == AGVNavigationStatus.FINISHED
        }

    /**
     * errorCode 为充电路径不可达。
     */
    val isChargingPathUnreachable: Boolean
        get() = errorCode == RobotErrorCode.CHARGING_PATH_UNREACHABLE.code
}
