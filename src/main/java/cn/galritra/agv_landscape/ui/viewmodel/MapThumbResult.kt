package cn.galritra.agv_landscape.ui.viewmodel

/** The thumbnail of map [mapId] as base64 ("" when there is none). */
data class MapThumbResult(val mapId: String, val base64: String)
