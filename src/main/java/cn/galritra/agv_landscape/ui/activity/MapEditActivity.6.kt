package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.data.enum_.MapEditStatus
import cn.galritra.agv_landscape.data.enum_.MapEditType
import cn.galritra.agv_landscape.data.enum_.RefreshMapType
import cn.galritra.agv_landscape.data.response.MapId
import cn.galritra.agv_landscape.databinding.ActivityMapEditBinding
import cn.galritra.agv_landscape.ui.activity.mapedit.EditPanel
import cn.galritra.agv_landscape.ui.activity.mapedit.TopPanel
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.util.Logger
import com.hjq.toast.ToastUtils

/**
 * Hosts the map edit panels and passes ViewModel results to the web map through JsBridgeManager.
 */
class MapEditActivity : BaseActivity<MapEditViewModel, ActivityMapEditBinding>() {
    private var currentPanel: EditPanel? = null

    /** 当前应用的地图 mapId 字符串 */
    var currentMapId = ""
    /**
     * Set while a continuous deployment completion request is in flight; only the
     * continuousDeploymentRouteBoolean observer consumes and clears it.
     */
    private var pendingContinuousDeploymentCompletion = false

    /** 单站点保存成功后，待退出站点模式 */
    private var pendingExitEditAfterSave = false
    /** 单站位新增保存成功后，待退出增加站点模式 */
    private var pendingExitAddAfterSave = false

