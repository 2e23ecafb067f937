/*
 * Sends robot commands through rxHttpRequest, where each method sets an onRequest block that
 * awaits one RobotConnectRepository call. Only the two collision-level calls keep their result, in
 * LiveData fields that screens can observe. The other calls discard their result. The
 * emergency-stop call also updates the shared SoftwareEmergencyStopState.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.galritra.agv_landscape.app.status.SoftwareEmergencyStopState
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.ChangeProgramStatusData
import cn.galritra.agv_landscape.data.response.SetCollisionLevelData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest

class CommonViewModel : BaseViewModel(){

    /**
     * Receives the Boolean returned for the latest collision-level set, so observers see a false
     * result as well as a true one.
     */
    var setCollisionLevelLiveData = MutableLiveData<Boolean>()
    /**
     * Holds no value until getCollisionLevel first assigns the level read from the robot.
     */
    var getCollisionLevelLiveData = MutableLiveData<Int>()

    fun setCollisionLevel(setCollisionLevelData: SetCollisionLevelData) {
        rxHttpRequest {
            // Assigning value calls setValue, which LiveData only allows on the main thread, so
            // this block must run there.
            onRequest = {
                setCollisionLevelLiveData.value =
                    RobotConnectRepository.setCollisionLevel(setCollisionLevelData).await()
            }
        }
    }

    fun getCollisionLevel() {
        rxHttpRequest {
            onRequest = {
                getCollisionLevelLiveData.value =
                    RobotConnectRepository.getCollisionLevel().await()
            }
        }
    }

    fun setReleaseProtectiveStop() {
        rxHttpRequest {
            // The awaited result is dropped, so callers get no success signal from this call.
            onRequest = {
                RobotConnectRepository.setReleaseProtectiveStop().await()
            }
        }
    }

    /** 重新返回充电. */
    fun retryReturnToCharging() {
        rxHttpRequest {
            onRequest = {
                RobotConnectRepository.returnToCharging().await()
            }
            loadingType = 0
            // The endpoint path is given as requestCode here and in the three calls below; the
            // first three methods set neither requestCode nor loadingType.
            requestCode = "/api/agv/recharge"
        }
    }

    /** 软件急停：请求成功后标记为已停止. */
    fun softEmergencyStop() {
        rxHttpRequest {
            onRequest = {
                if (RobotConnectRepository.softEmergencyStop().await()) {
                    SoftwareEmergencyStopState.markStopped()
                }
            }
            loadingType = 0
            requestCode = "/api/arcs/setting/soft-emergency-stop"
        }
    }

    /** 设置程序运行状态. */
    fun setProgramStatus(changeProgramStatusData: ChangeProgramStatusData) {
        rxHttpRequest {
            onRequest = {
                RobotConnectRepository.setProgramStatus(changeProgramStatusData).await()
            }
            loadingType = 0
            requestCode = "/api/arcs/setting/runtime/status"
        }
    }

    /** 定位丢失后确认恢复. */
    fun restoreConfidenceDetection() {
        rxHttpRequest {
            onRequest = {
                RobotConnectRepository.restoreConfidenceDetection().await()
            }
            loadingType = 0
            requestCode = "/api/agv/localization-loss/ack"
        }
    }
}
