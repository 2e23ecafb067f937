/*
 * Drives the robot's map-building session from the UI. Starting, ending, cancelling, saving and
 * updating a map go through the repository inside rxHttpRequest, and each awaited result is
 * written into a LiveData or SingleLiveEvent that the screen observes. Manual driving during
 * mapping goes over the WebSocket instead: a direction press starts a coroutine that keeps
 * resending one velocity command until stopMoveRobot cancels it and sends a zero command.
 * saveAndApplyMap chains an update call and an apply call and reduces both outcomes to one
 * SaveAndApplyMapResult value.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.galritra.agv_landscape.app.connect.WebSocketPingPong
import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.DeleteId
import cn.galritra.agv_landscape.data.request.MapUpdateData
import cn.galritra.agv_landscape.data.response.BuildMapData
import cn.galritra.agv_landscape.data.response.Data
import cn.galritra.agv_landscape.data.response.EndBuilMapData
import cn.galritra.agv_landscape.data.response.StopBuildMapBean
import cn.galritra.agv_landscape.data.response.WSMoveData
import cn.galritra.agv_landscape.ui.widget.DirectionKeyView
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class BuildMapViewModel : BaseViewModel(){

    var isCompleteRobot = MutableLiveData<EndBuilMapData>()

    var quickSaveData = MutableLiveData<Boolean>()

    var buildMapData = MutableLiveData<BuildMapData>()

    var updateMapBoolean = SingleLiveEvent<Boolean>()

    var saveAndApplyMapResult = SingleLiveEvent<SaveAndApplyMapResult>()

    private var agvMoveJob: Job? = null // 移动心跳任务

    fun startBuildMap(){

        rxHttpRequest {
            onRequest = {
                buildMapData.value = RobotConnectRepository.startBuildMap().await()
            }
            loadingType = 0
            requestCode = "/api/map/build/start"

        }
    }

    fun completeBuildMap(){

        rxHttpRequest {
            // Sends StopBuildMapBean(1) and publishes the response; cancelBuildMap uses the same
            // endpoint with StopBuildMapBean(2) and discards the response.
            onRequest = {
                isCompleteRobot.value = RobotConnectRepository.stopBuildMapV2(StopBuildMapBean(1)).await()
            }
            loadingType = 1
            requestCode = "/api/map/build/end"

        }
    }

    fun cancelBuildMap(){

        rxHttpRequest {
            onRequest = {
                RobotConnectRepository.stopBuildMapV2(StopBuildMapBean(2)).await()
            }
            loadingType = 0
            requestCode = "/api/map/build/end"

        }
    }

    fun quickSaveMap(mapId : String){

        rxHttpRequest {
            onRequest = {
                quickSaveData.value = RobotConnectRepository.quickSaveMap(mapId).await()
            }
            loadingType = 0
            requestCode = "/api/map/build/save "

        }
    }

    /**
     * Description: 开始移动机器人
     */
    fun startMoveRobot(index: DirectionKeyView.Direction) {
        // Only one of the two values becomes non-zero for each direction; the other stays 0.0.
        var linearX = 0.0
        var angularZ = 0.0
        val move: Data
        when(index) {
            DirectionKeyView.Direction.LEFT -> {
                linearX = 0.3
            }
            DirectionKeyView.Direction.RIGHT -> {

                linearX = -0.3
            }
            DirectionKeyView.Direction.UP -> {
                angularZ = 0.35
            }
            DirectionKeyView.Direction.DOWN -> {
                angularZ = -0.35
            }
        }
        // Data takes angularZ first and linearX second, so UP gives Data(0.35, 0.0) and LEFT gives
        // Data(0.0, 0.3).
        move = Data(angularZ, linearX)
        // A start command uses time 1, while stopMoveRobot sends time 2 with the same
        // intProperties value of 2.
        val time = 1
        val intProperties = 2
        val moveData = WSMoveData(move, time, intProperties)
        // Cancelling the previous loop first keeps one sender at a time; without it, switching
        // keys would interleave two directions every 300 ms.
        agvMoveJob?.cancel()
        // Resends the same command every 300 ms until the next start or stopMoveRobot cancels it,
        // or the view model is cleared.
        agvMoveJob = viewModelScope.launch(Dispatchers.Main) {
            while (isActive) {
                sendMoveMessage(moveData)
                delay(300)
            }
        }
    }

    /**
     * Description: 停止移动机器人
     */
    fun stopMoveRobot() {
        // The loop is cancelled before the zero command goes out, so no further motion command
        // follows the stop from that loop.
        agvMoveJob?.cancel()
        val move = Data(0.0, 0.0)
        val time = 2
        val intProperties = 2
        val moveData = WSMoveData(move, time, intProperties)
        sendMoveMessage(moveData)
    }

    fun sendMoveMessage(wsMoveData: WSMoveData) {
        // Each message is serialized to a JSON string with a new Gson instance and handed to the
        // shared WebSocket sender.
        WebSocketPingPong.sendMessage(Gson().toJson(wsMoveData))
    }

    fun updateMapData(mapUpdateData: MapUpdateData){

        rxHttpRequest {
            onRequest = {
                updateMapBoolean.value = RobotConnectRepository.upadateMap(mapUpdateData).await()
            }
            loadingType = 0
            requestCode = "/api/map/update"

        }
    }


    /**
     * 保存建图并立即应用为当前地图。
     */
    fun saveAndApplyMap(mapUpdateData: MapUpdateData) {

        // Captured by both lambdas so onError can tell which step failed; for example, if the
        // update returns true and applyMap then throws, the result becomes APPLY_FAILED.
        var mapSaved = false
        rxHttpRequest {
            onRequest = onRequest@{
                mapSaved = RobotConnectRepository.upadateMap(mapUpdateData).await()
                // An update that returns false stops here, so applyMap is never called for an
                // unsaved map.
                if (!mapSaved) {
                    saveAndApplyMapResult.value = SaveAndApplyMapResult.SAVE_FAILED
                    return@onRequest
                }

                // The apply call reuses the id of the map just updated, wrapped in DeleteId.
                val applied = RobotConnectRepository.applyMap(DeleteId(mapUpdateData.id)).await()
                saveAndApplyMapResult.value = if (applied) {
                    SaveAndApplyMapResult.SUCCESS
                } else {
                    SaveAndApplyMapResult.APPLY_FAILED
                }
            }
            // A thrown error before the update result arrives leaves mapSaved false, so it is
            // reported as SAVE_FAILED.
            onError = {
                saveAndApplyMapResult.value = if (mapSaved) {
                    SaveAndApplyMapResult.APPLY_FAILED
                } else {
                    SaveAndApplyMapResult.SAVE_FAILED
                }
            }
            loadingType = 1
            requestCode = "/api/map/apply"
        }
    }

    /**
     * Each saveAndApplyMap call emits exactly one of these values, whether it ends normally or
     * through onError.
     */
    enum class SaveAndApplyMapResult {
        SUCCESS,
        SAVE_FAILED,
        APPLY_FAILED
    }

}