    /** 绑定 MapEditViewModel 的 LiveData 观察者 */
    private fun observeViewModel() {
        // A null value shows no toast; only true or false does.
        mViewModel.apiResponse.observe(this) { success ->
            when (success) {
                true -> ToastUtils.show(getString(R.string.relocation_success))
                false -> ToastUtils.show(getStringExt(R.string.relocation_failed))
                else -> Unit
            }
        }

        // 站点生成名称结果
        mViewModel.stationNameData.observe(this) {item ->
            if (item != null) {
                applyGeneratedAddStationName(item)
            }
        }
        // Both name results feed the same handler, so whichever arrives last sets the generated
        // name.
        mViewModel.stationCPNameData.observe(this) {item ->
            if (item != null) {
                applyGeneratedAddStationName(item)
            }
        }
        // 单设站删除/删路线结果
        mViewModel.deleteStationBoolean.observe(this) { stationSuccess ->
            when (stationSuccess) {
                true -> {
                    ToastUtils.show(getString(R.string.delete_success))
                    mViewModel.enterViewMode()
                    switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
                    switchTo(EditPanel.VIEW, true, true)
                    setMapEditNavEnabled(true)
                    JsBridgeManager.sendEvent(
                        mWebView,
                        BridgeMethod.REFRESH_MAP.methodName,
                        AuboBridgeData.RefreshMapData(
                            RefreshMapType.STATION.value
                        )
                    )
                }
                false -> ToastUtils.show(getString(R.string.delete_failure))
                else -> Unit
            }
        }
        mViewModel.deleteRouteBoolean.observe(this) { routeSuccess ->
            when (routeSuccess) {
                true -> {
                    ToastUtils.show(getString(R.string.delete_success))
                    mViewModel.enterViewMode()
                    switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
                    switchTo(EditPanel.VIEW, true, true)
                    setMapEditNavEnabled(true)
                    // valueOf throws when RefreshMapType has no ROUTE constant, so the refresh
                    // falls back to the STATION type instead of failing.
                    val refreshType = runCatching { RefreshMapType.valueOf("ROUTE").value }.getOrDefault(RefreshMapType.STATION.value)
                    JsBridgeManager.sendEvent(
                        mWebView,
                        BridgeMethod.REFRESH_MAP.methodName,
                        AuboBridgeData.RefreshMapData(refreshType)
                    )
                }
                false -> ToastUtils.show(getString(R.string.delete_failure))
                else -> Unit
            }
        }
        // 修改原点/旋转地图结果
        mViewModel.modifyMapOriginBoolean.observe(this) { success ->
            // 只在拖动原点模式下响应，避免状态切走后旧请求回调消费当前 currentMode。
            if (mViewModel.stationUiMode.value != MapEditViewModel.StationUiMode.MODIFY_ORIGIN) return@observe
            if (success) {
                // 后端成功回调后由前端调用 WEB JS 桥接回调 saveAndConfirm。
                JsBridgeManager.sendEvent(
                    mWebView,
                    BridgeMethod.SAVE_AND_CONFIRM.methodName, null
                )
                // The web page is told to save and confirm before the edit session is ended and
                // the panel leaves modify-origin mode.
                sendEditMapMode(MapEditType.MAP_EDIT_TYPE_MODIFY_ORIGIN, MapEditStatus.END)
                exitModifyOriginModeBackToMore(false)
                ToastUtils.show(getString(R.string.modify_success))
            } else {
                ToastUtils.show(getString(R.string.modify_failure))
            }
        }
        mViewModel.rotateMapOriginBoolean.observe(this) { success ->
            // 只在旋转地图模式下响应，避免状态切走后旧请求回调消费当前 currentMode。
            if (mViewModel.stationUiMode.value != MapEditViewModel.StationUiMode.ROTATE_MAP) return@observe
            if (success) {
                // 后端成功回调后由前端调用 WEB JS 桥接回调 saveAndConfirm。
                JsBridgeManager.sendEvent(
                    mWebView,
                    BridgeMethod.SAVE_AND_CONFIRM.methodName, null
                )
                // Same order as modify-origin: confirm on the web page, end the session, then
                // leave rotate mode.
                sendEditMapMode(MapEditType.MAP_EDIT_TYPE_ROTATE_MAP, MapEditStatus.END)
                exitRotateMapModeBackToMore(false)
                ToastUtils.show(getString(R.string.modify_success))
            } else {
                ToastUtils.show(getString(R.string.modify_failure))
            }
        }
        // 添加虚拟区域结果
        mViewModel.addVirtualAreaBoolean.observe(this) { success ->
            Logger.i("SAVE_ADD_AREA 接口结果: ok=$success, currentPanel=$currentPanel")
            // Results are ignored unless the AREA panel is showing. A success shows nothing; only
            // a false or null result shows a toast.
            if (currentPanel != EditPanel.AREA) return@observe
            if (success != true) {
                ToastUtils.show(getString(R.string.modify_failure))
            }
        }
        // 地图编辑操作回调（根据 action 的 actionType 决定如何刷新）
        mViewModel.mapEditOperationLiveData.observe(this) { op ->
            val action = op.action ?: return@observe
            // A null actionType is passed on as an empty string, so a refresh is still attempted.
            val actionType = action.actionType ?: ""
            refreshMapByActionType(actionType)
        }
        // 编辑站点（单设站保存）结果
        mViewModel.editStationBoolean.observe(this) { success ->
            if (success == true) {
                if (pendingExitEditAfterSave) {
                    // Cleared before exiting, so a later successful save without a pending exit
                    // stays in the current mode.
                    pendingExitEditAfterSave = false
                    exitEditModeBackToViewMode()
                }
                // The station list is reloaded only in ADD_ROUTE mode, because the stationList
                // observer ignores emissions in every other mode.
                if (mViewModel.stationUiMode.value == MapEditViewModel.StationUiMode.ADD_ROUTE) {
                    mViewModel.getStationList(MapId(currentMapId))
                }
                JsBridgeManager.sendEvent(
                    mWebView,
                    BridgeMethod.REFRESH_MAP.methodName,
                    AuboBridgeData.RefreshMapData(RefreshMapType.STATION.value)
                )
            }
        }
        // 新增站点（单设站保存）结果
        mViewModel.addStationBoolean.observe(this) { success ->
            if (success == true) {
                if (pendingExitAddAfterSave) {
                    // Cleared before exiting, for the same reason as the edit-station save.
                    pendingExitAddAfterSave = false
                    exitAddStationModeBackToSite()
                }
                if (mViewModel.stationUiMode.value == MapEditViewModel.StationUiMode.ADD_ROUTE) {
                    mViewModel.getStationList(MapId(currentMapId))
                }
                JsBridgeManager.sendEvent(
                    mWebView,
                    BridgeMethod.REFRESH_MAP.methodName,
                    AuboBridgeData.RefreshMapData(RefreshMapType.STATION.value)
                )
            }
        }

        // 编辑路线（单设路保存）结果
        mViewModel.editRouteBoolean.observe(this) { }

        // 站点列表刷新：只在新增路线模式下消费，填充路线站点下拉选项。
        mViewModel.stationList.observe(this) { stationList ->
            if (mViewModel.stationUiMode.value != MapEditViewModel.StationUiMode.ADD_ROUTE) {
                return@observe
            }
            // A null list is bound as empty, which leaves the route dropdowns with no options.
            bindAddRouteStationDropdowns(stationList ?: arrayListOf())
            // The current add-route data is rendered again after the options are rebound, if any
            // exists.
            mViewModel.addRouteSyncData.value?.let(::renderAddRouteUi)
        }

        // 新增路线保存结果：保存成功后退回站点并刷新地图。
        mViewModel.batchAddRouteBoolean.observe(this) { success ->
            if (success != true) {
                return@observe
            }
            exitAddRouteModeBackToSite()
            // Same fallback as the route delete: a missing ROUTE constant makes the refresh use
            // STATION.
            val refreshType = runCatching { RefreshMapType.valueOf("ROUTE") }
                .getOrDefault(RefreshMapType.STATION)
                .value
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.REFRESH_MAP.methodName,
                AuboBridgeData.RefreshMapData(refreshType)
            )
        }

