/*
 * Backs the device authorization screen: it fetches the device MAC for display, turns off
 * power-off detection, and checks a chosen license file locally before uploading it through
 * RobotConnectRepository. Results reach the UI through one MutableLiveData for the MAC and
 * one-shot SingleLiveEvent fields for toasts and outcomes. Each network call runs inside an
 * rxHttpRequest block that sets onRequest and a loadingType.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest
import cn.galritra.baseframe.util.Logger

import java.io.File
import java.util.Locale

import rxhttp.wrapper.coroutines.await

class DeviceAuthorViewModel : BaseViewModel() {

    // MAC地址LiveData（显示设备编码）
    val macLiveData = MutableLiveData<String>()

    // 提示消息事件
    val toastEvent = SingleLiveEvent<String>()

    // 上传结果回调（true=成功）
    val uploadResultEvent = SingleLiveEvent<Boolean>()

    /**
     * Receives the awaited result of the disable request as is; the type is nullable, so a null
     * result is passed through to observers unchanged.
     */
    val poweroffDetectionLiveData = SingleLiveEvent<Boolean?>()  // 请求结果


    /**
     * 关闭掉电检测
     */
    fun disablePoweroffDetection() {
        rxHttpRequest {
            onRequest = {
                poweroffDetectionLiveData.value =
                    RobotConnectRepository.disablePoweroffDetection().await()
            }
            loadingType = 0
        }
    }
    /**
     * 获取设备MAC地址
     */
    fun fetchServiceMac() {
        rxHttpRequest {
            onRequest = {
                val raw = RobotConnectRepository.getServiceMac().await()
                val value = raw?.trim().orEmpty()
                macLiveData.postValue(value)
                if (value.isEmpty()) {
                    toastEvent.postValue("获取MAC失败：返回为空")
                }
            }
            loadingType = 0
        }
    }

    /**
     * 上传CSV许可证文件
     * @param file 由UI层传入的选中文件
     */
    fun uploadLicenseCsv(file: File) {
        // Each check below fails the same way: a toast, then false on uploadResultEvent, then
        // return, so a rejected file never reaches the request.
        if (!file.exists() || !file.isFile || !file.canRead()) {
            toastEvent.value = "文件不可用，请重新选择"
            uploadResultEvent.value = false
            return
        }
        // Lowercased before the suffix check, so a name like LICENSE.CSV is accepted as well.
        val name = file.name.lowercase(Locale.getDefault())
        if (!name.endsWith(".csv")) {
            toastEvent.value = "仅支持CSV文件"
            uploadResultEvent.value = false
            return
        }
        val size = file.length()
        if (size <= 0) {
            toastEvent.value = "文件为空，请重新选择"
            uploadResultEvent.value = false
            return
        }
        // The limit is 10 × 1024 × 1024 = 10,485,760 bytes; a file of exactly that size passes,
        // while one byte more is rejected.
        if (size > 10L * 1024L * 1024L) {
            toastEvent.value = "文件过大（>10MB），请更换"
            uploadResultEvent.value = false
            return
        }

        rxHttpRequest {
            onRequest = {
                val ok = RobotConnectRepository.uploadLicense(file).await()
                uploadResultEvent.postValue(ok)
                toastEvent.postValue(if (ok) "上传成功" else "上传失败，请重试")
            }
            // A failed request still posts false, so observers waiting on the result get an
            // answer; a null exception message falls back to the generic text.
            onError = { e ->
                Logger.e("uploadLicenseCsv error: ${e.message}", e)
                toastEvent.postValue("上传失败：${e.message ?: "未知错误"}")
                uploadResultEvent.postValue(false)
            }
            loadingType = 1
        }
    }
}
