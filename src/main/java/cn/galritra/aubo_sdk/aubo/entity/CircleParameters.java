package cn.galritra.aubo_sdk.aubo.entity;

/**
 * Parameters of MotionControl.moveCircle2, sent whole as one argument. No caller sets a field yet.
 */
public class CircleParameters {
}
