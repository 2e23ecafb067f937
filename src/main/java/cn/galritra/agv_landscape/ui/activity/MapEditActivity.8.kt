package cn.galritra.agv_landscape.ui.activity

import android.webkit.JavascriptInterface
import android.webkit.WebView
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.app.util.CombineImages
import cn.galritra.agv_landscape.app.util.GsonUtil
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.request.AreaSpeed
import cn.galritra.agv_landscape.data.request.SelectAreaData
import cn.galritra.agv_landscape.data.request.SelectNowAreaData
import cn.galritra.agv_landscape.data.request.VirtualAreaData
import cn.galritra.agv_landscape.data.response.EditRouteData
import cn.galritra.agv_landscape.data.response.MapId
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.RouteOriginData
import cn.galritra.agv_landscape.data.response.SessionUuidData
import cn.galritra.agv_landscape.data.response.StationInfoData
import cn.galritra.agv_landscape.data.response.SyncAddStationData
import cn.galritra.agv_landscape.databinding.ActivityMapEditBinding
import cn.galritra.agv_landscape.ui.activity.mapedit.EditPanel
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel
import cn.galritra.agv_landscape.ui.widget.CenterRadioButtonPopupView
import cn.galritra.baseframe.util.Logger
import com.google.gson.reflect.TypeToken
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.Job
import org.json.JSONObject
import java.lang.reflect.Type

// Excerpt of MapEditActivity: the web-to-native bridge dispatch and the
// station, route, area and embellish map handlers it calls into.
// Members used here and declared in other parts of the class:
// fun handleAreaMapMode()
// fun showAreaSpeedEditor(show: Boolean)
// fun buildAreaEditPayloadOrNull(showToast: Boolean): AreaSpeed?
// fun renderAreaExtraOptions(selectNowAreaData: SelectNowAreaData)
// fun applyRotateMapFromWeb(yawRad: Double)
// fun applyModifyOriginFromWeb(originData: AuboBridgeData.ModifyMapOriginData)
// fun switchTo(panel: EditPanel, Boolean, Boolean with a default)
// fun selectNav(selectedIndex: Int)
// fun exitEmbellishModeBackToView()
// fun showExitEmbellishMapPopup()
// fun startGetPointPositionTimer()
// fun handleSelectStationMode(selectStationInfo: StationInfoData)
// fun renderRouteSelectors(routeInfoData: RouteInfoData)
// fun handleSelectRouteMode(routeInfoData: RouteInfoData)
// fun renderAddRouteUi(sync: SyncAddStationData)
// fun resetContinuousDeploymentCompletionState()
// fun isAddRouteEcho(incoming: SyncAddStationData): Boolean
// fun applyStationPoseFromWeb(pose: Pose)
// fun hideStationQuickActions()
// fun isStationEditHistoryMode(): Boolean
// fun recordStationHistory(force: Boolean)
// fun buildAreaSaveList(selectAreaList: List<SelectAreaData>): List<SelectAreaData>
class MapEditActivity : BaseActivity<MapEditViewModel, ActivityMapEditBinding>() {

    companion object

    // 本地维护的位姿信息
    private var tempPose: Pose = Pose(0.0, 0.0, 0.0)

    lateinit var mWebView: WebView

    private var getPointJob: Job? = null

    private var globalSessionUuid: String = ""
    private var currentMapId: String = ""

    private var lastAreaEditPayloadSent: AreaSpeed? = null
    private var suppressAreaOptionNotify = false

    private var pendingExitEmbellishAfterWebCheck = false
    private var pendingRecordStationHistoryAfterPointSync = false

