/*
 * Sends the whole route list in one repository call, then stores the awaited reply in
 * batchAddRouteBoolean.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.EditRouteData

import java.util.ArrayList

suspend fun MapEditViewModel.batchAddRouteRequest(routeList: ArrayList<EditRouteData>) {
    batchAddRouteBoolean.value = RobotConnectRepository.batchAddRoute(routeList).await()
}
