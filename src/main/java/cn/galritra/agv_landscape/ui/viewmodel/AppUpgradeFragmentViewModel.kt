/*
 * Asks the robot connection repository for the latest app version and publishes the result to
 * observers through a LiveData field, with the base framework's rxHttpRequest wrapper running the
 * request.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.AppUpgradeInfoData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest

class AppUpgradeFragmentViewModel : BaseViewModel() {

    /**
     * Stays empty until a request completes; assigning through value rather than postValue
     * requires the main thread under LiveData's rules.
     */
    var appUpgradeInfoData = MutableLiveData<AppUpgradeInfoData>()

    /**
     *@method 检测新版本
     */
    fun getAppLatestVersion() {
        rxHttpRequest {
            onRequest = {
                appUpgradeInfoData.value = RobotConnectRepository.getLatestVersion().await()
            }
            loadingType = 1
            requestCode = "/api/distribution/latest"
        }
    }
}
