package cn.galritra.aubo_sdk.aubo.enums;

public enum OperationalModeType {
    /**
     * The default that RealtimeRobotState.RobotInfo.operationalMode starts with.
     */
    Disabled
}
