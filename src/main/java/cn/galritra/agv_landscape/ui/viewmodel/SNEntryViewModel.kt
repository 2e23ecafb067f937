/*
 * Sends an SN code through RobotConnectRepository.writeSnCode and assigns the awaited Boolean to
 * snLiveData for observers.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest

class SNEntryViewModel : BaseViewModel() {
	
	var snLiveData = SingleLiveEvent<Boolean>()
	
	fun writeSnCode(snCode: String) {
		rxHttpRequest {
			onRequest = {
				snLiveData.value = RobotConnectRepository.writeSnCode(snCode).await()
			}
			// Uses loadingType 1 and sets no requestCode.
			loadingType = 1
		}
	}
}
