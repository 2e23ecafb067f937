/*
 * Connects or disconnects the robot through the repository, wrapping each call in rxHttpRequest.
 * The view model holds no fields or LiveData.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.ConnectData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest

class IpEntryViewModel : BaseViewModel() {

    fun disconnectRobot() {
        rxHttpRequest {
            // The awaited result is not stored anywhere in this class.
            onRequest = { RobotConnectRepository.disconnectRobot().await() }
            loadingType = 0
            requestCode = "/api/dashboard/disconnect"
        }
    }

    fun connectRobot(connectData: ConnectData) {
        rxHttpRequest {
            // connectData is handed to the repository as given.
            onRequest = { RobotConnectRepository.connectRobot(connectData).await() }
            loadingType = 0
            requestCode = "/api/dashboard/connect"
        }
    }


}
