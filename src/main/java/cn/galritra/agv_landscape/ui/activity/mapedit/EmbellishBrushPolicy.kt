/*
 * Tracks the selected embellish brush and normalises thickness levels. reset and select both
 * update the selection and return a one-hot state for the brush buttons.
 */
package cn.galritra.agv_landscape.ui.activity.mapedit

internal class EmbellishBrushPolicy(
    private val brushCount: Int = DEFAULT_BRUSH_COUNT,
    private val minThickness: Int = DEFAULT_MIN_THICKNESS,
    private val maxThickness: Int = DEFAULT_MAX_THICKNESS,
) {
    var selectedBrush: Int = DEFAULT_SELECTED_BRUSH
        private set

    fun reset(): EmbellishBrushState {
        selectedBrush = DEFAULT_SELECTED_BRUSH
        return stateFor(DEFAULT_SELECTED_BRUSH)
    }

    fun select(brushIndex: Int): EmbellishBrushState {
        // An out-of-range index throws IllegalArgumentException and leaves the selection
        // unchanged.
        require(brushIndex in 0 until brushCount) { "brushIndex 超出画笔范围" }
        selectedBrush = brushIndex
        return stateFor(brushIndex)
    }

    fun clampThickness(level: Int): Int = level.coerceIn(minThickness, maxThickness)

    /**
     * The level is clamped first, so level 0 shows 2px, level 4 shows 10px, and level 9 also shows
     * 10px.
     */
    fun thicknessLabel(level: Int): String = "${clampThickness(level) * 2 + 2}px"

    /**
     * Gives one flag per brush that is true only at the selected index, e.g. [true, false, false]
     * for brush 0.
     */
    private fun stateFor(selected: Int): EmbellishBrushState {
        return EmbellishBrushState(
            selected,
            List(brushCount) { index -> index == selected },
        )
    }

    private companion object {
        const val DEFAULT_BRUSH_COUNT = 3
        const val DEFAULT_SELECTED_BRUSH = 0
        const val DEFAULT_MIN_THICKNESS = 0
        const val DEFAULT_MAX_THICKNESS = 4
    }
}
