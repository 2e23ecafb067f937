/*
 * Reads and writes the device preference status through RobotConnectRepository and publishes the
 * outcomes as observable values. Each public method passes a small builder to rxHttpRequest, which
 * fills in that call's request block, loading type and request code. Fetched status goes to
 * preferencesStatusLiveData, and a save outcome goes to setPreferencesResultLiveData.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.PreferencesStatusData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.HttpRequestDsl
import cn.galritra.baseframe.ext.rxHttpRequest

/**
 *设备偏好设置
 */

class ConfigPreferencesViewModel : BaseViewModel() {

    /** 获取当前设备偏好设置状态*/
    val preferencesStatusLiveData: MutableLiveData<PreferencesStatusData> =
        MutableLiveData<PreferencesStatusData>()

    /** 设置结果 */
    val setPreferencesResultLiveData: SingleLiveEvent<Boolean> =
        SingleLiveEvent<Boolean>()

    /**
     * Returns nothing; the status comes back only through preferencesStatusLiveData.
     */
    fun getPreferencesStatus() {
        rxHttpRequest { GetPreferencesStatusRequest().invoke(this) }
    }

    fun setPreferencesStatus(preferencesStatusData: PreferencesStatusData) {
        rxHttpRequest { SetPreferencesStatusRequest(preferencesStatusData).invoke(this) }
    }

    /**
     * 获取当前设备偏好设置状态的请求构建
     */
    private inner class GetPreferencesStatusRequest {
        fun invoke(rxHttpRequest: HttpRequestDsl) {
            rxHttpRequest.onRequest = {
                preferencesStatusLiveData.value =
                    RobotConnectRepository.getPreferencesStatus().await()
            }
            rxHttpRequest.loadingType = 0
            rxHttpRequest.requestCode =
                "/api/settings/preferences/status"
        }

    }

    /**
     * 设置设备偏好设置状态的请求构建
     */
    private inner class SetPreferencesStatusRequest(
        private val preferencesStatusData: PreferencesStatusData,
    ) {
        fun invoke(rxHttpRequest: HttpRequestDsl) {
            // True is set only after await returns, so if await throws, the rest of this block is
            // skipped.
            rxHttpRequest.onRequest = {
                RobotConnectRepository.setPreferencesStatus(preferencesStatusData)
                    .await()
                setPreferencesResultLiveData.value = true
            }
            // Writing false to the same event lets observers tell a failed save from a successful
            // one on a single stream.
            rxHttpRequest.onError = {
                setPreferencesResultLiveData.value = false
            }
            rxHttpRequest.loadingType = 0
            // Get and set use the same request code, so it does not tell the two calls apart.
            rxHttpRequest.requestCode =
                "/api/settings/preferences/status"
        }

    }
}
