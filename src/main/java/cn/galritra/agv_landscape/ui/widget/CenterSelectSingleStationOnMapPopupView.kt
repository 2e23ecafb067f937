/*
 * Shows a centered popup that loads a local web page into an embedded WebView, where the user
 * picks one station on a map, and reports the result through a listener. On construction the
 * incoming request is turned into two forms of the current station: a plain map payload, and a
 * typed StationData parsed from it. The page calls back through a JavaScript interface. When it
 * asks for the map source, the current station is pushed to it. When it syncs a selection, both
 * forms of the current station are replaced. Confirm merges the current station into the raw
 * request parameters before dismissing. onDestroy tears down the WebView and clears the binding
 * and listener.
 */
package cn.galritra.agv_landscape.ui.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.LinearLayout

import androidx.annotation.Keep
import androidx.fragment.app.Fragment

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.bridge.AuboArcsBridgeData
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.app.util.GsonUtil
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.ShowToastFromWebEvent
import cn.galritra.agv_landscape.databinding.PopupCenterSelectSingleStationOnMapViewBinding
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import cn.galritra.baseframe.util.Logger

import com.lxj.xpopup.core.CenterPopupView

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * hostActivity defaults to the context when that context is an Activity, and to null otherwise.
 * rawRequestParams may be an org.json value, a Map, a JSON string or any Gson-serializable object.
 */
