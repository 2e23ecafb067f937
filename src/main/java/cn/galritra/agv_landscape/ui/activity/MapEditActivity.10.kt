package cn.galritra.agv_landscape.ui.activity

import android.view.View
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.data.enum_.MapEditStatus
import cn.galritra.agv_landscape.data.enum_.MapEditType
import cn.galritra.agv_landscape.data.enum_.PathType
import cn.galritra.agv_landscape.data.response.MapId
import cn.galritra.agv_landscape.data.response.StationInfoData
import cn.galritra.agv_landscape.data.response.SyncAddStationData
import cn.galritra.agv_landscape.databinding.ActivityMapEditBinding
import cn.galritra.agv_landscape.ui.activity.mapedit.AddRouteSyncPolicy
import cn.galritra.agv_landscape.ui.activity.mapedit.EditPanel
import cn.galritra.agv_landscape.ui.activity.mapedit.TopPanel
import cn.galritra.agv_landscape.ui.adapter.TypeDropDownAdapter
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel
import com.hjq.toast.ToastUtils

class MapEditActivity : BaseActivity<MapEditViewModel, ActivityMapEditBinding>() {

    private var currentMapId = ""

    /** 全局唯一的 Session UUID，各接口复用的同一 sessionUuid */
    private var globalSessionUuid: String = ""

    private var pendingContinuousDeploymentCompletion = false

    private var addRouteStartAdapter: TypeDropDownAdapter? = null
    private var addRouteEndAdapter: TypeDropDownAdapter? = null
    private var suppressRouteSelectorCallback = false

    private val addRouteSyncPolicy = AddRouteSyncPolicy()

    /**
     * 连续部署路线编辑：撤回。
     */
    private fun onContinuousDeploymentUndo(view: View?) {
        // undoButtonFlage 0 means undo; the redo handlers send 1.
        JsBridgeManager.sendEvent(
            getMWebView(),
            BridgeMethod.UNDO_AND_REDO.methodName,
            AuboBridgeData.UndoAndRedoData(undoButtonFlage = 0)
        )
    }

    /**
     * 连续部署路线编辑：重做。
     */
    private fun onContinuousDeploymentRedo(view: View?) {
        JsBridgeManager.sendEvent(
            getMWebView(),
            BridgeMethod.UNDO_AND_REDO.methodName,
            AuboBridgeData.UndoAndRedoData(undoButtonFlage = 1)
        )
    }

    /**
     * 连续部署路线编辑：取消。
     */
    private fun onContinuousDeploymentExit(view: View?) {
        exitContinuousDeploymentRouteModeBackToSite()
    }

    /**
     * 连续部署路线编辑：完成。
     */
    private fun onContinuousDeploymentDone(view: View?) {
        // Repeat taps are ignored while a completion is pending.
        if (pendingContinuousDeploymentCompletion) return
        // With no map id or session, only a toast is shown; nothing is sent and the button stays
        // enabled.
        if (currentMapId.isBlank() || globalSessionUuid.isBlank()) {
            ToastUtils.show(getString(R.string.session_uuid_empty))
            return
        }
        // The flag is set and the button disabled before the event is sent, so only one completion
        // request goes out.
        pendingContinuousDeploymentCompletion = true
        mBind.includePanelMapTopRouteEdit.btnDone.isEnabled = false
        JsBridgeManager.sendEvent(
            getMWebView(),
            BridgeMethod.COMPLETE_CONTINUOUS_DEPLOYMENT_ROUTE.methodName,
            null
        )
    }

