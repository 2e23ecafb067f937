/*
 * Connects routes in the given order through the repository and stores the awaited reply in
 * continuousDeploymentRouteBoolean, which connectRouteByOrderError sets to false on failure.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.ContinuousDeploymentRouteData

suspend fun MapEditViewModel.connectRouteByOrderRequest(data: ContinuousDeploymentRouteData) {
    continuousDeploymentRouteBoolean.value = RobotConnectRepository.connectRouteByOrder(data).await()
}
