/*
 * Asks the repository to delete a map station, waits for the reply and stores it in
 * deleteStationBoolean.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.DeleteId

suspend fun MapEditViewModel.deleteStation(deleteId: DeleteId) {
    deleteStationBoolean.setValue(
        RobotConnectRepository.deleteMapStation(deleteId).await()
    )
}
