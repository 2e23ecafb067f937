/*
 * Exposes three password operations to the UI: saving, fetching info and verifying. Each launches
 * its work through rxHttpRequest, awaits the matching RobotConnectRepository call inside
 * onRequest, and assigns the result to its own SingleLiveEvent for observers.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.PasswordInfoData
import cn.galritra.agv_landscape.data.request.SavePasswordData
import cn.galritra.agv_landscape.data.request.VerifyPasswordData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest

class PasswordManagerViewModel : BaseViewModel() {

    /**
     * Observers of each event receive only the awaited result of its own request.
     */
    var savePasswordLiveData = SingleLiveEvent<Boolean>()
    var verifyPasswordLiveData = SingleLiveEvent<Boolean>()

    var passwordInfoLiveData = SingleLiveEvent<PasswordInfoData>()

    val settingPwd_SafetyPwd = "SettingPwd_SafetyPwd"

    fun savePassword(savePasswordData: SavePasswordData) {
        rxHttpRequest {
            onRequest = {
                savePasswordLiveData.value =
                    RobotConnectRepository.savePasswordInfo(savePasswordData).await()
            }
        }
    }

    /**
     * The type string is forwarded unchanged to the repository lookup.
     */
    fun getPasswordInfo(type: String) {
        rxHttpRequest {
            onRequest = {
                passwordInfoLiveData.value =
                    RobotConnectRepository.getPasswordInfo(type).await()
            }
        }
    }

    fun verifyPasswordInfo(verifyPasswordData: VerifyPasswordData) {
        rxHttpRequest {
            // loadingType is set to 1 only in this request, after the verification result is
            // assigned, so it is skipped if await throws.
            onRequest = {
                verifyPasswordLiveData.value =
                    RobotConnectRepository.verifyPasswordInfo(verifyPasswordData).await()
                loadingType = 1
            }
        }
    }

}
