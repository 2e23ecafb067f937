/*
 * Runs the rename call through the repository; when the server reports success it flags the update
 * and reloads the current map page, otherwise it posts the server's message.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.MapUpdateData
import cn.galritra.agv_landscape.data.request.PageData
import kotlinx.coroutines.CoroutineScope

class RenameMapRequest(
    private val mapId: String,
    private val newName: String,
    private val viewModel: MapManagementViewModel,
    private val pageData: PageData
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = RobotConnectRepository.updateMapWithResponse(MapUpdateData("", mapId, newName)).await()
        // Both the success flag and code 200 must hold, so a response with success false counts as
        // a failure even if its code is 200.
        if (result.success && result.code == 200) {
            viewModel.updateMapBoolean.postValue(true)
            // The list is fetched only after the flag is posted, using the same PageData the
            // request was built with; postValue allows this to run off the main thread.
            viewModel.mapListLiveData.postValue(
                RobotConnectRepository.getMapListData(pageData).await()
            )
        } else {
            viewModel.updateMapFailMessage.postValue(result.message)
        }
    }
}
