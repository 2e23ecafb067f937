/*
 * Drives the laser calibration flow by wrapping four RobotConnectRepository calls, each awaited
 * inside an rxHttpRequest block and published through its own SingleLiveEvent that the screen
 * observes. The shown code imposes no call order, so reading the config, starting or cancelling
 * collection, and confirming calibration are independent requests.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.LaserConfigData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest

class ConfigLaserCalibrationViewModel : BaseViewModel() {
    var laserConfigData: SingleLiveEvent<LaserConfigData> = SingleLiveEvent()
    /**
     * Fetches the laser configuration, and only this request sets loadingType and requestCode,
     * while the others leave the builder's defaults.
     */
    fun getCollectCalibrationConfig() {
        rxHttpRequest {
            onRequest = {
                laserConfigData.value = RobotConnectRepository.getLaserConfig().await()
            }
            loadingType = 0
            requestCode = "/api/update/current-version"
        }
    }

    var startCollectData: SingleLiveEvent<Boolean> = SingleLiveEvent()
    fun startCollectCalibration() {
        rxHttpRequest {
            onRequest = {
                startCollectData.value =
                    RobotConnectRepository.startCollectCalibrationData().await()
            }
        }
    }

    var cancelCollectData: SingleLiveEvent<Boolean> = SingleLiveEvent()
    fun cancelCollectCalibration() {
        rxHttpRequest {
            onRequest = {
                cancelCollectData.value =
                    RobotConnectRepository.cancelCollectCalibrationData().await()
            }
        }
    }

    var confirmCalibrationData = SingleLiveEvent<Boolean>()
    /**
     * Confirming calls laserStartCalibration rather than a separate confirm call, and its Boolean
     * result goes to confirmCalibrationData.
     */
    fun confirmCalibration() {
        rxHttpRequest {
            onRequest = {
                confirmCalibrationData.value = RobotConnectRepository.laserStartCalibration().await()
            }
        }
    }

}
