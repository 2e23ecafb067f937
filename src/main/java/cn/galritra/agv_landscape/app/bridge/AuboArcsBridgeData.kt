package cn.galritra.agv_landscape.app.bridge

import cn.galritra.agv_landscape.data.response.Pose

/**
 * Messages of the ARCS (robot task) page bridge, `auboJsBridge`; the map page's are in
 * [AuboBridgeData]. Property names become JSON keys, so renaming one changes what the page sees.
 * Classes the native side parses from the page's params give every property a default: Gson then
 * builds them through the no-argument constructor and keeps the default for a key the page leaves
 * out.
 */
class AuboArcsBridgeData {

    /** Same shape as [AuboBridgeData.JSPostData]. */
    class JSPostData constructor(var action: String, var code: Int, var id: String, var response: String, var data: String)

    // ---- native → page ----

    /** One arm controller heard on UDP (239.1.1.6:8092), answer to "getDeviceListByUDP". */
    class DeviceInfoByUDP(
        val clientAddress: String,
        val robotSummaryId: String,
        val robotSummaryName: String,
        val robotSummaryStatus: String,
        val robotSummaryRunStatus: String,
        val robotSummaryInterfaceVersion: String,
        val serverId: String,
        val occupiedIp: String,
        val lastRobotIndex: Int,
        val primaryHmiType: String,
        val primaryT5Connected: Int
    )

    /** This app and tablet, answer to "getClientDeviceInfo". */
    class ClientDeviceInfo(
        val packageName: String,
        val versionCode: String,
        val versionName: String,
        val productCode: String,
        val ipModel: String,
        val ipFamily: String,
        val trademark: String
    )

    /** "goToPage": the page route (and sub-page) to show. */
    class GoToWebscopePageData(val route: String, val subName: String?)

    /** "checkProgramDefined": asks the page whether the loaded program is complete. */
    class CheckProgramDefined(val nodeIdOrNull: Boolean, val keyIdOrNull: Boolean)

    /** An IP address: the tablet's ("getNetworkIP") or the robot's ("currentConnectedDevice"). */
    class NetworkIP(val ipAddress: String?, val networkCardType: String)

    /** "isNativeApp": which native host the page runs in. */
    class HtmlSourceData(val htmlSource: String)

    /**
     * Progress of a "downloadFile" request, sent as the request's callbackName. status: 1 started,
     * 2 downloading, 3 done, 4 failed, 5 not permitted; download and total in bytes.
     */
    class DownloadStatus {
        var status: Int = 0
        var download: Long = 0L
        var total: Long = 0L
        var timestamp: String = ""
    }

    /** "finishScanCode": the scanned text and the typeSource the scan was asked with. */
    class FinishScanCode(val scanResult: String, val typeSource: Int)

    /** "webActivityState": "RESUMED" or "STOPPED". */
    class WebActivityLifecycleState(val activityState: String)

    // ---- page → native (parsed) ----

    /** "downloadFile": see DownloadManager for how path and outputName are used. */
    class DownloadInfo(
        val url: String = "",
        val timestamp: String = "",
        val path: String = "",
        val httpMethod: String = "GET",
        val outputName: String = "",
        val callbackName: String = ""
    )

    /** "copyClipboard" params and "pasteClipboard" answer. */
    class ClipboardData(val clipboardText: String = "")

    /** "saveLog": one line of the page's log. */
    class LogData(val logStr: String = "")

    /** "copyLogFile": a log file to copy to Download/00RLogs. */
    class CopyLogFileData(val sourceFileName: String = "", val targetFileName: String = "")

    /** "showGoToWifiAlert": texts of the dialog that leads to the Wi-Fi settings. */
    class ShowGoToWifiAlertData(val title: String = "", val content: String = "", val btnTxt: String = "")

    /** "evokeScanCode": opens the QR scanner; typeSource comes back with the result. */
    class EvokeScanCode(val typeSource: Int = 0)

    /** "notifyWebviewConnectionChange": whether the page is connected to the arm controller. */
    class WebscopeConnectState(val status: Boolean = false)

    /** The page's answer to [CheckProgramDefined]: true when the program can be played. */
    class CheckProgramDefinedResult(val result: Boolean = false)

    /** "steeringJumpWebscope": the page asks to be shown (isErrorSource: it asks because of an error). */
    class SteeringJumpWebscopeData(val isErrorSource: Boolean = false)

    /**
     * "selectStationOnMap": the page asks for one station (type other than 1) or several (type 1)
     * to be picked on the map; the same object goes back with the picked station(s) filled in.
     * source tells the map page what the pick is for (9 relocation reference, 10 charging station).
     */
    data class SelectStationOnMapRequest(
        val type: Int = 0,
        val source: Int = 0,
        val singleStationData: StationData? = null,
        val multipleStationData: List<StationData>? = null
    )

    /** A station of a map; same fields as StationInfoData. type: "ST" station, "CP" charging point. */
    data class StationData(
        val id: String = "",
        val mapId: String = "",
        val name: String = "",
        val nickname: String = "",
        val pose: Pose = Pose(0.0, 0.0, 0.0),
        val stamp: Long = 0L,
        val type: String = ""
    )
}
