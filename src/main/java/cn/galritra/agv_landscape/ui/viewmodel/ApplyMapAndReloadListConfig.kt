/*
 * Sets up the request that applies a map by id. The onRequest block posts the apply result to
 * applyMapBoolean, and only after a true result does it fetch the page described by pageData into
 * mapListLiveData. The onError block uses the applied flag to decide whether to post false.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.DeleteId
import cn.galritra.agv_landscape.data.request.PageData
import cn.galritra.baseframe.ext.HttpRequestDsl

/**
 * 应用地图并刷新地图列表：请求配置。
 */
internal class ApplyMapAndReloadListConfig(
    private val mapId: String,
    private val model: MapManagementViewModel,
    private val pageData: PageData
) : (HttpRequestDsl) -> Unit {
    override fun invoke(request: HttpRequestDsl) {
        request.loadingType = 1
        request.loadingMessage = "正在应用地图..."
        request.requestCode = "APPLY_MAP_RELOAD_LIST"
        // Both lambdas capture this flag. Once the apply returns true, an error during the list
        // reload no longer posts false over the true already sent.
        var applied = false
        request.onRequest = {
            val applyResult = RobotConnectRepository.applyMap(DeleteId(mapId)).await()
            applied = applyResult
            model.applyMapBoolean.postValue(applyResult)
            if (applyResult) {
                model.mapListLiveData.postValue(
                    RobotConnectRepository.getMapListData(pageData).await()
                )
            }
        }
        // A failure before the apply succeeds reports the apply as false.
        request.onError = {
            if (!applied) model.applyMapBoolean.postValue(false)
        }
    }
}
