/*
 * Turns the item count, the selection and two lock flags into display state for each nav item and
 * for positioning.
 */
package cn.galritra.agv_landscape.ui.activity.mapedit

internal class MapEditNavigationPolicy {
    fun resolve(
        itemCount: Int,
        selectedIndex: Int,
        navLocked: Boolean,
        hardLocked: Boolean,
    ): MapEditNavigationState {
        // The selection is clamped into range; with zero items the range is 0..0 and the list is
        // empty.
        val selected = selectedIndex.coerceIn(0, (itemCount - 1).coerceAtLeast(0))
        // Either lock disables every other item and positioning; only a hard lock also makes the
        // selected item unclickable.
        val navigationLocked = navLocked || hardLocked
        val items = List(itemCount) { index ->
            val selectedItem = index == selected
            when {
                !navigationLocked -> NavigationItemState(selectedItem, enabled = true, clickable = true)
                selectedItem -> NavigationItemState(
                    selected = true,
                    enabled = true,
                    clickable = !hardLocked,
                )
                else -> NavigationItemState(selected = false, enabled = false, clickable = false)
            }
        }
        return MapEditNavigationState(items, positioningEnabled = !navigationLocked)
    }
}
