/*
 * Prepares the request that opens a map edit session, with StartMapEditSessionRequest as the body
 * and StartMapEditSessionErrorHandler for thrown errors.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.baseframe.ext.HttpRequestDsl

/**
 * 进入地图编辑页前，开启 Session
 */
class StartMapEditSessionConfig(
    private val mapId: String, private val viewModel: MapManagementViewModel
) : (HttpRequestDsl) -> Unit {
    override fun invoke(rxHttpRequest: HttpRequestDsl) {
        // The rename and update configs use type 0, but this one sets type 1 together with a
        // loading message.
        rxHttpRequest.loadingType = 1
        rxHttpRequest.loadingMessage = "正在进入编辑..."
        rxHttpRequest.requestCode  = "MAP_SESSION_START_FOR_EDIT_PAGE"
        rxHttpRequest.onRequest    = StartMapEditSessionRequest(mapId, viewModel)
        rxHttpRequest.onError      = StartMapEditSessionErrorHandler(viewModel)
    }
}
