package cn.galritra.agv_landscape.ui.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.data.request.AreaSpeed
import cn.galritra.agv_landscape.data.request.MapLisData
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.databinding.ActivityMapEditBinding
import cn.galritra.agv_landscape.ui.activity.mapedit.AddRouteSyncPolicy
import cn.galritra.agv_landscape.ui.activity.mapedit.EditPanel
import cn.galritra.agv_landscape.ui.activity.mapedit.EmbellishBrushPolicy
import cn.galritra.agv_landscape.ui.activity.mapedit.MapEditNavigationPolicy
import cn.galritra.agv_landscape.ui.activity.mapedit.StationEditHistoryController
import cn.galritra.agv_landscape.ui.activity.mapedit.TopPanel
import cn.galritra.agv_landscape.ui.adapter.TypeDropDownAdapter
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel.StationUiMode
import cn.galritra.agv_landscape.ui.widget.RobotInfoStatusPopupView
import cn.galritra.auboweb.WebChromeClient
import cn.galritra.auboweb.WebViewClient
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.setNavigationBar
import cn.galritra.baseframe.util.Logger
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class MapEditActivity : BaseActivity<MapEditViewModel, ActivityMapEditBinding>() {

    /**
     * Work launched in this scope runs on the IO dispatcher, so view updates from it must switch
     * back to the main thread.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    companion object {
        const val EXTRA_SESSION_UUID = "extra_session_uuid"
    }

    var addJsBridge = false
    private var addRouteEndAdapter: TypeDropDownAdapter? = null
    private var addRouteStartAdapter: TypeDropDownAdapter? = null
    private var areaAudioSwitchAdapter: TypeDropDownAdapter? = null
    private var areaLaserStopSwitchAdapter: TypeDropDownAdapter? = null
    private var areaOptionNotifyRunnable: Runnable? = null
    private var areaUiBound = false
    private var currentPanel: EditPanel? = null
    private var embellishUiBound = false
    private var getPointJob: Job? = null
    private var ignoreNextWebAddRouteUpdate = false
    private var isPointRelocationMode = false
    var jsPostData: AuboBridgeData.JSPostData? = null
    private var lastAreaEditPayloadSent: AreaSpeed? = null
    private var lastStationPoseSent: Pose? = null
    lateinit var mWebView: WebView
    private var navItems: List<View>? = null
    private var navLocked = false
    private var pendingContinuousDeploymentCompletion = false
    private var pendingExitAddAfterSave = false
    private var pendingExitEditAfterSave = false
    private var pendingExitEmbellishAfterWebCheck = false
    private var pendingRecordStationHistoryAfterPointSync = false
    private var stationPoseNotifyRunnable: Runnable? = null
    private var stationTypeAdapter: TypeDropDownAdapter? = null
    private var suppressAreaOptionNotify = false
    private var suppressEmbellishThicknessCallback = false
    private var suppressModifyOriginNotify = false
    private var suppressRotateMapNotify = false
    private var suppressRouteSelectorCallback = false
    private var suppressStationPoseNotify = false
    var mWebChromeClient = WebChromeClient()
    var mWebViewClient = WebViewClient()
    var tempPose = Pose(0.0, 0.0, 0.0)
    private var currentMapId = ""
    private var globalSessionUuid = ""
    private var nowPose = Pose(0.0, 0.0, 0.0)
    private val AREA_OPTION_NOTIFY_DEBOUNCE_MS = 300L
    private var lastGeneratedAddNickname = ""
    private val addRouteSyncPolicy = AddRouteSyncPolicy()
    /**
     * Lazy, so the dp-to-px conversion runs on first use rather than during construction.
     */
    private val embellishInitialTranslationY: Float by lazy { dpToPx(24f) }
    private val embellishBrushPolicy = EmbellishBrushPolicy()
    private val STATION_POSE_NOTIFY_DEBOUNCE_MS = 120L
    private val stationEditHistory = StationEditHistoryController()
    private val navigationPolicy = MapEditNavigationPolicy()
    private var currentTopPanel = TopPanel.PANEL_MAP_TOP_GUIDE

    override fun initView(savedInstanceState: Bundle?) {
        // Any exception thrown here is only logged, and every setup step after the failing one is
        // skipped, so a partially wired screen can result.
        try {
            //沉浸式状态栏
            immersive(this, 0, true)
            //关闭底部虚拟导航栏
            setNavigationBar(this, false)
            // 获取传递的数据
            val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On API 33 (TIRAMISU) and later the class-typed overload is used; older releases
                // fall back to the deprecated reified form, which is why the suppression is scoped
                // to that branch.
                intent.getParcelableExtra("mapListToEdit", MapLisData::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<MapLisData>("mapListToEdit")
            }
            // A missing or null extra leaves the map name blank and currentMapId empty rather than
            // failing.
            mBind.includePanelMapTopGuide.tvMapName.text = data?.nickname ?: ""
            currentMapId = data?.id ?: ""
            // 接收 sessionUuid
            globalSessionUuid = intent.getStringExtra(EXTRA_SESSION_UUID) ?: ""

            setupSideNav()
            setupFloatingMapEditActions()
            // Shows the VIEW panel before any callbacks or the web view are set up.
            switchTo(EditPanel.VIEW, true)
            setupStationUiCallbacks()
            observeViewModel()
            initWeb()

            setupEmbellishUiCallbacks()
            setupMapMoreUiCallbacks()
            initPanelMapEditStationAndRouteEditList()
            initMapTopGuide()  // 初始化顶部返回、撤销、重做与删除按钮
            initRelocation()
            initMapTools()
            // 初始化状态栏
            initStatusBar()
        } catch (e: Exception) {
            // e.message may be null, in which case the text "null" is logged.
            Logger.e(e.message.toString())
        }
    }

    fun initStatusBar() {
        mBind.robotInfoStatusBar.setOnClickListener {

            // 创建RobotInfoStatusPopupView实例
            val view = RobotInfoStatusPopupView(
                this,
                programControlVM
            )
            // The popup closes on back press or on a touch outside it.
            val asCustom = XPopup.Builder(this)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .popupAnimation(PopupAnimation.ScaleAlphaFromRightBottom)
                .hasNavigationBar(false)
                .asCustom(view)
            asCustom.show()
        }
    }

    /**
     * 回正机器人/回到AGV位姿
     */
    private fun initMapTools() {
        mBind.ivEditMapCarPosition.setOnClickListener {
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.MOVE_ROBOT_CENTER_POSITION.methodName,
                null
            )
        }
    }

    private fun setupFloatingMapEditActions() {
        mBind.btnMapEditFloatingCancel.setOnClickListener {
            performCurrentTopCancel()
        }
        mBind.btnMapEditFloatingDone.setOnClickListener {
            performCurrentTopDone()
        }
        // Applies the initial visibility for the current top panel, which starts as the guide
        // panel.
        refreshFloatingMapEditActions()
    }

    private fun refreshFloatingMapEditActions() {
        // The floating cancel/done pair is hidden only on the guide panel; every other top panel
        // shows it.
        mBind.linMapEditFloatingActions.visibility =
            if (currentTopPanel == TopPanel.PANEL_MAP_TOP_GUIDE) View.GONE else View.VISIBLE
    }

    private fun performCurrentTopCancel() {
        when (currentTopPanel) {
            // Forwards to the active panel's own cancel button so the floating button runs exactly
            // the same handler; panels without a case here do nothing.
            TopPanel.PANEL_MAP_TOP_STATION_EDIT -> mBind.includePanelMapTopStationEdit.btnCancel.performClick()
            TopPanel.PANEL_MAP_TOP_ROUTE_EDIT -> mBind.includePanelMapTopRouteEdit.btnCancel.performClick()
            TopPanel.PANEL_MAP_TOP_EMBELLISH_MAP -> mBind.includePanelMapTopEmbellishMap.btnCancel.performClick()
            TopPanel.PANEL_MAP_TOP_AREA_MAP -> mBind.includePanelMapTopAreaMap.btnCancel.performClick()
            TopPanel.PANEL_MAP_TOP_RELOCATION -> mBind.includePanelMapTopRelocation.btnCancel.performClick()
            TopPanel.PANEL_MAP_TOP_ROTATE_MAP -> mBind.includePanelMapTopRotateMap.btnCancel.performClick()
            TopPanel.PANEL_MAP_TOP_MODIFY_ORIGIN -> mBind.includePanelMapTopModifyOrigin.btnCancel.performClick()
            else -> Unit
        }
    }

    private fun performCurrentTopDone() {
        when (currentTopPanel) {
            // Same forwarding for done: the floating button triggers the panel's own done handler.
            TopPanel.PANEL_MAP_TOP_STATION_EDIT -> mBind.includePanelMapTopStationEdit.btnDone.performClick()
            TopPanel.PANEL_MAP_TOP_ROUTE_EDIT -> mBind.includePanelMapTopRouteEdit.btnDone.performClick()
            TopPanel.PANEL_MAP_TOP_EMBELLISH_MAP -> mBind.includePanelMapTopEmbellishMap.btnDone.performClick()
            TopPanel.PANEL_MAP_TOP_AREA_MAP -> mBind.includePanelMapTopAreaMap.btnDone.performClick()
            TopPanel.PANEL_MAP_TOP_RELOCATION -> mBind.includePanelMapTopRelocation.btnDone.performClick()
            TopPanel.PANEL_MAP_TOP_ROTATE_MAP -> mBind.includePanelMapTopRotateMap.btnDone.performClick()
            TopPanel.PANEL_MAP_TOP_MODIFY_ORIGIN -> mBind.includePanelMapTopModifyOrigin.btnDone.performClick()
            else -> Unit
        }
    }

    /**
     * 初始化顶部返回、撤销、重做与删除按钮交互。
     */
    private fun initMapTopGuide() {
        mBind.includePanelMapTopGuide.ivBack.setOnClickListener {
            finish()
        }

        // 撤销
        mBind.includePanelMapTopGuide.btnGuideUndo.setOnClickListener {
            // Undo needs a non-blank session id; without one only a toast is shown.
            if (globalSessionUuid.isBlank()) {
                ToastUtils.show(getString(R.string.session_uuid_empty))
            } else {
                mViewModel.undoEditMap(globalSessionUuid)
            }
        }
        // 重做
        mBind.includePanelMapTopGuide.btnGuideRedo.setOnClickListener {
            // Redo has the same session-id requirement as undo.
            if (globalSessionUuid.isBlank()) {
                ToastUtils.show(getString(R.string.session_uuid_empty))
            } else {
                mViewModel.redoEditMap(globalSessionUuid)
            }
        }

        // 删除 → 依据当前面板与模式做动作
        mBind.includePanelMapTopGuide.btnDelete.setOnClickListener {
            handleDeleteClick()
        }
    }

    /**
     * 删除行为：
     * - 区域面板：通知 JS 删除当前选中区域（无需确认）
     * - 站点/路线添加中：提示先退出编辑模式
     * - 站点选中编辑模式：删除当前选中的站点（需二次确认）
     * - 路线选中编辑模式：删除当前选中的路线（需二次确认）
     */
    private fun handleDeleteClick() {
        // The area panel is checked before the station mode, so on that panel deletion goes
        // straight to the web side whatever the station mode is.
        if (currentPanel == EditPanel.AREA) {
            notifyDeleteAreaToWeb()
            return
        }
        when (mViewModel.stationUiMode.value) {
            // While a station or route is being added, deletion is refused so the half-built item
            // is not affected.
            StationUiMode.ADD_ROUTE_SELECT_START,
            StationUiMode.ADD_ROUTE_SELECT_END,
            StationUiMode.ADD_ROUTE_COMPLETED,
            StationUiMode.ADD_ROUTE_MODIFY_INFO,
            StationUiMode.ADD_STATION_SELECT_POINT,
            StationUiMode.ADD_STATION_SELECTED_POINT,
            StationUiMode.ADD_STATION_MODIFY_INFO,
                -> {
                ToastUtils.show(getString(R.string.please_exit_edit_mode_first))
                return
            }

            else -> {}
        }
        // Only the two selected-edit modes can delete; every other mode falls through to the
        // unsupported toast.
        when (mViewModel.stationUiMode.value) {
            StationUiMode.STATION_SELECTED_EDIT -> {
                // With no selected station the id becomes "" and a toast asks for a selection
                // instead of deleting.
                val stationId: String = mViewModel.selectStationInfoData.value?.id ?: ""
                if (stationId.isBlank()) {
                    ToastUtils.show(getString(R.string.please_select_station_first))
                } else {
                    confirmDeleteStation(stationId)
                }
            }

            StationUiMode.ROUTE_SELECTED_EDIT -> {
                // With no selected route the id becomes "" and a toast asks for a selection.
                val routeId: String = mViewModel.selectRouteInfoData.value?.id ?: ""
                if (routeId.isBlank()) {
                    ToastUtils.show(getString(R.string.please_select_route_first))
                } else {
                    confirmDeleteRoute(routeId)
                }
            }

            else -> {
                ToastUtils.show(getString(R.string.current_state_does_not_support_delete))
            }
        }
    }
}
