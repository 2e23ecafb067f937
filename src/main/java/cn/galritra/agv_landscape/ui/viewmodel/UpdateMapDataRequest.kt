/*
 * Sends a map update and reports the outcome through two view model fields: updateMapBoolean on
 * success, or updateMapFailMessage with the server's message otherwise.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.MapUpdateData
import cn.galritra.agv_landscape.data.response.MapUpdateResponse
import kotlinx.coroutines.CoroutineScope

/**
 * 调用http发起请求;更新地图信息
 */
class UpdateMapDataRequest(private val mapUpdateData:MapUpdateData, private val viewModel: MapManagementViewModel): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val result:MapUpdateResponse = RobotConnectRepository.updateMapWithResponse(mapUpdateData).await()
        // Success needs both the flag and code 200; unlike the rename path, no list reload
        // follows, and setting value directly requires the main thread.
        if(result.success && result.code == 200)
           viewModel.updateMapBoolean.value = true
        else viewModel.updateMapFailMessage.value = result.message
    }
}
