/*
 * Requests a generated station name for a map, built from the fixed prefix "ST" and the map's id,
 * and stores the result on the view model.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.MapId
import cn.galritra.agv_landscape.data.response.StationParamRequestData

suspend fun getStationNameDataCoroutine(model: MapEditViewModel, mapId: MapId) {
    model.stationNameData.value = RobotConnectRepository.getGenerateName(
        StationParamRequestData(
        "ST",
        mapId.mapId
    )
    ).await()
}
