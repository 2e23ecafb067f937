/*
 * Requests a thumbnail of one map at the given height and width and posts a MapThumbResult only
 * while seq still equals model.thumbReqSeq, so answers to superseded requests are dropped.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.GetMapThumbnailData
import cn.galritra.baseframe.ext.HttpRequestDsl

class LoadMapThumbnailConfig(
    private val height: Int,
    private val mapId: String,
    private val width: Int,
    private val seq: Long,
    private val model: MapManagementViewModel,
) : (HttpRequestDsl) -> Unit {
    override fun invoke(rxHttpRequest: HttpRequestDsl) {
        rxHttpRequest.loadingType = 0
        rxHttpRequest.requestCode = "/api/map/thumbnail"
        rxHttpRequest.onRequest = {
            val res = RobotConnectRepository
                .getMapThumbnailData(GetMapThumbnailData(height, mapId, width))
                .await()
            // 仅处理最新一次缩略图请求的结果
            if (seq == model.thumbReqSeq) {
                model.mapThumbnailResultLiveData.postValue(MapThumbResult(mapId, res))
            }
        }
        rxHttpRequest.onError = {
            if (seq == model.thumbReqSeq) {
                // A failed current request still yields a result for mapId, carrying an empty
                // string instead of thumbnail data.
                model.mapThumbnailResultLiveData.postValue(MapThumbResult(mapId, ""))
            }
        }
    }
}
