/*
 * Drives upgrading the robot's software from a USB disk: listing disks, starting an install,
 * reading install progress, reading the current version and asking for a reboot. Each method wraps
 * one RobotConnectRepository call in rxHttpRequest, awaits it inside onRequest and assigns the
 * result to a matching observable field for the UI. requestCode tags each request with its API
 * path. No state is shared between calls, since the install methods take the file data as a
 * parameter.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.AMRVersion
import cn.galritra.agv_landscape.data.response.InstallProcessData
import cn.galritra.agv_landscape.data.response.RebootData
import cn.galritra.agv_landscape.data.response.USBUpgradeInfoData
import cn.galritra.agv_landscape.data.response.UpgradeInstallFileData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest

class VersionUpgradeViewModel : BaseViewModel() {

    var usbUpgradeInfoData: MutableLiveData<USBUpgradeInfoData> = MutableLiveData()
    var installFromUsbData: MutableLiveData<Boolean> = MutableLiveData()
    var installProcessData: MutableLiveData<InstallProcessData> = MutableLiveData()
    var amrVersionData: MutableLiveData<AMRVersion> = MutableLiveData()
    /**
     * Unlike the other result holders, the reboot result goes to a SingleLiveEvent rather than a
     * MutableLiveData.
     */
    var restartSystemData: SingleLiveEvent<Boolean> = SingleLiveEvent()

    /**
     * 是否是软件版本
     */
    var isSoftware: Boolean = true
    /**
     * Being lateinit, this throws UninitializedPropertyAccessException if read before it is
     * assigned; nothing in this class assigns or reads it.
     */
    lateinit var upgradeInstallFileData: UpgradeInstallFileData

    fun getUSBDiskList(diskType: String) {
        rxHttpRequest {
            onRequest = {
                usbUpgradeInfoData.value =
                    RobotConnectRepository.getUsbDiskList(diskType).await()
            }
            // Disk listing is the only request here with loadingType 1; all the others use 0.
            loadingType = 1
            requestCode = "/api/update/disk/list"
        }
    }

    fun installFromUsb(upgradeInstallFileData: UpgradeInstallFileData) {
        rxHttpRequest {
            onRequest = {
                installFromUsbData.value =
                    RobotConnectRepository.installFromUsbDisk(
                        upgradeInstallFileData
                    ).await()
            }
            loadingType = 0
            requestCode = "/api/update/disk/install"
        }
    }

    /**
     * Each call fetches one progress snapshot, so following an install started by installFromUsb
     * takes repeated calls.
     */
    fun getInstallProcess(upgradeInstallFileData: UpgradeInstallFileData) {
        rxHttpRequest {
            onRequest = {
                installProcessData.value =
                    RobotConnectRepository.getInstallProcess(upgradeInstallFileData).await()
            }
            loadingType = 0
            requestCode = "/api/update/disk/install-process"
        }
    }

    fun getCurrentVersion() {
        rxHttpRequest {
            onRequest = {
                amrVersionData.value =
                    RobotConnectRepository.getCurrentVersion().await()
            }
            loadingType = 0
            requestCode = "/api/update/current-version"
        }
    }

    /**
     * The reboot response is posted to restartSystemData.
     */
    fun postRestartSystem(rebootData: RebootData) {
        rxHttpRequest {
            onRequest = {
                restartSystemData.value =
                    RobotConnectRepository.restartSystem(rebootData)
                        .await()
            }
            loadingType = 0
            requestCode = "/api/settings/reboot"
        }
    }
}
