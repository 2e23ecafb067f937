/*
 * Checks how MapEditNavigationPolicy.resolve turns an item count, a selected index and two lock
 * flags into each item's selected, enabled and clickable flags and into whether positioning is
 * usable.
 */
package cn.galritra.agv_landscape.ui.activity.mapedit

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapEditNavigationPolicyTest {
    private val policy = MapEditNavigationPolicy()

    @Test
    fun unlockedNavigationKeepsEveryItemUsable() {
        val state = policy.resolve(itemCount = 5, selectedIndex = 2, navLocked = false, hardLocked = false)
        assertEquals(listOf(false, false, true, false, false), state.items.map { it.selected })
        assertTrue(state.items.all { it.enabled && it.clickable })
        assertTrue(state.positioningEnabled)
    }

    @Test
    fun locksLeaveOnlyTheSelectedItemAndHardLockMakesItUnclickable() {
        // A selected index past the end, 9 of 3 items, lands on the last item, index 2; the soft
        // lock disables the other items and positioning.
        val soft = policy.resolve(itemCount = 3, selectedIndex = 9, navLocked = true, hardLocked = false)
        assertEquals(NavigationItemState(selected = true, enabled = true, clickable = true), soft.items[2])
        assertFalse(soft.items[0].enabled)
        assertFalse(soft.positioningEnabled)

        // A hard lock alone leaves the selected item enabled but unclickable, and the other items
        // unclickable too.
        val hard = policy.resolve(itemCount = 3, selectedIndex = 0, navLocked = false, hardLocked = true)
        assertEquals(NavigationItemState(selected = true, enabled = true, clickable = false), hard.items[0])
        assertFalse(hard.items[1].clickable)
        assertFalse(hard.positioningEnabled)
    }
}
