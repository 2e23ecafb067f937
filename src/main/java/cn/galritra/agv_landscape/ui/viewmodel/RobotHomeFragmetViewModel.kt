package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.RobotLogBean
import cn.galritra.agv_landscape.data.response.RobotLogPostBean
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.getMsg
import cn.galritra.baseframe.ext.rxHttpRequest
import cn.galritra.baseframe.util.Logger
import kotlinx.coroutines.Job

/**
 * 机器人主页：最近日志列表与返回充电结果。
 */
class RobotHomeFragmetViewModel : BaseViewModel() {

    /**
     * Outcome of a return-to-charging request. errorCode is compared with RobotErrorCode codes;
     * errorMessage is shown when there is no special handling for the code.
     */
    data class ChargingResult(
        val success: Boolean,
        val errorCode: Int? = null,
        val errorMessage: String? = null
    )

    // 返回充电结果
    val chargingResultLiveData = SingleLiveEvent<ChargingResult>()

    // 最近的机器人日志
    val logList = MutableLiveData<ArrayList<RobotLogBean>>()

    /**
     * Fetches the newest log entries. The page polls this every few seconds, so a failure is only
     * logged (no toast) and the list keeps its last value. The job can be joined or cancelled.
     */
    fun getRobotLogList(robotLogPostBean: RobotLogPostBean): Job? = rxHttpRequest {
        onRequest = {
            logList.value = RobotConnectRepository.postRobotLog(robotLogPostBean).await()
        }
        onError = {
            Logger.e("RobotHomeFragmetViewModel", "robot log request failed: ${it.getMsg()}")
        }
        loadingType = 0
        requestCode = "/api/log/recent"
    }
}
