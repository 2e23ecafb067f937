/*
 * Deletes a map through the repository and stores the awaited result in the view model's
 * deleteMapBoolean.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.DeleteId

/**
 * 删除地图
 */
suspend fun MapManagementViewModel.deleteMapInfo(id: DeleteId) {
    deleteMapBoolean.value = RobotConnectRepository.deleteMap(id).await()
}
