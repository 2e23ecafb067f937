/*
 * Wraps the calibration calls of RobotConnectRepository and publishes each result or error text
 * through one-shot SingleLiveEvent fields for the UI to observe. The four single-shot methods each
 * run one repository call inside rxHttpRequest. startCalibrationStatusPolling instead repeats the
 * status call in a coroutine until a terminal status, a request error or cancellation.
 * statusPollingJob is the only shared state.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.viewModelScope
import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.CameraCalibrationStatus
import cn.galritra.agv_landscape.data.request.RequestCameraCalibrationData
import cn.galritra.agv_landscape.data.request.RequestMultiCameraImageData
import cn.galritra.agv_landscape.data.request.ResponseCameraCalibrationData
import cn.galritra.agv_landscape.data.request.ResponseMultiCameraImageData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 相机标定ViewModel
 */
class CameraCalibrationViewModel : BaseViewModel() {

    // 相机标定图片LiveData
    var imageCameraLiveData = SingleLiveEvent<ResponseCameraCalibrationData>()

    // 启动相机标定LiveData
    var startCameraLiveData = SingleLiveEvent<Boolean>()

    // 获取相机标定状态LiveData
    var cameraStatusLiveData = SingleLiveEvent<CameraCalibrationStatus>()
    // 多相机图片LiveData
    var multiCameraImageLiveData = SingleLiveEvent<ResponseMultiCameraImageData>()
    // 标定成功事件LiveData
    var calibrationSuccessLiveData = SingleLiveEvent<Unit>()
    // 标定失败事件LiveData（携带错误信息）
    var calibrationErrorLiveData = SingleLiveEvent<String>()

    //相机标定图片异常
    var imageCameraErrorLiveData = SingleLiveEvent<String>()
    //多相机图片异常
    var multiCameraImageErrorLiveData = SingleLiveEvent<String>()

    // 内部轮询Job
    private var statusPollingJob: Job? = null

    /**
     * 获取相机标定图片
     */
    fun getCameraCaliImage(requestCameraCalibrationData: RequestCameraCalibrationData) {
        rxHttpRequest {
            onRequest {
                // 发起请求
                imageCameraLiveData.value = RobotConnectRepository.getCameraCaliImage(requestCameraCalibrationData).await()
            }
            // A null exception message falls back to a fixed text.
            onError = {
                imageCameraErrorLiveData.value = it.message ?: "图片获取失败"
            }
        }
    }

    /**
     * 获取多相机最新图片
     */
    fun getMultiCameraImage(requestMultiCameraImageData: RequestMultiCameraImageData) {
        rxHttpRequest {
            onRequest {
                multiCameraImageLiveData.value =
                    RobotConnectRepository.getMultiCameraImage(requestMultiCameraImageData).await()
            }
            // This error goes to its own event, so failures of the two image requests stay apart.
            onError = {
                multiCameraImageErrorLiveData.value = it.message ?: "图片获取失败"
            }
        }
    }

    /**
     * 启动相机标定
     */
    fun startCameraCaliImage() {
        // No onError is set, so a failed start posts nothing on any field of this class.
        rxHttpRequest {
            onRequest {
                // 发起请求
                startCameraLiveData.value = RobotConnectRepository.startCameraCaliImage().await()
            }
        }
    }

    /**
     * 获取相机标定状态
     */
    fun getCameraCaliImageStatus() {
        rxHttpRequest {
            onRequest {
                // 发起请求
                cameraStatusLiveData.value = RobotConnectRepository.getCameraCaliImageStatus().await()
            }
        }
    }

    /**
     * 轮询标定状态直到成功或失败
     * - status == 0：成功
     * - status < 0：失败
     * - 其他值：未知，默认继续轮询（直到成功/失败）
     */
    fun startCalibrationStatusPolling(intervalMs: Long = 1000L) {
        // 如果已经在轮询，避免重复
        if (statusPollingJob?.isActive == true) return
        // postValue is used so updates don't depend on the thread the coroutine resumes on.
        // Example with the default interval: statuses 3, 3, 0 mean three requests and two delays
        // of about 1000 ms before the success event.
        statusPollingJob = viewModelScope.launch {
            while (isActive) {
                // The CancellationException catch must come before the generic Exception catch;
                // otherwise cancelling during the await would post a false failure. Cancellation
                // during delay happens outside this try and ends the coroutine directly.
                try {
                    val status = RobotConnectRepository.getCameraCaliImageStatus().await()
                    // 同步更新状态LiveData，供UI消费
                    cameraStatusLiveData.postValue(status)
                    // Only 0 and negative values end the loop; any positive status falls through
                    // to the delay and is polled again.
                    when {
                        status.status == 0 -> {
                            calibrationSuccessLiveData.postValue(Unit)
                            break
                        }
                        // A status of -2 posts 标定失败（错误码：-2） and stops.
                        status.status < 0 -> {
                            calibrationErrorLiveData.postValue("标定失败（错误码：${status.status}）")
                            break
                        }
                    }
                } catch (e: CancellationException) {
                    // 取消时退出
                    break
                } catch (e: Exception) {
                    // 请求异常，给出错误并停止轮询
                    calibrationErrorLiveData.postValue("标定失败（网络或请求异常）")
                    // After a request error, polling resumes only if startCalibrationStatusPolling
                    // is called again.
                    break
                }
                // 未知/处理中状态，继续轮询
                delay(intervalMs)
            }
        }
    }
    /**
     * 停止轮询
     */
    fun stopCalibrationStatusPolling() {
        statusPollingJob?.cancel()
        // With the reference cleared, the next start call launches a new loop.
        statusPollingJob = null
    }

    override fun onCleared() {
        // Polling is stopped before the base class clean-up runs.
        stopCalibrationStatusPolling()
        super.onCleared()
    }
}