    /**
     * Called by the WebView on its JavaScript bridge thread, not the main thread, so every branch
     * that touches views or UI state posts through runOnUiThread. The message's "method" picks the
     * branch; a method matching no branch is dropped without a reply.
     */
    @JavascriptInterface
    fun webToNativeRpcBridge(queryAction: String) {
        Logger.d("webToNativeRpcBridge, queryAction: $queryAction")
        // Checked first because reading an unset lateinit property would throw before any branch
        // could answer.
        if (!::mWebView.isInitialized) {
            Logger.d("webview is not initialized")
            return
        }
        // Malformed JSON throws here and nothing is sent back to the page.
        val jsonObject = JSONObject(queryAction)
        jsonObject.optBoolean("request", true)
        val id = jsonObject.optString("id", "")
        val method = jsonObject.optString("method", "")
        val params = if (jsonObject.has("params")) jsonObject.get("params") else null

        if (method == BridgeMethod.GET_DEVICE_IP.methodName) {
            // 获取ip
            JsBridgeManager.sendResponse(mWebView, id, method, AuboBridgeData.DeviceIP(AMRSingle.amrIPAddress))
        } else if (method == BridgeMethod.GET_MAP_SOURCE.methodName) {
            // 获取地图源
            JsBridgeManager.sendResponse(mWebView, id, method, AuboBridgeData.MapSourceData(7))
        } else if (method == BridgeMethod.GET_SESSION_UUID.methodName) {
            // 获取乐观锁sessionUuid
            JsBridgeManager.sendResponse(mWebView, id, method, SessionUuidData(globalSessionUuid))
        } else if (method == BridgeMethod.GET_SELECTION_POINT_POSITION.methodName) {
            // 获取位姿信息
            tempPose = GsonUtil.fromJson(params.toString(), Pose::class.java)
            // The pose is parsed on the bridge thread and applied on the UI thread. The pending
            // flag is consumed at most once, so station history is recorded for the first position
            // reply after a gesture release, not for every polled reply.
            runOnUiThread {
                applyStationPoseFromWeb(tempPose)
                if (pendingRecordStationHistoryAfterPointSync) {
                    pendingRecordStationHistoryAfterPointSync = false
                    if (isStationEditHistoryMode()) {
                        recordStationHistory(force = true)
                    }
                }
            }
        } else if (method == BridgeMethod.MODIFY_MAP_ORIGIN.methodName) {
            // 修改原点
            val modifyOriginData = GsonUtil.fromJson(params.toString(), AuboBridgeData.ModifyMapOriginData::class.java)
            runOnUiThread {
                applyModifyOriginFromWeb(modifyOriginData)
            }
        } else if (method == BridgeMethod.ROTATE_MAP_ORIGIN.methodName) {
            val yaw = JSONObject(params.toString()).optDouble("yaw", 0.0)
            runOnUiThread {
                applyRotateMapFromWeb(yaw)
            }
        } else if (method == BridgeMethod.SELECTION_STATION.methodName) {
            // 单选某个站点
            val selectStationInfo = GsonUtil.fromJson(params.toString(), StationInfoData::class.java)
            Logger.i("params: $params")
            runOnUiThread {
                // The nav switches to the VIEW panel before the selection is shown.
                selectNav(EditPanel.VIEW.navIndex)
                handleSelectStationMode(selectStationInfo)
            }
        } else if (method == BridgeMethod.PICK_POINT_GESTURE_STATE.methodName) {
            // 点选交互：0=按下/拖动，1=松手（用于结束新增站点位置实时同步）
            val state = GsonUtil.fromJson(params.toString(), AuboBridgeData.StateDate::class.java)
            runOnUiThread {
                handlePickPointGestureState(state.state)
            }
        } else if (method == BridgeMethod.SELECTION_ROUTE.methodName) {
            // 单选某个路线
            val routeInfoData = GsonUtil.fromJson(params.toString(), RouteOriginData::class.java).origin
            runOnUiThread {
                selectNav(EditPanel.VIEW.navIndex)
                handleSelectRouteMode(routeInfoData)
            }
        } else if (method == BridgeMethod.UPDATE_ROUTE_DATA.methodName) {
            // 更新路线数据
            val routeInfoData = GsonUtil.fromJson(params.toString(), RouteOriginData::class.java).origin
            runOnUiThread {
                getMViewModel().selectedRoute = routeInfoData
                renderRouteSelectors(routeInfoData)
            }
            // Runs on the bridge thread and does not wait for the UI block above to apply
            // selectedRoute.
            getMViewModel().editRouteNoLoading(routeInfoData)
        } else if (method == BridgeMethod.UPDATE_ADD_ROUTE_DATA.methodName) {
            // 更新新增路线
            var syncAddStationData = GsonUtil.fromJson(params.toString(), SyncAddStationData::class.java)
            // Data the page echoes back from a native add-route update is ignored, keeping the
            // view model from being overwritten with its own state.
            if (isAddRouteEcho(syncAddStationData)) return
            val previousData = getMViewModel().addRouteSyncData.value

            // A sync without drawingData keeps the previous drawing, or an empty map if there was
            // none, so the drawing is never set to null.
            if (syncAddStationData.drawingData == null) {
                syncAddStationData = syncAddStationData.copy(drawingData = previousData?.drawingData ?: mutableMapOf())
            }
            runOnUiThread {
                getMViewModel().updateAddRouteSyncData(syncAddStationData)
                renderAddRouteUi(syncAddStationData)
            }
        } else if (method == BridgeMethod.COMPLETE_ADD_ROUTE.methodName) {
            // 批量新增路数据
            val routeList = ArrayList(
                GsonUtil.fromJson(params.toString(), Array<EditRouteData>::class.java).map {
                    // Every route is stamped with this screen's mapId and sessionUuid, replacing
                    // whatever values the page sent.
                    it.copy(mapId = currentMapId, sessionUuid = globalSessionUuid)
                }
            )
            getMViewModel().batchAddRoute(routeList)
        } else if (method == BridgeMethod.COMPLETE_CONTINUOUS_DEPLOYMENT_ROUTE.methodName) {
            // 连续部署路线数据：此处不做处理
            return
        } else if (method == BridgeMethod.SAVE_EMBELLISH_MAP.methodName) {
            // 保存装饰地图数据
            val embellishMapData =
                GsonUtil.fromJson(params.toString(), AuboBridgeData.EmbellishMapData::class.java)
            // 合成保存图片
            val combineImages = CombineImages.combineImages(
                    CombineImages.base64ToBitmap(embellishMapData.originalMap),
                    CombineImages.processBitmapToTransparent(CombineImages.base64ToBitmap(embellishMapData.drawMap))
                )
            // bitmap转base64
            val combinedImageBase64 = CombineImages.bitmapToBase64(combineImages)

            // The popup ignores back presses and outside touches, so it closes only through one of
            // its own actions.
            val popupView = CenterRadioButtonPopupView(this)
            popupView.setOnPopupActionListener(EmbellishSavePopupListener(popupView, this, combinedImageBase64))
            XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasNavigationBar(false)
                .asCustom(popupView)
                .show()
        } else if (method == BridgeMethod.EXIT_EMBELLISH_MAP.methodName) {
            val exitEmbellishMap = GsonUtil.fromJson(params.toString(), AuboBridgeData.ExitEmbellishMap::class.java)
            runOnUiThread{
                // When exit is allowed the pending-exit flag is cleared before leaving embellish
                // mode; otherwise the user is asked to confirm.
                if (exitEmbellishMap.isExitAllowed) {
                    pendingExitEmbellishAfterWebCheck = false
                    exitEmbellishModeBackToView()
                } else {
                    showExitEmbellishMapPopup()
                }
            }
        } else if (method == BridgeMethod.MAP_INITIALIZED.methodName) {
            val mapInit = GsonUtil.fromJson(params.toString(), AuboBridgeData.MapInit::class.java)
            // Set directly from the bridge thread rather than on the UI thread.
            getMViewModel().mapInitialized = mapInit.isInitCompleted
        } else if (method == BridgeMethod.GET_MAP_ID.methodName) {
            JsBridgeManager.sendResponse(mWebView, id, method, MapId(currentMapId))
        } else if (method == BridgeMethod.SAVE_ADD_AREA.methodName) {
            val type: Type = object : TypeToken<List<SelectAreaData>>() {}.type
            val areaList: List<SelectAreaData> = GsonUtil.fromJson(params.toString(), type)
            Logger.i("SAVE_ADD_AREA 收到前端区域数量: ${areaList.size}")

            // Blank ids become null; the warning below is only logged and the save request is
            // still sent.
            val sessionUuid = globalSessionUuid.ifBlank { null }
            val mapId = currentMapId.ifBlank { null }

            if (sessionUuid.isNullOrBlank() || mapId.isNullOrBlank()) {
                Logger.w("SAVE_ADD_AREA 缺少编辑上下文: sessionUuid=${sessionUuid ?: ""}, mapId=${mapId ?: ""}")
            }

            val saveAreaList = buildAreaSaveList(areaList)
            Logger.i("SAVE_ADD_AREA 调用接口: count=${saveAreaList.size}, sessionUuid=${sessionUuid ?: ""}, mapId=${mapId ?: ""}")
            getMViewModel().addVirtualArea(VirtualAreaData(saveAreaList, sessionUuid, mapId))
        } else if (method == BridgeMethod.SELECT_AREA.methodName) {
            val selectNowAreaData = GsonUtil.fromJson(params.toString(), SelectNowAreaData::class.java)
            runOnUiThread {
                handleAreaMapMode()
                when (selectNowAreaData.type) {
                    "SLOW_DOWN" -> {
                        showAreaSpeedEditor(true)
                        // True only while the fields are filled programmatically; the finally
                        // block resets it even if rendering throws.
                        suppressAreaOptionNotify = true
                        try {
                            mBind.includePanelMapAreaEditList.etMaxSpeed.setText(selectNowAreaData.widthSpeed.toString())
                            renderAreaExtraOptions(selectNowAreaData)
                        } finally {
                            suppressAreaOptionNotify = false
                        }
                        // Records the values just loaded, without a toast, as the last payload
                        // sent for this area.
                        lastAreaEditPayloadSent = buildAreaEditPayloadOrNull(showToast = false)
                        // Only SLOW_DOWN areas get type 1 and the speed editor; every other type
                        // gets 0 and hides it.
                        getMViewModel().areaData.areaType = 1
                    }

                    else -> {
                        showAreaSpeedEditor(false)
                        getMViewModel().areaData.areaType = 0
                    }
                }
            }
        } else if (method == BridgeMethod.SHOW_TOAST.methodName) {
            val message = GsonUtil.fromJson(params.toString(), AuboBridgeData.ToastMessageStr::class.java)
            ToastUtils.show(message.message)
        } else if (method == BridgeMethod.CLICK_EMPTY_VIEW.methodName) {
            runOnUiThread {
                hideStationQuickActions()
                switchTo(EditPanel.VIEW, true)
            }
        }
    }

