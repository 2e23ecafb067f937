/*
 * Maps a station's details into an edit request, sends it through the repository, waits for the
 * reply and stores that reply in editStationBoolean.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.EditStationData
import cn.galritra.agv_landscape.data.response.StationInfoData

suspend fun MapEditViewModel.editStation(stationInfoData: StationInfoData) {
    // The request carries id, nickname (as nickName), pose, type, mapId and sessionUuid. If the
    // call throws, editStationBoolean is left unchanged.
    editStationBoolean.setValue(
        RobotConnectRepository.editMapStation(
            editStationData = EditStationData(
                id = stationInfoData.id,
                nickName = stationInfoData.nickname,
                pose = stationInfoData.pose,
                type = stationInfoData.type,
                mapId = stationInfoData.mapId,
                sessionUuid = stationInfoData.sessionUuid,
            )
        ).await()
    )
}
