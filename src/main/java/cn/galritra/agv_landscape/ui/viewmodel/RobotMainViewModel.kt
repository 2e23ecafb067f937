/*
 * Drives the robot main screen by starting the WebSocket connection through DeviceConnectManager
 * and wrapping each REST call to RobotConnectRepository in rxHttpRequest, whose onRequest block
 * awaits the reply. Robot info and program-status results go to SingleLiveEvent fields for the UI,
 * and the robot name is also passed on to RobotStatusCenter. This class only ever sets the voice
 * wake state to false.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.galritra.agv_landscape.app.connect.DeviceConnectManager
import cn.galritra.agv_landscape.app.status.RobotStatusCenter
import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.ConnectData
import cn.galritra.agv_landscape.data.request.LanguageData
import cn.galritra.agv_landscape.data.response.ChangeProgramStatusData
import cn.galritra.agv_landscape.data.response.RobotInfoBean
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest

class RobotMainViewModel : BaseViewModel() {

     /**
      * Filled only by getRobotInfo once the request's await returns.
      */
     var robotInfoBean = SingleLiveEvent<RobotInfoBean>()

     var setProgramStatusLiveData = SingleLiveEvent<Boolean>()
    /** 语音唤醒开关状态 */
    val voiceWakeEnabledLiveData = MutableLiveData(false)

    fun WSConnection(){
        //建立webSocket连接
        DeviceConnectManager.startConnect()
    }


    /**
     *  断开机器人
     */
    fun  disconnectRobot(){
        rxHttpRequest {
            onRequest = {
                RobotConnectRepository.disconnectRobot().await()
            }
            loadingType = 0
            requestCode = "/api/dashboard/disconnect"
        }
    }

    /**
     * 连接机器人
     */
     fun connectRobot(connectData: ConnectData){
        rxHttpRequest {

            onRequest = {
                RobotConnectRepository.connectRobot(connectData).await()
            }
            loadingType = 0
            requestCode = "/api/dashboard/connect"
        }
    }

    fun setLanguage(languageData: LanguageData){
        rxHttpRequest {
            onRequest = {
                RobotConnectRepository.setLanguage(languageData).await()
            }
            loadingType = 0
            requestCode = "/api/settings/language"
        }
    }

    /**
     *  获取机器人信息
     */
     fun getRobotInfo(){
        rxHttpRequest {
            onRequest = {
                val bean = RobotConnectRepository.getRobotInfo().await()
                robotInfoBean.value =bean
                RobotStatusCenter.updateRobotName(bean.name)
            }
        }
    }

    /**
     * 语音唤醒始终置为关闭
     */
    fun getVoiceWakeEnabled() {
        // No request is made here; observers always receive false.
        voiceWakeEnabledLiveData.value = false
    }

     fun setProgramStatus(changeProgramStatusData: ChangeProgramStatusData){
        rxHttpRequest {
            onRequest = {
                setProgramStatusLiveData.value = RobotConnectRepository.setProgramStatus(changeProgramStatusData).await()
            }
        }
    }






}
