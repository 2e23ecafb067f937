/*
 * Validates typed area-speed text and accepts only a changed speed that is in range; the last
 * accepted speed is remembered until reset.
 */
package cn.galritra.agv_landscape.ui.activity.mapedit

internal class AreaSpeedPolicy(
    private val minExclusive: Double = DEFAULT_MIN_EXCLUSIVE,
    private val maxExclusive: Double = DEFAULT_MAX_EXCLUSIVE,
    private val duplicateTolerance: Double = DEFAULT_DUPLICATE_TOLERANCE,
) {
    private var lastSentSpeed: Double? = null

    fun evaluate(input: String): AreaSpeedResult {
        val trimmed = input.trim()
        if (trimmed.isBlank()) return AreaSpeedResult.Ignored

        val speed = trimmed.toDoubleOrNull() ?: return AreaSpeedResult.InvalidNumber
        // Both bounds are exclusive: with the defaults, 0.0 and 1.5 are rejected and 1.49 is
        // accepted.
        if (speed <= minExclusive || speed >= maxExclusive) return AreaSpeedResult.OutOfRange

        val lastSpeed = lastSentSpeed
        // A value within 1e-6 of the last accepted speed counts as a repeat; rejected inputs never
        // update lastSentSpeed.
        if (lastSpeed != null && kotlin.math.abs(lastSpeed - speed) < duplicateTolerance) {
            return AreaSpeedResult.Ignored
        }

        lastSentSpeed = speed
        return AreaSpeedResult.Accepted(speed)
    }

    /**
     * After reset, the next valid speed is accepted even if it equals the previous one.
     */
    fun reset() {
        lastSentSpeed = null
    }

    private companion object {
        const val DEFAULT_MIN_EXCLUSIVE = 0.0
        const val DEFAULT_MAX_EXCLUSIVE = 1.5
        const val DEFAULT_DUPLICATE_TOLERANCE = 1e-6
    }
}
