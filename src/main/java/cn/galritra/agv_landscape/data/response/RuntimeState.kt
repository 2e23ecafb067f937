package cn.galritra.agv_landscape.data.response

/** Program runtime state of the arm (ARCSStatus.runtimeState), matched by name. */
enum class RuntimeState {
    Running,
    Paused,
    Stopped,
    Stopping,
    Idle,
    Aborting
}
