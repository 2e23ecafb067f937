/*
 * Sets up the redo-map HTTP request: the redo coroutine runs as the request body, errors go to
 * RedoEditMapErrorHandler, and the request is tagged with its API path.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.baseframe.ext.HttpRequestDsl

class RedoEditMapRequestBuilder(
    private val sessionUuid: String,
    private val model: MapEditViewModel
): (HttpRequestDsl) -> Unit {
    override fun invoke(rxHttpRequest: HttpRequestDsl) {
        rxHttpRequest.onRequest = {
            redoEditMapCoroutine(sessionUuid, model)
        }
        rxHttpRequest.onError = RedoEditMapErrorHandler
        rxHttpRequest.loadingType = 0
        rxHttpRequest.requestCode = "/api/map/redo"
    }
}
