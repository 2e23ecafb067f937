/*
 * Asks the repository to start a session for one map id and stores the response in
 * startEditSessionLiveData without checking whether it succeeded.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.MapId
import kotlinx.coroutines.CoroutineScope

class StartMapEditSessionRequest(
    private val mapId: String,
    private val viewModel: MapManagementViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val response = RobotConnectRepository.startSessionMap(MapId(mapId)).await()
        viewModel.startEditSessionLiveData.value = response
    }
}
