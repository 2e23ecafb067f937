package cn.galritra.agv_landscape.ui.activity

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.data.enum_.MapEditStatus
import cn.galritra.agv_landscape.data.enum_.MapEditType
import cn.galritra.agv_landscape.data.enum_.RefreshMapType
import cn.galritra.agv_landscape.data.request.ModifyMapOriginData
import cn.galritra.agv_landscape.databinding.ActivityMapEditBinding
import cn.galritra.agv_landscape.ui.activity.mapedit.EditPanel
import cn.galritra.agv_landscape.ui.activity.mapedit.TopPanel
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel

class MapEditActivity : BaseActivity<MapEditViewModel, ActivityMapEditBinding>() {

    private lateinit var navItems: List<View>
    lateinit var mWebView: WebView
    private var currentPanel: EditPanel? = null
    private var pendingExitAddAfterSave = false
    private var pendingExitEditAfterSave = false

    private var currentMapId: String = ""
    private var globalSessionUuid: String = ""

    private var currentTopPanel: TopPanel? = null

    private fun readModifyMapOriginData(): ModifyMapOriginData? {
        if (currentMapId.isBlank()) return null
        // Text is trimmed before parsing, so " 1.5 " gives 1.5. An empty or non-numeric field
        // makes the whole result null rather than defaulting to 0.
        val x = mBind.includePanelMapOriginEdit.etMapOriginX.text?.toString()?.trim()?.toDoubleOrNull() ?: return null
        val y = mBind.includePanelMapOriginEdit.etMapOriginY.text?.toString()?.trim()?.toDoubleOrNull() ?: return null
        return ModifyMapOriginData(x = x, y = y, mapId = currentMapId)
    }

