/*
 * Enum of safety output run states; its only constant is Unassigned.
 */
package cn.galritra.aubo_sdk.aubo.enums;

public enum SafetyOutputRunState {
    Unassigned
}
