/*
 * Suspend body that deletes one map by id, posts the result to deleteMapBoolean and, only on
 * success, reloads the pageData page into mapListLiveData.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.DeleteId
import cn.galritra.agv_landscape.data.request.PageData
import kotlinx.coroutines.CoroutineScope

/**
 * 删除地图并刷新地图列表：请求执行逻辑。
 */
internal class DeleteMapAndReloadListRequest(
    private val mapId: String,
    private val model: MapManagementViewModel,
    private val pageData: PageData
) : suspend (CoroutineScope) -> Unit {
    /**
     * If either awaited call throws, the exception leaves invoke, and nothing here posts a result.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val deleteResult = RobotConnectRepository.deleteMap(DeleteId(mapId)).await()
        model.deleteMapBoolean.postValue(deleteResult)
        // A failed delete leaves mapListLiveData unchanged, because no reload is requested.
        if (deleteResult) {
            model.mapListLiveData.postValue(
                RobotConnectRepository.getMapListData(pageData).await()
            )
        }
    }
}
