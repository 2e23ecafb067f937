/*
 * Posts virtual-area data and stores the awaited reply in addVirtualAreaBoolean, the same field
 * that addVirtualAreaError sets to false.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.VirtualAreaData

suspend fun MapEditViewModel.virtualAreaRequest(virtualAreaData: VirtualAreaData) {
    addVirtualAreaBoolean.value = RobotConnectRepository.postEditArea(virtualAreaData).await()
}
