/*
 * Checks StationEditHistoryController against a fake clock. Records undo back to the initial
 * snapshot and redo forward, and a new record drops the undone steps. Records are refused when too
 * quick, unchanged, or made while a snapshot is applied.
 */
package cn.galritra.agv_landscape.ui.activity.mapedit

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The station editor's local undo/redo steps (the screen's undo and redo buttons walk them). */
class StationEditHistoryControllerTest {
    private var now = 1_000L
    /**
     * The clock reads now, so each now += 200 passes the 150 ms debounce.
     */
    private val history = StationEditHistoryController(debounceMs = 150, nowMillis = { now })

    /**
     * Snapshots differ only in their first field.
     */
    private fun step(x: String) = StationEditSnapshot(x, "0.000", "0.00", "ST1", "ST")

    @Test
    fun undoStopsAtTheOpeningStateAndANewStepDropsTheUndoneOnes() {
        history.initialize(step("0"))
        assertFalse(history.canUndo)
        listOf("1", "2").forEach { now += 200; assertTrue(history.record(step(it))) }
        assertEquals(step("1"), history.undo())
        assertEquals(step("0"), history.undo())
        assertNull(history.undo())
        assertEquals(step("1"), history.redo())
        now += 200
        history.record(step("3"))
        assertFalse(history.canRedo)
        assertEquals(step("1"), history.undo())
    }

    @Test
    fun quickRepeatsUnchangedFieldsAndRestoredStepsAreNotRecorded() {
        history.initialize(step("0"))
        now += 200
        history.record(step("1"))
        now += 100
        // Only 100 ms after the last record, inside the debounce, so it is refused unless forced.
        assertFalse(history.record(step("2")))
        assertTrue(history.record(step("2"), force = true))
        history.undo()
        // Step 1 is current after the undo, so even a forced record of it is unchanged and
        // refused; the redo below shows step 2 was kept.
        assertFalse(history.record(step("1"), force = true))
        history.applySnapshot { assertFalse(history.record(step("9"), force = true)) }
        assertEquals(step("2"), history.redo())
    }
}
