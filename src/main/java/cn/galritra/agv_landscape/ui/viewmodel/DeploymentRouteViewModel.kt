package cn.galritra.agv_landscape.ui.viewmodel

/** The route deployment screen uses the map editor's station, route and charging-station state. */
typealias DeploymentRouteViewModel = MapEditViewModel
