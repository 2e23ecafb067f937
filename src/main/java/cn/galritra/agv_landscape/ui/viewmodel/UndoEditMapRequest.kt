/*
 * Configures a request DSL to undo a session's latest map edit, passing the reply to the view
 * model or showing a toast when there is nothing to undo or an error occurs.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.SessionUuidData
import cn.galritra.baseframe.ext.HttpRequestDsl
import cn.galritra.baseframe.ext.getMsg
import cn.galritra.baseframe.ext.getStringExt

import com.hjq.toast.ToastUtils

/**
 * 撤销编辑地图的请求
 */
internal class UndoEditMapRequest(
    private val sessionUuid: String,
    private val model: MapEditViewModel
) : (HttpRequestDsl) -> Unit {
    override fun invoke(rxHttp: HttpRequestDsl) = rxHttp.run {
        onRequest = {
            val data = RobotConnectRepository.undoEditMap(SessionUuidData(sessionUuid)).await()
            if (data.action == null) {
                // A null action is treated as nothing to undo, so the view model is left
                // unchanged.
                ToastUtils.show(getStringExt(R.string.map_edit_nothing_to_undo))
            } else {
                model.mapEditOperationLiveData.value = data
            }
        }
        onError = {
            ToastUtils.show(getMsg(it))
        }
        loadingType = 0
        requestCode = "/api/map/undo"
    }
}
