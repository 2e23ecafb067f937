/*
 * Builds the same route edit request as editRoute, waits for the repository reply and writes it to
 * the same editRouteBoolean, so an observer cannot tell which of the two produced a value.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.EditRouteData
import cn.galritra.agv_landscape.data.response.RouteInfoData

suspend fun MapEditViewModel.editRouteNoLoading(routeInfoData: RouteInfoData) {
    // If the call throws, the write is skipped and the error propagates to the caller.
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
