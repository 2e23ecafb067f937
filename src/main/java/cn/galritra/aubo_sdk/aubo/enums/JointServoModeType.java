package cn.galritra.aubo_sdk.aubo.enums;

public enum JointServoModeType {
    /**
     * The first constant is the default that RealtimeRobotState.getJointServoMode fills in.
     */
    None
}
