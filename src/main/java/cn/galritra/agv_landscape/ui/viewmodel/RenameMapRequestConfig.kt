/*
 * Sets up the rename request with loadingType 0 and a fixed request code, with RenameMapRequest as
 * the body and RenameMapErrorHandler for thrown errors.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.request.PageData
import cn.galritra.baseframe.ext.HttpRequestDsl

/**
 * 重命名地图（更新）成功后，重新拉取当前页列表
 */
class RenameMapRequestConfig(
    private val mapId: String,
    private val newName: String,
    private val viewModel: MapManagementViewModel,
    private val pageData: PageData
) : (HttpRequestDsl) -> Unit {
    /**
     * All four constructor values go to RenameMapRequest; the error handler needs only the view
     * model.
     */
    override fun invoke(rxHttpRequest: HttpRequestDsl) {
        rxHttpRequest.loadingType  = 0
        rxHttpRequest.requestCode  = "RENAME_MAP_RELOAD_LIST"
        rxHttpRequest.onRequest    = RenameMapRequest(mapId, newName, viewModel, pageData)
        rxHttpRequest.onError      = RenameMapErrorHandler(viewModel)
    }
}
