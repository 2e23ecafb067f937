/*
 * Holds a map-editing screen's state and sends map strings to the robot repository inside
 * rxHttpRequest blocks, publishing each awaited result in a LiveData that observers read.
 * brushData and mapInitialized are plain fields kept between calls.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.BrushData
import cn.galritra.agv_landscape.data.response.SaveAsMapData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest

class EmbellishMapViewModel : BaseViewModel() {

    var mapInitialized: Boolean = false

    /**
     * Starts as BrushData(0, 0, 0) until a caller assigns another value.
     */
    var brushData: BrushData = BrushData(0, 0, 0)

    /**
     * Receives the Boolean result of the update request.
     */
    var embellishMap = MutableLiveData<Boolean>()
    var originalMap = MutableLiveData<String>()
    var saveAsMapData =   MutableLiveData<SaveAsMapData>()

    fun embellishMap(mapStr: String) {
        rxHttpRequest {
            // Assigning value rather than calling postValue means this block must run on the main
            // thread, or LiveData throws.
            onRequest = { embellishMap.value = RobotConnectRepository.postEmbellishMap(mapStr).await() }
            loadingType = 1
            requestCode = "/api/map/update"
        }
    }
    fun saveAsMap(mapStr: String) {
        rxHttpRequest {
            // Observers get the save-as response as a SaveAsMapData object.
            onRequest = { saveAsMapData.value = RobotConnectRepository.postSaveAsMap(mapStr).await() }
            loadingType = 1
            requestCode = "/api/map/save-as"
        }
    }

    fun getOriginalMap(mapStr: String) {
        rxHttpRequest {
            onRequest = { embellishMap.value = RobotConnectRepository.postEmbellishMap(mapStr).await() }
            loadingType = 1
            requestCode = "/api/map/default"
        }
    }

}
