/*
 * Exposes robot control operations to the screen. Each request method runs one repository call
 * inside rxHttpRequest, awaits its result and stores it in its own LiveData or SingleLiveEvent
 * holder for observers. A separate shared flow carries ProgramControlEvent values pushed through
 * send. The request methods share no state and can be called in any order, since each writes only
 * to its own holder.
 */
package cn.galritra.agv_landscape.app.control

import androidx.lifecycle.MutableLiveData
import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.ProgramControlEvent
import cn.galritra.agv_landscape.data.response.RobotConfiguratinData
import cn.galritra.agv_landscape.data.response.RoboticsPlaylData
import cn.galritra.agv_landscape.data.response.SetCollisionLevelData
import cn.galritra.agv_landscape.data.response.SetRoboticsPlaylData
import cn.galritra.agv_landscape.data.response.SetSimulationModeData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class ProgramControlViewModel : BaseViewModel() {


    /**
     * With no replay, a new collector sees only events emitted after it subscribes, and events
     * sent while nobody collects are dropped; the 16 extra slots let emissions run ahead of a slow
     * collector.
     */
    private val _events = MutableSharedFlow<ProgramControlEvent>(extraBufferCapacity = 16)
    val events: SharedFlow<ProgramControlEvent> = _events.asSharedFlow()


    /**
     * tryEmit never suspends, so this can be called from non-coroutine code; once 16 events are
     * waiting for a lagging collector it returns false instead of queuing the action.
     */
    fun send(action: ProgramControlEvent) {
        _events.tryEmit(action)
    }


    /**
     * Both collision-level holders are plain MutableLiveData, so an observer attached later still
     * receives the last stored value.
     */
    var setCollisionLevelLiveData = MutableLiveData<Boolean>()
    var getCollisionLevelLiveData = MutableLiveData<Int>()
    var defaultRoboticsPlaylData = SingleLiveEvent<RoboticsPlaylData>()
    var robotConfiguratinLiveData = SingleLiveEvent<RobotConfiguratinData>()
    var controlArcsPowerOnlData = SingleLiveEvent<Boolean>()
    var controlArcsPowerOffData = SingleLiveEvent<Boolean>()
    var controlArcsStartUpData = SingleLiveEvent<Boolean>()
    var setSimulationModeLiveData = SingleLiveEvent<Boolean>()
    //获取默认负载

    fun getRoboticsDefaultPayload() {
        rxHttpRequest {
            onRequest = {
                defaultRoboticsPlaylData.value =
                    RobotConnectRepository.getRoboticsDefaultPayload().await()
            }
        }
    }

    //获取当前机器人配置

    fun getCurrentRobotConfiguratin() {
        rxHttpRequest {
            onRequest = {
                robotConfiguratinLiveData.value =
                    RobotConnectRepository.getCurrentRobotConfig().await()
            }
        }
    }

    //ARCS上电

    fun controlArcsPowerOn(customSetRoboticsPlaylData: SetRoboticsPlaylData) {
        // The payload object is passed unchanged to the power-on call, and the Boolean result is
        // what observers of controlArcsPowerOnlData receive.
        rxHttpRequest {
            onRequest = {
                controlArcsPowerOnlData.value =
                    RobotConnectRepository.controlArcsPowerOn(customSetRoboticsPlaylData).await()
            }
        }
    }

    //ARCS断电

    fun controlArcsPowerOff() {
        rxHttpRequest {
            onRequest = {
                controlArcsPowerOffData.value =
                    RobotConnectRepository.controlArcsPowerOff().await()
            }
        }
    }

    //ARCS启动

    fun controlArcsStartUp() {
        rxHttpRequest {
            onRequest = {
                controlArcsStartUpData.value =
                    RobotConnectRepository.controlArcsStartUp().await()
            }
        }
    }

    //设置仿真模式

    fun setSimulationMode(setSimulationModeData: SetSimulationModeData) {
        rxHttpRequest {
            onRequest = {
                setSimulationModeLiveData.value =
                    RobotConnectRepository.setSimulationMode(setSimulationModeData).await()
            }
        }
    }

    /**
     * 设置碰撞等级
     */
    fun setCollisionLevel(setCollisionLevelData: SetCollisionLevelData) {

        // The awaited Boolean from the repository becomes the new value of
        // setCollisionLevelLiveData.
        rxHttpRequest {
            onRequest = {

                setCollisionLevelLiveData.value =
                    RobotConnectRepository.setCollisionLevel(setCollisionLevelData).await()
            }
        }
    }

    /**
     * 获取当前碰撞等级
     */
    fun getCollisionLevel() {

        // The awaited Int replaces the value of getCollisionLevelLiveData, which keeps it for
        // later observers.
        rxHttpRequest {
            onRequest = {
                getCollisionLevelLiveData.value =
                    RobotConnectRepository.getCollisionLevel().await()
            }
        }
    }
}
