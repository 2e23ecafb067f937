package cn.galritra.agv_landscape.ui.viewmodel

import android.content.Context
import android.os.Environment
import androidx.lifecycle.MutableLiveData
import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.LogExportListData
import cn.galritra.agv_landscape.data.response.LogExportProcessData
import cn.galritra.agv_landscape.data.response.RobotLogExportData
import cn.galritra.agv_landscape.data.response.UploadResponseData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Exports logs to a USB disk plugged into the robot: lists the robot's disks, sends this app's
 * latest log files ("app") or has the robot copy its own logs ("arcs_agvc"), and reads the export
 * progress. Each request publishes its result into its own observable; the start results are
 * SingleLiveEvents so a progress popup opens once per export.
 */
class LogExportViewModel : BaseViewModel() {

    /**
     * "app" or "arcs_agvc", set by the disk list screen from its argument.
     */
    var logExportType = "app"
    var logExportListData = MutableLiveData<LogExportListData>()
    var uploadLogToUSBData = SingleLiveEvent<UploadResponseData>()
    var exportRobotLogToUSBData = SingleLiveEvent<UploadResponseData>()
    var logExportProcessData = MutableLiveData<LogExportProcessData>()

    /**
     * What the last export sent, kept for the retry buttons of the progress popup.
     */
    private var appLogFiles: List<File> = emptyList()
    private var appLogUsbPath = ""
    private var robotLogExportData: RobotLogExportData? = null

    fun getUSBDiskList() {
        rxHttpRequest {
            onRequest = {
                logExportListData.value = RobotConnectRepository.getUsbDriveList().await()
            }
            loadingType = 1
            requestCode = "/api/log/disk-info"
        }
    }

    /**
     * Sends the app's log files written in the last 7 days to [path] on the robot's USB disk. The
     * app writes them under NativeAGV in the public Downloads folder, or under the app's own files
     * folder when that one is not writable (Logger, LogStorageUtil), so both are searched.
     */
    fun uploadLatestLogs(context: Context, path: String) {
        val roots = listOf(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            context.getExternalFilesDir(null) ?: context.filesDir
        )
        val since = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000L
        appLogUsbPath = path
        rxHttpRequest {
            onRequest = {
                appLogFiles = withContext(Dispatchers.IO) {
                    roots.flatMap { root ->
                        File(root, "NativeAGV").walkTopDown()
                            .filter { it.isFile && it.name.endsWith(".log") && it.lastModified() >= since }
                            .toList()
                    }
                }
                uploadLogToUSBData.value =
                    RobotConnectRepository.uploadLogToUSB(appLogFiles, appLogUsbPath).await()
            }
            loadingType = 1
            requestCode = "/api/log/export-app-log"
        }
    }

    /**
     * Sends the files of the last app export to the same disk path again.
     */
    fun retryUploadAPPLog() {
        rxHttpRequest {
            onRequest = {
                uploadLogToUSBData.value =
                    RobotConnectRepository.uploadLogToUSB(appLogFiles, appLogUsbPath).await()
            }
            loadingType = 1
            requestCode = "/api/log/export-app-log"
        }
    }

    fun exportRobotPLog(robotLogExportData: RobotLogExportData) {
        this.robotLogExportData = robotLogExportData
        rxHttpRequest {
            onRequest = {
                exportRobotLogToUSBData.value =
                    RobotConnectRepository.exportRobotLogToUSB(robotLogExportData).await()
            }
            loadingType = 1
            requestCode = "/api/log/export-arcs-agvc-log"
        }
    }

    /**
     * Asks again for the last robot log export; does nothing if none was asked for yet.
     */
    fun retryExportRobotLog() {
        robotLogExportData?.let { exportRobotPLog(it) }
    }

    /**
     * One progress snapshot of the export of [type]; the progress popup calls this once a second.
     */
    fun getLogExportProcess(type: String) {
        rxHttpRequest {
            onRequest = {
                logExportProcessData.value = RobotConnectRepository.getLogExportProcess(type).await()
            }
            loadingType = 0
            requestCode = "/api/log/export-process"
        }
    }
}