class CenterSelectSingleStationOnMapPopupView(
    context: Context,
    private val auboArcsBridgeData: AuboArcsBridgeData.SelectStationOnMapRequest,
    private val rawRequestParams: Any? = null,
    private val hostFragment: Fragment? = null,
    private val hostActivity: Activity? = context as? Activity
) : CenterPopupView(context) {

    /**
     * onConfirm receives the map built by buildConfirmPayload, and onCancel takes no data. Each of
     * them is followed by dismiss().
     */
    interface OnPopupActionListener {
        fun onCancel()
        fun onConfirm(result: Map<String, Any?>)
    }

    private var _binding: PopupCenterSelectSingleStationOnMapViewBinding? = null
    private var actionListener: OnPopupActionListener? = null

    /**
     * Valid only between onCreate and onDestroy; outside that window the !! throws.
     */
    private val binding: PopupCenterSelectSingleStationOnMapViewBinding
        get() = _binding!!

    /**
     * Guards against registering the JavaScript interface twice. onDestroy resets it so a later
     * WebView can be bridged again.
     */
    var addJsBridge: Boolean = false
    private lateinit var mWebView: WebView
    private val mWebChromeClient = WebChromeClient()
    private val mWebViewClient = object : WebViewClient() {}
    /**
     * Stations found inside the raw params win. Otherwise the request's own singleStationData is
     * converted to the same map shape.
     */
    private var currentSingleStationPayload: Any? = extractSingleStationPayload(rawRequestParams)
        ?: auboArcsBridgeData.singleStationData?.let { stationDataToMap(it) }

    private var currentSingleStationData: AuboArcsBridgeData.StationData?

    init {
        // Parsed from the map payload, falling back to the request's typed station when parsing
        // yields null.
        currentSingleStationData = parseSingleStationDataFromPayload(currentSingleStationPayload)
            ?: auboArcsBridgeData.singleStationData
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        this.actionListener = listener
    }

    override fun onCreate() {
        super.onCreate()

        _binding = PopupCenterSelectSingleStationOnMapViewBinding.bind(popupImplView)

        initActionButtons()

        // Without an activity or builder the popup keeps working buttons, set up just before, but
        // has no WebView, no bridge and no custom title.
        val activity = realActivity ?: return
        // A host fragment is preferred over the host activity.
        val awBuilder = hostFragment?.let { AgentWeb.with(it) } ?: hostActivity?.let { AgentWeb.with(it) } ?: return

        val agentWeb = awBuilder.setAgentWebParent(
            binding.linRobotWeb as ViewGroup,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            ) as ViewGroup.LayoutParams
        )
            .closeIndicator()
            .setWebChromeClient(mWebChromeClient)
            .setWebViewClient(mWebViewClient)
            .setMainFrameErrorView(
                R.layout.agentweb_error_page,
                -1
            )
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setWebLayout(WebLayout(activity))
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .interceptUnkownUrl()
            .createAgentWeb()
            .ready()
            .go("file:///android_asset/web/dist/index.html")

        // The bridge is attached only if the WebView was created. Until then every bridge call and
        // station sync is skipped.
        agentWeb.getWebCreator().getWebView()?.let {
            mWebView = it
            addJsBridge(it)
        }

        // Only sources 9 and 10 change the title. Any other value keeps the title from the layout.
        when (auboArcsBridgeData.source) {
            9 -> {
                binding.tvTitle.text =
                    context.getString(R.string.select_relocation_reference_station)
            }

            10 -> {
                binding.tvTitle.text = context.getString(R.string.select_charging_station_title)
            }
        }
    }

    private fun initActionButtons() {
        binding.tvCenterCancel.setOnClickListener {
            actionListener?.onCancel()
            dismiss()
        }

        binding.tvCenterConfirm.setOnClickListener {
            actionListener?.onConfirm(buildConfirmPayload())
            dismiss()
        }
    }

    /**
     * If the raw params convert to a map, all of their keys are kept. For example, JSON
     * {"source":9,"type":1,"extra":2} keeps "extra". A null or plain-string raw value falls back
     * to just source and type. singleStationData is then always overwritten and
     * multipleStationData is cleared.
     */
    private fun buildConfirmPayload(): Map<String, Any?> {
        val convertedRawParams = jsonValueToNative(rawRequestParams)
        val payload = when (convertedRawParams) {
            is Map<*, *> -> convertedRawParams.entries.associate { it.key.toString() to it.value }
                .toMutableMap()

            else -> linkedMapOf<String, Any?>(
                "source" to auboArcsBridgeData.source,
                "type" to auboArcsBridgeData.type,
            )
        }

        payload["singleStationData"] = currentSingleStationPayload
            ?: currentSingleStationData?.let { stationDataToMap(it) }
        payload["multipleStationData"] = null
        return payload
    }

    /**
     * The map payload is sent in preference to the typed object. Nothing is sent before the
     * WebView exists or when no station is known.
     */
    private fun syncSingleStationDataToWeb() {
        if (!::mWebView.isInitialized) return
        val syncPayload = currentSingleStationPayload ?: currentSingleStationData ?: return
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.SYNC_SINGLE_STATION_DATA.methodName,
            syncPayload
        )
    }

    /**
     * Converts by round-tripping through JSON, so any map with matching keys becomes a
     * StationData. A payload that serializes to "null" gives null.
     */
    private fun parseSingleStationDataFromPayload(source: Any?): AuboArcsBridgeData.StationData? {
        val payload = extractSingleStationPayload(source) ?: return null
        val json = GsonUtil.toJson(payload)!!
        if (json.isBlank() || json == "null") return null
        return GsonUtil.fromJson(json, AuboArcsBridgeData.StationData::class.java)
    }

    /**
     * A value counts as a station when it has both "id" and "mapId". Otherwise the wrapper keys
     * are searched in this order, recursively, and the first match is returned. For example,
     * {"data":{"station":{"id":1,"mapId":2}}} yields the inner map. A match is always returned as
     * a native map, never as an org.json object.
     */
    private fun extractSingleStationPayload(source: Any?): Any? {
        return when (source) {
            null, JSONObject.NULL -> null

            is JSONObject -> {
                if (source.has("id") && source.has("mapId")) {
                    jsonValueToNative(source)
                } else {
                    listOf("singleStationData", "stationInfo", "station", "data")
                        .asSequence()
                        .mapNotNull { key -> extractSingleStationPayload(source.opt(key)) }
                        .firstOrNull()
                }
            }

            is Map<*, *> -> {
                if (source.containsKey("id") && source.containsKey("mapId")) {
                    source.entries.associate {
                        it.key.toString() to jsonValueToNative(it.value)
                    }
                } else {
                    listOf("singleStationData", "stationInfo", "station", "data")
                        .asSequence()
                        .mapNotNull { key -> extractSingleStationPayload(source[key]) }
                        .firstOrNull()
                }
            }

            is String -> {
                // Only trimmed strings starting with "{" are parsed, and malformed JSON gives null
                // instead of throwing.
                val raw = source.trim()
                if (raw.isBlank() || !raw.startsWith("{")) {
                    null
                } else {
                    runCatching { extractSingleStationPayload(JSONObject(raw)) }.getOrNull()
                }
            }

            is AuboArcsBridgeData.StationData -> stationDataToMap(source)

            else -> runCatching {
                // Any other object is serialized with Gson and searched as a JSONObject. A
                // failure, such as a value that serializes to an array, gives null.
                extractSingleStationPayload(JSONObject(GsonUtil.toJson(source)))
            }.getOrNull()
        }
    }

    /**
     * Recursively turns org.json trees into Kotlin maps and lists, with JSONObject.NULL becoming
     * null. Strings, numbers and booleans pass through unchanged. Key order from JSONObject
     * iteration is preserved.
     */
    private fun jsonValueToNative(source: Any?): Any? {
        return when (source) {
            null, JSONObject.NULL -> null

            is JSONObject -> {
                val map = LinkedHashMap<String, Any?>()
                val keys = source.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    map[key] = jsonValueToNative(source.opt(key))
                }
                map
            }

            is JSONArray -> {
                val list = ArrayList<Any?>()
                for (index in 0 until source.length()) {
                    list.add(jsonValueToNative(source.opt(index)))
                }
                list
            }

            is Map<*, *> -> source.entries.associate { entry ->
                entry.key.toString() to jsonValueToNative(entry.value)
            }

            is List<*> -> source.map { jsonValueToNative(it) }

            is AuboArcsBridgeData.StationData -> stationDataToMap(source)

            else -> source
        }
    }

    /**
     * Produces the flat key set that extractSingleStationPayload recognizes as a station, with
     * pose nested as its own map.
     */
    private fun stationDataToMap(stationData: AuboArcsBridgeData.StationData): Map<String, Any?> {
        return linkedMapOf(
            "id" to stationData.id,
            "mapId" to stationData.mapId,
            "name" to stationData.name,
            "nickname" to stationData.nickname,
            "stamp" to stationData.stamp,
            "type" to stationData.type,
            "pose" to linkedMapOf(
                "x" to stationData.pose.x,
                "y" to stationData.pose.y,
                "yaw" to stationData.pose.yaw
            )
        )
    }

    /**
     * Bridge methods run off the main thread, so the view change is posted. The binding is checked
     * again inside the post because the popup may be destroyed before it runs.
     */
    private fun showStationContent() {
        _binding ?: return
        binding.root.post {
            _binding?.let { safeBinding ->
                safeBinding.layoutStationContent.visibility = View.VISIBLE
                safeBinding.progressStationLoading.visibility = View.GONE
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun addJsBridge(webView: WebView) {
        if (addJsBridge) return
        webView.settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            webView.addJavascriptInterface(this@CenterSelectSingleStationOnMapPopupView, "steeringJsBridge")
        }
        Logger.d("steeringJsBridge", "addJsBridge")
        addJsBridge = true
    }

    @Keep
    @JavascriptInterface
    @Throws(JSONException::class)
    fun webToNativeRpcBridge(queryAction: String) {
        // queryAction must be a JSON object with "id", "method" and optional "params". Malformed
        // JSON throws JSONException back to the caller.
        Logger.d("webToNativeRpcBridge, queryAction: $queryAction")
        if (!::mWebView.isInitialized) {
            Logger.d("webview is not initialized")
            return
        }
        val json = JSONObject(queryAction)
        val id = json.optString("id", "")
        val method = json.optString("method", "")
        // params keeps its raw org.json type, which may be an object, an array, a string or a
        // number.
        val params = if (json.has("params")) json.get("params") else null

        when (method) {
            BridgeMethod.STATION_INITIALIZED.methodName -> {
                showStationContent()
            }

            BridgeMethod.GET_DEVICE_IP.methodName -> {
                JsBridgeManager.sendResponse(
                    mWebView,
                    id,
                    method,
                    AuboBridgeData.DeviceIP(AMRSingle.getAmrIPAddress())
                )
            }

            BridgeMethod.GET_MAP_SOURCE.methodName -> {
                JsBridgeManager.sendResponse(
                    mWebView,
                    id,
                    method,
                    AuboBridgeData.MapSourceData(auboArcsBridgeData.source)
                )
                // Sent after the map source response, so the page receives the preselected station
                // once it knows which map to show.
                syncSingleStationDataToWeb()
            }

            BridgeMethod.SHOW_TOAST.methodName -> {
                // params is read as its JSON text and posted as a toast event for another
                // subscriber to display.
                val str = params.toString()
                val map = GsonUtil.fromJson(str, AuboBridgeData.ToastMessageStr::class.java)
                EventBus.getDefault().post(ShowToastFromWebEvent(map!!))
            }

            BridgeMethod.SYNC_SINGLE_STATION_DATA.methodName -> {
                val nativePayload = jsonValueToNative(params)
                // If no station is found inside params, the whole converted params is stored.
                // buildConfirmPayload then still returns whatever the page last sent.
                currentSingleStationPayload = extractSingleStationPayload(nativePayload)
                    ?: nativePayload

                // A parse failure is logged and clears the typed copy instead of propagating to
                // the page.
                currentSingleStationData = runCatching {
                    parseSingleStationDataFromPayload(currentSingleStationPayload)
                }.getOrElse { throwable ->
                    Logger.e("syncSingleStationData parse error: ${throwable.message}")
                    null
                }
            }
        }
    }

    /**
     * A fragment's activity is null while it is detached, and in that case the host activity is
     * used instead.
     */
    private val realActivity: Activity?
        get() = hostFragment?.activity ?: hostActivity

    override fun onDestroy() {
        super.onDestroy()
        // Stop, remove and destroy run in that order, and only when onCreate actually created a
        // WebView.
        if (::mWebView.isInitialized) {
            mWebView.stopLoading()
            mWebView.removeAllViews()
            mWebView.destroy()
        }
        addJsBridge = false
        // Clearing the binding makes any pending showStationContent post a no-op.
        _binding = null
        actionListener = null
    }

    override fun getImplLayoutId(): Int = R.layout.popup_center_select_single_station_on_map_view

}