        mViewModel.continuousDeploymentRouteBoolean.observe(this) { success ->
            if (!pendingContinuousDeploymentCompletion) {
                return@observe
            }
            when (success) {
                true -> {
                    // The flag is cleared before leaving the mode, so a repeated true emission
                    // cannot exit a second time.
                    pendingContinuousDeploymentCompletion = false
                    exitContinuousDeploymentRouteModeBackToSite()
                    JsBridgeManager.sendEvent(
                        mWebView,
                        BridgeMethod.REFRESH_MAP.methodName,
                        AuboBridgeData.RefreshMapData(RefreshMapType.ALL.value)
                    )
                }

                false -> {
                    // On failure the pending completion state is reset; a null result leaves it
                    // pending.
                    resetContinuousDeploymentCompletionState()
                }

                else -> Unit
            }
        }
        // 保存装饰地图完成
        mViewModel.embellishMap.observe(this) { success ->
            // 只在装饰模式下响应，避免状态切走后旧请求回调消费当前 currentMode。
            if (mViewModel.stationUiMode.value != MapEditViewModel.StationUiMode.EMBELLISH_MAP) return@observe
            if (success == true) {
                // The refresh is posted to the UI thread, and the success toast and exit do not
                // wait for it to run.
                runOnUiThread{
                    JsBridgeManager.sendEvent(
                        mWebView,
                        BridgeMethod.REFRESH_MAP.methodName,
                        AuboBridgeData.RefreshMapData(RefreshMapType.ALL.value)
                    )
                }
                ToastUtils.show(getString(R.string.save_embellish_map_success))
                // 装饰完成后自动退出装饰模式
                exitEmbellishModeBackToView()
            } else {
                ToastUtils.show(getString(R.string.save_failed))
            }
        }
        // 另存为新地图完成
        mViewModel.saveAsMapData.observe(this) { data ->
            // 只在装饰模式下响应，避免状态切走后旧请求回调消费当前 currentMode。
            if (mViewModel.stationUiMode.value != MapEditViewModel.StationUiMode.EMBELLISH_MAP) return@observe
            // On success the new map name is shown in quotes after the message.
            if (data.success) {
                ToastUtils.show(
                    getString(R.string.save_as_embellish_map_success) + "\"${data.name}\""
                )
                // 另存为完成后也退出装饰模式
                exitEmbellishModeBackToView()
            } else {
                ToastUtils.show(getString(R.string.save_failed))
            }
        }
    }

}
