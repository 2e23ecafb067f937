/*
 * Shows a centered popup that pairs a local web map page, loaded into an AgentWeb WebView, with a
 * native list of stations, and returns the user's choice through OnPopupActionListener. The list
 * lives in stationItems. Every edit (tap, add, modify, insert, delete) rewrites that list, runs it
 * through normalizeStationItems in refreshStationList, pushes a copy to the RecyclerView adapter
 * and, for user edits, sends it to the page as a SYNC_MULTIPLE_STATION_DATA request. The page
 * calls back through webToNativeRpcBridge, exposed as steeringJsBridge, to signal readiness, ask
 * for the device IP and map source, show toasts or replace the list. onCreate must run before any
 * list or bridge work, since binding and mWebView are set there and cleared in onDestroy.
 */
package cn.galritra.agv_landscape.ui.widget

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.bridge.AuboArcsBridgeData
import cn.galritra.agv_landscape.app.bridge.AuboBridge
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.app.bridge.RpcIdGenerator
import cn.galritra.agv_landscape.app.util.GsonUtil
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.ShowToastFromWebEvent
import cn.galritra.agv_landscape.databinding.ItemCenterSelectStationOnMapBinding
import cn.galritra.agv_landscape.databinding.PopupCenterSelectStationOnMapViewBinding
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import cn.galritra.baseframe.util.Logger
import com.google.gson.reflect.TypeToken
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 在地图上选择站点弹出页
 */
