package cn.galritra.aubo_sdk.aubo.enums;

/**
 * Program runtime state, decoded by name (RuntimeMachine.getStatus, the RTDE runtime_state topic).
 */
public enum RuntimeState {
    Running,
    Paused,
    Stopped,
    Stopping,
    Idle,
    Aborting
}
