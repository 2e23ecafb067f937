/*
 * Sends charging-station data to the repository, suspends until the reply arrives, and stores it
 * in addChargingStationLiveData.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.AddChargingStationData

suspend fun MapEditViewModel.addChargingStationRequest(addChargingStationData: AddChargingStationData) {
    // If await throws, nothing is assigned and the error goes to the caller.
    addChargingStationLiveData.value = RobotConnectRepository.addUpdateChargingStation(addChargingStationData).await()
}
