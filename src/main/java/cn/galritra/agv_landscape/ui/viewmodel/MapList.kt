package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.request.MapLisData

/** A page of POST /api/map/list as the map list screen reads it. */
data class MapList(val records: List<MapLisData>)
