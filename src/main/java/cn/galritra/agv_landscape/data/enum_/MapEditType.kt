package cn.galritra.agv_landscape.data.enum_

/** Edit mode sent to the map page as editMap.editType. */
enum class MapEditType(val value: Int) {
    MAP_EDIT_TYPE_STATION_ADD(1),
    MAP_EDIT_TYPE_STATION_EDIT(2),
    MAP_EDIT_TYPE_ROUTE_EDIT(3),
    MAP_EDIT_TYPE_RELOCATION(4),
    MAP_EDIT_TYPE_ROTATE_MAP(5),
    MAP_EDIT_TYPE_MODIFY_ORIGIN(6),
    MAP_EDIT_TYPE_EMBELLISH_MAP(7),
    MAP_EDIT_TYPE_AREA_MAP(8),
    MAP_EDIT_CONTINUOUS_DEPLOYMENT_ROUTE(9),
    STATION_MOVE_ROBOT(10)
}
