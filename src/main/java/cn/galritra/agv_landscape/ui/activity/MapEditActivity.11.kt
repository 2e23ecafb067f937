package cn.galritra.agv_landscape.ui.activity

import android.view.View
import android.webkit.WebView
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.data.enum_.MapEditStatus
import cn.galritra.agv_landscape.data.enum_.MapEditType
import cn.galritra.agv_landscape.data.response.MapId
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.StationInfoData
import cn.galritra.agv_landscape.data.response.StationNameData
import cn.galritra.agv_landscape.data.response.SyncAddStationData
import cn.galritra.agv_landscape.databinding.ActivityMapEditBinding
import cn.galritra.agv_landscape.ui.activity.mapedit.AddRouteSyncPolicy
import cn.galritra.agv_landscape.ui.activity.mapedit.EditPanel
import cn.galritra.agv_landscape.ui.activity.mapedit.TopPanel
import cn.galritra.agv_landscape.ui.adapter.TypeDropDownAdapter
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel
import cn.galritra.agv_landscape.ui.widget.BottomConfirmCancelPopupView
import cn.galritra.agv_landscape.ui.widget.CenterRelocationSelectPopupView
import com.lxj.xpopup.XPopup
import java.util.Locale

class MapEditActivity : BaseActivity<MapEditViewModel, ActivityMapEditBinding>() {
    private var addRouteStartAdapter: TypeDropDownAdapter? = null
    private var addRouteEndAdapter: TypeDropDownAdapter? = null
    private var isPointRelocationMode = false
    private var lastStationPoseSent: Pose? = null

    lateinit var mWebView: WebView
    private var pendingContinuousDeploymentCompletion = false
    private var stationPoseNotifyRunnable: Runnable? = null

    private var tempPose: Pose = Pose(x = 0.0, y = 0.0, yaw = 0.0)
    var currentMapId: String = ""
    private val addRouteSyncPolicy = AddRouteSyncPolicy()

    private var lastGeneratedAddNickname: String? = null

    private fun clearAddRouteStationsAndSync(resetDrawingData: Boolean = false) {
        // Clearing applies only in ADD_ROUTE mode, and only once the WebView exists and sync data
        // is present; otherwise nothing is changed or sent.
        if (mViewModel.stationUiMode.value != MapEditViewModel.StationUiMode.ADD_ROUTE) return
        if (!::mWebView.isInitialized) return
        val sync = mViewModel.addRouteSyncData.value ?: return
        val emptyStation = emptyStation()
        // Both endpoints become empty stations for currentMapId, and the route loses its control
        // points and both station guids. alignRouteIds then runs on the rebuilt data so the route
        // ids match the cleared endpoints.
        val updated = alignRouteIds(
            sync.copy(
                emptyStation,
                emptyStation,
                sync.route.copy(
                    controlPoint = emptyList(),
                    startStationGuid = "",
                    endStationGuid = ""
                ),
                if (resetDrawingData) {
                    // Drawing data is dropped only when resetDrawingData is true; by default the
                    // existing drawing is kept.
                    mutableMapOf()
                } else {
                    sync.drawingData
                }
            )
        )
        // The view model is updated before the UI is rendered and the web is notified, so all
        // three see the same cleared data.
        mViewModel.updateAddRouteSyncData(updated)
        renderAddRouteUi(updated)
        // An empty selection clears both endpoint dropdowns to match the empty stations.
        addRouteStartAdapter?.setSelected("")
        addRouteEndAdapter?.setSelected("")
        notifyAddRouteToWeb(updated)
    }

