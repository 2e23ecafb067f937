/*
 * Redoes the session's next map edit, then either publishes the returned operation or shows a
 * toast when nothing is left to redo.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.SessionUuidData
import cn.galritra.baseframe.ext.getStringExt

import com.hjq.toast.ToastUtils

suspend fun redoEditMapCoroutine(sessionUuid: String, model: MapEditViewModel) {
    val mapEditOperation = RobotConnectRepository.redoEditMap(
        SessionUuidData(sessionUuid)
    ).await()

    // A null action marks an empty redo, so the published operation stays unchanged.
    if (mapEditOperation.action == null) {
        ToastUtils.show(R.string.map_edit_nothing_to_redo.getStringExt())
    } else {
        model.mapEditOperationLiveData.value = mapEditOperation
    }
}