    private fun handleAddRouteMode(selectStationInfo: StationInfoData? = null) {
        // force = true switches to the route panel even when another panel is active.
        switchTo(EditPanel.ROUTE_EDIT, force = true, isUpdateNav = false)
        switchTopTo(TopPanel.PANEL_MAP_TOP_ROUTE_EDIT)

        mBind.includePanelMapRouteEdit.linEditRouteTop.visibility = View.VISIBLE
        // The initial draft gets the current map and session ids before it is stored or sent.
        val initialSync = alignRouteIds(buildInitialAddRouteDraft(selectStationInfo))
        // The view model holds the draft before the web view is told, so selector and dropdown
        // callbacks can read it from addRouteSyncData.
        mViewModel.startAddRouteMode(initialSync)
        JsBridgeManager.sendEvent(
            webView = getMWebView(),
            method = BridgeMethod.EDIT_MAP.methodName,
            data = AuboBridgeData.EditMapData(mapEditType = MapEditType.MAP_EDIT_TYPE_ROUTE_EDIT.value, editStatus = MapEditStatus.START.value)
        )
        notifyAddRouteToWeb(initialSync)

        // The station list loads after the mode starts. The dropdowns are filled later by
        // bindAddRouteStationDropdowns.
        mViewModel.getStationList(MapId(currentMapId))

        renderAddRouteUi(initialSync)

        // No payload is sent; completion works from the route state the web view already holds.
        mBind.includePanelMapTopRouteEdit.btnDone.setOnClickListener {
            JsBridgeManager.sendEvent(
                webView = getMWebView(),
                method = BridgeMethod.COMPLETE_ADD_ROUTE.methodName,
                data = null
            )
        }

        mBind.includePanelMapTopRouteEdit.btnCancel.setOnClickListener {
            exitAddRouteModeBackToSite()
        }

        mBind.includePanelMapRouteEdit.segRouteDirection.setOnItemSelectedListener { _, index ->
            if (suppressRouteSelectorCallback) return@setOnItemSelectedListener
            val current = mViewModel.addRouteSyncData.value ?: return@setOnItemSelectedListener
            // Segment index to direction: 0→1, 1→2, 2→0. renderAddRouteUi applies the reverse
            // mapping, so both must change together.
            val nextDirection = when (index) {
                0 -> 1
                1 -> 2
                2 -> 0
                else -> current.route.direction
            }
            // An unchanged value returns early, so reselecting the same segment sends nothing to
            // the web view.
            if (current.route.direction == nextDirection) return@setOnItemSelectedListener
            // mapId and sessionUuid are restamped from the activity on every edit, so the payload
            // carries the current session.
            val updated = current.copy(
                route = current.route.copy(
                    direction = nextDirection,
                    mapId = currentMapId,
                    sessionUuid = globalSessionUuid
                )
            )
            val aligned = alignRouteIds(updated)
            mViewModel.updateAddRouteSyncData(aligned)
            notifyAddRouteToWeb(aligned)
        }
        mBind.includePanelMapRouteEdit.segRouteType.setOnItemSelectedListener { _, index ->
            if (suppressRouteSelectorCallback) return@setOnItemSelectedListener
            val current = mViewModel.addRouteSyncData.value ?: return@setOnItemSelectedListener
            // Only indexes 0 and 1 map to a shape; any other index keeps the current shape and
            // hits the early return.
            val nextShape = when (index) {
                0 -> PathType.LINE.type
                1 -> PathType.BEZIER.type
                else -> current.route.shape
            }
            if (current.route.shape == nextShape) return@setOnItemSelectedListener
            val updated = current.copy(
                route = current.route.copy(
                    shape = nextShape,
                    mapId = currentMapId,
                    sessionUuid = globalSessionUuid
                )
            )
            val aligned = alignRouteIds(updated)
            mViewModel.updateAddRouteSyncData(aligned)
            notifyAddRouteToWeb(aligned)
        }

        mBind.includePanelMapRouteEdit.actvStartStation.setOnClickListener {
            mBind.includePanelMapRouteEdit.actvStartStation.showDropDown()
        }
        mBind.includePanelMapRouteEdit.actvEndStation.setOnClickListener {
            mBind.includePanelMapRouteEdit.actvEndStation.showDropDown()
        }

        //禁用底部Nav
        setMapEditNavEnabled(false)

        mBind.includePanelMapTopRouteEdit.btnEditUndo.setOnClickListener {
            JsBridgeManager.sendEvent(
                webView = getMWebView(),
                method = BridgeMethod.UNDO_AND_REDO.methodName,
                data = AuboBridgeData.UndoAndRedoData(undoButtonFlage = 0)
            )
        }
        mBind.includePanelMapTopRouteEdit.btnEditRedo.setOnClickListener {
            JsBridgeManager.sendEvent(
                webView = getMWebView(),
                method = BridgeMethod.UNDO_AND_REDO.methodName,
                data = AuboBridgeData.UndoAndRedoData(undoButtonFlage = 1)
            )
        }
        mBind.includePanelMapRouteEdit.tvAgainSelectStation.setOnClickListener {
            // Only the chosen stations are cleared; resetDrawingData = false keeps the drawing
            // data.
            clearAddRouteStationsAndSync(resetDrawingData = false)
        }
    }

