/*
 * Applies a map given as a DeleteId, then on success reloads the list with getMapList into
 * mapInfoDataList. It posts applyMapBoolean for every outcome: true on success, false when the
 * call returns false, and false from onError if the failure came before a successful apply.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.DeleteId
import cn.galritra.agv_landscape.data.request.PageData
import cn.galritra.baseframe.ext.HttpRequestDsl

/**
 * 应用地图并刷新地图列表：请求配置。
 * mapId 为 DeleteId 类型。
 */
internal class ApplyMapThenReloadListConfig(
    private val mapId: DeleteId,
    private val model: MapManagementViewModel,
    private val pageData: PageData
) : (HttpRequestDsl) -> Unit {
    override fun invoke(request: HttpRequestDsl) {
        request.loadingType = 1
        request.loadingMessage = "正在应用地图..."
        request.requestCode = "APPLY_MAP_AND_REFRESH"
        // Shared by onRequest and onError, so a failure while reloading the list after a
        // successful apply keeps the true result.
        var applied = false
        request.onRequest = {
            val result = RobotConnectRepository.applyMap(mapId).await()
            if (result) {
                applied = true
                model.applyMapBoolean.postValue(true)
                model.mapInfoDataList.postValue(
                    RobotConnectRepository.getMapList(pageData).await()
                )
            } else {
                // A false result is not an exception, so onError will not run and the failure must
                // be posted here.
                model.applyMapBoolean.postValue(false)
            }
        }
        request.onError = {
            if (!applied) {
                model.applyMapBoolean.postValue(false)
            }
        }
    }
}
