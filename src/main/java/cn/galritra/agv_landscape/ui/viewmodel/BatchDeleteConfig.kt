/*
 * Deletes several maps in one request and writes the Boolean result to batchDeleteLiveData. Any
 * error writes false instead.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.MapIds
import cn.galritra.baseframe.ext.HttpRequestDsl

/**
 * 批量删除地图：请求配置。
 */
internal class BatchDeleteConfig(
    private val mapIds: MapIds,
    private val model: MapManagementViewModel
) : (HttpRequestDsl) -> Unit {
    override fun invoke(request: HttpRequestDsl) {
        request.loadingType = 1
        request.loadingMessage = "正在删除..."
        request.requestCode = "/api/map/batch-delete"
        // LiveData.setValue must be called on the main thread, so this block depends on onRequest
        // running there.
        request.onRequest = {
            model.batchDeleteLiveData.setValue(
                RobotConnectRepository.deleteMapList(mapIds).await()
            )
        }
        request.onError = {
            model.batchDeleteLiveData.setValue(false)
        }
    }
}
