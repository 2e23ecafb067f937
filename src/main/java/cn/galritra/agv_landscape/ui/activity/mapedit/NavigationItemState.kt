/*
 * Display flags for one nav item, set by MapEditNavigationPolicy.
 */
package cn.galritra.agv_landscape.ui.activity.mapedit

internal data class NavigationItemState(
    val selected: Boolean,
    val enabled: Boolean,
    val clickable: Boolean,
)