    private fun buildInitialAddRouteDraft(selectStationInfo: StationInfoData?): SyncAddStationData {
        return addRouteSyncPolicy.buildInitialDraft(selectStationInfo, currentMapId, globalSessionUuid)
    }

    private fun alignRouteIds(syncData: SyncAddStationData): SyncAddStationData {
        return addRouteSyncPolicy.alignRouteIds(syncData, currentMapId, globalSessionUuid)
    }

    private fun notifyAddRouteToWeb(
        data: SyncAddStationData
    ) {
        // The payload with its drawing snapshot is recorded first, so the recorded copy matches
        // exactly what the web view receives.
        val dataWithSnapshot = addRouteSyncPolicy.withDrawingData(data)
        addRouteSyncPolicy.recordSent(dataWithSnapshot)
        JsBridgeManager.sendEvent(
            webView = getMWebView(),
            method = BridgeMethod.UPDATE_ADD_ROUTE_DATA.methodName,
            data = dataWithSnapshot
        )
    }

    private fun renderAddRouteUi(syncData: SyncAddStationData) {
        // Raised while selectors are set from code so their listeners return early instead of
        // echoing the same values back to the web view; the finally block clears it even if a
        // setter throws.
        suppressRouteSelectorCallback = true
        try {
            when (syncData.route.direction) {
                // A direction outside 0–2 leaves the selector unchanged.
                1 -> mBind.includePanelMapRouteEdit.segRouteDirection.setSelectedIndex(0)
                2 -> mBind.includePanelMapRouteEdit.segRouteDirection.setSelectedIndex(1)
                0 -> mBind.includePanelMapRouteEdit.segRouteDirection.setSelectedIndex(2)
            }
            when (syncData.route.shape) {
                PathType.LINE.type -> mBind.includePanelMapRouteEdit.segRouteType.setSelectedIndex(0)
                PathType.BEZIER.type -> mBind.includePanelMapRouteEdit.segRouteType.setSelectedIndex(1)
            }
            val startStation = syncData.startStation
            val endStation = syncData.endStation
            mBind.includePanelMapRouteEdit.actvStartStation.setText(stationLabel(startStation), false)
            mBind.includePanelMapRouteEdit.actvEndStation.setText(stationLabel(endStation), false)
        } finally {
            suppressRouteSelectorCallback = false
        }
    }

    private fun bindAddRouteStationDropdowns(stations: ArrayList<StationInfoData>) {
        val startView = mBind.includePanelMapRouteEdit.actvStartStation
        val endView = mBind.includePanelMapRouteEdit.actvEndStation
        // Labels are built in the same order as stations, so a click position indexes straight
        // into stations.
        val names = stations.map(::stationLabel)
        val startAdapter = TypeDropDownAdapter(this, names)
        val endAdapter = TypeDropDownAdapter(this, names)
        startView.setAdapter(startAdapter)
        endView.setAdapter(endAdapter)
        addRouteStartAdapter = startAdapter
        addRouteEndAdapter = endAdapter

        // If a draft already exists, its station labels are restored. setText(..., false) fills
        // the field without filtering the dropdown.
        val current = mViewModel.addRouteSyncData.value
        if (current != null) {
            val startName = stationLabel(current.startStation)
            val endName = stationLabel(current.endStation)
            startAdapter.setSelected(startName)
            endAdapter.setSelected(endName)
            startView.setText(startName, false)
            endView.setText(endName, false)
        }

        startView.setOnItemClickListener { _, _, position, _ ->
            val station = stations.getOrNull(position) ?: return@setOnItemClickListener
            val current = mViewModel.addRouteSyncData.value ?: return@setOnItemClickListener
            // Only the start station changes; the ids are realigned before storing and sending.
            val updated = alignRouteIds(current.copy(startStation = station))
            mViewModel.updateAddRouteSyncData(updated)
            val name = stationLabel(station)
            startAdapter.setSelected(name)
            startView.setText(name, false)
            notifyAddRouteToWeb(updated)
        }
        endView.setOnItemClickListener { _, _, position, _ ->
            val station = stations.getOrNull(position) ?: return@setOnItemClickListener
            val current = mViewModel.addRouteSyncData.value ?: return@setOnItemClickListener
            val updated = alignRouteIds(current.copy(endStation = station))
            mViewModel.updateAddRouteSyncData(updated)
            val name = stationLabel(station)
            endAdapter.setSelected(name)
            endView.setText(name, false)
            notifyAddRouteToWeb(updated)
        }
    }
}
