/*
 * Sends a rising configuration change, reads the current rising status and asks for a system
 * reboot, each through the base framework's rxHttpRequest wrapper, with the awaited Boolean result
 * of each call published to its own LiveData field.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.DeviceConfigData
import cn.galritra.agv_landscape.data.response.RebootData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest

class ConfigDeviceConfigurationViewModel : BaseViewModel() {

    var deviceConfigLiveData = SingleLiveEvent<Boolean>()
    /**
     * The status query uses a plain MutableLiveData, which hands its last value to every new
     * observer, while the set and reboot results go to SingleLiveEvent fields.
     */
    var risingConfigLiveData = MutableLiveData<Boolean>()
    var restartSystemData = SingleLiveEvent<Boolean>()

    /**
     *@method 修改配置信息
     */
    fun setRisingDeviceConfig(deviceConfigData: DeviceConfigData) {
        rxHttpRequest {
            onRequest = {
                deviceConfigLiveData.value = RobotConnectRepository.setRisingDeviceConfig(deviceConfigData).await()
            }
            loadingType = 0
            requestCode = "/api/settings/execute-rising"
        }
    }

    /**
     *@method 查询配置信息
     */
    fun getRisingDeviceConfig() {
        rxHttpRequest {
            onRequest = {
                risingConfigLiveData.value = RobotConnectRepository.getRisingDeviceConfig().await()
            }
            loadingType = 0
            requestCode = "/api/settings/rising-status"
        }
    }

    /**
     *@method 重启系统
     */
    fun postRestartSystem(rebootData: RebootData) {
        rxHttpRequest {
            // The assignment follows the await, so if the awaited reboot call throws,
            // restartSystemData is not updated.
            onRequest = {
                restartSystemData.value = RobotConnectRepository.restartSystem(rebootData).await()
            }
            loadingType = 0
            requestCode = "/api/settings/reboot"
        }
    }
}
