/*
 * Posts a relocation pose to the robot service and stores the returned response on the view model.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.Pose

suspend fun reLocationCoroutine(model: MapEditViewModel, pose: Pose) {
    model.apiResponse.value = RobotConnectRepository.postRelocation(pose).await()
}
