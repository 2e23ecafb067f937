/*
 * Deletes the route with the given id, then stores the awaited reply in deleteRouteBoolean.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.DeleteId

//删除路径
suspend fun MapEditViewModel.deleteRouteRequest(deleteId: DeleteId) {
    deleteRouteBoolean.value = RobotConnectRepository.deleteMapRoute(deleteId).await()
}
