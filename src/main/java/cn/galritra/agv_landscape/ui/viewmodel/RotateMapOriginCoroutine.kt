/*
 * Sends a map origin rotation to the robot service and stores its boolean result; the matching
 * error handler writes false instead.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.RotateMapOriginData

suspend fun rotateMapOriginCoroutine(
    model: MapEditViewModel,
    rotateMapOriginData: RotateMapOriginData
) {
    model.rotateMapOriginBoolean.value = RobotConnectRepository.rotateMapOrigin(rotateMapOriginData).await()
}
