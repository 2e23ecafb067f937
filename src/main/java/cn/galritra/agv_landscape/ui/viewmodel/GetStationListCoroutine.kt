/*
 * Fetches the station list for one map and publishes it on the edit view model's station list.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.MapId

suspend fun getStationListCoroutine(model: MapEditViewModel, mapId: MapId) {
    model.stationList.value = RobotConnectRepository.getStationList(mapId).await()
}
