/*
 * Configures the map-list request: it awaits getMapListData for pageData and puts the result in
 * mapListLiveData, while a failure puts the error's getMsg text in mapListFailLiveData.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.PageData
import cn.galritra.baseframe.ext.HttpRequestDsl
import cn.galritra.baseframe.ext.getMsg

class LoadMapListConfig(
    private val pageData: PageData,
    private val model: MapManagementViewModel,
) : (HttpRequestDsl) -> Unit {
    override fun invoke(rxHttpRequest: HttpRequestDsl) {
        rxHttpRequest.loadingType = 1
        rxHttpRequest.loadingMessage = "加载中..."
        // The request code here is an API path, unlike the label-style code used for map deletion.
        rxHttpRequest.requestCode = "/api/map/list-all"
        rxHttpRequest.onRequest = {
            val res = RobotConnectRepository.getMapListData(pageData).await()
            model.mapListLiveData.value = res
        }
        rxHttpRequest.onError = { e ->
            model.mapListFailLiveData.value = e.getMsg()
        }
    }
}
