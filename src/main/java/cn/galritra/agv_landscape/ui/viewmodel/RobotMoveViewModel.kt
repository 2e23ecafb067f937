/*
 * Drives the robot-move screen by wrapping each RobotConnectRepository call in rxHttpRequest,
 * awaiting it inside onRequest and posting results to SingleLiveEvent fields that the UI observes.
 * The shared state is AMRSingle.CONTROL_TIME_DIFFERENCE. syncControlTimeDifference writes it, and
 * the continuous line, joint and external-axis jog calls read it through controllerTime() to
 * timestamp each request. Sync should therefore run before jogging, so that those timestamps
 * follow the controller clock rather than a stale offset. Jog and stop failures are only logged,
 * so the UI receives no failure value for them.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.repository.AxisData
import cn.galritra.agv_landscape.data.repository.JointMoveArgsDto
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.CoordinateConfigDataItem
import cn.galritra.agv_landscape.data.response.SetCoordinateConfigData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.getMsg
import cn.galritra.baseframe.ext.rxHttpRequest
import cn.galritra.baseframe.util.Logger

class RobotMoveViewModel : BaseViewModel() {

    // 所有的TCP点位
    var coordinateConfigDataList = SingleLiveEvent<ArrayList<CoordinateConfigDataItem>>()

    // 所有的轴点位
    var axisConfigDataList = SingleLiveEvent<ArrayList<AxisData>>()

    // 设置当前TCP坐标系
    var setCoordinateConfigLiveData = SingleLiveEvent<Boolean>()

    // 设置移动倍速
    var setMoveSpeedFractionLiveData = SingleLiveEvent<Boolean>()

    // ARCS同步时间差值
    val syncTimeDiffLiveData = SingleLiveEvent<Boolean>()

    // 当前TCP坐标标识
    var tcpCoordinatePoseID = ""


    fun getCoordinateConfigList() = rxHttpRequest {
        onRequest =  {
            coordinateConfigDataList.value = RobotConnectRepository.getCoordinateConfig().await()
        }
        loadingType = 0
    }

    fun getAxisConfigList() = rxHttpRequest {
        onRequest =  {
            axisConfigDataList.value = RobotConnectRepository.getAxisConfigList().await()
        }
        // On failure, observers still receive an empty list. getCoordinateConfigList sets no
        // onError, so its observers get nothing when its request fails.
        onError = {
            axisConfigDataList.value = ArrayList()
        }
        loadingType = 0
    }

    fun setCoordinateConfig(setCoordinateConfigData: SetCoordinateConfigData) = rxHttpRequest {
        onRequest =  {
            setCoordinateConfigLiveData.value = RobotConnectRepository.setCoordinateConfig(setCoordinateConfigData).await()
        }
        loadingType = 0
    }

    /**
     * 同步ARCs时间，计算时间差值
     */
    fun syncControlTimeDifference() = rxHttpRequest {
        // The offset is phone time minus controller time. For example, a phone at 1,000,500 ms and
        // a controller at 1,000,000 ms give 500. controllerTime() later subtracts those 500 ms
        // from the phone clock. The result is posted as true only after the offset is stored.
        onRequest =  {
            val systemTime = RobotConnectRepository.getSystemTime().await()
            val phoneTime = System.currentTimeMillis()
            AMRSingle.CONTROL_TIME_DIFFERENCE = phoneTime - systemTime
            syncTimeDiffLiveData.value = true
        }
        // Posts false so the UI can tell a failed sync apart from a successful one. In that case
        // the stored offset keeps its previous value.
        onError = {
            syncTimeDiffLiveData.value = false
        }
        loadingType = 0
    }


    /**
     * Forwards speedCount unchanged and posts the repository's Boolean reply.
     */
    fun setMoveSpeedFraction(speedCount: Int) = rxHttpRequest {
        onRequest =  {
            val setSpeedRow = RobotConnectRepository.setMoveSpeedFraction(speedCount).await()
            setMoveSpeedFractionLiveData.value = setSpeedRow
        }
        loadingType = 0
        requestCode = "/api/arcs/move/speed/fraction"
    }

    // —— 点动（长按期间每 300ms 重发一次；失败只记日志，避免每 300ms 弹一次 toast）——

    /** 控制器时间：手机时间减去同步得到的时间差 */
    private fun controllerTime(): Long = System.currentTimeMillis() - AMRSingle.CONTROL_TIME_DIFFERENCE

    /**
     * Builds an error handler per endpoint. The path only labels the log line, and nothing is
     * posted to any LiveData.
     */
    private fun logJogError(path: String): (Throwable) -> Unit = {
        Logger.e("RobotMoveViewModel", "$path failed: ${it.getMsg()}")
    }

    /** TCP 点动：axis 0..5 = X, Y, Z, RX, RY, RZ，direction ±1 */
    fun lineMoveContinue(axis: Int, direction: Int) = rxHttpRequest {
        // A fresh controller timestamp is computed for each call, so every repeated jog request
        // carries its own send time.
        onRequest = {
            RobotConnectRepository.lineMoveContinue(axis, direction, controllerTime()).await()
        }
        onError = logJogError("/api/arcs/move/line/continue")
        loadingType = 0
        requestCode = "/api/arcs/move/line/continue"
    }

    /** 关节点动 */
    fun jointMoveContinue(args: JointMoveArgsDto) = rxHttpRequest {
        onRequest = {
            RobotConnectRepository.jointMoveContinue(args, controllerTime()).await()
        }
        onError = logJogError("/api/arcs/move/joint/continue")
        loadingType = 0
        requestCode = "/api/arcs/move/joint/continue"
    }

    /** 外部轴点动 */
    fun externalAxisMoveStart(axis: Int, direction: Int) = rxHttpRequest {
        onRequest = {
            RobotConnectRepository.externalAxisMoveStart(axis, direction, controllerTime()).await()
        }
        onError = logJogError("/api/arcs/move/axis/start")
        loadingType = 0
        requestCode = "/api/arcs/move/axis/start"
    }

    /** 步进模式：按一次走 distance（type = "line" / "joint" / "axis"） */
    fun moveStep(type: String, index: Int, direction: Int, distance: Double) = rxHttpRequest {
        // Step moves send no timestamp. This request sets no onError, so its failures are not
        // routed to logJogError.
        onRequest = {
            RobotConnectRepository.moveStep(type, index, direction, distance).await()
        }
        loadingType = 0
        requestCode = "/api/arcs/move/step"
    }

    /** 松开按键：立即停止点动 */
    fun moveStop() = rxHttpRequest {
        // Stop carries no axis or timestamp and ends whichever jog is in progress. Its failure is
        // only logged, like the jog calls.
        onRequest = {
            RobotConnectRepository.moveStop().await()
        }
        onError = logJogError("/api/arcs/move/stop")
        loadingType = 0
        requestCode = "/api/arcs/move/stop"
    }
}