class CenterSelectStationOnMapPopupView(
    context: Context,
    private val auboArcsBridgeData: AuboArcsBridgeData.SelectStationOnMapRequest,
    private val hostFragment: Fragment? = null,
    private val hostActivity: Activity? = context as? Activity,
) : CenterPopupView(context) {

    companion object {
        /**
         * Fewest filled stations needed before Confirm is accepted in multi-station mode;
         * canConfirmSelection counts only items whose stationInfo is non-null.
         */
        private const val MIN_MULTI_STATION_COUNT = 2
    }

    /**
     * Set in onCreate and cleared in onDestroy; code that can run after dismissal, such as posted
     * runnables, reads this field and stops on null instead of using binding.
     */
    private var _binding: PopupCenterSelectStationOnMapViewBinding? = null
    /**
     * Throws if read before onCreate or after onDestroy.
     */
    private val binding: PopupCenterSelectStationOnMapViewBinding
        get() = _binding!!

    private val mWebChromeClient: WebChromeClient =
        WebChromeClient()
    private val mWebViewClient: WebViewClient = WebViewClient()
    /**
     * Taken from AgentWeb in onCreate; stays null when no Activity is found, which makes
     * syncMultipleStationDataToWeb and webToNativeRpcBridge return early.
     */
    private var mWebView: WebView? = null
    private var auboBridge: AuboBridge? = null

    /**
     * 是否已经添加过 js bridge，用于防止重复添加
     */
    var addJsBridge: Boolean = false

    /**
     * Backing list for the panel: after normalizeStationItems at most one item is selected, a null
     * stationInfo marks a placeholder row, and the adapter only receives snapshot copies of it.
     */
    private val stationItems = mutableListOf<StationSelectionItem>()
    /**
     * Created lazily on first use in initStationListPanel; the callbacks are method references, so
     * row taps and menu taps land in this popup's list logic with the row's adapter position.
     */
    private val stationAdapter by lazy {
        StationSelectionAdapter(
            onStationClick = ::handleItemClick,
            onStationMoreClick = ::showStationMoreMenu,
            isEmptyStationItem = ::isEmptyStationItem,
            shouldShowPlaceholderButton = ::shouldShowPlaceholderButton
        )
    }

    /**
     * 获取实际的Activity
     */
    private fun getRealActivity(): Activity? {
        // Prefers the fragment's current Activity, which is null once the fragment is detached,
        // and falls back to hostActivity, which defaults to the popup context when that context is
        // an Activity.
        return hostFragment?.activity ?: hostActivity
    }

    private var actionListener: OnPopupActionListener? = null

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        this.actionListener = listener
    }

    override fun onCreate() {
        super.onCreate()
        _binding = PopupCenterSelectStationOnMapViewBinding.bind(popupImplView)

        // The list is built before the WebView so the native panel is set up even when no Activity
        // is available and the method returns below.
        initStationListPanel()
        initActionButtons()

        // Without an Activity no WebView is created, mWebView stays null, and every web sync is
        // skipped.
        val realActivity = getRealActivity() ?: return
        // AgentWeb is bound to the fragment when one was given, otherwise to the host Activity.
        val agentWebBuilder = if (hostFragment != null) {
            AgentWeb.with(hostFragment)
        } else {
            AgentWeb.with(hostActivity ?: return)
        }
        val agentWeb = agentWebBuilder
            .setAgentWebParent(binding.linRobotWeb, LinearLayout.LayoutParams(-1, -1))  //传入AgentWeb的父控件
            .closeIndicator()  //关闭进度条
            .setWebChromeClient(mWebChromeClient)
            .setWebViewClient(mWebViewClient)
            .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //严格模式的 Url 拦截
            .setWebLayout(WebLayout(realActivity))
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK) //打开其他应用时，弹窗咨询用户是否前往其他应用
            .interceptUnkownUrl()  //拦截找不到相关页面的Url
            .createAgentWeb()
            .ready()
            .go("file:///android_asset/web/dist/index.html")

        // Kept so native code can call into the page and so onDestroy can tear it down.
        mWebView = agentWeb.webCreator.webView

        // 添加js桥
        mWebView?.let { addJsBridge(it) }
        // 将本地定位小车移动到中心位置
        binding.ivRobotHomeLocationCar.setOnClickListener {
            // Sends MOVE_ROBOT_CENTER_POSITION as an event with no params; the tap does nothing
            // while no WebView exists.
            mWebView?.let { webView ->
                JsBridgeManager.sendEvent(
                    webView,
                    BridgeMethod.MOVE_ROBOT_CENTER_POSITION.methodName,
                    null
                )
            }
        }
    }

    private fun initStationListPanel() {
        // Starts from the request's stations; refreshStationList is called without syncing here,
        // and the first push to the page happens when it asks for the map source.
        stationItems.clear()
        stationItems.addAll(buildInitialStationItems())
        binding.rvStationItems.layoutManager = LinearLayoutManager(context)
        binding.rvStationItems.adapter = stationAdapter
        binding.tvAddPlanningStation.text = context.getString(R.string.add_planning_station)
        binding.layoutAddPlanningStation.setOnClickListener {
            // Selects an existing trailing placeholder or appends a new selected one.
            appendPlaceholderItemIfNeeded()
        }
        refreshStationList()
    }

    private fun initActionButtons() {
        binding.tvCenterCancel.setOnClickListener {
            actionListener?.onCancel()
            dismiss()
        }
        binding.tvCenterConfirm.setOnClickListener {
            // In multi-station mode the popup stays open and shows a toast until enough stations
            // are filled.
            if (!canConfirmSelection()) {
                ToastUtils.show(R.string.select_at_least_two_stations)
                return@setOnClickListener
            }
            // The listener gets a copy of the original request with only the station fields
            // replaced; dismiss follows in both the cancel and confirm paths.
            actionListener?.onConfirm(buildConfirmRequest())
            dismiss()
        }
    }

    private fun canConfirmSelection(): Boolean {
        // Single-station mode never blocks Confirm, even with no station chosen.
        if (!shouldReturnMultipleStationData()) return true
        // Example: [A, placeholder, B] counts 2 and passes; [A, placeholder] counts 1 and fails.
        return stationItems.count { it.stationInfo != null } >= MIN_MULTI_STATION_COUNT
    }

    private fun buildConfirmRequest(): AuboArcsBridgeData.SelectStationOnMapRequest {
        // Placeholders drop out here, so only filled stations, in list order, are returned.
        val multipleStations = stationItems.mapNotNull { it.stationInfo }
        return if (shouldReturnMultipleStationData()) {
            // Multi mode: an all-placeholder list gives null rather than an empty list, and any
            // single station is cleared.
            auboArcsBridgeData.copy(
                multipleStationData = if (multipleStations.isEmpty()) null else multipleStations,
                singleStationData = null
            )
        } else {
            // Single mode: the selected item's station wins; if the selection is a placeholder or
            // nothing is selected, the first filled station is used, or null if there is none.
            auboArcsBridgeData.copy(
                multipleStationData = null,
                singleStationData = getSelectedStationData() ?: multipleStations.firstOrNull()
            )
        }
    }

    private fun shouldReturnMultipleStationData(): Boolean {
        // Multi-station mode holds when type is 1 or the request already carried a
        // multiple-station list, even an empty one.
        return auboArcsBridgeData.type == 1 || auboArcsBridgeData.multipleStationData != null
    }

    private fun getSelectedStationData(): AuboArcsBridgeData.StationData? {
        return stationItems.firstOrNull { it.isSelected }?.stationInfo
    }

    private fun buildInitialStationItems(): List<StationSelectionItem> {
        val items = mutableListOf<StationSelectionItem>()
        when {
            // A non-empty multiple list takes precedence over singleStationData; an empty one
            // falls through to the single station.
            !auboArcsBridgeData.multipleStationData.isNullOrEmpty() -> {
                items += auboArcsBridgeData.multipleStationData.orEmpty().map { it.toSelectionItem() }
            }

            auboArcsBridgeData.singleStationData != null -> {
                items += auboArcsBridgeData.singleStationData.toSelectionItem()
            }
        }
        // Only in multi mode and only when the request had no stations does the list start with
        // one placeholder.
        if (shouldShowPlaceholderItem() && items.isEmpty()) {
            appendPlaceholderItemIfNeeded(items)
        }
        // Normalizing also applies the single-selection rule to the initial items.
        return normalizeStationItems(items)
    }

    private fun shouldShowPlaceholderItem(): Boolean {
        // Same condition as shouldReturnMultipleStationData: placeholders are only created for an
        // empty list in multi-station mode.
        return auboArcsBridgeData.type == 1 || auboArcsBridgeData.multipleStationData != null
    }

    private fun shouldShowAddPlanningStation(): Boolean {
        // The add button is hidden while the last row is already a placeholder, since that row is
        // where a new station would go.
        return shouldShowPlaceholderItem() && !shouldShowPlaceholderButtonAtEnd()
    }

    private fun isEmptyStationItem(item: StationSelectionItem): Boolean {
        return item.stationInfo == null
    }

    /**
     * position is not used; the result equals isEmptyStationItem(item).
     */
    private fun shouldShowPlaceholderButton(item: StationSelectionItem, position: Int): Boolean {
        return isEmptyStationItem(item)
    }

    private fun shouldShowPlaceholderButtonAtEnd(): Boolean {
        // An empty list has no trailing placeholder.
        val lastItem = stationItems.lastOrNull() ?: return false
        return shouldShowPlaceholderButton(lastItem, stationItems.lastIndex)
    }

    private fun handleItemClick(position: Int) {
        // Positions of rows that have since been removed are ignored.
        if (position !in stationItems.indices) return
        updateSingleSelection(position)
        // User taps are sent to the page so its selection follows the list.
        refreshStationList(shouldSyncToWeb = true)
    }

    private fun updateSingleSelection(selectedPosition: Int) {
        // Rebuilds every item so exactly the given index is selected; an index outside the list
        // leaves nothing selected.
        val updatedItems = stationItems.mapIndexed { index, item ->
            item.copy(isSelected = index == selectedPosition)
        }
        stationItems.clear()
        stationItems.addAll(updatedItems)
    }

    /**
     * 末尾已有空站点时选中它，否则在末尾追加一个选中的空站点
     */
    private fun appendPlaceholderItemIfNeeded() {
        // Reuses a trailing placeholder instead of stacking a second one at the end.
        if (shouldShowPlaceholderButtonAtEnd()) {
            handleItemClick(stationItems.lastIndex)
            return
        }
        stationItems.add(StationSelectionItem())
        updateSingleSelection(stationItems.lastIndex)
        refreshStationList(shouldSyncToWeb = true)
        // Scrolls so the new row is visible even when the list is longer than the panel.
        binding.rvStationItems.scrollToPosition(stationItems.lastIndex)
    }

    private fun refreshStationList(shouldSyncToWeb: Boolean = false) {
        // Every update, including ones from the page, passes through normalization before reaching
        // the adapter, so extra inner placeholders and extra selections are removed first.
        val normalizedItems = normalizeStationItems(stationItems)
        stationItems.clear()
        stationItems.addAll(normalizedItems)
        // Passes a copy so later edits to stationItems do not change adapter data until the next
        // submit.
        stationAdapter.submitList(stationItems.toList())
        updateAddPlanningStationVisibility()
        // Left false when the change came from the page or from setup, so data is not echoed back.
        if (shouldSyncToWeb) {
            syncMultipleStationDataToWeb()
        }
    }

    private fun updateAddPlanningStationVisibility() {
        binding.layoutAddPlanningStation.isVisible = shouldShowAddPlanningStation()
    }

    private fun syncMultipleStationDataToWeb() {
        // Nothing to sync until onCreate has created the WebView.
        if (mWebView == null) return
        // The whole list is sent, placeholders and selection flags included, as the Gson form of
        // each StationSelectionItem.
        val paramsJson = JSONArray(GsonUtil.toJson(stationItems))
        val message = JSONObject().apply {
            put("request", true)
            // Each request gets an id from RpcIdGenerator keyed by the method name.
            put("id", RpcIdGenerator.next(BridgeMethod.SYNC_MULTIPLE_STATION_DATA.methodName))
            put("method", BridgeMethod.SYNC_MULTIPLE_STATION_DATA.methodName)
            put("params", paramsJson)
        }.toString()
        sendBridgeMessageToWeb(message)
    }

    private fun sendBridgeMessageToWeb(message: String) {
        // Escapes backslashes first, then quotes and line breaks, so the JSON fits inside the
        // double-quoted JavaScript string below; escaping backslashes last would double the ones
        // added for quotes.
        val safeMessage = message.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r")
        // The call is guarded, so a page that has not yet defined nativeToWebRpcBridge ignores the
        // message.
        val jsCallback =
            "javascript:if(window.steeringJsBridge.nativeToWebRpcBridge){window.steeringJsBridge.nativeToWebRpcBridge(\"${safeMessage}\")}"
        // loadUrl runs via post on the WebView's thread, so this can be called from the JavaScript
        // bridge thread.
        mWebView!!.post { mWebView!!.loadUrl(jsCallback) }
        Logger.d("JsBridgeManager send: $message")
    }

    private fun showStationMoreMenu(anchorView: View, position: Int) {
        // Each menu action below is handed the row position captured here when the menu opens.
        if (position !in stationItems.indices) return
        XPopup.Builder(context)
            .hasShadowBg(false)
            .hasNavigationBar(false)
            .isLightStatusBar(true)
            .atView(anchorView)
            .hasStatusBarShadow(false)
            .isDarkTheme(false)
            .asCustom(
                StationMoreOptionsAttachPopupView(context)
                    .setOnPopupActionListener(object :
                        StationMoreOptionsAttachPopupView.OnPopupActionListener {
                        override fun onModify() {
                            handleModifyStation(position)
                        }

                        override fun onInsertBelow() {
                            handleInsertStationBelow(position)
                        }

                        override fun onDelete() {
                            handleDeleteStation(position)
                        }
                    })
            )
            .show()
    }

    private fun handleModifyStation(position: Int) {
        // Turns the row back into a selected placeholder so the next station picked on the map
        // fills this slot.
        val targetItem = stationItems.getOrNull(position) ?: return
        // Example: [A, placeholder, B] modifying B at position 2 gives [A, selected placeholder
        // whose originalStationInfo is B].
        val updatedItems = stationItems.mapIndexedNotNull { index, item ->
            when {
                index == position -> targetItem.copy(
                    stationInfo = null,
                    isSelected = true,
                    originalStationInfo = targetItem.stationInfo ?: targetItem.originalStationInfo
                )

                // Other placeholders are dropped so the edited row is the only empty one.
                isEmptyStationItem(item) -> null
                else -> item.copy(isSelected = false)
            }
        }
        stationItems.clear()
        stationItems.addAll(updatedItems)
        refreshStationList(shouldSyncToWeb = true)
    }

    private fun handleInsertStationBelow(position: Int) {
        // Counts filled stations up to and including position, which is where the new row goes
        // once placeholders are removed. Example: [A, placeholder, B] at position 2 counts 2, so
        // [A, B] becomes [A, B, new]; position 0 counts 1 and gives [A, new, B].
        val insertPosition = stationItems.take(position + 1)
            .count { !isEmptyStationItem(it) }
        val updatedItems = stationItems
            .filterNot { isEmptyStationItem(it) }
            .map { it.copy(isSelected = false) }
            .toMutableList()
        // The inserted placeholder is the only empty row and the only selected one.
        updatedItems.add(insertPosition, StationSelectionItem(isSelected = true))
        stationItems.clear()
        stationItems.addAll(updatedItems)
        refreshStationList(shouldSyncToWeb = true)
        binding.rvStationItems.scrollToPosition(insertPosition)
    }

    private fun handleDeleteStation(position: Int) {
        if (position !in stationItems.indices) return
        // Read before removal, since the index then points at the next row.
        val deletingSelected = stationItems[position].isSelected
        val updatedItems = stationItems.toMutableList().apply { removeAt(position) }
        stationItems.clear()
        stationItems.addAll(updatedItems)
        // In multi mode deleting the last row leaves one placeholder rather than an empty list.
        if (stationItems.isEmpty() && shouldShowPlaceholderItem()) {
            stationItems.add(StationSelectionItem())
        }
        when {
            deletingSelected && stationItems.isNotEmpty() -> {
                // The selection moves to the row that slid into the deleted slot, or to the new
                // last row. Example: deleting selected index 2 of 3 rows leaves 2 rows and selects
                // index 1.
                updateSingleSelection(position.coerceAtMost(stationItems.lastIndex))
            }

            else -> normalizeSelectedState()
        }
        refreshStationList(shouldSyncToWeb = true)
    }

    private fun normalizeSelectedState() {
        // Keeps only the first selected item selected; with no selection the list is left as is.
        val selectedIndex = stationItems.indexOfFirst { it.isSelected }
        if (selectedIndex >= 0) {
            updateSingleSelection(selectedIndex)
        }
    }

    private fun parseStationItemsFromParams(params: Any?): List<StationSelectionItem> {
        // Any parse error from Gson is thrown to the caller, which catches it.
        val itemsJson = extractStationItemsJson(params)
        // No usable array text gives an empty list, which replaceStationItemsFromWeb turns into a
        // placeholder in multi mode.
        if (itemsJson.isBlank()) return mutableListOf()
        val listType = object : TypeToken<List<StationSelectionItem>>() {}.type
        return GsonUtil.fromJson<List<StationSelectionItem>>(
            itemsJson,
            listType
        ) ?: mutableListOf()
    }

    private fun extractStationItemsJson(source: Any?): String {
        // Accepts an array, a wrapper object or their string forms. Example:
        // {"data":{"items":[...]}} finds no items or list key, recurses into data, and returns the
        // inner array text.
        return when (source) {
            null -> ""
            is JSONArray -> source.toString()
            is JSONObject -> listOf("items", "list", "data", "stationItems", "multipleStationData").asSequence()
                .map { extractStationItemsJson(source.opt(it)) }
                .firstOrNull { it.isNotBlank() }
                .orEmpty()

            is String -> source.trim().let { trimmed ->
                when {
                    // Array text is returned without parsing; Gson checks it later.
                    trimmed.startsWith("[") -> trimmed
                    // Malformed object text yields an empty string rather than an exception.
                    trimmed.startsWith("{") -> runCatching { extractStationItemsJson(JSONObject(trimmed)) }.getOrNull()
                        .orEmpty()

                    else -> ""
                }
            }

            else -> extractStationItemsJson(source.toString())
        }
    }

    private fun replaceStationItemsFromWeb(newItems: List<StationSelectionItem>) {
        // An empty result becomes a single placeholder in multi mode, the same rule
        // normalizeStationItems applies.
        val normalizedItems =
            normalizeStationItems(newItems).ifEmpty {
                if (shouldShowPlaceholderItem()) {
                    listOf(StationSelectionItem())
                } else {
                    emptyList()
                }
            }
        val selectedIndex = normalizedItems.indexOfFirst { it.isSelected }
        stationItems.clear()
        stationItems.addAll(
            if (selectedIndex >= 0) {
                normalizedItems.mapIndexed { index, item -> item.copy(isSelected = index == selectedIndex) }
            } else {
                normalizedItems
            }
        )
        // Called without syncing so the list just received from the page is not sent back to it.
        refreshStationList()
    }

    private fun normalizeStationItems(items: List<StationSelectionItem>): List<StationSelectionItem> {
        // Placeholders other than the last row; at most one of them survives.
        val placeholderIndexes = items.indices.filter {
            isEmptyStationItem(items[it]) && it != items.lastIndex
        }
        // A selected one is kept in preference, otherwise the first.
        val keepIndex = placeholderIndexes.firstOrNull { items[it].isSelected }
            ?: placeholderIndexes.firstOrNull()
        // A trailing placeholder is always kept, so the list can hold one inner and one trailing
        // placeholder. Example: [P, A, P(selected), B, P] keeps indexes 2 and 4, giving [A,
        // P(selected), B, P].
        val keepTrailingPlaceholder = items.lastOrNull()?.let { isEmptyStationItem(it) } == true
        val normalizedItems = items.filterIndexed { index, item ->
            !isEmptyStationItem(item) || keepIndex == index || (keepTrailingPlaceholder && index == items.lastIndex)
        }.toMutableList()
        // An empty result in multi mode becomes one placeholder; in single mode it stays empty.
        if (normalizedItems.isEmpty() && shouldShowPlaceholderItem()) {
            normalizedItems.add(StationSelectionItem())
        }
        // Only the first selected item keeps its flag.
        val firstSelectedIndex = normalizedItems.indexOfFirst { it.isSelected }
        return if (firstSelectedIndex >= 0) {
            normalizedItems.mapIndexed { index, item ->
                item.copy(isSelected = index == firstSelectedIndex)
            }
        } else {
            normalizedItems
        }.toMutableList()
    }

    private fun appendPlaceholderItemIfNeeded(items: MutableList<StationSelectionItem>) {
        // Adds a placeholder unless the list already ends with one; an empty list gets one.
        val lastItem = items.lastOrNull()
        if (lastItem != null && lastItem.stationInfo == null) return
        items += StationSelectionItem()
    }

    /**
     * Both fields point at the same station so a later modify can remember it.
     */
    private fun AuboArcsBridgeData.StationData.toSelectionItem(): StationSelectionItem {
        return StationSelectionItem(
            stationInfo = this,
            originalStationInfo = this
        )
    }

    private fun showStationContent() {
        // Called from the JavaScript bridge thread, so view changes are posted to the UI thread
        // and skipped if the popup was destroyed in between.
        val rootBinding = _binding ?: return
        rootBinding.root.post {
            val currentBinding = _binding ?: return@post
            // Reveals the station panel and hides the loading indicator once the page reports it
            // is initialized.
            currentBinding.layoutStationContent.isVisible = true
            currentBinding.progressStationLoading.isVisible = false
        }
    }

    /**
     * 对WebView进行一些配置
     */
    fun addJsBridge(webView: WebView) {
        // The flag prevents registering the same interface twice; onDestroy resets it.
        if (addJsBridge) return

        webView.settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
        }

        // Exposes this popup to page scripts as window.steeringJsBridge; only methods annotated
        // with JavascriptInterface are callable from the page, here webToNativeRpcBridge.
        webView.addJavascriptInterface(
            this,
            "steeringJsBridge"
        )

        Logger.d("steeringJsBridge", "addJsBridge")
        addJsBridge = true
    }

    /**
     * Entry point for page-to-native RPC: the argument is a JSON object with id, method and
     * optional params. It runs on the WebView's bridge thread, not the UI thread; malformed JSON
     * throws JSONException from the constructor below, and methods not listed are ignored.
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun webToNativeRpcBridge(queryAction: String) {
        Logger.d("webToNativeRpcBridge, queryAction: $queryAction")
        if (mWebView == null) {
            Logger.d("webview is not initialized")
            return
        }
        val rpcRequest = JSONObject(queryAction)
        val id = rpcRequest.optString("id", "")
        val method = rpcRequest.optString("method", "")
        // params can be any JSON value; it is passed on untyped and unpacked per method.
        val params = if (rpcRequest.has("params")) rpcRequest.get("params") else null
        // The page reports it is ready, so the station panel is shown.
        if (method == BridgeMethod.STATION_INITIALIZED.methodName) {
            showStationContent()
        } else if (method == BridgeMethod.GET_DEVICE_IP.methodName) {
            // 获取设备IP地址信息
            JsBridgeManager.sendResponse(
                mWebView!!,
                id,
                method,
                AuboBridgeData.DeviceIP(AMRSingle.amrIPAddress)
            )
        } else if (method == BridgeMethod.GET_MAP_SOURCE.methodName) {
            // 获取地图源
            JsBridgeManager.sendResponse(
                mWebView!!,
                id,
                method,
                AuboBridgeData.MapSourceData(8)
            )
            // 推送站点数据给Web
            mWebView!!.post { syncMultipleStationDataToWeb() }
        } else if (method == BridgeMethod.SHOW_TOAST.methodName) {
            // The toast is not shown here; it is posted as a ShowToastFromWebEvent for an EventBus
            // subscriber.
            val toastMessage = GsonUtil.fromJson(
                params.toString(),
                AuboBridgeData.ToastMessageStr::class.java
            )
            EventBus.getDefault().post(ShowToastFromWebEvent(toastMessage!!))
        } else if (method == BridgeMethod.SYNC_MULTIPLE_STATION_DATA.methodName) {
            // Parse failures are logged and treated as an empty list, which in multi mode resets
            // the list to one placeholder.
            val newStationItems =
                runCatching { parseStationItemsFromParams(params) }.getOrElse { throwable ->
                    Logger.e("syncMultipleStationData parse error: ${throwable.message}")
                    mutableListOf()
                }
            // The list and adapter are changed on the UI thread; without an Activity the update is
            // posted to the RecyclerView instead.
            getRealActivity()?.runOnUiThread {
                replaceStationItemsFromWeb(newStationItems)
            } ?: binding.rvStationItems.post {
                replaceStationItemsFromWeb(newStationItems)
            }
        }
    }

    /**
     * 销毁
     */
    override fun onDestroy() {
        // The WebView is stopped and destroyed here, since this popup created it in onCreate.
        super.onDestroy()
        mWebView?.let {
            it.stopLoading()
            it.removeAllViews()
            it.destroy()
        }

        // Detaching the adapter lets the RecyclerView release its view holders.
        _binding?.rvStationItems?.adapter = null

        auboBridge = null
        // Reset so a WebView made in a later onCreate gets the interface again.
        addJsBridge = false
        // Posted work checks _binding and stops once it is null.
        _binding = null
        actionListener = null
    }

    override fun getImplLayoutId() = R.layout.popup_center_select_station_on_map_view

    /**
     * Action Listener
     */
    interface OnPopupActionListener {
        /**
         * Receives a copy of the request with singleStationData or multipleStationData filled,
         * depending on mode.
         */
        fun onConfirm(result: AuboArcsBridgeData.SelectStationOnMapRequest)
        fun onCancel()
    }

    /**
     * One row of the list: a null stationInfo marks a placeholder waiting for a station, and
     * originalStationInfo keeps the station a row held before it was emptied for editing.
     */
    private data class StationSelectionItem(
        val stationInfo: AuboArcsBridgeData.StationData? = null,
        val isSelected: Boolean = false,
        val originalStationInfo: AuboArcsBridgeData.StationData? = null
    ) {
        val isPlaceholder: Boolean
            get() = stationInfo == null
    }

    private class StationSelectionAdapter(
        private val onStationClick: (Int) -> Unit,
        private val onStationMoreClick: (View, Int) -> Unit,
        private val isEmptyStationItem: (StationSelectionItem) -> Boolean,
        private val shouldShowPlaceholderButton: (StationSelectionItem, Int) -> Boolean
    ) : RecyclerView.Adapter<StationSelectionAdapter.ViewHolder>() {

        /**
         * The adapter's own copy of the last submitted list.
         */
        private val data = mutableListOf<StationSelectionItem>()

        fun submitList(list: List<StationSelectionItem>) {
            data.clear()
            data.addAll(list)
            // Every submit rebinds all rows; there is no diffing.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ItemCenterSelectStationOnMapBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ViewHolder(
                binding,
                onStationClick,
                onStationMoreClick,
                isEmptyStationItem,
                shouldShowPlaceholderButton
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(data[position])
        }

        override fun getItemCount(): Int = data.size

        class ViewHolder(
            private val binding: ItemCenterSelectStationOnMapBinding,
            private val onStationClick: (Int) -> Unit,
            private val onStationMoreClick: (View, Int) -> Unit,
            private val isEmptyStationItem: (StationSelectionItem) -> Boolean,
            private val shouldShowPlaceholderButton: (StationSelectionItem, Int) -> Boolean
        ) : RecyclerView.ViewHolder(binding.root) {

            fun bind(item: StationSelectionItem) {
                binding.root.isVisible = true

                if (isEmptyStationItem(item)) {
                    // A placeholder is only bound while the holder has an adapter position.
                    if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
                    bindPlaceholderItem(item)
                } else {
                    val stationInfo = item.stationInfo ?: return
                    binding.layoutStationRow.isVisible = true
                    binding.tvPlaceholder.isVisible = false
                    binding.ivStationMore.isVisible = true

                    // Shows the nickname, or the name when the nickname is blank.
                    binding.tvStationName.text = stationInfo.nickname.ifBlank { stationInfo.name }
                    binding.tvStationName.setTextColor(
                        ContextCompat.getColor(
                            binding.root.context,
                            R.color.color3A3A3C
                        )
                    )

                    bindStationTypeStyle(item)
                    bindSelectedStyle(item)

                    binding.root.setOnClickListener {
                        // The position is read at click time, not at bind time, so it matches the
                        // current list.
                        val position = bindingAdapterPosition
                        if (position != RecyclerView.NO_POSITION) {
                            onStationClick(position)
                        }
                    }

                    // Only filled rows get the more-options button; placeholders have no menu.
                    binding.ivStationMore.setOnClickListener {
                        val position = bindingAdapterPosition
                        if (position != RecyclerView.NO_POSITION) {
                            onStationMoreClick(it, position)
                        }
                    }
                }
            }

            private fun bindPlaceholderItem(item: StationSelectionItem) {
                binding.layoutStationRow.isVisible = false
                binding.tvPlaceholder.isVisible = true
                binding.tvPlaceholder.text = binding.root.context.getString(R.string.select_map_station_placeholder)

                bindPlaceholderSelectedStyle(item)

                binding.root.setOnClickListener {
                    val position = bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        onStationClick(position)
                    }
                }
            }

            private fun bindStationTypeStyle(item: StationSelectionItem) {
                binding.viewStationIndicator.setBackgroundResource(
                    if (item.stationInfo?.type == "CP") {
                        R.drawable.shape_icon_robots_00b42a_8
                    } else {
                        R.drawable.shape_icon_robots_165dff_8
                    }
                )
            }

            private fun bindSelectedStyle(item: StationSelectionItem) {
                binding.root.setBackgroundResource(
                    if (item.isSelected) {
                        R.drawable.shape_icon_robots_f2f3f5_6
                    } else {
                        android.R.color.transparent
                    }
                )
            }

            private fun bindPlaceholderSelectedStyle(item: StationSelectionItem) {
                val drawableRes = R.drawable.shape_center_select_station_placeholder
                binding.root.setBackgroundResource(
                    if (item.isSelected) {
                        R.drawable.shape_icon_robots_f2f3f5_6
                    } else {
                        android.R.color.transparent
                    }
                )
                // Placeholder text always uses the placeholder shape and a fixed text color,
                // whether or not the row is selected.
                binding.tvPlaceholder.setBackgroundResource(drawableRes)
                binding.tvPlaceholder.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.colorC5C5C5
                    )
                )
            }
        }
    }
}