    /** 绑定通用撤销/重做 */
    private fun bindGenericUndoRedo(undo: View, redo: View) {
        // 0 requests undo and 1 requests redo, the same codes used for the embellish toolbar.
        undo.setOnClickListener {
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.UNDO_AND_REDO.methodName,
                AuboBridgeData.UndoAndRedoData(0)
            )
        }
        redo.setOnClickListener {
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.UNDO_AND_REDO.methodName,
                AuboBridgeData.UndoAndRedoData(1)
            )
        }
    }

    private fun confirmGenericMapEditAndExit(
        editType: MapEditType,
        afterConfirm: () -> Unit
    ) {
        // Save/confirm is sent before the END event, and the caller's follow-up runs last.
        JsBridgeManager.sendEvent(mWebView, BridgeMethod.SAVE_AND_CONFIRM.methodName, null)
        sendEditMapMode(editType, MapEditStatus.END)
        afterConfirm()
    }

    /**
     * After leaving rotation, the whole map is refreshed, not just one layer.
     */
    private fun exitRotateMapModeBackToMore(sendEnd: Boolean = true) {
        exitMoreSubModeBackToMore(MapEditType.MAP_EDIT_TYPE_ROTATE_MAP, sendEnd)
        refreshMapAfterOriginAdjustmentExit()
    }

    private fun exitModifyOriginModeBackToMore(sendEnd: Boolean = true) {
        exitMoreSubModeBackToMore(MapEditType.MAP_EDIT_TYPE_MODIFY_ORIGIN, sendEnd)
        refreshMapAfterOriginAdjustmentExit()
    }

    private fun refreshMapAfterOriginAdjustmentExit() {
        // This is skipped if the WebView is not yet assigned, because reading an uninitialized
        // lateinit would throw.
        if (!::mWebView.isInitialized) return
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.REFRESH_MAP.methodName,
            AuboBridgeData.RefreshMapData(type = RefreshMapType.ALL.value)
        )
    }

    private fun exitMoreSubModeBackToMore(editType: MapEditType, sendEnd: Boolean) {
        // 从子模式返回「更多」主操作面板
        switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
        // DECOR is forced so the panel and nav are reapplied even if DECOR was already current.
        switchTo(EditPanel.DECOR, forceTopPanelChange = true, isSelectNav = true)
        setMapEditNavEnabled(true)
        mViewModel.stationUiMode.value = MapEditViewModel.StationUiMode.VIEW
        // Callers pass false to leave the mode without sending END.
        if (sendEnd) {
            sendEditMapMode(editType, MapEditStatus.END)
        }
    }

    private fun sendEditMapMode(editType: MapEditType, status: MapEditStatus) {
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.EDIT_MAP.methodName,
            AuboBridgeData.EditMapData(type = editType.value, status = status.value)
        )
    }

    private fun handleEmbellishMapMode() {
        // The nav selection is left unchanged and nav is disabled for as long as embellish mode
        // lasts.
        switchTo(EditPanel.EMBELLISH_EDIT, isSelectNav = false)
        switchTopTo(TopPanel.PANEL_MAP_TOP_EMBELLISH_MAP)
        setMapEditNavEnabled(false)
        mViewModel.stationUiMode.value = MapEditViewModel.StationUiMode.EMBELLISH_MAP
        mViewModel.setMapInitialized(false)
        hideStationQuickActions()
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.EDIT_MAP.methodName,
            AuboBridgeData.EditMapData(type = MapEditType.MAP_EDIT_TYPE_EMBELLISH_MAP.value, status = MapEditStatus.START.value)
        )
        // setOnClickListener replaces any earlier listener, so entering this mode repeatedly does
        // not stack handlers.
        mBind.includePanelMapTopEmbellishMap.btnDone.setOnClickListener {
            JsBridgeManager.sendEvent(mWebView, BridgeMethod.SAVE_EMBELLISH_MAP.methodName, null)
        }
        mBind.includePanelMapTopEmbellishMap.btnCancel.setOnClickListener {
            requestExitEmbellishMap()
        }
        resetEmbellishUiDefault()
        mBind.includePanelMapTopEmbellishMap.btnEditUndo.setOnClickListener {
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.UNDO_AND_REDO.methodName,
                AuboBridgeData.UndoAndRedoData(type = 0)
            )
        }
        mBind.includePanelMapTopEmbellishMap.btnEditRedo.setOnClickListener {
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.UNDO_AND_REDO.methodName,
                AuboBridgeData.UndoAndRedoData(type = 1)
            )
        }
    }



    private fun switchTo(
        target: EditPanel,
        forceTopPanelChange: Boolean = false,
        isSelectNav: Boolean = true
    ) {
        // Without forcing, re-selecting the current panel is a no-op. forceTopPanelChange=true
        // re-runs nav selection and child display even when the target is already shown.
        if (!forceTopPanelChange && currentPanel == target) return
        val previous = currentPanel
        currentPanel = target
        // Leaving the AREA panel for any other panel ends area editing on the web side and resets
        // the area UI. Moving from AREA to AREA never triggers this.
        if (previous == EditPanel.AREA && target != EditPanel.AREA) {
            onExitAreaPanel()
        }
        if (isSelectNav) {
            selectNav(target.navIndex)
        }
        mBind.mapEditPanelSwitcher.displayedChild = target.panelIndex
    }

    private fun onExitAreaPanel() {
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.EDIT_MAP.methodName,
            AuboBridgeData.EditMapData(type = MapEditType.MAP_EDIT_TYPE_AREA_MAP.value, status = MapEditStatus.END.value)
        )
        resetAreaUiDefault()
    }

    private fun switchTopTo(target: TopPanel) {
        currentTopPanel = target
        mBind.mapEditTopPanelSwitcher.displayedChild = target.panelIndex
        refreshFloatingMapEditActions()
        refreshSideNavState()
    }

    private fun selectNav(selectedIndex: Int) {
        // 用 selected 状态标记当前导航项
        navItems.forEachIndexed { index, view ->
            setSelectedRecursively(view, index == selectedIndex)
        }
        refreshSideNavState()
    }

    private fun setupStationUiCallbacks() {
        val etName = mBind.includePanelMapStationEdit.etStationEditName
        etName.setSingleLine(true)
        etName.imeOptions = EditorInfo.IME_ACTION_DONE
        etName.setOnEditorActionListener { v, actionId, event ->
            if (isStationEditHistoryMode()) {
                recordStationHistory(force = true)
            }
            // Enter counts when the IME reports DONE, or when a hardware Enter arrives as
            // UNSPECIFIED on key-up only, so one press does not fire twice.
            val enterByKey = actionId == EditorInfo.IME_ACTION_DONE ||
                    (actionId == EditorInfo.IME_ACTION_UNSPECIFIED &&
                            event?.keyCode == KeyEvent.KEYCODE_ENTER &&
                            event.action == KeyEvent.ACTION_UP)
            if (enterByKey) {
                // The nickname is saved on Enter only in VIEW mode. In add and edit modes it is
                // sent with the other fields when Done is pressed.
                if (mViewModel.stationUiMode.value == MapEditViewModel.StationUiMode.VIEW) {
                    val text = etName.text?.toString().orEmpty()
                    mViewModel.updateStationNickname(text)
                    mViewModel.saveSelectedStationImmediately()
                }
                if (isStationEditHistoryMode()) {
                    notifyStationPoseToWebIfValid(force = true)
                }
                finishImeAction(v)
                true
            } else {
                // Returning false leaves other editor actions to the default handling.
                false
            }
        }
        mBind.includePanelMapTopStationEdit.btnDone.setOnClickListener {
            // A null mode is treated as VIEW, so Done does nothing.
            when (mViewModel.stationUiMode.value ?: MapEditViewModel.StationUiMode.VIEW) {
                MapEditViewModel.StationUiMode.ADD_STATION -> {
                    // The flag is raised before the commit call. This handler does not leave add
                    // mode itself.
                    pendingExitAddAfterSave = true
                    mViewModel.commitAddStationAndSave(
                        xText = mBind.includePanelMapStationEdit.etStationEditX.text?.toString().orEmpty(),
                        yText = mBind.includePanelMapStationEdit.etStationEditY.text?.toString().orEmpty(),
                        yawText = mBind.includePanelMapStationEdit.etStationEditYaw.text?.toString().orEmpty(),
                        nicknameText = mBind.includePanelMapStationEdit.etStationEditName.text?.toString().orEmpty(),
                        type = mViewModel.addStationData.type,
                        mapId = currentMapId,
                        sessionUuid = globalSessionUuid,
                    )
                }
                MapEditViewModel.StationUiMode.EDIT_STATION -> {
                    // With no selected station, Done does nothing and the pending-exit flag stays
                    // unset.
                    val selected = mViewModel.selectStationInfoData.value ?: return@setOnClickListener
                    pendingExitEditAfterSave = true
                    mViewModel.commitEditStationAndSave(
                        xText = mBind.includePanelMapStationEdit.etStationEditX.text?.toString().orEmpty(),
                        yText = mBind.includePanelMapStationEdit.etStationEditY.text?.toString().orEmpty(),
                        yawText = mBind.includePanelMapStationEdit.etStationEditYaw.text?.toString().orEmpty(),
                        nicknameText = mBind.includePanelMapStationEdit.etStationEditName.text?.toString().orEmpty(),
                        type = selected.type,
                    )
                }
                else -> Unit
            }
        }
        mBind.includePanelMapTopStationEdit.btnCancel.setOnClickListener {
            when (mViewModel.stationUiMode.value) {
                MapEditViewModel.StationUiMode.ADD_STATION -> exitAddStationModeBackToSite()
                MapEditViewModel.StationUiMode.EDIT_STATION -> exitEditModeBackToViewMode()
                else -> switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
            }
        }
        val etX = mBind.includePanelMapStationEdit.etStationEditX
        val etY = mBind.includePanelMapStationEdit.etStationEditY
        val etYaw = mBind.includePanelMapStationEdit.etStationEditYaw
        listOf(etX, etY, etYaw).forEach { et ->
            et.setSingleLine(true)
            et.imeOptions = EditorInfo.IME_ACTION_DONE
            et.setOnEditorActionListener { v, actionId, event ->
                val enterByKey = actionId == EditorInfo.IME_ACTION_DONE ||
                        (actionId == EditorInfo.IME_ACTION_UNSPECIFIED &&
                                event?.keyCode == KeyEvent.KEYCODE_ENTER &&
                                event.action == KeyEvent.ACTION_UP)
                if (enterByKey) {
                    if (isStationEditHistoryMode()) {
                        recordStationHistory(force = true)
                        notifyStationPoseToWebIfValid()
                    }
                    finishImeAction(v)
                    true
                } else {
                    false
                }
            }
            // Losing focus records and sends the pose too, so values left without pressing Enter
            // are not dropped.
            et.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus && isStationEditHistoryMode()) {
                    recordStationHistory(force = true)
                    notifyStationPoseToWebIfValid()
                }
            }
        }
        etName.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && isStationEditHistoryMode()) {
                recordStationHistory(force = true)
            }
        }
    }

    private fun refreshMapByActionType(actionType: String) {
        // Checks run in order, so the first match wins. For example, "stationRoute" maps to
        // STATION, and an action matching nothing refreshes ALL.
        val type = when {
            actionType.contains("station", ignoreCase = true) -> "STATION"
            actionType.contains("route", ignoreCase = true) -> "ROUTE"
            actionType.contains("path", ignoreCase = true) -> "ROUTE"
            actionType.contains("area", ignoreCase = true) -> "AREA"
            actionType.contains("virtual", ignoreCase = true) -> "AREA"
            actionType.contains("embellish", ignoreCase = true) -> "ALL"
            else -> "ALL"
        }
        // If the chosen name is not a RefreshMapType constant, valueOf throws and the refresh
        // falls back to ALL.
        val refreshType = runCatching { RefreshMapType.valueOf(type).value }.getOrDefault(RefreshMapType.ALL.value)
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.REFRESH_MAP.methodName,
            AuboBridgeData.RefreshMapData(type = refreshType)
        )
    }
}
