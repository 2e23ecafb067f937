package cn.galritra.agv_landscape.ui.viewmodel

/** The area screen uses the map editor's area state and save request (areaData, addVirtualArea). */
typealias MapAreaViewModel = MapEditViewModel
