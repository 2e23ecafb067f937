/*
 * Receives JSON messages from the web page's JavaScript and dispatches them by their "method"
 * field. Some methods are answered straight back to the page through JsBridgeManager.sendResponse,
 * echoing the request id. Others turn "params" into data objects with GsonUtil and post them on
 * the EventBus for native screens to handle. The constructor's source value is what the page
 * receives when it asks for the map source, and exitAPP ends the whole process.
 */
package cn.galritra.agv_landscape.app.bridge

import android.app.Activity
import android.webkit.JavascriptInterface
import android.webkit.WebView
import cn.galritra.agv_landscape.app.util.GsonUtil
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.MapMultipleStationSelectedEvent
import cn.galritra.agv_landscape.data.PositionPoseDataEvent
import cn.galritra.agv_landscape.data.ShowToastFromWebEvent
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.baseframe.util.Logger
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * js bridge
 */
class AuboBridge(
    private var webView: WebView?,
    protected var context: Activity,
    var source: Int = 0
) {

    @JavascriptInterface
    @Throws(JSONException::class)
    fun webToNativeRpcBridge(queryAction: String) {
        Logger.d("webToNativeRpcBridge, queryAction: $queryAction")
        // Malformed JSON throws a JSONException here, before any dispatch happens.
        val json = JSONObject(queryAction)
        val callType = json.optBoolean("request", true)
        // A missing id or method becomes an empty string. An unrecognised method falls through the
        // when and gets no response.
        val id = json.optString("id", "")
        val method = json.optString("method", "")
        // params is kept as the raw JSON value, so the branches below call toString to hand it
        // back to Gson as text.
        val params = if (json.has("params")) {
            json.get("params")
        } else null

        when (method) {
            BridgeMethod.GET_DEVICE_IP.methodName -> {
                Logger.d("webToNative GET_DEVICE_IP")
                // The reply carries the request id, which lets the page match it to its call.
                JsBridgeManager.sendResponse(
                    webView!!, id, BridgeMethod.GET_DEVICE_IP.methodName,
                    AuboBridgeData.DeviceIP(AMRSingle.amrIPAddress)
                )
            }

            BridgeMethod.CONFIRM_POINT_SELECTION_POSITION.methodName -> {
                val pose = GsonUtil.fromJson(params.toString(), Pose::class.java)
                EventBus.getDefault().post(PositionPoseDataEvent(pose!!))
            }

            BridgeMethod.SHOW_TOAST.methodName -> {
                val data = GsonUtil.fromJson(params.toString(), AuboBridgeData.ToastMessageStr::class.java)
                EventBus.getDefault().post(ShowToastFromWebEvent(data!!))
            }

            BridgeMethod.GET_MAP_SOURCE.methodName -> {
                JsBridgeManager.sendResponse(
                    webView!!, id, BridgeMethod.GET_MAP_SOURCE.methodName,
                    AuboBridgeData.MapSourceData(source)
                )
            }

            BridgeMethod.SYNC_MULTIPLE_STATION_DATA.methodName -> {
                // If params is missing, an empty string is posted instead.
                EventBus.getDefault().post(MapMultipleStationSelectedEvent(params?.toString() ?: ""))
            }
        }
    }

    /**
     * 退出APP
     */
    fun exitAPP() {
        // The activity is finished first, then the process is killed, so nothing runs after this.
        context?.finish()
        android.os.Process.killProcess(android.os.Process.myPid())
        System.exit(0)
    }

    companion object {
        const val MAX_CALL_COUNT: Int = 50

        const val INTERVAL_UPDATE_TIMESTAMP: Int = 100

        private const val PICK_FILE_REQUEST = 1
        private const val TAG = "SteeringJsBridge"
    }

}
