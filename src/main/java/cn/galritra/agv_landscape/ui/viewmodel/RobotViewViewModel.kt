/*
 * Wraps robot control calls (relocation, confidence-monitor acknowledgement, station listing, and
 * starting, pausing, resuming and cancelling navigation) each inside an rxHttpRequest block that
 * awaits a RobotConnectRepository call. Results are pushed into MutableLiveData fields that the UI
 * observes, so callers trigger a method and read the outcome from the matching field instead of
 * from a return value.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.galritra.agv_landscape.data.request.LineGuideData
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.MapId
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.StationInfoData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest

import java.util.ArrayList

class RobotViewViewModel : BaseViewModel() {

    //重定位返回
    var apiResponse = MutableLiveData<Boolean>()
    /**
     * Start, pause and resume each publish the repository's String result, while stopping
     * publishes a Boolean into guideEndData.
     */
    var guideStartData = MutableLiveData<String>()
    var guidePauseData = MutableLiveData<String>()
    var guideResumeData = MutableLiveData<String>()
    var guideEndData = MutableLiveData<Boolean>()
    var stationList = MutableLiveData<ArrayList<StationInfoData>>()
    var startStationId = ""
    var targetStationId = ""
    var forwardFlag = ""


    /**
     * 发起重定位
     */
    fun reLocation(pose: Pose){
        rxHttpRequest {
            onRequest {
                // Unlike the other requests, this one sets no requestCode, only loadingType 1.
                apiResponse.value = RobotConnectRepository.postRelocation(pose).await()
            }
            loadingType = 1

        }
    }


    /**
     * 发起恢复置信度监测
     */
    fun restoreConfidenceDetection(){
        rxHttpRequest {
            onRequest {
                // The awaited result is discarded and no LiveData changes, so observers get no
                // signal that the acknowledgement went through.
                RobotConnectRepository.restoreConfidenceDetection().await()
            }
            loadingType = 0
            requestCode = "/api/agv/localization-loss/ack"

        }
    }

    /**
     * 获取站点列表
     */
    fun getStationList(mapId: String= ""){
        rxHttpRequest {
            onRequest {
                // isNotBlank treats whitespace as missing: "" or "  " takes the unfiltered
                // getStationList() call, while "3" is wrapped as MapId("3").
                stationList.value = if(mapId.isNotBlank()){
                    RobotConnectRepository.getStationList(MapId(mapId)).await()
                }else{
                    RobotConnectRepository.getStationList().await()
                }
            }
            loadingType = 0
            requestCode = "/api/map/stations"

        }
    }

    fun startLineGuide(lineGuideData: LineGuideData){
        rxHttpRequest {
            onRequest {
                // Assigning value is MutableLiveData.setValue, which must run on the main thread,
                // so this relies on the block resuming there after await.
                guideStartData.value = RobotConnectRepository.postStartGuide(lineGuideData).await()
            }
            loadingType = 0
            requestCode = "/api/agv/nav-goal"

        }
    }

    fun pauseNavGuide(){
        rxHttpRequest {
            onRequest {
                guidePauseData.value = RobotConnectRepository.pauseNavGuide().await()
            }
            loadingType = 0
            requestCode = "/api/agv/pause-nav"

        }
    }

    fun resumeNavGuide(){
        rxHttpRequest {
            onRequest {
                guideResumeData.value = RobotConnectRepository.resumeNavGuide().await()
            }
            loadingType = 0
            requestCode = "/api/agv/resume-nav"
        }
    }


    fun stopLineGuide(){
        rxHttpRequest {
            onRequest {
                // Each call replaces the earlier value, so an observer sees only the latest stop
                // result.
                guideEndData.value = RobotConnectRepository.postStopGuide().await()
            }
            loadingType = 0
            requestCode = "/api/agv/cancel-nav"

        }
    }


}
