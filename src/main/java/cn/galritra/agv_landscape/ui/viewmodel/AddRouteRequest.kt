/*
 * Posts a new route, suspends until the reply arrives, and stores it in addRouteBoolean.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.AddRouteData

//添加路径
suspend fun MapEditViewModel.addRouteRequest(addRouteData: AddRouteData) {
    addRouteBoolean.value = RobotConnectRepository.postAddRoute(addRouteData).await()
}
