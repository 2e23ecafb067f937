/*
 * Pairs each panel with its page index and the nav item it highlights; several panels share one
 * nav item.
 */
package cn.galritra.agv_landscape.ui.activity.mapedit

internal enum class EditPanel(val panelIndex: Int, val navIndex: Int) {
    VIEW(0, 0),
    SITE(1, 1),
    AREA(2, 2),
    DECOR(3, 3),
    EMBELLISH_EDIT(4, 3),
    ROTATE_MAP(5, 3),
    ORIGIN_EDIT(6, 3),
    STATION_EDIT(7, 0),
    ROUTE_EDIT(8, 0),
}
