package cn.galritra.agv_landscape.data.enum_

/**
 * Navigation state reported in the robot-info frame (navInfo.status), e.g. "RUNNING".
 */
enum class AGVNavigationStatus {
    RUNNING,
    PAUSED,
    FINISHED,
    FAILED,
    CANCELED;

    companion object {
        /** Case-insensitive lookup by name; null, blank or unknown names give null. */
        fun fromName(name: String?): AGVNavigationStatus? {
            val key = name?.trim()
            if (key.isNullOrEmpty()) return null
            return values().firstOrNull { it.name.equals(key, ignoreCase = true) }
        }
    }
}
