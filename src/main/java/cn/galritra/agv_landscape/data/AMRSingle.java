package cn.galritra.agv_landscape.data;

/**
 * Process-wide state of the robot connection. Written in Java on purpose: Kotlin callers use both
 * the static fields ({@code AMRSingle.amrIPAddress = ip}) and the static accessors
 * ({@code AMRSingle.getAmrIPAddress()}, {@code AMRSingle.setLastRobotSn("")}).
 */
public final class AMRSingle {

    /** IP address of the selected robot; empty until one is chosen. */
    public static String amrIPAddress = "";

    /** Display name of the selected robot. */
    public static String amrRobotName = "";

    /** Serial number last reported over the WebSocket; empty after a (re)connect. */
    public static String lastRobotSn = "";

    /** Collision level read from the arm, restored after a jog that set it to 0. */
    public static int collisionLevel = 0;

    /** Tablet clock minus robot clock, in milliseconds. */
    public static long CONTROL_TIME_DIFFERENCE = 0L;

    private AMRSingle() {
    }

    public static String getAmrIPAddress() {
        return amrIPAddress;
    }

    public static void setAmrIPAddress(String value) {
        amrIPAddress = value;
    }

    public static String getAmrRobotName() {
        return amrRobotName;
    }

    public static void setAmrRobotName(String value) {
        amrRobotName = value;
    }

    public static String getLastRobotSn() {
        return lastRobotSn;
    }

    public static void setLastRobotSn(String value) {
        lastRobotSn = value;
    }

    public static int getCollisionLevel() {
        return collisionLevel;
    }

    public static void setCollisionLevel(int value) {
        collisionLevel = value;
    }

    public static long getControlTimeDifference() {
        return CONTROL_TIME_DIFFERENCE;
    }

    public static void setControlTimeDifference(long value) {
        CONTROL_TIME_DIFFERENCE = value;
    }
}
