/*
 * Deletes a station by name through the repository, waits for the reply and publishes it in
 * deleteStationNameBoolean.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository

suspend fun MapEditViewModel.deleteStationName(nameStr: String) {
    deleteStationNameBoolean.setValue(
        RobotConnectRepository.deleteStationName(nameStr).await()
    )
}
