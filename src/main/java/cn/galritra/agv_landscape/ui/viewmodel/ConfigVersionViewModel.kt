/*
 * Fetches and changes the robot's control software version. Each public method starts one
 * rxHttpRequest whose onRequest block awaits a RobotConnectRepository call and stores the result
 * in its own observable field. Version data, the version list and online update results go into
 * MutableLiveData fields, while select, uninstall and reboot results go into Boolean
 * SingleLiveEvent fields. No method reads another's field or calls another method, so any order
 * between calls is left to the caller.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.AMRVersion
import cn.galritra.agv_landscape.data.response.InstallProcessData
import cn.galritra.agv_landscape.data.response.OnlineInstallProcessRequest
import cn.galritra.agv_landscape.data.response.OnlineInstallRequest
import cn.galritra.agv_landscape.data.response.OnlineInstallResponse
import cn.galritra.agv_landscape.data.response.OnlineLatestVersionData
import cn.galritra.agv_landscape.data.response.RebootData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest

class ConfigVersionViewModel: BaseViewModel() {
    var amrVersionData = MutableLiveData<AMRVersion>()
    var versionList = MutableLiveData<List<String>>()
    /**
     * Boolean results of the write calls use SingleLiveEvent, while the read results use plain
     * MutableLiveData.
     */
    var selectData = SingleLiveEvent<Boolean>()
    var uninstallData = SingleLiveEvent<Boolean>()
    var restartSystemData = SingleLiveEvent<Boolean>()
    var onlineLatestVersionData = MutableLiveData<OnlineLatestVersionData>()
    var onlineInstallData = MutableLiveData<OnlineInstallResponse>()
    var onlineInstallProcessData = MutableLiveData<InstallProcessData>()
    var amrVersion = AMRVersion("", "", "", "", "")

    fun getCurrentVersion() {
        rxHttpRequest {
            // LiveData.value may only be set on the main thread, so onRequest must run there. If
            // await throws, the assignment never happens and the field keeps its previous value.
            onRequest = {
                amrVersionData.value = RobotConnectRepository.getCurrentVersion().await()
            }
            // Every method in this class uses loadingType 0, with its own path-like requestCode.
            loadingType = 0
            requestCode = "/api/update/current-version"
        }
    }

    fun getAgvControlVersionList() {
        rxHttpRequest {
            onRequest = {
                versionList.value = RobotConnectRepository.getAgvControlVersionList().await()
            }
            loadingType = 0
            requestCode = "/api/update/software-version-list"
        }
    }

    /**
     * versionStr is passed to the repository unchanged, and nothing here checks that it appears in
     * versionList.
     */
    fun selectAgvControlVersion(versionStr: String) {
        rxHttpRequest {
            onRequest = {
                selectData.value = RobotConnectRepository.selectAgvControlVersion(versionStr).await()
            }
            loadingType = 0
            requestCode = "/api/update/switch-software-version"
        }
    }

    fun uninstallAgvControlVersion(versionStr: String) {
        rxHttpRequest {
            onRequest = {
                uninstallData.value = RobotConnectRepository.uninstallAgvControlVersion(versionStr).await()
            }
            loadingType = 0
            requestCode = "/api/update/uninstall-software-version"
        }
    }

    /**
     * rebootData is forwarded as given, and the Boolean result goes to restartSystemData.
     */
    fun postRestartSystem(rebootData: RebootData) {
        rxHttpRequest {
            onRequest = {
                restartSystemData.value = RobotConnectRepository.restartSystem(rebootData).await()
            }
            loadingType = 0
            requestCode = "/api/settings/reboot"
        }
    }

    fun getOnlineLatestVersion(appId: String) {
        rxHttpRequest {
            onRequest = {
                onlineLatestVersionData.value = RobotConnectRepository.getOnlineLatestVersion(appId).await()
            }
            loadingType = 0
            requestCode = "/api/update/online/latest"
        }
    }

    /**
     * The returned OnlineInstallResponse replaces any earlier value of onlineInstallData.
     */
    fun installOnlineLatest(onlineInstallRequest: OnlineInstallRequest) {
        rxHttpRequest {
            onRequest = {
                onlineInstallData.value = RobotConnectRepository.installOnlineLatest(onlineInstallRequest).await()
            }
            loadingType = 0
            requestCode = "/api/update/online/install"
        }
    }

    fun getOnlineInstallProcess(onlineInstallProcessRequest: OnlineInstallProcessRequest) {
        rxHttpRequest {
            // Each call overwrites onlineInstallProcessData, so observers see only the most recent
            // progress response.
            onRequest = {
                onlineInstallProcessData.value = RobotConnectRepository.getOnlineInstallProcess(onlineInstallProcessRequest).await()
            }
            loadingType = 0
            requestCode = "/api/update/online/install-process"
        }
    }


}
