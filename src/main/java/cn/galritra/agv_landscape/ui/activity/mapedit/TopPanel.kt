package cn.galritra.agv_landscape.ui.activity.mapedit

/**
 * The top bar shown in mapEditTopPanelSwitcher. panelIndex is the child order there. Panels with
 * hardLocksNavigation leave no side-nav item clickable, so they are left only through their own
 * cancel/done (the DECOR sub-modes, whose exit the side nav cannot reach anyway).
 */
internal enum class TopPanel(val panelIndex: Int, val hardLocksNavigation: Boolean = false) {
    PANEL_MAP_TOP_GUIDE(0),
    PANEL_MAP_TOP_STATION_EDIT(1),
    PANEL_MAP_TOP_ROUTE_EDIT(2),
    PANEL_MAP_TOP_RELOCATION(3),
    PANEL_MAP_TOP_EMBELLISH_MAP(4, hardLocksNavigation = true),
    PANEL_MAP_TOP_AREA_MAP(5),
    PANEL_MAP_TOP_ROTATE_MAP(6, hardLocksNavigation = true),
    PANEL_MAP_TOP_MODIFY_ORIGIN(7, hardLocksNavigation = true),
}
