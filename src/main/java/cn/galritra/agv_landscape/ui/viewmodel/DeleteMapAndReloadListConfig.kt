/*
 * Builds the HttpRequestDsl settings for deleting one map under a fixed request code, handing the
 * work to DeleteMapAndReloadListRequest and DeleteMapAndReloadListError.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.request.PageData
import cn.galritra.baseframe.ext.HttpRequestDsl

class DeleteMapAndReloadListConfig(
    private val mapId: String,
    private val model: MapManagementViewModel,
    private val pageData: PageData,
) : (HttpRequestDsl) -> Unit {
    override fun invoke(rxHttpRequest: HttpRequestDsl) {
        rxHttpRequest.loadingType = 0
        rxHttpRequest.requestCode = "DELETE_MAP_RELOAD_LIST"
        // mapId, model and pageData are passed through unchanged, while the error handler receives
        // only the model.
        rxHttpRequest.onRequest = DeleteMapAndReloadListRequest(mapId, model, pageData)
        rxHttpRequest.onError = DeleteMapAndReloadListError(model)
    }
}
