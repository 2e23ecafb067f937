/*
 * Configures the general map update request: UpdateMapDataRequest sends the given MapUpdateData,
 * UpdateMapDataErrorHandler handles thrown errors, loadingType is 0, and the endpoint path serves
 * as the request code.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.request.MapUpdateData
import cn.galritra.baseframe.ext.HttpRequestDsl

class UpdateMapDataConfig(private val mapUpdateData: MapUpdateData,
                          private val viewModel: MapManagementViewModel
): (HttpRequestDsl) -> Unit {
    override fun invoke(requestDsl: HttpRequestDsl) {
        requestDsl.onRequest = UpdateMapDataRequest(mapUpdateData, viewModel)
        requestDsl.onError = UpdateMapDataErrorHandler(viewModel)
        requestDsl.loadingType = 0
        requestDsl.requestCode = "/api/map/update"
    }
}
