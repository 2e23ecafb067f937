package cn.galritra.agv_landscape.data.response

/** Program control buttons; the name is what the ARCS page receives as control. */
enum class ProgramControlAction {
    Play,
    Pause,
    Resume,
    Stop,
    Step
}
