package cn.galritra.agv_landscape.data.response

/**
 * Robot-info frame (WebSocket type 3, its "data" object). Every field has a default, so Gson keeps
 * the default for a key the robot leaves out and navInfo / runningInfo are never null.
 */
data class WSRobotInfo(
    val pose: Pose = Pose(0.0, 0.0, 0.0),
    val mapName: String? = null,
    val navInfo: NavInfo = NavInfo(),
    val runningInfo: RunningInfo = RunningInfo(),
    /** Chassis device status code, see AGVStatus. */
    val deviceStatus: Int? = null,
    /** Serial number; its prefix selects the robot image. */
    val sn: String? = null,
    /** 0 = no error, otherwise see RobotErrorCode. */
    val errorcode: Int = 0,
    val showLocalizationLossDialog: Boolean = false
) {
    /** status is an AGVNavigationStatus name, e.g. "RUNNING". */
    data class NavInfo(
        val status: String? = null
    )

    data class RunningInfo(
        /** "charging" (or "charing") while returning to the charger. */
        val runningMode: String? = null,
        /** Battery level in percent. */
        val capacity: Double = 0.0,
        /** See BatteryStatus. */
        val batteryStatus: Int = 0,
        /** Localization confidence in percent. */
        val locationScore: Double = 0.0,
        /** Linear speed, m/s. */
        val v: Double = 0.0,
        /** Angular speed, rad/s. */
        val w: Double = 0.0,
        /** Battery current, A. */
        val current: Double = 0.0,
        /** Battery voltage, V. */
        val voltage: Double = 0.0,
        /** 0 = all safety edges normal, 1..4 = that edge is pressed. */
        val safetyEdgeStatus: Int = 0
    )
}
