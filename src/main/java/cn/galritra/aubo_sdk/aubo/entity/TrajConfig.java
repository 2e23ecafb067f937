package cn.galritra.aubo_sdk.aubo.entity;

/**
 * Trajectory settings of RobotAlgorithm.generatePayloadIdentifyTraj, sent whole as one argument.
 * No caller sets a field yet.
 */
public class TrajConfig {
}
