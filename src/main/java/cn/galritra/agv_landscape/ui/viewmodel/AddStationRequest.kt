/*
 * Posts a new station and stores the awaited reply in addStationBoolean; a thrown error leaves it
 * unchanged.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.AddStationData

//添加站点
suspend fun MapEditViewModel.addStationRequest(addStationData: AddStationData) {
    addStationBoolean.value = RobotConnectRepository.postAddStation(addStationData).await()
}
