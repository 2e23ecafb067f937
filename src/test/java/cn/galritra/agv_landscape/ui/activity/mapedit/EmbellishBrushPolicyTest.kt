/*
 * Checks EmbellishBrushPolicy's brush selection, its reset to brush 0 and its clamped thickness
 * labels.
 */
package cn.galritra.agv_landscape.ui.activity.mapedit

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** The embellish panel's brush rules. */
class EmbellishBrushPolicyTest {
    private val policy = EmbellishBrushPolicy()

    @Test
    fun selectRaisesOnlyTheChosenBrushAndRefusesOneOutOfRange() {
        assertEquals(EmbellishBrushState(2, listOf(false, false, true)), policy.select(2))
        // An index past the three brushes throws and leaves the selection at 2.
        assertThrows(IllegalArgumentException::class.java) { policy.select(3) }
        assertEquals(2, policy.selectedBrush)
        assertEquals(EmbellishBrushState(0, listOf(true, false, false)), policy.reset())
    }

    @Test
    fun thicknessIsClampedToItsFiveLevels() {
        // Levels below 0 and above 4 clamp to the ends; level 3 giving 8px puts the five levels
        // 2px apart, from 2px to 10px.
        assertEquals("2px", policy.thicknessLabel(-1))
        assertEquals("8px", policy.thicknessLabel(3))
        assertEquals("10px", policy.thicknessLabel(9))
    }
}
