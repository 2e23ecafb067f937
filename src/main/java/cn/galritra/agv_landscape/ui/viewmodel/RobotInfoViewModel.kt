/*
 * Wraps robot settings calls on RobotConnectRepository. Each method runs one repository call
 * inside an rxHttpRequest onRequest block, awaits the result and assigns it to its own
 * SingleLiveEvent field, so observers can read the info, rename, cleanup and reboot outcomes
 * separately. Only the rename and reboot requests set a requestCode, and both use loadingType 0.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.RebootData
import cn.galritra.agv_landscape.data.response.RobotInfoBean
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest

class RobotInfoViewModel : BaseViewModel() {

	/**
	 * Stays unset until the first getRobotInfo request completes.
	 */
	var robotInfoBean = SingleLiveEvent<RobotInfoBean>()
	var nameData = SingleLiveEvent<Boolean>()
	var cleanRuntimeLiveData = SingleLiveEvent<Boolean>()
	var restartSystemData = SingleLiveEvent<Boolean>()

	fun getRobotInfo() {
		rxHttpRequest {
			onRequest = {
				robotInfoBean.value = RobotConnectRepository.getRobotInfo().await()
			}
		}
	}

	fun setAGVName(nameString: String) {
		rxHttpRequest {
			onRequest = {
				nameData.value = RobotConnectRepository.setAGVName(nameString).await()
			}
			loadingType = 0
			requestCode = "/api/settings/agv-name"
		}
	}

	fun cleanRuntimeData() {
		rxHttpRequest {
			onRequest = {
				cleanRuntimeLiveData.value = RobotConnectRepository.cleanRuntimeData().await()
				loadingType = 1
			}
		}
	}

	fun postRestartSystem(rebootData : RebootData) {
		rxHttpRequest {
			onRequest = {
				restartSystemData.value = RobotConnectRepository.restartSystem(rebootData).await()
			}
			loadingType = 0
			// The RebootData argument goes straight to the repository call.
			requestCode = "/api/settings/reboot"
		}
	}
}
