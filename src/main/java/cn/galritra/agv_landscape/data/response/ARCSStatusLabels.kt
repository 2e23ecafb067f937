package cn.galritra.agv_landscape.data.response

/*
 * Extension forms of the label lookups in ARCSStatusKt.kt, for callers that write
 * `mode.robotModeLabelRes()` instead of `robotModeLabelRes(mode)`.
 */

fun String?.robotModeLabelRes(): Int = robotModeLabelRes(this)

fun String?.robotModePowerLabelRes(): Int = robotModePowerLabelRes(this)

fun String?.safetyModeTypeRes(): Int = safetyModeTypeRes(this)
