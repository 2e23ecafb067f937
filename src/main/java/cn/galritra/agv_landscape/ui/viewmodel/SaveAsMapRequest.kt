/*
 * Runs a save-as of the given map string and stores the awaited reply in the view model.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository

import kotlinx.coroutines.CoroutineScope

/**
 * 地图另存为请求
 */
internal class SaveAsMapRequest(private val model: MapEditViewModel, private val mapStr: String) :
    suspend (CoroutineScope) -> Unit {
    private val data get() = model.saveAsMapData
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the reply arrives, then sets the value as it is.
        data.value = RobotConnectRepository.postSaveAsMap(mapStr).await()
    }
}
