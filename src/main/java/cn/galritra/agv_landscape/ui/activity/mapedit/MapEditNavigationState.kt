/*
 * Output of MapEditNavigationPolicy.resolve: per-item states plus the positioning flag.
 */
package cn.galritra.agv_landscape.ui.activity.mapedit

internal data class MapEditNavigationState(
    val items: List<NavigationItemState>,
    val positioningEnabled: Boolean,
)
