package cn.galritra.agv_landscape.data.response

/** controlProgram message for the ARCS page: {"control": "Play" | "Pause" | ...}. */
data class ProgramControlPayload(
    val control: String
)
