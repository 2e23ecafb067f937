package cn.galritra.agv_landscape.app.util

/**
 * UI state of the device configuration screen that must outlive the screen itself, held for the
 * life of the app process: after the rising pole's setting has changed, the "restart the robot to
 * apply" hint stays visible when the screen is left and opened again.
 */
object DeviceConfigUiStateStore {

    /** True once the rising pole setting was changed and the robot has not been restarted since. */
    @Volatile
    var risingPolePendingReboot: Boolean = false
}