    private fun exitAddRouteModeBackToSite() {
        if (::mWebView.isInitialized) {
            // The web is told the route edit has ended before the view model leaves add-route
            // mode.
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.EDIT_MAP.methodName,
                AuboBridgeData.EditMapData(
                    MapEditType.MAP_EDIT_TYPE_ROUTE_EDIT.value,
                    status = MapEditStatus.END.value
                )
            )
        }
        mViewModel.exitAddRouteMode()
        switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
        switchTo(EditPanel.SITE, force = true, isUpdateNav = true)
        mBind.includePanelMapRouteEdit.linEditRouteTop.visibility = View.GONE
        setMapEditNavEnabled(true)
        // Any queued pose notification is dropped and lastStationPoseSent is cleared, so nothing
        // from this route session carries over.
        cancelStationPoseNotify()
        lastStationPoseSent = null
    }

    private fun exitContinuousDeploymentRouteModeBackToSite() {
        // This clears the pending completion flag and re-enables the Done button before the screen
        // leaves the mode.
        resetContinuousDeploymentCompletionState()
        if (::mWebView.isInitialized) {
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.EDIT_MAP.methodName,
                AuboBridgeData.EditMapData(
                    MapEditType.MAP_EDIT_CONTINUOUS_DEPLOYMENT_ROUTE.value,
                    status = MapEditStatus.END.value
                )
            )
        }
        mViewModel.exitContinuousDeploymentRouteMode()
        switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
        switchTo(EditPanel.SITE, force = true, isUpdateNav = true)
        mBind.includePanelMapRouteEdit.linEditRouteTop.visibility = View.GONE
        setMapEditNavEnabled(true)
        cancelStationPoseNotify()
        lastStationPoseSent = null
    }

    private fun resetContinuousDeploymentCompletionState() {
        pendingContinuousDeploymentCompletion = false
        mBind.includePanelMapTopRouteEdit.btnDone.isEnabled = true
    }

    private fun isAddRouteEcho(incoming: SyncAddStationData): Boolean {
        return addRouteSyncPolicy.isEcho(incoming)
    }

    private fun stationLabel(station: StationInfoData): String {
        return addRouteSyncPolicy.stationLabel(station)
    }

    private fun emptyStation(): StationInfoData = addRouteSyncPolicy.emptyStation(currentMapId)

    private fun handleAddStationMode() {
        switchTo(EditPanel.STATION_EDIT, isUpdateNav = false)
        switchTopTo(TopPanel.PANEL_MAP_TOP_STATION_EDIT)
        // "ST" is the type code for a newly added station.
        mViewModel.startAddStationMode("ST")
        renderAddStationFields()
        mBind.spbtEditStation.visibility = View.GONE
        mBind.spbtEditRoute.visibility = View.GONE
        mBind.spbtEditCharging.visibility = View.GONE
        applyStationEditModeUi()
        bindStationTypeDropdownForAdd()
        // The web starts station-add with an empty name. The generated name arrives later and is
        // sent again with START.
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.EDIT_MAP.methodName,
            AuboBridgeData.EditMapData(
                MapEditType.MAP_EDIT_TYPE_STATION_ADD.value,
                status = MapEditStatus.START.value,
                station = StationNameData(name = "", nickname = "")
            )
        )
        requestGenerateAddStationName(mViewModel.addStationData.type)
        initStationHistory()
        mBind.includePanelMapTopStationEdit.btnEditUndo.setOnClickListener { undoStationStep() }
        mBind.includePanelMapTopStationEdit.btnEditRedo.setOnClickListener { redoStationStep() }
    }

    private fun requestGenerateAddStationName(typeCode: String?) {
        // A null type code fails this check, so it gets a general station name rather than a CP
        // name.
        if (typeCode.equals("CP", ignoreCase = true)) {
            mViewModel.getCPStationNameData(MapId(currentMapId))
        } else {
            mViewModel.getStationNameData(MapId(currentMapId))
        }
    }

    private fun applyGeneratedAddStationName(data: StationNameData) {
        // The generated name is ignored once the screen has left ADD_STATION mode.
        if (mViewModel.stationUiMode.value != MapEditViewModel.StationUiMode.ADD_STATION) return
        mViewModel.addStationData.name = data.name.orEmpty()
        mViewModel.addStationData.nickname = data.nickname.orEmpty()

        val binding = mBind.includePanelMapStationEdit
        val current = binding.etStationEditName.text?.toString().orEmpty()
        val generated = data.nickname.orEmpty()
        // Only overwrite the name field if the user has not typed their own name
        if (current.isBlank() || current == lastGeneratedAddNickname) {
            binding.etStationEditName.setText(generated)
            // Remembering the generated nickname lets a later one replace it, as long as the field
            // still holds that unedited value.
            lastGeneratedAddNickname = generated
        }

        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.EDIT_MAP.methodName,
            AuboBridgeData.EditMapData(
                MapEditType.MAP_EDIT_TYPE_STATION_ADD.value,
                status = MapEditStatus.START.value,
                station = data
            )
        )
        // Forcing a history record makes the generated name its own undo step.
        if (isStationEditHistoryMode()) {
            recordStationHistory(force = true)
        }
    }

    private fun handleEditStationMode(selectStationInfo: StationInfoData) {
        switchTo(EditPanel.STATION_EDIT, isUpdateNav = false)
        switchTopTo(TopPanel.PANEL_MAP_TOP_STATION_EDIT)
        mViewModel.enterEditStationMode()
        renderStationFields(selectStationInfo)
        mBind.spbtEditStation.visibility = View.GONE
        mBind.spbtEditRoute.visibility = View.GONE
        mBind.spbtEditCharging.visibility = View.GONE
        applyStationEditModeUi()
        bindStationTypeDropdown(selectStationInfo)
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.EDIT_MAP.methodName,
            AuboBridgeData.EditMapData(
                MapEditType.MAP_EDIT_TYPE_STATION_EDIT.value,
                status = MapEditStatus.START.value
            )
        )
        initStationHistory()
        mBind.includePanelMapTopStationEdit.btnEditUndo.setOnClickListener { undoStationStep() }
        mBind.includePanelMapTopStationEdit.btnEditRedo.setOnClickListener { redoStationStep() }
    }

    private fun initRelocation() {
        mBind.mapEditNav.navPositioning.setOnClickListener {
            val popWindow = CenterRelocationSelectPopupView(this)
            popWindow.setOnPopupActionListener(InitRelocationListener(popWindow, this))
            XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasNavigationBar(false)
                .enableDrag(false)
                .asCustom(popWindow)
                .show()
        }
    }

    internal fun enterPointRelocationMode() {
        if (!::mWebView.isInitialized) return
        // This flag stays true until finishPointPositon runs.
        isPointRelocationMode = true
        switchTopTo(TopPanel.PANEL_MAP_TOP_RELOCATION)
        setMapEditNavEnabled(false)
        hideStationQuickActions()
        // The web enters relocation edit mode first, and only then starts point selection.
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.EDIT_MAP.methodName,
            AuboBridgeData.EditMapData(
                MapEditType.MAP_EDIT_TYPE_RELOCATION.value,
                MapEditStatus.START.value
            )
        )
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.START_POINT_SELECTION_POSITION.methodName,
            null
        )
        // The point-position timer runs until finishPointPositon stops it.
        startGetPointPositionTimer()
        mBind.includePanelMapTopRelocation.btnEditUndo.setOnClickListener {
            // UndoAndRedoData type 0 means undo; type 1 means redo.
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.UNDO_AND_REDO.methodName,
                AuboBridgeData.UndoAndRedoData(type = 0)
            )
        }
        mBind.includePanelMapTopRelocation.btnEditRedo.setOnClickListener {
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.UNDO_AND_REDO.methodName,
                AuboBridgeData.UndoAndRedoData(type = 1)
            )
        }
        mBind.includePanelMapTopRelocation.btnDone.setOnClickListener {
            // The web confirms the selected point, then reLocation runs with tempPose, which
            // starts at (0, 0, 0) yaw 0.
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.CONFIRM_POINT_SELECTION_POSITION.methodName,
                null
            )
            mViewModel.reLocation(tempPose)
            finishPointPositon()
        }
        mBind.includePanelMapTopRelocation.btnCancel.setOnClickListener {
            XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(buildCancelPointRelocationPopup())
                .show()
        }
    }

    private fun buildCancelPointRelocationPopup(): BottomConfirmCancelPopupView {
        return BottomConfirmCancelPopupView(
            this,
            title = "退出选点重定位",
            content = "确认退出当前选点重定位？"
        ).also { popup ->
            popup.setOnPopupActionListener(BuildCancelPointRelocationPopupListener(popup, this))
        }
    }

    internal fun finishPointPositon() {
        isPointRelocationMode = false
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.EDIT_MAP.methodName,
            AuboBridgeData.EditMapData(
                MapEditType.MAP_EDIT_TYPE_RELOCATION.value,
                MapEditStatus.END.value
            )
        )
        // The timer is stopped after the web is told relocation has ended, and the nav is
        // re-enabled.
        stopGetPointPositionTimer()
        switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
        setMapEditNavEnabled(true)
    }

    private fun renderStationFields(station: StationInfoData) {
        // Yaw is stored in radians and shown in degrees with 2 decimals, so 1.5708 shows as
        // "90.00". Locale.US keeps '.' as the decimal separator whatever the device locale; x and
        // y use 3 decimals.
        mBind.includePanelMapStationEdit.etStationEditYaw.setText("%.2f".format(Locale.US, Math.toDegrees(station.pose.yaw)))
        mBind.includePanelMapStationEdit.etStationEditY.setText("%.3f".format(Locale.US, station.pose.y))
        mBind.includePanelMapStationEdit.etStationEditX.setText("%.3f".format(Locale.US, station.pose.x))
        mBind.includePanelMapStationEdit.etStationEditName.setText(station.nickname)
    }

    private fun cancelStationPoseNotify() {
        // Removing the callback from the root view keeps a queued pose notification from running
        // after cancellation.
        stationPoseNotifyRunnable?.let { mBind.root.removeCallbacks(it) }
        stationPoseNotifyRunnable = null
    }

    private inner class InitRelocationListener(
        private val popup: CenterRelocationSelectPopupView,
        private val activity: MapEditActivity
    ) : CenterRelocationSelectPopupView.OnPopupActionListener {
        /**
         * Of the three choices, only auto relocation enters point relocation mode.
         */
        override fun onAutoRelocation() {
            popup.dismiss()
            activity.enterPointRelocationMode()
        }

        override fun onCancel() {
            popup.dismiss()
        }

        override fun onDialogueRelocation() {
            popup.dismiss()
        }
    }

    private inner class BuildCancelPointRelocationPopupListener(
        private val popup: BottomConfirmCancelPopupView,
        private val activity: MapEditActivity
    ) : BottomConfirmCancelPopupView.OnPopupActionListener {
        override fun onCancel() {
            popup.dismiss()
        }

        override fun onOk() {
            // Confirming exit ends point relocation exactly as Done does, but without sending a
            // confirm or relocating.
            activity.finishPointPositon()
        }
    }
}