    /**
     * 展示连续部署空路线提示，并重置连续部署完成状态。
     */
    private fun showEmptyContinuousRouteToast() {
        // The completion state is reset before the toast, so an empty route result is not left
        // marked as complete.
        resetContinuousDeploymentCompletionState()
        ToastUtils.show("连续部署路线数据为空")
    }

    /**
     * State 0 means pressed or dragging and starts periodic position polling; any other value is
     * treated as release.
     */
    private fun handlePickPointGestureState(state: Int) {
        if (state == 0) {
            // Cleared on press so a release flag left over from an earlier gesture cannot record
            // history mid-drag.
            pendingRecordStationHistoryAfterPointSync = false
            startGetPointPositionTimer()
        } else {
            // Set before the one-off request so the reply that answers it sees the flag.
            pendingRecordStationHistoryAfterPointSync =
                isStationEditHistoryMode()
            requestSelectionPointPositionOnce()
            // One final position request goes out before polling stops, so the last released pose
            // still reaches applyStationPoseFromWeb.
            stopGetPointPositionTimer()
        }
    }

    private fun requestSelectionPointPositionOnce() {
        if (!::mWebView.isInitialized) return
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.GET_SELECTION_POINT_POSITION.methodName,
            null
        )
    }

    /**
     * Calling this with no running job does nothing.
     */
    fun stopGetPointPositionTimer() {
        getPointJob?.cancel()
        getPointJob = null
    }
}
