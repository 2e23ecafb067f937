/*
 * The four outcomes of a typed area speed; only Accepted carries the parsed value.
 */
package cn.galritra.agv_landscape.ui.activity.mapedit

/** Outcome of AreaSpeedPolicy.evaluate. */
internal sealed class AreaSpeedResult {
    object Ignored : AreaSpeedResult()
    object InvalidNumber : AreaSpeedResult()
    object OutOfRange : AreaSpeedResult()
    data class Accepted(val speed: Double) : AreaSpeedResult()
}
