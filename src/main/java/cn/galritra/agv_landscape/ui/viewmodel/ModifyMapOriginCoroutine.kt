/*
 * Sends a map origin change to the robot service and stores its boolean result on the view model;
 * the matching error handler writes false instead.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.ModifyMapOriginData

suspend fun modifyMapOriginCoroutine(
    model: MapEditViewModel,
    modifyMapOriginData: ModifyMapOriginData
) {
    model.modifyMapOriginBoolean.value = RobotConnectRepository.modifyMapOrigin(modifyMapOriginData).await()
}
