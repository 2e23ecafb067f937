package cn.galritra.agv_landscape.data.response

/** A program control request from the main screen to the task page, with the arm status it saw. */
data class ProgramControlEvent(
    val action: ProgramControlAction,
    val arcsStatus: ARCSStatus
)
