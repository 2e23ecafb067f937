/*
 * Requests a generated station name for the given map and stores the awaited reply in
 * stationCPNameData.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.MapId
import cn.galritra.agv_landscape.data.response.StationParamRequestData

suspend fun MapEditViewModel.getCPStationNameData(mapId: MapId) {
    // The request pairs the fixed type string "CP" with the map's id string.
    stationCPNameData.setValue(
        RobotConnectRepository.getGenerateName(
            StationParamRequestData(
                "CP",mapId.mapId
            )
        ).await()
    )
}
