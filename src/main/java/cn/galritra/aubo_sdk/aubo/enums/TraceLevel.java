package cn.galritra.aubo_sdk.aubo.enums;

/**
 * Sent and decoded by name. No caller names a constant yet.
 */
public enum TraceLevel {
}
