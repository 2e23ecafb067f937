package cn.galritra.agv_landscape.data.enum_

/** Start or end of an edit mode, sent to the map page as editMap.editStatus. */
enum class MapEditStatus(val value: Int) {
    START(1),
    END(2)
}
