/*
 * Copies a route's fields into an edit request, sends it through the repository, waits for the
 * reply and publishes that reply in editRouteBoolean.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.EditRouteData
import cn.galritra.agv_landscape.data.response.RouteInfoData

suspend fun MapEditViewModel.editRoute(routeInfoData: RouteInfoData) {
    // The source's nickname goes into the request's nickName. If the request or the wait throws,
    // setValue is skipped, so editRouteBoolean keeps its old value and the error reaches the
    // caller.
    editRouteBoolean.setValue(
        RobotConnectRepository.editMapRoute(
            editRouteData = EditRouteData(
                id = routeInfoData.id,
                nickName = routeInfoData.nickname,
                direction = routeInfoData.direction,
                shape = routeInfoData.shape,
                controlPoints = routeInfoData.controlPoints,
                startStationId = routeInfoData.startStationId,
                endStationId = routeInfoData.endStationId,
            )
        ).await()
    )
}
