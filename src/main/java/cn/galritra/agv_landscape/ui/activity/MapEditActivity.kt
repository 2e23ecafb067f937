/*
 * Runs the map editor: a local web page in a WebView draws the map, and native panels around it
 * edit stations, routes, areas, the map image, the map's rotation and origin, and the robot's
 * position. Native code sends events to the page through JsBridgeManager, and the page calls back
 * through webToNativeRpcBridge, which reads a method name and dispatches each call. Calls that
 * touch views are posted to the main thread. Entering a mode switches the bottom panel
 * (currentPanel) and top bar (currentTopPanel), usually locks the side nav, sets the view model's
 * stationUiMode and sends EDIT_MAP START; leaving sends END and restores the nav. View model
 * LiveData results decide when a save ends a mode and which map layer the page redraws, while the
 * suppress flags stop values that came from the page from being sent straight back to it.
 */
package cn.galritra.agv_landscape.ui.activity

import android.animation.ObjectAnimator
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.app.config.AppFeatureConfig
import cn.galritra.agv_landscape.app.util.CombineImages
import cn.galritra.agv_landscape.app.util.GsonUtil
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.WebSocketMessageDataEvent
import cn.galritra.agv_landscape.data.enum_.MapEditStatus
import cn.galritra.agv_landscape.data.enum_.MapEditType
import cn.galritra.agv_landscape.data.enum_.PathType
import cn.galritra.agv_landscape.data.enum_.RefreshMapType
import cn.galritra.agv_landscape.data.request.AreaSpeed
import cn.galritra.agv_landscape.data.request.ContinuousDeploymentRouteData
import cn.galritra.agv_landscape.data.request.DeleteId
import cn.galritra.agv_landscape.data.request.MapLisData
import cn.galritra.agv_landscape.data.request.ModifyMapOriginData
import cn.galritra.agv_landscape.data.request.RotateMapOriginData
import cn.galritra.agv_landscape.data.request.SelectAreaData
import cn.galritra.agv_landscape.data.request.SelectNowAreaData
import cn.galritra.agv_landscape.data.request.VirtualAreaData
import cn.galritra.agv_landscape.data.response.EditRouteData
import cn.galritra.agv_landscape.data.response.MapId
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.RouteInfoData
import cn.galritra.agv_landscape.data.response.RouteOriginData
import cn.galritra.agv_landscape.data.response.SessionUuidData
import cn.galritra.agv_landscape.data.response.StationInfoData
import cn.galritra.agv_landscape.data.response.StationNameData
import cn.galritra.agv_landscape.data.response.SyncAddStationData
import cn.galritra.agv_landscape.data.response.WSRobotInfo
import cn.galritra.agv_landscape.data.response.stationTypeOptions
import cn.galritra.agv_landscape.databinding.ActivityMapEditBinding
import cn.galritra.agv_landscape.ui.activity.mapedit.AddRouteSyncPolicy
import cn.galritra.agv_landscape.ui.activity.mapedit.EditPanel
import cn.galritra.agv_landscape.ui.activity.mapedit.EmbellishBrushPolicy
import cn.galritra.agv_landscape.ui.activity.mapedit.EmbellishBrushState
import cn.galritra.agv_landscape.ui.activity.mapedit.MapEditNavigationPolicy
import cn.galritra.agv_landscape.ui.activity.mapedit.StationEditHistoryController
import cn.galritra.agv_landscape.ui.activity.mapedit.StationEditSnapshot
import cn.galritra.agv_landscape.ui.activity.mapedit.TopPanel
import cn.galritra.agv_landscape.ui.adapter.TypeDropDownAdapter
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel.StationUiMode
import cn.galritra.agv_landscape.ui.widget.BottomConfirmCancelPopupView
import cn.galritra.agv_landscape.ui.widget.CenterChargingPopupView
import cn.galritra.agv_landscape.ui.widget.CenterChargingStationNewPopupView
import cn.galritra.agv_landscape.ui.widget.CenterRadioButtonPopupView
import cn.galritra.agv_landscape.ui.widget.CenterRelocationSelectPopupView
import cn.galritra.agv_landscape.ui.widget.RobotInfoStatusPopupView
import cn.galritra.agv_landscape.ui.widget.SegmentedSelectorView
import cn.galritra.agv_landscape.ui.widget.WebLayout
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.setNavigationBar
import cn.galritra.baseframe.util.Logger
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import java.lang.reflect.Type
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class MapEditActivity : BaseActivity<MapEditViewModel, ActivityMapEditBinding>() {

    /**
     * Only the point-position polling loop in startGetPointPositionTimer launches on this scope,
     * so each poll request is sent from an IO worker rather than the main thread.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    companion object {
        // Intent extra key read once in initView into globalSessionUuid; a missing extra leaves
        // the session blank, which blocks undo, redo and continuous-deployment completion.
        const val EXTRA_SESSION_UUID = "extra_session_uuid"
    }

    /**
     * Guard for addJsBridge: once the interface is registered this turns true, so a second call
     * does not register the same object again.
     */
    var addJsBridge = false
    /**
     * Start and end dropdown adapters of the add-route panel, kept so clearAddRouteStationsAndSync
     * can reset their highlighted entry without rebuilding the lists.
     */
    private var addRouteEndAdapter: TypeDropDownAdapter? = null
    private var addRouteStartAdapter: TypeDropDownAdapter? = null
    /** 区域语音开关下拉的适配器 */
    private var areaAudioSwitchAdapter: TypeDropDownAdapter? = null
    /** 区域禁止雷达开关下拉的适配器 */
    private var areaLaserStopSwitchAdapter: TypeDropDownAdapter? = null
    /** 区域选项变更的待执行通知 */
    private var areaOptionNotifyRunnable: Runnable? = null
    /** 區域作圖：只綁定一次 ui callback，避免重複點擊/監聽重複執行。 */
    private var areaUiBound = false
    /** 當前作圖狀態，離開編輯時用。 */
    private var currentPanel: EditPanel? = null
    /**
     * Same one-time guard as areaUiBound, for the brush buttons and thickness slider bound in
     * setupEmbellishUiCallbacks.
     */
    private var embellishUiBound = false
    /**
     * The running poll loop, or null when no loop runs; startGetPointPositionTimer does not launch
     * a second loop while this one is active, and stopGetPointPositionTimer cancels it.
     */
    private var getPointJob: Job? = null
    private var ignoreNextWebAddRouteUpdate = false
    /** 是否位點重定位模式 */
    private var isPointRelocationMode = false
    var jsPostData: AuboBridgeData.JSPostData? = null
    /**
     * Last AreaSpeed payload sent with EDIT_AREA; commitAreaOptionsIfValid skips an equal payload
     * unless forced, and hiding the speed editor resets this to null so the next valid payload is
     * always sent.
     */
    private var lastAreaEditPayloadSent: AreaSpeed? = null
    /**
     * Last pose pushed with UPDATE_STATION_INFO; an identical pose is skipped unless forced, and
     * mode exits reset it to null so a new editing session starts by sending again.
     */
    private var lastStationPoseSent: Pose? = null
    /**
     * Assigned only in initWeb, and only if AgentWeb produced a WebView; most senders first check
     * isInitialized so they do nothing before that.
     */
    lateinit var mWebView: WebView
    /**
     * The four side-nav items in the order view, site, area, decor; positions in this list are
     * compared with EditPanel.navIndex, so that order must match.
     */
    private lateinit var navItems: List<View>
    /** 导航是否锁定 */
    private var navLocked = false
    /**
     * True from a continuous-deployment Done tap until the result arrives; while set, the Done
     * button is disabled and repeated taps return early, and the result observer ignores results
     * when it is false.
     */
    private var pendingContinuousDeploymentCompletion = false
    /** 单站位新增保存成功后，待退出增加站点模式 */
    private var pendingExitAddAfterSave = false
    /** 单站点保存成功后，待退出站点模式 */
    private var pendingExitEditAfterSave = false
    /** 已请求 Web 端确认退出地图美化，等待其回调 */
    internal var pendingExitEmbellishAfterWebCheck: Boolean = false
    /**
     * Set when the finger lifts during station add or edit, so the pose reply that follows also
     * records an undo snapshot, taken after the fields hold the final pose.
     */
    private var pendingRecordStationHistoryAfterPointSync = false
    /**
     * Runnable posted on the root view by scheduleNotifyStationPoseToWeb; cancelStationPoseNotify
     * removes it so a queued notify cannot fire after a mode exit.
     */
    private var stationPoseNotifyRunnable: Runnable? = null
    /**
     * Adapter last bound to the station type field, by either the add or the edit binder;
     * applyStationSnapshot highlights the restored label through it.
     */
    private var stationTypeAdapter: TypeDropDownAdapter? = null
    /**
     * Raised while values from the page's SELECT_AREA call are written into the area inputs.
     */
    private var suppressAreaOptionNotify = false
    /**
     * True only while setEmbellishThickness writes the slider, so the slider listener returns
     * early instead of updating the brush data a second time.
     */
    private var suppressEmbellishThicknessCallback = false
    /**
     * Raised while resetModifyOriginUi or page values write the origin fields, making
     * notifyModifyOriginToWebIfValid return early.
     */
    private var suppressModifyOriginNotify = false
    /**
     * Raised while the angle field is reset or written from the page, making
     * notifyRotateMapToWebIfValid return early.
     */
    private var suppressRotateMapNotify = false
    // 回显选择器时屏蔽选中回调，避免误触发路径修改
    private var suppressRouteSelectorCallback = false
    /**
     * Raised while a page pose or an undo snapshot is written into the station fields; both pose
     * notify paths return early while it is set.
     */
    private var suppressStationPoseNotify = false
    /**
     * Client instances handed to AgentWeb in initWeb.
     */
    var mWebChromeClient = WebChromeClient()
    var mWebViewClient = WebViewClient()
    // 本地维护的位姿信息
    var tempPose = Pose(0.0, 0.0, 0.0)
    /** 当前地图 ID */
    /** 当前应用的地图 mapId 字符串 */
    //当前地图id
    var currentMapId = ""
    /** 会话 UUID，随删除请求一起发送 */
    /** 全局唯一的 Session UUID，各接口复用的同一 sessionUuid */
    private var globalSessionUuid = ""
    /**
     * Latest robot pose from the websocket event handler, stored each time before it is forwarded
     * to the page.
     */
    var nowPose = Pose(0.0, 0.0, 0.0)
    private val AREA_OPTION_NOTIFY_DEBOUNCE_MS = 300L
    /**
     * The nickname that applyGeneratedAddStationName last wrote into the name field; a field still
     * equal to it is treated as untouched and may be overwritten by the next generated name.
     */
    private var lastGeneratedAddNickname = ""
    /**
     * Builds the first add-route draft, fills in map and session ids, attaches the drawing
     * snapshot, and remembers the last payload sent so the page's echo of it can be recognized.
     */
    private val addRouteSyncPolicy = AddRouteSyncPolicy()
    /**
     * Lazy so that the display density is read only when a brush is first laid out. Collapsed
     * brushes sit this far down and expanded ones sit at 0; on a density of 2.0 that is 48 px.
     */
    private val embellishInitialTranslationY: Float by lazy { dpToPx(24f) }
    /**
     * Holds which brush is selected and which brushes are raised, clamps thickness levels and
     * produces the thickness label.
     */
    private val embellishBrushPolicy = EmbellishBrushPolicy()
    /**
     * With a zero delay the posted notify still runs later, on the next pass of the main loop
     * after the work already queued, not inside the calling code.
     */
    private val STATION_POSE_NOTIFY_DEBOUNCE_MS = 0L
    /**
     * Undo and redo stack of station form snapshots, used only while stationUiMode is ADD_STATION
     * or EDIT_STATION.
     */
    private val stationEditHistory = StationEditHistoryController()
    /**
     * Turns the selected index, the soft lock and the top bar's hard lock into per-item selected,
     * enabled and clickable flags for the side nav.
     */
    private val navigationPolicy = MapEditNavigationPolicy()
    /**
     * Chooses which top bar is shown; it hides the floating cancel and done buttons on the guide
     * bar, picks the buttons performCurrentTopCancel and performCurrentTopDone click, and its
     * hardLocksNavigation feeds the nav policy.
     */
    private var currentTopPanel = TopPanel.PANEL_MAP_TOP_GUIDE

    /**
     * setupSideNav must run before the first switchTo, because switchTo calls selectNav, which
     * reads the lateinit navItems. initWeb runs after the observers are attached, and nothing
     * before it sends to the page. Any exception is logged and the steps after it are skipped.
     */
    override fun initView(savedInstanceState: Bundle?) {
        try {
            //沉浸式状态栏
            immersive(this, 0, true)
            //关闭底部虚拟导航栏
            setNavigationBar(this, false)
            // 获取传递的数据
            val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Android 13 and later take the class-typed getParcelableExtra, and older versions
                // fall back to the deprecated form.
                intent.getParcelableExtra("mapListToEdit", MapLisData::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<MapLisData>("mapListToEdit")
            }
            // A missing extra leaves the title and currentMapId empty; later requests then carry a
            // blank map id, and readModifyMapOriginData returns null for it.
            mBind.includePanelMapTopGuide.tvMapName.text = data?.nickname ?: ""
            currentMapId = data?.id ?: ""
            // 接收 sessionUuid
            globalSessionUuid = intent.getStringExtra(EXTRA_SESSION_UUID) ?: ""

            setupSideNav()
            setupFloatingMapEditActions()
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
            Logger.e(e.message.toString())
        }
    }

    fun initStatusBar() {
        // Each tap builds a new RobotInfoStatusPopupView around programControlVM; the popup can be
        // closed with back or an outside touch.
        mBind.robotInfoStatusBar.setOnClickListener {

            // 创建RobotInfoStatusPopupView实例
            val view = RobotInfoStatusPopupView(
                this,
                programControlVM
            )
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
        // Asks the page to move the view back onto the robot; the event carries no data.
        mBind.ivEditMapCarPosition.setOnClickListener {
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.MOVE_ROBOT_CENTER_POSITION.methodName,
                null
            )
        }
    }

    private fun setupFloatingMapEditActions() {
        // The floating buttons carry no logic of their own: they click the matching button of
        // whichever top bar is showing, so they reuse the listener the current mode installed.
        mBind.btnMapEditFloatingCancel.setOnClickListener {
            performCurrentTopCancel()
        }
        mBind.btnMapEditFloatingDone.setOnClickListener {
            performCurrentTopDone()
        }
        refreshFloatingMapEditActions()
    }

    private fun refreshFloatingMapEditActions() {
        // The guide bar has no cancel and done pair, so the floating buttons are hidden there and
        // shown for every other top bar.
        mBind.linMapEditFloatingActions.visibility =
            if (currentTopPanel == TopPanel.PANEL_MAP_TOP_GUIDE) View.GONE else View.VISIBLE
    }

    private fun performCurrentTopCancel() {
        // performClick runs the listener currently attached to that bar's cancel button; in rotate
        // mode, for example, that is onRotateMapExitClick. On the guide bar nothing happens.
        when (currentTopPanel) {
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
        // Same dispatch for Done; on the station bar this runs the add or edit save, on the route
        // bar whatever add-route or continuous-deployment handler was bound last.
        when (currentTopPanel) {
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
        // Back closes the activity, and onDestroy then tears down the WebView and the poll loop.
        mBind.includePanelMapTopGuide.ivBack.setOnClickListener {
            finish()
        }

        // 撤销
        mBind.includePanelMapTopGuide.btnGuideUndo.setOnClickListener {
            // Undo and redo here go to the server through the view model, keyed by session; with a
            // blank session only a toast is shown and nothing is sent.
            if (globalSessionUuid.isBlank()) {
                ToastUtils.show(getString(R.string.session_uuid_empty))
            } else {
                mViewModel.undoEditMap(globalSessionUuid)
            }
        }
        // 重做
        mBind.includePanelMapTopGuide.btnGuideRedo.setOnClickListener {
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
        // The area panel is checked first because deleting an area only tells the page to drop its
        // selection and does not depend on stationUiMode or ask for confirmation.
        if (currentPanel == EditPanel.AREA) {
            notifyDeleteAreaToWeb()
            return
        }
        // This first check only rejects the add modes; the second one below picks what to delete.
        when (mViewModel.stationUiMode.value) {
            StationUiMode.ADD_ROUTE,
            StationUiMode.ADD_STATION,
                -> {
                ToastUtils.show(getString(R.string.please_exit_edit_mode_first))
                return
            }

            else -> {}
        }
        // VIEW deletes the selected station and VIEW_ROUTE the selected route, each after a
        // confirm dialog; a blank id means nothing is selected and only a toast is shown. Any
        // other mode, such as EDIT_STATION, is refused with a toast.
        when (mViewModel.stationUiMode.value) {
            StationUiMode.VIEW -> {
                val stationId: String = mViewModel.selectStationInfoData.value?.id ?: ""
                if (stationId.isBlank()) {
                    ToastUtils.show(getString(R.string.please_select_station_first))
                } else {
                    confirmDeleteStation(stationId)
                }
            }

            StationUiMode.VIEW_ROUTE -> {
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

    // region confirm dialog

    private fun confirmDeleteStation(stationId: String) {
        // The result comes back through the deleteStationBoolean observer, which returns the UI to
        // VIEW and redraws stations on success.
        showConfirmPopup(
            title = getString(R.string.delete_station_title),
            content = getString(R.string.confirm_delete_station),
            onConfirm = { mViewModel.deleteStation(DeleteId(stationId, currentMapId, globalSessionUuid)) }
        )
    }

    /**
     * The result comes back through deleteRouteBoolean, which resets the UI and redraws routes.
     */
    private fun confirmDeleteRoute(routeId: String) {
        showConfirmPopup(
            title = getString(R.string.delete_route_title),
            content = getString(R.string.confirm_delete_route),
            onConfirm = { mViewModel.deleteRoute(DeleteId(routeId, currentMapId, globalSessionUuid)) }
        )
    }

    // 統一確認彈窗（站點 / 路線共用）
    private fun showConfirmPopup(title: String, content: String, onConfirm: () -> Unit) {
        // Both buttons dismiss the popup; confirm then runs the passed action, so the request
        // starts after the dialog is closed.
        val popup = BottomConfirmCancelPopupView(
            this,
            title,
            content
        ).apply {
            setOnPopupActionListener(object : BottomConfirmCancelPopupView.OnPopupActionListener {
                override fun onConfirm() {
                    dismiss()
                    onConfirm.invoke()   // 呼叫外部傳入的動作
                }
                override fun onCancel() {
                    dismiss()
                }
            })
        }
        // Back, outside touch and dragging are all disabled, so only the two buttons close this
        // dialog.
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .enableDrag(false)          // 防止滑動關閉
            .asCustom(popup)
            .show()
    }

    /**
     * 通知 Web 清除已选中的区域
     */
    private fun notifyDeleteAreaToWeb() {
        JsBridgeManager.sendEvent(mWebView, BridgeMethod.DELETE_SELECTION.methodName, null)
    }

    // endregion

    // region station & route list actions

    private fun initPanelMapEditStationAndRouteEditList() {
        // The continuous-deployment entry is hidden while its feature flag is off, although its
        // click listener is still registered below.
        if (!AppFeatureConfig.CONTINUOUS_DEPLOYMENT_ROUTE_ENABLED) {
            // The click listener below is still registered, so showing this entry again needs no
            // other change.
            mBind.includePanelMapEditStationAndRouteEditList.linMapEditContinuousDeploymentRoute.visibility = View.GONE
        }
        //新增站點
        mBind.includePanelMapEditStationAndRouteEditList.linEditListAddStation.setOnClickListener {
            handleAddStationMode()
        }
        mBind.includePanelMapEditStationAndRouteEditList.linEditListAddRoute.setOnClickListener {
            handleAddRouteMode()
        }
        //生成充电站
        mBind.includePanelMapEditStationAndRouteEditList.linEditListAddChargingSation.setOnClickListener {
            // Opens the popup for creating a new charging station; picking an existing one goes
            // through the station quick actions instead.
            generateChargingStation()
        }
        mBind.includePanelMapEditStationAndRouteEditList.linMapEditContinuousDeploymentRoute.setOnClickListener {
            handleContinuousDeploymentRouteMode()
        }
    }

    /**
     * 生成充电站 - 添加新充电站
     */
    private fun generateChargingStation() {
        // On success the immersive bar setup is applied again and the page redraws only the
        // station layer; onGotoMove has an empty body.
        val popup = CenterChargingStationNewPopupView(this, mViewModel).apply {
            setOnPopupActionListener(object : CenterChargingStationNewPopupView.OnPopupActionListener {
                override fun onSuccess() {
                    this@MapEditActivity.immersive(-1, true)
                    // 成功创建充电站后刷新地图
                    JsBridgeManager.sendEvent(mWebView, BridgeMethod.REFRESH_MAP.methodName, AuboBridgeData.RefreshMapData(RefreshMapType.STATION.value))
                }

                override fun onGotoMove() {

                }
            })
        }
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .asCustom(popup)
            .show()
    }

    /**
     * 生成充电站 - 选择已有充电站
     */
    private fun generateChargingStationSelect(selectStationInfo: StationInfoData) {
        // checkNum 0 sends the chosen station to the page with UPDATE_CHARGING_STATION, 1 redraws
        // the station layer, and any other value does nothing; cancel has an empty body.
        val popup = CenterChargingPopupView(this, mViewModel, selectStationInfo).apply {
            setOnPopupActionListener(object : CenterChargingPopupView.OnPopupActionListener {

                override fun onConfirm(checkNum: Int, data: StationInfoData) {
                    when (checkNum) {
                        0 -> {
                            // 更新所选充电站
                            JsBridgeManager.sendEvent(mWebView, BridgeMethod.UPDATE_CHARGING_STATION.methodName, data)
                        }
                        1 -> {
                            // 刷新地图站点
                            JsBridgeManager.sendEvent(mWebView, BridgeMethod.REFRESH_MAP.methodName, AuboBridgeData.RefreshMapData(RefreshMapType.STATION.value))
                        }
                    }
                }

                override fun onCancel() {

                }
            })
        }
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .asCustom(popup)
            .show()
    }

    // endregion

    // region side nav

    private fun setupSideNav() {
        val navView   = mBind.mapEditNav.navView
        val navSite   = mBind.mapEditNav.navSite
        val navArea   = mBind.mapEditNav.navArea
        val navDecor  = mBind.mapEditNav.navDecor

        // Position in this list is the nav index: selectNav and refreshSideNavState compare it
        // with EditPanel.navIndex, so the order must stay view, site, area, decor.
        navItems = listOf(navView, navSite, navArea, navDecor)

        navView.setOnClickListener  { onNavClick(EditPanel.VIEW)  }
        navSite.setOnClickListener  { onNavClick(EditPanel.SITE)  }
        navArea.setOnClickListener  { onNavClick(EditPanel.AREA)  }
        navDecor.setOnClickListener { onNavClick(EditPanel.DECOR) }
    }

    private fun onNavClick(target: EditPanel) {
        // While locked, the view item acts as a back button that leaves the current mode, and the
        // other items only show a toast.
        if (navLocked) {
            // 導航鎖定中：點返回 → 退出當前模式；其他項目 → 提示
            if (target == EditPanel.VIEW) tryExitCurrentMode()
            else ToastUtils.show(getString(R.string.please_exit_current_mode))
            return
        }
        // Area goes through handleAreaMapMode so the page is told an area edit starts; other
        // targets call switchTo without force, so tapping the current item again does nothing.
        when (target) {
            EditPanel.AREA -> handleAreaMapMode()
            EditPanel.DECOR -> {
                // 装饰：先隐藏站点快捷操作
                hideStationQuickActions()
                switchTo(EditPanel.DECOR)
            }
            else -> switchTo(target)
        }
    }

    private fun tryExitCurrentMode() {
        // Each stationUiMode maps to its own exit; embellish asks the page first and may stay
        // open. Point relocation and the area panel leave stationUiMode as it was, so they are
        // found through isPointRelocationMode and currentPanel instead.
        when (mViewModel.stationUiMode.value) {
            MapEditViewModel.StationUiMode.ADD_STATION -> exitAddStationModeBackToSite()
            MapEditViewModel.StationUiMode.EDIT_STATION -> exitEditModeBackToViewMode()
            MapEditViewModel.StationUiMode.ADD_ROUTE   -> exitAddRouteModeBackToSite()
            MapEditViewModel.StationUiMode.CONTINUOUS_DEPLOYMENT_ROUTE -> exitContinuousDeploymentRouteModeBackToSite()
            MapEditViewModel.StationUiMode.EMBELLISH_MAP -> requestExitEmbellishMap()
            MapEditViewModel.StationUiMode.ROTATE_MAP -> exitRotateMapModeBackToMore()
            MapEditViewModel.StationUiMode.MODIFY_ORIGIN -> exitModifyOriginModeBackToMore()
            else -> when {
                isPointRelocationMode -> finishPointPositon()
                currentPanel == EditPanel.AREA -> exitAreaModeBackToView()
            }
        }
    }

    // endregion

    // region area map

    private fun handleAreaMapMode() {
        //区域作图
        switchTo(EditPanel.AREA)
        // Called from the nav and again for every SELECT_AREA call from the page. Callbacks bind
        // only once, but the reset, the START event and the cancel listener repeat on each call;
        // the reset hides the speed editor, which SELECT_AREA then shows again for slow-down
        // areas.
        setupAreaUiCallbacks()
        resetAreaUiDefault()
        // 隐藏站点快捷操作
        hideStationQuickActions()
        // Tells the page an area edit starts; the matching END is sent by onExitAreaPanel when
        // switchTo leaves the area panel.
        JsBridgeManager.sendEvent(mWebView, BridgeMethod.EDIT_MAP.methodName,
            AuboBridgeData.EditMapData(
                MapEditType.MAP_EDIT_TYPE_AREA_MAP.value,
                MapEditStatus.START.value
            )
        )
        // 退出区域模式回到 VIEW
        mBind.includePanelMapTopAreaMap.btnCancel.setOnClickListener {
            exitAreaModeBackToView()
        }
    }

    private fun setupAreaUiCallbacks() {
        // Guard so the listeners below are attached once even though handleAreaMapMode runs many
        // times.
        if (areaUiBound) return
        areaUiBound = true
        val ui = mBind.includePanelMapAreaEditList
        setupAreaExtraOptionInputs()
        // 禁区：关闭限速小弹窗并添加区域
        ui.linEditListWallArea.setOnClickListener {
            showAreaSpeedEditor(show = false)
            mViewModel.areaData.areaType = 0
            JsBridgeManager.sendEvent(mWebView, BridgeMethod.ADD_AREA.methodName, mViewModel.areaData)
        }

        // 减速区域：打开限速输入
        ui.linEditListDecelerationArea.setOnClickListener {
            // Slow-down area: the editor is shown first, then type 1 is sent; the speed is sent
            // later through EDIT_AREA once the inputs are valid.
            showAreaSpeedEditor(show = true)
            mViewModel.areaData.areaType = 1
            JsBridgeManager.sendEvent(mWebView, BridgeMethod.ADD_AREA.methodName, mViewModel.areaData)
        }

        // 小弹窗关闭：仅关闭输入框
        ui.ivClose.setOnClickListener { showAreaSpeedEditor(show = false) }

        // 限速输入：回车提交并关闭键盘，失焦自动提交
        ui.etMaxSpeed.inputType = InputType.TYPE_CLASS_NUMBER or
                InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
        ui.etMaxSpeed.isSingleLine = true
        ui.etMaxSpeed.imeOptions = EditorInfo.IME_ACTION_DONE
        // Accepts the keyboard's Done action or a hardware Enter key-up; anything else returns
        // false so the widget handles it as usual.
        ui.etMaxSpeed.setOnEditorActionListener { v, actionId, event ->
            val enterDone = event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP
            if (actionId != EditorInfo.IME_ACTION_DONE && !(actionId == EditorInfo.IME_NULL && enterDone)) {
                return@setOnEditorActionListener false
            }
            commitAreaOptionsIfValid()
            finishImeAction(v)
            true
        }
        // finishImeAction clears focus, so after Done this also runs; the second commit sees the
        // same payload as the last one sent and is skipped.
        ui.etMaxSpeed.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                commitAreaOptionsIfValid()
            }
        }
    }

    /**
     * 区域模式里的其他配置项（速度 + 开关）统一走 DONE 提交。
     */
    private fun setupAreaExtraOptionInputs() {
        val ui = mBind.includePanelMapAreaEditList
        // The four extra fields follow the same Done-or-focus-loss commit as the speed, but
        // isImeDone also accepts the Go and Send actions.
        listOf(
            ui.etMaxTranslationSpeed,
            ui.etMaxRotationSpeed,
            ui.etAreaAcceleration,
            ui.etAreaDeceleration
        ).forEach { input ->
            input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
            input.isSingleLine = true
            input.imeOptions = EditorInfo.IME_ACTION_DONE
            input.setOnEditorActionListener { v, actionId, event ->
                if (!isImeDone(actionId, event)) return@setOnEditorActionListener false
                commitAreaOptionsIfValid()
                finishImeAction(v)
                true
            }
            input.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) commitAreaOptionsIfValid()
            }
        }

        // Both switches start on the enabled label.
        bindAreaSwitchDropdown(
            listOf(getString(R.string.switch_enabled), getString(R.string.switch_disabled)),
            defaultEnabled = true
        )
    }

    private fun bindAreaSwitchDropdown(labels: List<String>, defaultEnabled: Boolean) {
        // Index 0 of labels means enabled and 1 means disabled; defaultEnabled picks which one
        // starts in both fields. Each field gets its own adapter so its highlighted entry is
        // tracked apart from the other's.
        val reset = getMBind().includePanelMapAreaEditList
        val initial = labels[if (defaultEnabled) 0 else 1]
        val audio = TypeDropDownAdapter(this, labels)
        reset.actvAreaAudio.setAdapter(audio)
        reset.actvAreaAudio.setText(initial, false)
        audio.setSelected(initial)
        areaAudioSwitchAdapter = audio
        reset.actvAreaAudio.setOnItemClickListener { _, _, position, _ ->
            val item = labels.getOrNull(position) ?: return@setOnItemClickListener
            reset.actvAreaAudio.setText(item, false)
            audio.setSelected(item)
            commitAreaOptionsIfValid(force = true)
        }
        reset.actvAreaAudio.setOnClickListener {
            reset.actvAreaAudio.showDropDown()
        }

        val laserStop = TypeDropDownAdapter(this, labels)
        reset.actvAreaLaserStop.setAdapter(laserStop)
        reset.actvAreaLaserStop.setText(initial, false)
        laserStop.setSelected(initial)
        areaLaserStopSwitchAdapter = laserStop
        reset.actvAreaLaserStop.setOnItemClickListener { _, _, position, _ ->
            val item = labels.getOrNull(position) ?: return@setOnItemClickListener
            reset.actvAreaLaserStop.setText(item, false)
            laserStop.setSelected(item)
            commitAreaOptionsIfValid(force = true)
        }
        reset.actvAreaLaserStop.setOnClickListener {
            reset.actvAreaLaserStop.showDropDown()
        }
    }

    private fun resetAreaUiDefault() {
        // Shows both area entries again and hides the speed editor, which also drops any pending
        // notify and forgets the last sent payload.
        val panel = getMBind().includePanelMapAreaEditList
        panel.linEditListWallArea.visibility = View.VISIBLE
        panel.linEditListDecelerationArea.visibility = View.VISIBLE
        showAreaSpeedEditor(false)
    }

    private fun showAreaSpeedEditor(show: Boolean) {
        val reset = getMBind().includePanelMapAreaEditList
        reset.tilMaxSpeed.visibility = if (show) View.VISIBLE else View.GONE
        reset.ivClose.visibility = if (show) View.VISIBLE else View.GONE
        // Hiding the editor forgets the last payload, so when it is shown again the first valid
        // payload is sent even if it matches the old one.
        if (!show) {
            cancelAreaOptionNotify()
            lastAreaEditPayloadSent = null
        }
    }

    private fun cancelAreaOptionNotify() {
        // Removes any runnable queued on the root view and clears the field so a later cancel has
        // nothing to remove.
        areaOptionNotifyRunnable?.let { getMBind().root.removeCallbacks(it) }
        areaOptionNotifyRunnable = null
    }

    private fun commitAreaOptionsIfValid(showToast: Boolean = true, force: Boolean = false) {
        // Nothing is sent unless the slow-down editor is visible, so wall areas and the hidden
        // editor never produce EDIT_AREA.
        if (getMBind().includePanelMapAreaEditList.tilMaxSpeed.visibility != View.VISIBLE) return
        val payload = buildAreaEditPayloadOrNull(showToast = showToast) ?: return
        // Without force an unchanged payload is dropped: entering 0.8 and pressing Done, then
        // losing focus, sends once. The payload is stored before sending so any re-entry during
        // the send already sees it.
        if (!force && payload == lastAreaEditPayloadSent) return
        lastAreaEditPayloadSent = payload
        JsBridgeManager.sendEvent(mWebView, BridgeMethod.EDIT_AREA.methodName, payload)
    }

    private fun buildAreaEditPayloadOrNull(showToast: Boolean = true): AreaSpeed? {
        val reset = getMBind().includePanelMapAreaEditList
        // Blank text returns null without a toast, so a field the user is still typing does not
        // cause errors.
        val speedText = reset.etMaxSpeed.text?.toString().orEmpty().trim()
        if (speedText.isBlank()) return null
        val speed = speedText.toDoubleOrNull()
        if (speed == null) {
            if (showToast) {
                ToastUtils.show(getString(R.string.please_enter_correct_value))
            }
            return null
        }
        // The speed must lie strictly between 0 and 1.5: 0.0 and 1.5 are refused with a toast,
        // 1.49 is accepted.
        if (speed <= 0.0 || speed >= 1.5) {
            if (showToast) {
                ToastUtils.show(getString(R.string.deceleration_zone_max_speed_range))
            }
            return null
        }
        // The speed is never sent alone; if any extra field is missing or invalid the whole
        // payload is null.
        val extras = readAreaExtraOptionsOrNull(showToast) ?: return null
        // Translation speed, acceleration and deceleration are typed in metres and sent in
        // millimetres, so 0.5 becomes 500.0; rotation speed and the limit speed go as typed.
        return AreaSpeed(
            speed,
            metersToMillimeters(extras.maxTranslationSpeed),
            extras.maxRotationSpeed,
            metersToMillimeters(extras.acceleration),
            metersToMillimeters(extras.deceleration),
            extras.audioEnabled,
            extras.laserStopEnabled
        )
    }

    private fun readAreaExtraOptionsOrNull(showToast: Boolean = true): AreaExtraOptions? {
        val reset = getMBind().includePanelMapAreaEditList
        // Fields are read in a fixed order and the first missing or bad one stops the read, so at
        // most one error toast appears per attempt.
        val maxTranslationSpeed = readAreaNumber(
            showToast = showToast,
            raw = reset.etMaxTranslationSpeed.text?.toString().orEmpty(),
            fieldName = getString(R.string.area_max_translation_speed_hint)
        ) ?: return null
        val maxRotationSpeed = readAreaNumber(
            showToast = showToast,
            raw = reset.etMaxRotationSpeed.text?.toString().orEmpty(),
            fieldName = getString(R.string.area_max_rotation_speed_hint)
        ) ?: return null
        val acceleration = readAreaNumber(
            showToast = showToast,
            raw = reset.etAreaAcceleration.text?.toString().orEmpty(),
            fieldName = getString(R.string.area_acceleration_hint)
        ) ?: return null
        val deceleration = readAreaNumber(
            showToast = showToast,
            raw = reset.etAreaDeceleration.text?.toString().orEmpty(),
            fieldName = getString(R.string.area_deceleration_hint)
        ) ?: return null
        return AreaExtraOptions(
            maxTranslationSpeed,
            maxRotationSpeed,
            acceleration,
            deceleration,
            isAreaSwitchEnabled(reset.actvAreaAudio.text?.toString().orEmpty()),
            isAreaSwitchEnabled(reset.actvAreaLaserStop.text?.toString().orEmpty())
        )
    }

    private fun readAreaNumber(showToast: Boolean, raw: String, fieldName: String): Double? {
        // A blank field returns null silently; a value that does not parse as a number shows a
        // toast naming the field.
        val text = raw.trim()
        if (text.isBlank()) return null
        val value = text.toDoubleOrNull()
        if (value == null) {
            if (showToast) {
                ToastUtils.show(getString(R.string.param_format_error, fieldName))
            }
            return null
        }
        return value
    }

    private fun isAreaSwitchEnabled(label: String): Boolean {
        // Any label other than the disabled text counts as enabled, including an empty field.
        return label != getString(R.string.switch_disabled)
    }

    private fun formatAreaOptionValue(value: Double): String {
        // Formats with three decimals and a dot in any locale, then trims trailing zeros and a
        // trailing dot: 0.5 gives "0.500", then "0.5"; 2.0 gives "2.000", then "2.", then "2".
        return String.format(Locale.US, "%.3f", value)
            .trimEnd('0')
            .trimEnd('.')
    }

    private fun renderAreaExtraOptions(data: SelectNowAreaData) {
        val reset = getMBind().includePanelMapAreaEditList
        // Fields that are null in the page data keep their current text; the flag is lowered in
        // finally even if a write throws.
        suppressAreaOptionNotify = true
        try {
            // Values from the page are in millimetres for the translation speed, acceleration and
            // deceleration, so 1500 is shown as 1.5; the rotation speed is shown unchanged.
            data.maxTranslationSpeed?.let { reset.etMaxTranslationSpeed.setText(formatAreaOptionValue(it / 1000.0)) }
            data.maxRotationSpeed?.let { reset.etMaxRotationSpeed.setText(formatAreaOptionValue(it)) }
            data.acceleration?.let { reset.etAreaAcceleration.setText(formatAreaOptionValue(it / 1000.0)) }
            data.deceleration?.let { reset.etAreaDeceleration.setText(formatAreaOptionValue(it / 1000.0)) }
            data.audioEnabled?.let {
                val label = getAreaSwitchLabel(it)
                reset.actvAreaAudio.setText(label, false)
                areaAudioSwitchAdapter?.setSelected(label)
            }
            data.laserStopEnabled?.let {
                val label = getAreaSwitchLabel(it)
                reset.actvAreaLaserStop.setText(label, false)
                areaLaserStopSwitchAdapter?.setSelected(label)
            }
        } finally {
            suppressAreaOptionNotify = false
        }
    }

    private fun getAreaSwitchLabel(enabled: Boolean): String {
        return getString(if (enabled) R.string.switch_enabled else R.string.switch_disabled)
    }

    private fun exitAreaModeBackToView() {
        // switchTo from AREA to VIEW runs onExitAreaPanel, which sends END and resets the area UI;
        // the reset below repeats that harmlessly.
        switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
        switchTo(EditPanel.VIEW, force = true, isUpdateNav = true)
        setMapEditNavEnabled(true)
        resetAreaUiDefault()
    }

    private fun setupMapMoreUiCallbacks() {
        val panel = mBind.includePanelMapMoreEditList
        // Both entries start hidden (the origin one while its feature flag is off) but still get
        // click listeners below, so showing them later needs no rebinding.
        panel.linMoreRotateMap.visibility = View.GONE
        if (!AppFeatureConfig.MAP_ORIGIN_ADJUSTMENT_ENABLED) {
            panel.linMoreModifyOrigin.visibility = View.GONE
        }

        panel.linMoreEmbellishMap.setOnClickListener { handleEmbellishMapMode() }
        panel.linMoreRotateMap.setOnClickListener { handleRotateMapMode() }
        panel.linMoreModifyOrigin.setOnClickListener { handleModifyOriginMode() }

        // 区域2：角度调整
        val rotatePanel = mBind.includePanelMapRotateEdit
        // The angle steps by one degree per tap and is shown with two decimals; each tap pushes
        // the new angle to the page if the mode is ROTATE_MAP.
        bindNumberStepper(
            input = rotatePanel.etMapRotateAngle,
            minus = rotatePanel.btnMapRotateMinus,
            plus = rotatePanel.btnMapRotatePlus,
            step = 1.0,
            decimals = 2
        ) { notifyRotateMapToWebIfValid() }

        // 区域3：更改原点坐标
        val originPanel = mBind.includePanelMapOriginEdit

        // X
        bindNumberStepper(
            input = originPanel.etMapOriginX,
            minus = originPanel.btnMapOriginXMinus,
            plus = originPanel.btnMapOriginXPlus,
            step = 0.01,
            decimals = 2
        ) {
            updateOriginCoordinatePreview()
            notifyModifyOriginToWebIfValid()
        }

        // Y
        bindNumberStepper(
            input = originPanel.etMapOriginY,
            minus = originPanel.btnMapOriginYMinus,
            plus = originPanel.btnMapOriginYPlus,
            step = 0.01,
            decimals = 2
        ) {
            updateOriginCoordinatePreview()
            notifyModifyOriginToWebIfValid()
        }

        // The keyboard and focus listeners are bound after the steppers so typed values follow the
        // same notify path as stepped ones.
        bindRotateMapInputListeners()
        bindModifyOriginInputListeners()
    }

    private fun onRotateMapApplyClick(v: View) {
        // A bad angle shows a toast and sends nothing; a valid one goes to the server, and the
        // rotateMapOriginBoolean observer handles the outcome.
        val data = readRotateMapOriginData() ?: run {
            ToastUtils.show(getString(R.string.input_invalid_value))
            return
        }
        mViewModel.rotateMapOrigin(data)
    }

    private fun onRotateMapExitClick(v: View) {
        exitRotateMapModeBackToMore()
    }

    private fun onModifyOriginApplyClick(v: View) {
        // Also refused when currentMapId is blank, since the request needs a map id; the toast is
        // the same as for a bad number.
        val data = readModifyMapOriginData() ?: run {
            ToastUtils.show(getString(R.string.input_invalid_value))
            return
        }
        mViewModel.modifyMapOrigin(data)
    }

    private fun onModifyOriginExitClick(v: View) {
        exitModifyOriginModeBackToMore()
    }
    // -------- number stepper helpers --------
    private fun bindNumberStepper(
        input: TextView,
        minus: View,
        plus: View,
        step: Double,
        decimals: Int,
        onChanged: (() -> Unit)? = null
    ) {
        // Minus steps by -1 times step and plus by +1 times step; both use the same update helper.
        minus.setOnClickListener { bindNumberStepperUpdate(input, step, decimals, -1, onChanged) }
        plus.setOnClickListener { bindNumberStepperUpdate(input, step, decimals, 1, onChanged) }
    }

    private fun bindNumberStepperUpdate(
        edit: TextView,
        step: Double,
        decimals: Int,
        dir: Int,
        onValueChanged: (() -> Unit)? = null
    ) {
        // Text that is empty or not a number counts as 0.0, so "abc" plus a 0.01 step becomes
        // "0.01"; "12.50" plus a 1.0 step becomes "13.50".
        val cur = edit.text?.toString()?.trim()?.toDoubleOrNull() ?: 0.0
        val next = cur + step * dir
        edit.setText(String.format(Locale.US, "%.${decimals}f", next))
        // setText alone does not reach the page, because the field's listeners react only to the
        // keyboard and focus; the callback is what pushes the new value.
        onValueChanged?.invoke()
    }

    private fun resetRotateMapUi() {
        // The flag surrounds the write so any notify it triggers returns early; the reset angle is
        // not sent to the page.
        suppressRotateMapNotify = true
        mBind.includePanelMapRotateEdit.etMapRotateAngle.setText("0.00")
        suppressRotateMapNotify = false
    }

    private fun resetModifyOriginUi() {
        suppressModifyOriginNotify = true
        mBind.includePanelMapOriginEdit.etMapOriginX.setText("0.00")
        mBind.includePanelMapOriginEdit.etMapOriginY.setText("0.00")
        suppressModifyOriginNotify = false
        // Runs after the flag drops so the preview label shows the reset origin.
        updateOriginCoordinatePreview()
    }

    private fun bindRotateMapInputListeners() {
        val et = mBind.includePanelMapRotateEdit.etMapRotateAngle

        // IME done / enter：结束输入 -> 同步 web
        et.setOnEditorActionListener { v, actionId, event ->
            val isDone = actionId == EditorInfo.IME_ACTION_DONE ||
                (actionId == EditorInfo.IME_ACTION_UNSPECIFIED &&
                    event?.keyCode == KeyEvent.KEYCODE_ENTER &&
                    event.action == KeyEvent.ACTION_UP)
            // Done or a hardware Enter key-up pushes the angle; returning true stops the default
            // action, and finishImeAction hides the keyboard.
            if (isDone) {
                notifyRotateMapToWebIfValid()
                finishImeAction(v)
                return@setOnEditorActionListener true
            }
            false
        }

        // 失焦：同步一次
        et.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // Losing focus pushes too; after Done this repeats with the same angle.
                notifyRotateMapToWebIfValid()
            }
        }
    }

    private fun updateOriginCoordinatePreview() {
        val xText = mBind.includePanelMapOriginEdit.etMapOriginX.text?.toString().orEmpty()
        val yText = mBind.includePanelMapOriginEdit.etMapOriginY.text?.toString().orEmpty()
        // Shows the raw field text, not parsed numbers, for example "[1.25,-0.30]".
        mBind.includePanelMapOriginEdit.tvMapOriginCoordinate.text = "[$xText,$yText]"
    }

    private fun bindModifyOriginInputListeners() {
        val etX = mBind.includePanelMapOriginEdit.etMapOriginX
        val etY = mBind.includePanelMapOriginEdit.etMapOriginY

        // IME done / enter：结束输入 -> 同步一次
        fun bindOne(et: TextInputEditText) {
            et.setOnEditorActionListener { v, actionId, event ->
                val isDone = actionId == EditorInfo.IME_ACTION_DONE ||
                    (actionId == EditorInfo.IME_ACTION_UNSPECIFIED &&
                        event?.keyCode == KeyEvent.KEYCODE_ENTER &&
                        event.action == KeyEvent.ACTION_UP)
                if (isDone) {
                    notifyModifyOriginToWebIfValid()
                    finishImeAction(v)
                    return@setOnEditorActionListener true
                }
                false
            }

            et.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    // The preview is refreshed before sending so it already shows the value the
                    // page is about to receive.
                    updateOriginCoordinatePreview()
                    notifyModifyOriginToWebIfValid()
                }
            }
        }

        bindOne(etX)
        bindOne(etY)
    }

    private fun notifyRotateMapToWebIfValid() {
        // Sends only in ROTATE_MAP mode, with a WebView, and when the angle parses; partly typed
        // text such as "-" is silently skipped.
        if (suppressRotateMapNotify) return
        if (mViewModel.stationUiMode.value != MapEditViewModel.StationUiMode.ROTATE_MAP) return
        if (!::mWebView.isInitialized) return
        val angleDeg = mBind.includePanelMapRotateEdit.etMapRotateAngle.text?.toString()
            ?.trim()
            ?.toDoubleOrNull()
            ?: return  // 输入中间态，不推送
        // The field holds degrees and the page takes radians: 90 becomes about 1.5708.
        val yawRad = Math.toRadians(angleDeg)
        JsBridgeManager.sendEvent(mWebView, BridgeMethod.ROTATE_MAP_ORIGIN.methodName, mapOf("yaw" to yawRad))
    }

    private fun applyRotateMapFromWeb(yawRad: Double) {
        // Page radians become degrees with two decimals, so 0.5236 shows as "30.00"; the flag
        // prevents sending the same angle straight back.
        suppressRotateMapNotify = true
        try {
            val deg = Math.toDegrees(yawRad)
            mBind.includePanelMapRotateEdit.etMapRotateAngle
                .setText(String.format(Locale.US, "%.2f", deg))
        } finally {
            suppressRotateMapNotify = false
        }
    }

    private fun readRotateMapOriginData(): RotateMapOriginData? {
        val angleDeg = mBind.includePanelMapRotateEdit.etMapRotateAngle.text?.toString()
            ?.trim()
            ?.toDoubleOrNull()
            ?: return null
        // The server request carries radians, like the live preview sent to the page.
        return RotateMapOriginData(yaw = Math.toRadians(angleDeg))
    }

    private fun notifyModifyOriginToWebIfValid() {
        if (suppressModifyOriginNotify) return
        // Only in MODIFY_ORIGIN mode, and both X and Y must parse, or nothing is sent.
        if (mViewModel.stationUiMode.value != MapEditViewModel.StationUiMode.MODIFY_ORIGIN) return

        val x = mBind.includePanelMapOriginEdit.etMapOriginX.text?.toString()?.trim()?.toDoubleOrNull() ?: return
        val y = mBind.includePanelMapOriginEdit.etMapOriginY.text?.toString()?.trim()?.toDoubleOrNull() ?: return

        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.MODIFY_MAP_ORIGIN.methodName,
            AuboBridgeData.ModifyMapOriginData(x = x, y = y)
        )
    }

    private fun applyModifyOriginFromWeb(d: AuboBridgeData.ModifyMapOriginData) {
        suppressModifyOriginNotify = true
        // Values from the page are written with two decimals under the suppress flag; the preview
        // is updated after the flag is lowered.
        try {
            mBind.includePanelMapOriginEdit.etMapOriginX.setText(String.format(Locale.US, "%.2f", d.x))
            mBind.includePanelMapOriginEdit.etMapOriginY.setText(String.format(Locale.US, "%.2f", d.y))
        } finally {
            suppressModifyOriginNotify = false
        }
        updateOriginCoordinatePreview()
    }

    private fun readModifyMapOriginData(): ModifyMapOriginData? {
        // A blank map id returns null, so the caller shows the invalid-value toast instead of
        // sending a request without a map.
        if (currentMapId.isBlank()) return null
        val x = mBind.includePanelMapOriginEdit.etMapOriginX.text?.toString()?.trim()?.toDoubleOrNull() ?: return null
        val y = mBind.includePanelMapOriginEdit.etMapOriginY.text?.toString()?.trim()?.toDoubleOrNull() ?: return null
        return ModifyMapOriginData(x = x, y = y, mapId = currentMapId)
    }

    /** 绑定通用撤销/重做 */
    private fun bindGenericUndoRedo(undo: View, redo: View) {
        // These undo and redo steps run inside the page (type 0 undo, 1 redo), unlike the guide
        // bar's undo, which goes through the server.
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
        JsBridgeManager.sendEvent(mWebView, BridgeMethod.SAVE_AND_CONFIRM.methodName, null)
        sendEditMapMode(editType, MapEditStatus.END)
        afterConfirm()
    }

    private fun exitRotateMapModeBackToMore(sendEnd: Boolean = true) {
        // sendEnd is false when the success observer has already sent END itself; the full-map
        // refresh follows in every case.
        exitMoreSubModeBackToMore(MapEditType.MAP_EDIT_TYPE_ROTATE_MAP, sendEnd)
        refreshMapAfterOriginAdjustmentExit()
    }

    private fun exitModifyOriginModeBackToMore(sendEnd: Boolean = true) {
        exitMoreSubModeBackToMore(MapEditType.MAP_EDIT_TYPE_MODIFY_ORIGIN, sendEnd)
        refreshMapAfterOriginAdjustmentExit()
    }

    private fun refreshMapAfterOriginAdjustmentExit() {
        // Redraws every layer because rotating or moving the origin affects stations, routes and
        // areas alike.
        if (!::mWebView.isInitialized) return
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.REFRESH_MAP.methodName,
            AuboBridgeData.RefreshMapData(refreshType = RefreshMapType.ALL.value)
        )
    }

    private fun exitMoreSubModeBackToMore(editType: MapEditType, sendEnd: Boolean) {
        // 从子模式返回「更多」主操作面板
        switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
        // Returns to the decor panel, where the more-menu entries are, then unlocks the nav and
        // sets stationUiMode back to VIEW.
        switchTo(EditPanel.DECOR, force = true, isUpdateNav = true)
        setMapEditNavEnabled(true)
        mViewModel.stationUiMode.value = MapEditViewModel.StationUiMode.VIEW
        if (sendEnd) {
            sendEditMapMode(editType, MapEditStatus.END)
        }
    }

    private fun sendEditMapMode(editType: MapEditType, status: MapEditStatus) {
        // One EDIT_MAP event carrying the edit type and start or end status.
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.EDIT_MAP.methodName,
            AuboBridgeData.EditMapData(editType = editType.value, editStatus = status.value)
        )
    }

    private fun handleEmbellishMapMode() {
        // The nav is not updated, so the decor item stays selected while the embellish panel
        // shows.
        switchTo(EditPanel.EMBELLISH_EDIT, isUpdateNav = false)
        switchTopTo(TopPanel.PANEL_MAP_TOP_EMBELLISH_MAP)
        setMapEditNavEnabled(false)
        // The mode must be set before resetEmbellishUiDefault, because notifySelectBrushToWeb
        // sends nothing outside EMBELLISH_MAP; mapInitialized stays false until the page calls
        // MAP_INITIALIZED.
        mViewModel.stationUiMode.value = MapEditViewModel.StationUiMode.EMBELLISH_MAP
        mViewModel.mapInitialized = false
        hideStationQuickActions()
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.EDIT_MAP.methodName,
            AuboBridgeData.EditMapData(editType = MapEditType.MAP_EDIT_TYPE_EMBELLISH_MAP.value, editStatus = MapEditStatus.START.value)
        )
        // Done only asks the page to save; the page answers through SAVE_EMBELLISH_MAP with the
        // images, and the save-choice popup follows from there.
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
        force: Boolean = false,
        isUpdateNav: Boolean = true
    ) {
        // Without forcing, re-selecting the current panel is a no-op. force=true
        // re-runs nav selection and child display even when the target is already shown.
        if (!force && currentPanel == target) return
        val previous = currentPanel
        currentPanel = target
        // Leaving the area panel for any other panel sends area END and resets the area UI,
        // whichever path caused the switch.
        if (previous == EditPanel.AREA && target != EditPanel.AREA) {
            onExitAreaPanel()
        }
        if (isUpdateNav) {
            // isUpdateNav false keeps the current nav highlight, used for sub-panels such as
            // station or route editing.
            selectNav(target.navIndex)
        }
        mBind.mapEditPanelSwitcher.displayedChild = target.panelIndex
    }

    private fun onExitAreaPanel() {
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.EDIT_MAP.methodName,
            AuboBridgeData.EditMapData(editType = MapEditType.MAP_EDIT_TYPE_AREA_MAP.value, editStatus = MapEditStatus.END.value)
        )
        resetAreaUiDefault()
    }

    private fun switchTopTo(target: TopPanel) {
        // After the top bar changes, the floating buttons and nav are refreshed, because the new
        // bar may hard-lock the nav.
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
        // In the station add and edit modes every editor action records a snapshot, even one that
        // is not Done.
        etName.setOnEditorActionListener { v, actionId, event ->
            if (isStationEditHistoryMode()) {
                recordStationHistory(force = true)
            }
            val enterByKey = actionId == EditorInfo.IME_ACTION_DONE ||
                    (actionId == EditorInfo.IME_ACTION_UNSPECIFIED &&
                            event?.keyCode == KeyEvent.KEYCODE_ENTER &&
                            event.action == KeyEvent.ACTION_UP)
            if (enterByKey) {
                // In VIEW mode Enter renames the selected station and saves it at once; in the
                // edit modes the pose notify is forced so the new name reaches the page even when
                // the pose has not changed.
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
                false
            }
        }
        mBind.includePanelMapTopStationEdit.btnDone.setOnClickListener {
            // A null mode counts as VIEW, where Done does nothing.
            when (mViewModel.stationUiMode.value ?: MapEditViewModel.StationUiMode.VIEW) {
                MapEditViewModel.StationUiMode.ADD_STATION -> {
                    // The flag is set before the request so the addStationBoolean observer knows
                    // this save should also leave add mode; the fields go to the view model as raw
                    // strings.
                    pendingExitAddAfterSave = true
                    mViewModel.commitAddStationAndSave(
                        xStr = mBind.includePanelMapStationEdit.etStationEditX.text?.toString().orEmpty(),
                        yStr = mBind.includePanelMapStationEdit.etStationEditY.text?.toString().orEmpty(),
                        yawDegStr = mBind.includePanelMapStationEdit.etStationEditYaw.text?.toString().orEmpty(),
                        nickname = mBind.includePanelMapStationEdit.etStationEditName.text?.toString().orEmpty(),
                        typeCode = mViewModel.addStationData.type,
                        mapId = currentMapId,
                        sessionUuid = globalSessionUuid,
                    )
                }
                MapEditViewModel.StationUiMode.EDIT_STATION -> {
                    // With no selected station the tap does nothing; the station's type comes from
                    // the selection, which the type dropdown keeps up to date.
                    val selected = mViewModel.selectStationInfoData.value ?: return@setOnClickListener
                    pendingExitEditAfterSave = true
                    mViewModel.commitEditStationAndSave(
                        xStr = mBind.includePanelMapStationEdit.etStationEditX.text?.toString().orEmpty(),
                        yStr = mBind.includePanelMapStationEdit.etStationEditY.text?.toString().orEmpty(),
                        yawDegStr = mBind.includePanelMapStationEdit.etStationEditYaw.text?.toString().orEmpty(),
                        nickname = mBind.includePanelMapStationEdit.etStationEditName.text?.toString().orEmpty(),
                        typeCode = selected.type,
                    )
                }
                else -> Unit
            }
        }
        mBind.includePanelMapTopStationEdit.btnCancel.setOnClickListener {
            // In other modes cancel only switches the top bar back to the guide.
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
                // Done or Enter in X, Y or yaw records a snapshot and then pushes the pose, which
                // is skipped if it equals the last pose sent.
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
            // Losing focus does the same, so moving between fields also updates the page and the
            // undo stack.
            et.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus && isStationEditHistoryMode()) {
                    recordStationHistory(force = true)
                    notifyStationPoseToWebIfValid()
                }
            }
        }
        // The name keeps its own focus listener: it records history but sends no pose, since only
        // Enter pushes the name.
        etName.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && isStationEditHistoryMode()) {
                recordStationHistory(force = true)
            }
        }
    }

    private fun refreshMapByActionType(actionType: String) {
        // The first matching substring wins, without case: "deleteRoute" gives ROUTE,
        // "virtualArea" gives AREA, and a name with both "station" and "route" gives STATION.
        // Anything else gives ALL.
        val type = when {
            actionType.contains("station", ignoreCase = true) -> "STATION"
            actionType.contains("route", ignoreCase = true) -> "ROUTE"
            actionType.contains("path", ignoreCase = true) -> "ROUTE"
            actionType.contains("area", ignoreCase = true) -> "AREA"
            actionType.contains("virtual", ignoreCase = true) -> "AREA"
            actionType.contains("embellish", ignoreCase = true) -> "ALL"
            else -> "ALL"
        }
        // The name is looked up in RefreshMapType; if that constant is missing, a full refresh is
        // used.
        val refreshType = runCatching { RefreshMapType.valueOf(type).value }.getOrDefault(RefreshMapType.ALL.value)
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.REFRESH_MAP.methodName,
            AuboBridgeData.RefreshMapData(refreshType = refreshType)
        )
    }

    /** 绑定 MapEditViewModel 的 LiveData 观察者 */
    private fun observeViewModel() {
        // Shared result of the relocation request: true and false show toasts and null is ignored.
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
        mViewModel.stationCPNameData.observe(this) {item ->
            if (item != null) {
                applyGeneratedAddStationName(item)
            }
        }
        // 单设站删除/删路线结果
        mViewModel.deleteStationBoolean.observe(this) { stationSuccess ->
            when (stationSuccess) {
                // On success the UI returns to view mode with the guide bar, a forced view panel
                // and an unlocked nav, then the page redraws stations; null is ignored.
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
                    // Redraws the route layer, falling back to the station layer if no ROUTE
                    // constant exists.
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
            // On success the page is told to keep its preview, END is sent here, and exit is
            // called with sendEnd false so END is not sent twice.
            if (success) {
                // 后端成功回调后由前端调用 WEB JS 桥接回调 saveAndConfirm。
                JsBridgeManager.sendEvent(
                    mWebView,
                    BridgeMethod.SAVE_AND_CONFIRM.methodName, null
                )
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
            // Same success sequence for rotating the map; failures keep the mode open with a
            // toast.
            if (success) {
                // 后端成功回调后由前端调用 WEB JS 桥接回调 saveAndConfirm。
                JsBridgeManager.sendEvent(
                    mWebView,
                    BridgeMethod.SAVE_AND_CONFIRM.methodName, null
                )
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
            // Only failures are shown and only on the area panel; a null result counts as a
            // failure.
            if (currentPanel != EditPanel.AREA) return@observe
            if (success != true) {
                ToastUtils.show(getString(R.string.modify_failure))
            }
        }
        // 地图编辑操作回调（根据 action 的 actionType 决定如何刷新）
        mViewModel.mapEditOperationLiveData.observe(this) { op ->
            val action = op.action ?: return@observe
            val actionType = action.actionType ?: ""
            refreshMapByActionType(actionType)
        }
        // 编辑站点（单设站保存）结果
        mViewModel.editStationBoolean.observe(this) { success ->
            if (success == true) {
                // The flag set by the Done tap makes a successful save also leave edit mode; a
                // save from VIEW mode refreshes without leaving.
                if (pendingExitEditAfterSave) {
                    pendingExitEditAfterSave = false
                    exitEditModeBackToViewMode()
                }
                // While a route is being added the station list is fetched again so the route
                // dropdowns include the saved station.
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
                // Same pattern for add: the pending flag turns a successful save into an exit back
                // to the site panel.
                if (pendingExitAddAfterSave) {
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
            // A null list binds empty dropdowns; the current draft is rendered again afterwards so
            // the start and end text survive the new adapters.
            bindAddRouteStationDropdowns(stationList ?: arrayListOf())
            mViewModel.addRouteSyncData.value?.let(::renderAddRouteUi)
        }

        // 新增路线保存结果：保存成功后退回站点并刷新地图。
        mViewModel.batchAddRouteBoolean.observe(this) { success ->
            if (success != true) {
                return@observe
            }
            // Only a true result ends add-route mode; a failure leaves the draft open for another
            // try.
            exitAddRouteModeBackToSite()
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
                    pendingContinuousDeploymentCompletion = false
                    exitContinuousDeploymentRouteModeBackToSite()
                    JsBridgeManager.sendEvent(
                        mWebView,
                        BridgeMethod.REFRESH_MAP.methodName,
                        AuboBridgeData.RefreshMapData(RefreshMapType.ALL.value)
                    )
                }

                false -> {
                    // Failure re-enables Done and keeps the mode open so the user can try again.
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
                // The page redraws every layer before the mode is left; the exit then sends
                // embellish END.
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
            if (data.success) {
                // The new map's name is added in quotes after the success text.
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

    private fun setupEmbellishUiCallbacks() {
        if (embellishUiBound) return
        embellishUiBound = true

        val view = mBind.includePanelMapEmbellishEdit

        // Brush codes: 0 wall, 1 unknown area, 2 eraser, with other values labelled as wall. The
        // choice is stored, animated and then sent to the page, which only happens in
        // EMBELLISH_MAP mode.
        val onSelectPrimaryBrush: (Int, ImageView) -> Unit = { brushType, iv ->
            mViewModel.brushData.brushType = brushType
            view.tvBrushType.text = when (brushType) {
                0 -> getString(R.string.wall)
                1 -> getString(R.string.unknown_area)
                2 -> getString(R.string.eraser)
                else -> getString(R.string.wall)
            }
            handleBrushClick(brushType, iv)
            notifySelectBrushToWeb()
        }

        view.brush1.setOnClickListener {
            onSelectPrimaryBrush(0, view.brush1)
        }
        view.brush2.setOnClickListener {
            onSelectPrimaryBrush(1, view.brush2)
        }
        view.brush3.setOnClickListener {
            onSelectPrimaryBrush(2, view.brush3)
        }

        // Thickness starts at level 2 without notifying, since the page is not in embellish mode
        // yet.
        setEmbellishThickness(level = 2, notifyWeb = false)

        val slider  = view.sliderLaserSpeed
        slider.addOnChangeListener { _, value, fromUser ->
            if (suppressEmbellishThicknessCallback) return@addOnChangeListener

            // The slider value is rounded and kept within 0..4, so 3.6 becomes 4; only drags by
            // the user reach the page, while programmatic changes are silenced by the suppress
            // flag.
            val level = value.roundToInt().coerceIn(0, 4)
            mViewModel.brushData.brushThickness = level
            view.tvBrushPx.text = thicknessToPxLabel(level)

            if (fromUser) {
                notifySelectBrushToWeb()
            }
        }
    }

    private fun setEmbellishThickness(level: Int, notifyWeb: Boolean) {
        val view = mBind.includePanelMapEmbellishEdit
        // The policy clamps the level; the clamped value goes to the brush data, the label and the
        // slider so all three agree.
        val clamped = embellishBrushPolicy.clampThickness(level)
        mViewModel.brushData.brushThickness = clamped
        view.tvBrushPx.text = thicknessToPxLabel(clamped)

        suppressEmbellishThicknessCallback = true
        try {
            view.sliderLaserSpeed.value = clamped.toFloat()
        } finally {
            suppressEmbellishThicknessCallback = false
        }

        if (notifyWeb) {
            notifySelectBrushToWeb()
        }
    }

    private fun resetEmbellishUiDefault() {
        val view = mBind.includePanelMapEmbellishEdit
        // Resets the brush to wall, lowers all brushes at once with no animation, resets thickness
        // to 2 and then sends the complete brush state once.
        mViewModel.brushData.brushType = 0
        view.tvBrushType.text = getString(R.string.wall)
        renderBrushState(embellishBrushPolicy.reset(), animate = false)
        mViewModel.brushData.selectState = 0
        setEmbellishThickness(level = 2, notifyWeb = false)
        // 初始化后通知 Web 端当前绘图参数
        notifySelectBrushToWeb()
    }

    private fun notifySelectBrushToWeb() {
        // Sends only in embellish mode and after the WebView exists, so brush changes made at
        // setup stay local.
        if (mViewModel.stationUiMode.value != MapEditViewModel.StationUiMode.EMBELLISH_MAP) return
        if (!::mWebView.isInitialized) return
        JsBridgeManager.sendEvent(mWebView, BridgeMethod.SELECT_BRUSH.methodName, mViewModel.brushData)
    }

    private fun requestExitEmbellishMap() {
        // Outside embellish mode, or without a WebView, there is nothing to ask the page, so the
        // mode ends at once.
        if (mViewModel.stationUiMode.value != MapEditViewModel.StationUiMode.EMBELLISH_MAP) {
            exitEmbellishModeBackToView()
            return
        }
        if (!::mWebView.isInitialized) {
            exitEmbellishModeBackToView()
            return
        }
        // Otherwise the page decides: its EXIT_EMBELLISH_MAP reply either ends the mode or opens
        // the unsaved-changes popup.
        pendingExitEmbellishAfterWebCheck = true
        JsBridgeManager.sendEvent(mWebView, BridgeMethod.EXIT_EMBELLISH_MAP.methodName, null)
        // 等待 Web 端回调后再退出
    }

    internal fun exitEmbellishModeBackToView() {
        switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
        switchTo(EditPanel.VIEW, force = true, isUpdateNav = true)
        setMapEditNavEnabled(true)

        // Mode and pending flag reset whichever path led here; END is sent only if the WebView
        // exists.
        mViewModel.stationUiMode.value = MapEditViewModel.StationUiMode.VIEW
        pendingExitEmbellishAfterWebCheck = false
        if (::mWebView.isInitialized) {
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.EDIT_MAP.methodName,
                AuboBridgeData.EditMapData(
                    MapEditType.MAP_EDIT_TYPE_EMBELLISH_MAP.value,
                    MapEditStatus.END.value
                )
            )
        }
    }

    private fun showExitEmbellishMapPopup() {
        // 1. 创建 Popup View
        val popupView = BottomConfirmCancelPopupView(
            this,
            getString(R.string.exit_map_modification),
            getString(R.string.exit_unsaved_map_modification_warning)
        )

        // 2. 设置监听
        popupView.setOnPopupActionListener(ExitEmbellishMapPopupListener(popupView, this))

        // 3. 显示
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .enableDrag(false)
            .asCustom(popupView)
            .show()
    }

    private fun handleBrushClick(selectedBrush: Int, brush: ImageView) {
        val current = embellishBrushPolicy.selectedBrush
        // Tapping the selected brush again lowers it back into place if it was moved and keeps the
        // selection; tapping another brush applies the policy's new state with animation. Either
        // way selectState returns to 0.
        if (current == selectedBrush) {
            if (brush.translationY != 0f) {
                animateBrush(brush, 0f)
            }
            mViewModel.brushData.selectState = 0
        } else {
            renderBrushState(embellishBrushPolicy.select(selectedBrush), animate = true)
            mViewModel.brushData.selectState = 0
        }
    }

    private fun renderBrushState(state: EmbellishBrushState, animate: Boolean) {
        val view = mBind.includePanelMapEmbellishEdit
        listOf(view.brush1, view.brush2, view.brush3).forEachIndexed { index, brush ->
            val target = if (state.expandedBrushes[index]) {
                0f
            } else {
                embellishInitialTranslationY
            }
            if (brush.translationY != target) {
                if (animate) {
                    animateBrush(brush, target)
                } else {
                    brush.translationY = target
                }
            }
        }
    }

    private fun animateBrush(brush: ImageView, targetY: Float) {
        // Animates from the current offset to the target over 300 ms.
        ObjectAnimator.ofFloat(brush, "translationY", targetY).apply {
            duration = 300
            start()
        }
    }

    private fun dpToPx(dp: Float): Float {
        val density = resources.displayMetrics.density
        return dp * density
    }

    private fun thicknessToPxLabel(level: Int): String {
        return embellishBrushPolicy.thicknessLabel(level)
    }

    private fun exitAddStationModeBackToSite() {
        // History is cleared first so the undo and redo buttons are disabled before the panel
        // changes; station-add END is sent last.
        clearStationHistory()
        mViewModel.enterViewMode()
        switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
        switchTo(EditPanel.SITE, force = true, isUpdateNav = true)
        setMapEditNavEnabled(true)

        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.EDIT_MAP.methodName,
            AuboBridgeData.EditMapData(
                MapEditType.MAP_EDIT_TYPE_STATION_ADD.value,
                MapEditStatus.END.value
            )
        )
    }

    private fun renderAddStationFields() {
        val addStationData = mViewModel.addStationData
        // 角度：Pose 内部为弧度；界面显示为度
        mBind.includePanelMapStationEdit.etStationEditYaw.setText(
            String.format(java.util.Locale.US, "%.2f", Math.toDegrees(addStationData.pose.yaw))
        )
        mBind.includePanelMapStationEdit.etStationEditY.setText(
            String.format(java.util.Locale.US, "%.3f", addStationData.pose.y)
        )
        mBind.includePanelMapStationEdit.etStationEditX.setText(
            String.format(java.util.Locale.US, "%.3f", addStationData.pose.x)
        )
        mBind.includePanelMapStationEdit.etStationEditName.setText(addStationData.nickname)
    }

    private fun exitEditModeBackToViewMode() {
        clearStationHistory()
        // With no selected station only the history is cleared and the rest is skipped. Otherwise
        // the saved station's values are shown again, replacing anything typed but not saved.
        val station = mViewModel.selectStationInfoData.value ?: return
        mViewModel.enterViewMode()
        switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
        renderStationFields(station)
        applyStationViewModeUi()

        // 发送结束编辑站点指令给Web
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.EDIT_MAP.methodName,
            AuboBridgeData.EditMapData(
                MapEditType.MAP_EDIT_TYPE_STATION_EDIT.value,
                MapEditStatus.END.value
            )
        )

        // Clearing the last sent pose makes the next edit session send its first pose even if it
        // matches.
        cancelStationPoseNotify()
        lastStationPoseSent = null
    }

    fun initWeb() {
        // Loads the bundled page into linRobotWeb with strict security checks, intercepting
        // unknown URLs and asking before opening other pages.
        val agentWeb = AgentWeb.with(this)
            .setAgentWebParent(mBind.linRobotWeb, LinearLayout.LayoutParams(-1, -1))
            .closeIndicator()
            .setWebChromeClient(mWebChromeClient)
            .setWebViewClient(mWebViewClient)
            .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setWebLayout(WebLayout(this))
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .interceptUnkownUrl()
            .createAgentWeb()
            .ready()
            .go("file:///android_asset/web/dist/index.html")
        val webView = agentWeb.webCreator.webView
        // If AgentWeb returns no WebView, mWebView stays uninitialized and the bridge is never
        // added, so every isInitialized check keeps skipping.
        webView?.let {
            mWebView = it
            addJsBridge(it)
        }
    }

    fun addJsBridge(webView: WebView) {
        if (this.addJsBridge) return

        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        // Exposes this activity to the page under the bridge name; the page can only call methods
        // marked @JavascriptInterface, and here that is webToNativeRpcBridge alone.
        webView.addJavascriptInterface(this, "steeringJsBridge")
        Logger.d("steeringJsBridge", "addJsBridge")
        this.addJsBridge = true
    }

    @JavascriptInterface
    fun webToNativeRpcBridge(queryAction: String) {
        Logger.d("webToNativeRpcBridge, queryAction: $queryAction")
        if (!::mWebView.isInitialized) {
            Logger.d("webview is not initialized")
            return
        }
        val jsonObject = JSONObject(queryAction)
        jsonObject.optBoolean("request", true)
        val id = jsonObject.optString("id", "")
        val method = jsonObject.optString("method", "")
        // params may be an object or an array; toString turns either back into JSON for Gson, and
        // a missing params turns into the string "null".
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
            // A missing yaw is read as 0.0.
            val yaw = JSONObject(params.toString()).optDouble("yaw", 0.0)
            runOnUiThread {
                applyRotateMapFromWeb(yaw)
            }
        } else if (method == BridgeMethod.SELECTION_STATION.methodName) {
            // 单选某个站点
            val selectStationInfo = GsonUtil.fromJson(params.toString(), StationInfoData::class.java)
            Logger.i("params: $params")
            runOnUiThread {
                // Selecting a station from the map highlights the view item, then opens the
                // station panel in view mode.
                selectNav(EditPanel.VIEW.navIndex)
                handleSelectStationMode(selectStationInfo)
            }
        } else if (method == BridgeMethod.PICK_POINT_GESTURE_STATE.methodName) {
            // 点选交互：0=按下/拖动，1=松手（用于结束新增站点位置实时同步）
            val state = GsonUtil.fromJson(params.toString(), AuboBridgeData.StateDate::class.java)
            runOnUiThread {
                // State 0 starts live polling while the finger is down; any other value fetches
                // once more and stops polling.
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
            // Selectors are rendered with callbacks suppressed, so a route change coming from the
            // page is not sent straight back to it.
            runOnUiThread {
                getMViewModel().replaceSelectedRoute(routeInfoData)
                renderRouteSelectors(routeInfoData)
            }
            // Runs on the bridge thread and does not wait for the UI block above to replace the
            // selected route.
            getMViewModel().editRouteNoLoading(routeInfoData)
        } else if (method == BridgeMethod.UPDATE_ADD_ROUTE_DATA.methodName) {
            // 更新新增路线
            var syncAddStationData = GsonUtil.fromJson(params.toString(), SyncAddStationData::class.java)
            // A payload equal to the last one this activity sent is the page's echo and is
            // dropped.
            if (isAddRouteEcho(syncAddStationData)) return
            val previousData = getMViewModel().addRouteSyncData.value

            // Updates without drawing data keep the previous snapshot, or an empty map, so later
            // sends still carry it.
            if (syncAddStationData.drawingData == null) {
                syncAddStationData = syncAddStationData.copy(drawingData = previousData?.drawingData ?: mutableMapOf<String, Any?>())
            }
            runOnUiThread {
                getMViewModel().updateAddRouteSyncData(syncAddStationData)
                renderAddRouteUi(syncAddStationData)
            }
        } else if (method == BridgeMethod.COMPLETE_ADD_ROUTE.methodName) {
            // 批量新增路数据
            val routeList = ArrayList(
                GsonUtil.fromJson(params.toString(), Array<EditRouteData>::class.java).map {
                    it.copy(mapId = currentMapId, sessionUuid = globalSessionUuid)
                }
            )
            getMViewModel().batchAddRoute(routeList)
        } else if (method == BridgeMethod.COMPLETE_CONTINUOUS_DEPLOYMENT_ROUTE.methodName) {
            // 连续部署路线数据：按顺序连线
            val data = GsonUtil.fromJson(params.toString(), ContinuousDeploymentRouteData::class.java)
                .copy(mapId = currentMapId, sessionUuid = globalSessionUuid)
            runOnUiThread {
                // An empty station list is refused with a toast and re-enables Done; otherwise
                // stations are connected in the given order.
                if (data.stations.isEmpty()) showEmptyContinuousRouteToast() else getMViewModel().connectRouteByOrder(data)
            }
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

            runOnUiThread {
                val popupView = CenterRadioButtonPopupView(this)
                popupView.setOnPopupActionListener(EmbellishSavePopupListener(popupView, this, combinedImageBase64))
                XPopup.Builder(this)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .hasNavigationBar(false)
                    .asCustom(popupView)
                    .show()
            }
        } else if (method == BridgeMethod.EXIT_EMBELLISH_MAP.methodName) {
            val exitEmbellishMap = GsonUtil.fromJson(params.toString(), AuboBridgeData.ExitEmbellishMap::class.java)
            runOnUiThread{
                // If the page allows it the mode ends at once; otherwise the user is asked to
                // confirm leaving unsaved changes.
                if (exitEmbellishMap.isExitAllowed) {
                    pendingExitEmbellishAfterWebCheck = false
                    exitEmbellishModeBackToView()
                } else {
                    showExitEmbellishMapPopup()
                }
            }
        } else if (method == BridgeMethod.MAP_INITIALIZED.methodName) {
            val mapInit = GsonUtil.fromJson(params.toString(), AuboBridgeData.MapInit::class.java)
            // Set from the bridge thread, not the main thread.
            getMViewModel().mapInitialized = mapInit.isInitCompleted
        } else if (method == BridgeMethod.GET_MAP_ID.methodName) {
            JsBridgeManager.sendResponse(mWebView, id, method, MapId(currentMapId))
        } else if (method == BridgeMethod.SAVE_ADD_AREA.methodName) {
            // A TypeToken keeps the list's element type for Gson.
            val type: Type = object : TypeToken<List<SelectAreaData>>() {}.type
            val areaList: List<SelectAreaData> = GsonUtil.fromJson(params.toString(), type)
            Logger.i("SAVE_ADD_AREA 收到前端区域数量: ${areaList.size}")

            // Blank ids become null; the request is still sent, and only a warning is logged.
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
                // Selecting an area re-enters area mode, which resends START and hides the speed
                // editor; slow-down areas then show it again.
                handleAreaMapMode()
                when (selectNowAreaData.type) {
                    "SLOW_DOWN" -> {
                        showAreaSpeedEditor(true)
                        suppressAreaOptionNotify = true
                        try {
                            mBind.includePanelMapAreaEditList.etMaxSpeed.setText(selectNowAreaData.widthSpeed.toString())
                            renderAreaExtraOptions(selectNowAreaData)
                        } finally {
                            suppressAreaOptionNotify = false
                        }
                        // The filled-in values are recorded as already sent, so the focus or Done
                        // commit after them does not resend an unchanged area.
                        lastAreaEditPayloadSent = buildAreaEditPayloadOrNull(showToast = false)
                        getMViewModel().areaData.areaType = 1
                    }

                    else -> {
                        // Any other area type hides the editor and sets type 0.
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
                // A tap on an empty spot hides the station shortcuts and forces the view panel.
                hideStationQuickActions()
                switchTo(EditPanel.VIEW, true)
            }
        }
    }

    /**
     * 展示连续部署空路线提示，并重置连续部署完成状态。
     */
    private fun showEmptyContinuousRouteToast() {
        // Re-enables Done so the user can add stations and finish again.
        resetContinuousDeploymentCompletionState()
        ToastUtils.show("连续部署路线数据为空")
    }

    private fun handlePickPointGestureState(state: Int) {
        // While the finger is down the fields follow the point live; after it lifts, one final
        // fetch arrives, and in station add or edit it is recorded as a history step.
        if (state == 0) {
            pendingRecordStationHistoryAfterPointSync = false
            startGetPointPositionTimer()
        } else {
            pendingRecordStationHistoryAfterPointSync =
                isStationEditHistoryMode()
            requestSelectionPointPositionOnce()
            stopGetPointPositionTimer()
        }
    }

    private fun requestSelectionPointPositionOnce() {
        // Asks the page for the selected point; the reply arrives as GET_SELECTION_POINT_POSITION.
        if (!::mWebView.isInitialized) return
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.GET_SELECTION_POINT_POSITION.methodName,
            null
        )
    }

    fun stopGetPointPositionTimer() {
        // Cancelling the job ends the loop at its next delay.
        getPointJob?.cancel()
        getPointJob = null
    }

    fun startGetPointPositionTimer() {
        // Always sends one request at once; if a loop is already running nothing more starts.
        // Otherwise a request goes every 200 ms, so a one-second drag sends about six.
        requestSelectionPointPositionOnce()
        if (getPointJob?.isActive == true) return
        getPointJob = coroutineScope.launch {
            while (isActive) {
                delay(200)
                    requestSelectionPointPositionOnce()
            }
        }
    }

    private fun bindStationTypeDropdown(selectStationInfo: StationInfoData) {
        val autoComplete = mBind.includePanelMapStationEdit.actvType
        val inputLayout = mBind.includePanelMapStationEdit.tilType
        // A new adapter is built on each call, so the highlight always matches the station passed
        // in.
        val adapter = TypeDropDownAdapter(this, stationTypeOptions.map { it.label })
        autoComplete.setAdapter(adapter)

        val selectedOption = stationTypeOptions.firstOrNull {
            it.code.equals(selectStationInfo.type, ignoreCase = true)
        } ?: stationTypeOptions.first()
        selectStationInfo.type = selectedOption.code
        adapter.setSelected(selectedOption.label)
        autoComplete.setText(selectedOption.label, false)

        autoComplete.setOnItemClickListener { _, _, position, _ ->
            val selected = stationTypeOptions.getOrNull(position) ?: return@setOnItemClickListener
            mViewModel.updateStationType(selected.code)
            adapter.setSelected(selected.label)
            autoComplete.setText(selected.label, false)
            // In view mode a type change saves at once; in edit mode it becomes a history step and
            // is saved with Done.
            if (mViewModel.stationUiMode.value == MapEditViewModel.StationUiMode.VIEW) {
                // 查看模式：类型改动立即保存
                mViewModel.saveSelectedStationImmediately()
            }
            if (mViewModel.stationUiMode.value == MapEditViewModel.StationUiMode.EDIT_STATION) {
                // 编辑模式：类型变更入历史快照
                recordStationHistory(force = true)
            }
            autoComplete.dismissDropDown()
            // Focus is cleared after a post so it runs once the dropdown has closed.
            autoComplete.post {
                clearTypeFocus(this, autoComplete, inputLayout)
            }
        }

        autoComplete.setOnDismissListener {
            autoComplete.post {
                clearTypeFocus(this, autoComplete, inputLayout)
            }
        }

        autoComplete.setOnClickListener {
            autoComplete.showDropDown()
        }

        stationTypeAdapter = adapter
    }

    private fun clearTypeFocus(
        activity: MapEditActivity,
        autoComplete: MaterialAutoCompleteTextView,
        inputLayout: TextInputLayout
    ) {
        // The root takes focus first so that clearing the field does not hand focus to the next
        // input.
        activity.mBind.root.requestFocus()
        autoComplete.clearFocus()
        inputLayout.clearFocus()
    }

    private fun bindStationTypeDropdownForAdd() {
        val autoComplete = mBind.includePanelMapStationEdit.actvType
        val adapter = TypeDropDownAdapter(this, stationTypeOptions.map { it.label })
        autoComplete.setAdapter(adapter)

        val selectedOption = stationTypeOptions.firstOrNull {
            // Starts from the draft's type code and pushes the chosen code back into the draft.
            it.code.equals(mViewModel.addStationData.type, ignoreCase = true)
        } ?: stationTypeOptions.first()
        mViewModel.updateAddStationType(selectedOption.code)
        adapter.setSelected(selectedOption.label)
        autoComplete.setText(selectedOption.label, false)

        autoComplete.setOnItemClickListener { _, _, position, _ ->
            val selected = stationTypeOptions.getOrNull(position) ?: return@setOnItemClickListener
            mViewModel.updateAddStationType(selected.code)
            adapter.setSelected(selected.label)
            autoComplete.setText(selected.label, false)
            // 选择站点类型后请求生成站点名称
            requestGenerateAddStationName(selected.code)
            if (mViewModel.stationUiMode.value == MapEditViewModel.StationUiMode.ADD_STATION) {
                recordStationHistory(force = true)
            }
        }

        autoComplete.setOnClickListener {
            autoComplete.showDropDown()
        }

        stationTypeAdapter = adapter
    }

    private fun handleSelectStationMode( selectStationInfo: StationInfoData) {
        // 进入站点编辑面板
        switchTo(EditPanel.STATION_EDIT, isUpdateNav = false)
        switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)

        // The selection is set before the fields are rendered and the dropdown bound, because
        // later saves read it back from the view model.
        mViewModel.setSelectedStation(selectStationInfo)
        renderStationFields(selectStationInfo)
        showStationQuickActions(selectStationInfo)
        applyStationViewModeUi()

        bindStationTypeDropdown(selectStationInfo)
    }

    private fun renderRouteSelectors(routeInfoData: RouteInfoData) {
        suppressRouteSelectorCallback = true
        try {
            // Direction codes map to segments as 1 to 0, 2 to 1 and 0 to 2; shapes map LINE to 0
            // and BEZIER to 1. Other values leave the selector as it was.
            when (routeInfoData.direction) {
                0 -> {
                    mBind.includePanelMapRouteEdit.segRouteDirection.setSelectedIndex(2)
                }
                1 -> mBind.includePanelMapRouteEdit.segRouteDirection.setSelectedIndex(0)
                2 -> mBind.includePanelMapRouteEdit.segRouteDirection.setSelectedIndex(1)
            }
            when (routeInfoData.shape) {
                PathType.LINE.type -> mBind.includePanelMapRouteEdit.segRouteType.setSelectedIndex(0)
                PathType.BEZIER.type -> mBind.includePanelMapRouteEdit.segRouteType.setSelectedIndex(1)
            }
        } finally {
            suppressRouteSelectorCallback = false
        }
    }

    private fun notifyRouteToWeb(routeInfoData: RouteInfoData) {
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.UPDATE_ROUTE_DATA.methodName,
            RouteOriginData(routeInfoData)
        )
    }

    private fun handleSelectRouteMode( routeInfoData: RouteInfoData) {
        // 切换到路径编辑面板并绑定数据

        switchTo(EditPanel.ROUTE_EDIT, force = true, isUpdateNav = false)

        mViewModel.setSelectedRoute(routeInfoData)
        mBind.includePanelMapRouteEdit.linEditRouteTop.visibility = View.GONE
        // Bound again on every selection; the lambda reads the view model's current route and only
        // falls back to the route passed here.
        mBind.includePanelMapRouteEdit.segRouteDirection.setOnItemSelectedListener { _, index ->
            if (suppressRouteSelectorCallback) return@setOnItemSelectedListener
            val current = mViewModel.selectRouteInfoData.value ?: routeInfoData
            // Reverse of renderRouteSelectors: segment 2 means direction 0. An unchanged value
            // returns early, so re-rendering cannot cause a save.
            val targetDirection = when (index) {
                0 -> 1
                1 -> 2
                2 -> 0
                else -> current.direction
            }
            if (current.direction == targetDirection) return@setOnItemSelectedListener

            // Each change goes to the view model, the page and the server without a loading
            // indicator, stamped with the current session.
            val updatedRoute = current.copy(direction =  targetDirection, sessionUuid = globalSessionUuid)
            mViewModel.replaceSelectedRoute(updatedRoute)
            notifyRouteToWeb(updatedRoute)
            mViewModel.editRouteNoLoading(updatedRoute)

        }
        mBind.includePanelMapRouteEdit.segRouteType.setOnItemSelectedListener { _, index ->
            if (suppressRouteSelectorCallback) return@setOnItemSelectedListener
            val current = mViewModel.selectRouteInfoData.value ?: routeInfoData
            // Shape changes follow the same path: segment 0 is LINE and 1 is BEZIER.
            val targetShape = when (index) {
                0 -> PathType.LINE.type
                1 -> PathType.BEZIER.type
                else -> current.shape
            }
            if (current.shape == targetShape) return@setOnItemSelectedListener

            val updatedRoute = current.copy(shape = targetShape, sessionUuid = globalSessionUuid)
            mViewModel.replaceSelectedRoute(updatedRoute)
            notifyRouteToWeb(updatedRoute)
            mViewModel.editRouteNoLoading(updatedRoute)
        }

        renderRouteSelectors(routeInfoData)
    }

    /**
     * 连续部署路线编辑：撤回。
     */
    private fun onContinuousDeploymentUndo(view: View?) {
        // Undo and redo during continuous deployment run inside the page.
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.UNDO_AND_REDO.methodName,
            AuboBridgeData.UndoAndRedoData(type = 0)
        )
    }

    /**
     * 连续部署路线编辑：重做。
     */
    private fun onContinuousDeploymentRedo(view: View?) {
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.UNDO_AND_REDO.methodName,
            AuboBridgeData.UndoAndRedoData(type = 1)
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
        // A repeated tap while a completion is pending is ignored; blank map or session ids are
        // refused with the session toast.
        if (pendingContinuousDeploymentCompletion) return
        if (currentMapId.isBlank() || globalSessionUuid.isBlank()) {
            ToastUtils.show(getString(R.string.session_uuid_empty))
            return
        }
        // Done is disabled until the result observer or the empty-route check turns it back on;
        // the page replies with the route data through COMPLETE_CONTINUOUS_DEPLOYMENT_ROUTE.
        pendingContinuousDeploymentCompletion = true
        mBind.includePanelMapTopRouteEdit.btnDone.isEnabled = false
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.COMPLETE_CONTINUOUS_DEPLOYMENT_ROUTE.methodName,
            null
        )
    }

    private fun handleAddRouteMode(selectStationInfo: StationInfoData? = null) {
        // A station passed in from the quick actions becomes the draft's start; without one the
        // draft starts empty.
        switchTo(EditPanel.ROUTE_EDIT, force = true, isUpdateNav = false)
        switchTopTo(TopPanel.PANEL_MAP_TOP_ROUTE_EDIT)

        mBind.includePanelMapRouteEdit.linEditRouteTop.visibility = View.VISIBLE
        // Map and session ids are aligned into the first draft so the page and the view model
        // start from the same payload.
        val initialSync = alignRouteIds(buildInitialAddRouteDraft(selectStationInfo))
        mViewModel.startAddRouteMode(initialSync)
        JsBridgeManager.sendEvent(
            webView = mWebView,
            eventName = BridgeMethod.EDIT_MAP.methodName,
            data = AuboBridgeData.EditMapData(editType = MapEditType.MAP_EDIT_TYPE_ROUTE_EDIT.value, editStatus = MapEditStatus.START.value)
        )
        notifyAddRouteToWeb(initialSync)

        // The list arrives through the stationList observer, which fills the dropdowns only in
        // ADD_ROUTE mode.
        mViewModel.getStationList(MapId(currentMapId))

        renderAddRouteUi(initialSync)

        // Done asks the page for the finished routes; the page answers with COMPLETE_ADD_ROUTE.
        mBind.includePanelMapTopRouteEdit.btnDone.setOnClickListener {
            JsBridgeManager.sendEvent(
                webView = mWebView,
                eventName = BridgeMethod.COMPLETE_ADD_ROUTE.methodName,
                data = null
            )
        }

        mBind.includePanelMapTopRouteEdit.btnCancel.setOnClickListener {
            exitAddRouteModeBackToSite()
        }

        mBind.includePanelMapRouteEdit.segRouteDirection.setOnItemSelectedListener { _, index ->
            if (suppressRouteSelectorCallback) return@setOnItemSelectedListener
            // Works on the draft rather than a saved route: nothing is stored on the server until
            // Done, and the change goes only to the view model and the page.
            val current = mViewModel.addRouteSyncData.value ?: return@setOnItemSelectedListener
            val nextDirection = when (index) {
                0 -> 1
                1 -> 2
                2 -> 0
                else -> current.route.direction
            }
            // Same reverse mapping as for selected routes; an unchanged direction returns early.
            if (current.route.direction == nextDirection) return@setOnItemSelectedListener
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
            val nextShape = when (index) {
                0 -> PathType.LINE.type
                1 -> PathType.BEZIER.type
                else -> current.route.shape
            }
            // Shape change on the draft, with the same early return for an unchanged value.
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

        // Opens the list on a tap, since typing into these fields is not used to filter.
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
                webView = mWebView,
                eventName = BridgeMethod.UNDO_AND_REDO.methodName,
                data = AuboBridgeData.UndoAndRedoData(type = 0)
            )
        }
        mBind.includePanelMapTopRouteEdit.btnEditRedo.setOnClickListener {
            JsBridgeManager.sendEvent(
                webView = mWebView,
                eventName = BridgeMethod.UNDO_AND_REDO.methodName,
                data = AuboBridgeData.UndoAndRedoData(type = 1)
            )
        }
        // Starts station picking again but keeps the drawing data the page has.
        mBind.includePanelMapRouteEdit.tvAgainSelectStation.setOnClickListener {
            clearAddRouteStationsAndSync(resetDrawingData = false)
        }
    }

    private fun buildInitialAddRouteDraft(selectStationInfo: StationInfoData?): SyncAddStationData {
        // Delegates to the policy, passing the current map id and session.
        return addRouteSyncPolicy.buildInitialDraft(selectStationInfo, currentMapId, globalSessionUuid)
    }

    private fun alignRouteIds(syncData: SyncAddStationData): SyncAddStationData {
        return addRouteSyncPolicy.alignRouteIds(syncData, currentMapId, globalSessionUuid)
    }

    private fun notifyAddRouteToWeb(
        data: SyncAddStationData
    ) {
        // The payload is recorded as sent before the event goes out, so when the page echoes it
        // back through UPDATE_ADD_ROUTE_DATA, isAddRouteEcho drops it.
        val dataWithSnapshot = addRouteSyncPolicy.withDrawingData(data)
        addRouteSyncPolicy.recordSent(dataWithSnapshot)
        JsBridgeManager.sendEvent(
            webView = mWebView,
            eventName = BridgeMethod.UPDATE_ADD_ROUTE_DATA.methodName,
            data = dataWithSnapshot
        )
    }

    private fun renderAddRouteUi(syncData: SyncAddStationData) {
        // Rendering sets the selectors under the suppress flag so the listeners do not send the
        // same draft back.
        suppressRouteSelectorCallback = true
        try {
            when (syncData.route.direction) {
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
        // Both lists use the same labels, so positions in stations match positions in either
        // dropdown.
        val names = stations.map(::stationLabel)
        val startAdapter = TypeDropDownAdapter(this, names)
        val endAdapter = TypeDropDownAdapter(this, names)
        startView.setAdapter(startAdapter)
        endView.setAdapter(endAdapter)
        addRouteStartAdapter = startAdapter
        addRouteEndAdapter = endAdapter

        val current = mViewModel.addRouteSyncData.value
        // With a draft already present, the current start and end are highlighted and shown as
        // text.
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
            // Picking a station updates the draft, aligns its ids, highlights the new label and
            // sends the draft to the page.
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

    private fun clearAddRouteStationsAndSync(resetDrawingData: Boolean = false) {
        // Only in add-route mode, with a WebView and a draft; otherwise nothing happens.
        if (mViewModel.stationUiMode.value != MapEditViewModel.StationUiMode.ADD_ROUTE) return
        if (!::mWebView.isInitialized) return
        val sync = mViewModel.addRouteSyncData.value ?: return
        val emptyStation = emptyStation()
        // Both stations become empty placeholders, control points and station ids are cleared, and
        // the drawing data is kept unless resetDrawingData is true.
        val updated = alignRouteIds(
            sync.copy(
                emptyStation,
                emptyStation,
                sync.route.copy(
                    controlPoints = emptyList(),
                    startStationId = "",
                    endStationId = ""
                ),
                if (resetDrawingData) {
                    mutableMapOf<String, Any?>()
                } else {
                    sync.drawingData
                }
            )
        )
        mViewModel.updateAddRouteSyncData(updated)
        renderAddRouteUi(updated)
        // An empty string removes the highlight from both dropdowns.
        addRouteStartAdapter?.setSelected("")
        addRouteEndAdapter?.setSelected("")
        notifyAddRouteToWeb(updated)
    }

    private fun exitAddRouteModeBackToSite() {
        // END goes to the page first, then the view model leaves add-route mode and the site panel
        // returns.
        if (::mWebView.isInitialized) {
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.EDIT_MAP.methodName,
                AuboBridgeData.EditMapData(
                    MapEditType.MAP_EDIT_TYPE_ROUTE_EDIT.value,
                    editStatus = MapEditStatus.END.value
                )
            )
        }
        mViewModel.exitAddRouteMode()
        switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
        switchTo(EditPanel.SITE, force = true, isUpdateNav = true)
        mBind.includePanelMapRouteEdit.linEditRouteTop.visibility = View.GONE
        setMapEditNavEnabled(true)
        // Any queued station pose notify is dropped and the last pose is forgotten.
        cancelStationPoseNotify()
        lastStationPoseSent = null
    }

    private fun exitContinuousDeploymentRouteModeBackToSite() {
        // Clears the pending completion and re-enables Done before the mode ends.
        resetContinuousDeploymentCompletionState()
        if (::mWebView.isInitialized) {
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.EDIT_MAP.methodName,
                AuboBridgeData.EditMapData(
                    MapEditType.MAP_EDIT_CONTINUOUS_DEPLOYMENT_ROUTE.value,
                    editStatus = MapEditStatus.END.value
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
        // Done is re-enabled here because onContinuousDeploymentDone disables it while a request
        // runs.
        mBind.includePanelMapTopRouteEdit.btnDone.isEnabled = true
    }

    private fun isAddRouteEcho(incoming: SyncAddStationData): Boolean {
        // True when the payload matches the last draft this activity sent.
        return addRouteSyncPolicy.isEcho(incoming)
    }

    private fun stationLabel(station: StationInfoData?): String {
        return addRouteSyncPolicy.stationLabel(station)
    }

    private fun emptyStation(): StationInfoData = addRouteSyncPolicy.emptyStation(currentMapId)

    private fun handleAddStationMode() {
        // The nav is not updated; edit-mode UI below locks it instead.
        switchTo(EditPanel.STATION_EDIT, isUpdateNav = false)
        switchTopTo(TopPanel.PANEL_MAP_TOP_STATION_EDIT)
        // Starts the draft with type code "ST", passed to the view model unchanged.
        mViewModel.startAddStationMode("ST")
        renderAddStationFields()
        mBind.spbtEditStation.visibility = View.GONE
        mBind.spbtEditRoute.visibility = View.GONE
        mBind.spbtEditCharging.visibility = View.GONE
        applyStationEditModeUi()
        bindStationTypeDropdownForAdd()
        // START is sent with a blank name; once the generated name arrives,
        // applyGeneratedAddStationName sends START again with it.
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.EDIT_MAP.methodName,
            AuboBridgeData.EditMapData(
                MapEditType.MAP_EDIT_TYPE_STATION_ADD.value,
                editStatus = MapEditStatus.START.value,
                editContent = StationNameData(name = "", nickname = "")
            )
        )
        requestGenerateAddStationName(mViewModel.addStationData.type)
        // The history baseline is taken after the fields are rendered, so the first undo returns
        // to these starting values.
        initStationHistory()
        mBind.includePanelMapTopStationEdit.btnEditUndo.setOnClickListener { undoStationStep() }
        mBind.includePanelMapTopStationEdit.btnEditRedo.setOnClickListener { redoStationStep() }
    }

    private fun requestGenerateAddStationName(typeCode: String?) {
        // A CP type, in any case, uses the separate name request; every other code, null included,
        // uses the normal one.
        if (typeCode.equals("CP", ignoreCase = true)) {
            mViewModel.getCPStationNameData(MapId(currentMapId))
        } else {
            mViewModel.getStationNameData(MapId(currentMapId))
        }
    }

    private fun applyGeneratedAddStationName(data: StationNameData) {
        // Names that arrive after leaving add mode are ignored.
        if (mViewModel.stationUiMode.value != MapEditViewModel.StationUiMode.ADD_STATION) return
        mViewModel.addStationData.name = data.name.orEmpty()
        mViewModel.addStationData.nickname = data.nickname.orEmpty()

        val binding = mBind.includePanelMapStationEdit
        val current = binding.etStationEditName.text?.toString().orEmpty()
        val generated = data.nickname.orEmpty()
        // Only overwrite the name field if the user has not typed their own name
        if (current.isBlank() || current == lastGeneratedAddNickname) {
            binding.etStationEditName.setText(generated)
            lastGeneratedAddNickname = generated
        }

        // The page receives the generated name even when the field keeps the user's name.
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.EDIT_MAP.methodName,
            AuboBridgeData.EditMapData(
                MapEditType.MAP_EDIT_TYPE_STATION_ADD.value,
                editStatus = MapEditStatus.START.value,
                editContent = data
            )
        )
        if (isStationEditHistoryMode()) {
            recordStationHistory(force = true)
        }
    }

    private fun handleEditStationMode(selectStationInfo: StationInfoData) {
        switchTo(EditPanel.STATION_EDIT, isUpdateNav = false)
        switchTopTo(TopPanel.PANEL_MAP_TOP_STATION_EDIT)
        // Unlike add mode, the fields start from the selected station's stored values.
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
                editStatus = MapEditStatus.START.value
            )
        )
        // The baseline is taken after the fields are filled, so undo can return to the stored
        // station.
        initStationHistory()
        mBind.includePanelMapTopStationEdit.btnEditUndo.setOnClickListener { undoStationStep() }
        mBind.includePanelMapTopStationEdit.btnEditRedo.setOnClickListener { redoStationStep() }
    }

    private fun initRelocation() {
        mBind.mapEditNav.navPositioning.setOnClickListener {
            val popWindow = CenterRelocationSelectPopupView(this)
            // The popup's listener gets the popup and this activity; enterPointRelocationMode is
            // internal so code outside this class can start the mode.
            popWindow.setOnPopupActionListener(CenterRelocationConfirmListener(popWindow, this))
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
        // Without a WebView the mode is not entered at all.
        if (!::mWebView.isInitialized) return
        // Relocation leaves stationUiMode unchanged; tryExitCurrentMode finds it through this
        // flag.
        isPointRelocationMode = true
        switchTopTo(TopPanel.PANEL_MAP_TOP_RELOCATION)
        setMapEditNavEnabled(false)
        hideStationQuickActions()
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
        // Polling runs for the whole mode, not only while the finger is down, so tempPose keeps
        // following the chosen point.
        startGetPointPositionTimer()
        mBind.includePanelMapTopRelocation.btnEditUndo.setOnClickListener {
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
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.CONFIRM_POINT_SELECTION_POSITION.methodName,
                null
            )
            // Sends whatever tempPose holds when Done is tapped, which is the last poll reply.
            mViewModel.reLocation(tempPose)
            finishPointPositon()
        }
        mBind.includePanelMapTopRelocation.btnCancel.setOnClickListener {
            // Cancel asks first; the popup's listener decides what happens next.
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
            tips = "确认退出当前选点重定位？"
        ).also { popup ->
            popup.setOnPopupActionListener(CancelPointRelocationPopupListener(popup, this))
        }
    }

    internal fun finishPointPositon() {
        // The flag is cleared first; then END, polling stops, the guide bar returns and the nav is
        // unlocked.
        isPointRelocationMode = false
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.EDIT_MAP.methodName,
            AuboBridgeData.EditMapData(
                MapEditType.MAP_EDIT_TYPE_RELOCATION.value,
                MapEditStatus.END.value
            )
        )
        stopGetPointPositionTimer()
        switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
        setMapEditNavEnabled(true)
    }

    private fun renderStationFields(station: StationInfoData) {
        // Yaw is stored in radians and shown in degrees with two decimals; x and y are shown with
        // three decimals, using a dot.
        mBind.includePanelMapStationEdit.etStationEditYaw.setText("%.2f".format(Locale.US, Math.toDegrees(station.pose.yaw)))
        mBind.includePanelMapStationEdit.etStationEditY.setText("%.3f".format(Locale.US, station.pose.y))
        mBind.includePanelMapStationEdit.etStationEditX.setText("%.3f".format(Locale.US, station.pose.x))
        mBind.includePanelMapStationEdit.etStationEditName.setText(station.nickname)
    }

    private fun cancelStationPoseNotify() {
        stationPoseNotifyRunnable?.let { mBind.root.removeCallbacks(it) }
        stationPoseNotifyRunnable = null
    }

    /**
     * 站点编辑时：防抖后把当前 EditText 的 (x/y/yaw) 通知给 Web。
     * 只在站点相关历史模式下生效。
     */
    private fun scheduleNotifyStationPoseToWeb() {
        // Only in station add or edit, with a WebView and no suppression; any earlier pending
        // notify is cancelled before the new one is posted.
        if (suppressStationPoseNotify) return
        if (!isStationEditHistoryMode()) return
        if (!::mWebView.isInitialized) return

        cancelStationPoseNotify()
        stationPoseNotifyRunnable = Runnable {
            stationPoseNotifyRunnable = null
            notifyStationPoseToWebIfValid()
        }
        mBind.root.postDelayed(stationPoseNotifyRunnable!!, STATION_POSE_NOTIFY_DEBOUNCE_MS)
    }

    private fun notifyStationPoseToWebIfValid(force: Boolean = false) {
        // Same gates as the scheduled notify; then x, y and yaw must all parse, or nothing is
        // sent.
        if (suppressStationPoseNotify) return
        if (!isStationEditHistoryMode()) return
        if (!::mWebView.isInitialized) return

        val xStr = mBind.includePanelMapStationEdit.etStationEditX.text?.toString()?.trim().orEmpty()
        val yStr = mBind.includePanelMapStationEdit.etStationEditY.text?.toString()?.trim().orEmpty()
        val yawDegStr = mBind.includePanelMapStationEdit.etStationEditYaw.text?.toString()?.trim().orEmpty()

        val xVal = xStr.toDoubleOrNull() ?: return
        val yVal = yStr.toDoubleOrNull() ?: return
        // The yaw field holds degrees and is sent in radians: "90" gives about 1.5708.
        val yawRad = yawDegStr.toDoubleOrNull()?.let { Math.toRadians(it) } ?: return

        val newPose = Pose(x = xVal, y = yVal, yaw = yawRad)

        // An exact match with the last pose sent is skipped unless forced; force is used when the
        // name or an undo step changed.
        if (!force && lastStationPoseSent?.let { last ->
                last.x == newPose.x && last.y == newPose.y && last.yaw == newPose.yaw
            } == true) return
        lastStationPoseSent = newPose

        // 组装发送给 Web 的站点信息
        val nameText = mBind.includePanelMapStationEdit.etStationEditName.text?.toString().orEmpty()
        val baseInfo: StationInfoData? = when (mViewModel.stationUiMode.value) {
            // In add mode this also writes the pose and name into the draft, so the later save
            // sees the same values.
            MapEditViewModel.StationUiMode.ADD_STATION -> {
                val ds = mViewModel.addStationData
                ds.pose = newPose
                ds.nickname = nameText
                StationInfoData(
                    "",
                    currentMapId,
                    ds.name ?: "",
                    nameText,
                    newPose,
                    0L,
                    ds.type,
                    globalSessionUuid
                )
            }
            MapEditViewModel.StationUiMode.EDIT_STATION -> {
                // In edit mode the selected station is copied with the new pose and name; with no
                // selection nothing is sent.
                val old = mViewModel.selectStationInfoData.value ?: return
                old.copy(
                    mapId = currentMapId,
                    nickname = nameText,
                    pose = newPose,
                    sessionUuid = globalSessionUuid
                )
            }
            else -> null
        }

        val data = baseInfo ?: return

        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.UPDATE_STATION_INFO.methodName,
            data
        )
    }

    /**
     * 把 Web 传来的站点位姿同步到 EditText（Web -> App），期间不回传给 Web。
     */
    private fun applyStationPoseFromWeb(pose: Pose) {
        suppressStationPoseNotify = true
        try {
            // Written under the suppress flag so these values are not sent straight back to the
            // page.
            val yawForDisplay = resolveStationYawForWebPose(pose)
            mBind.includePanelMapStationEdit.etStationEditYaw.setText(
                "%.2f".format(Locale.US, Math.toDegrees(yawForDisplay))
            )
            mBind.includePanelMapStationEdit.etStationEditY.setText(
                "%.3f".format(Locale.US, pose.y)
            )
            mBind.includePanelMapStationEdit.etStationEditX.setText(
                "%.3f".format(Locale.US, pose.x)
            )
        } finally {
            suppressStationPoseNotify = false
        }
    }

    // 编辑站点时若 Web 给出的 yaw 为 0，则沿用输入框中非 0 的姿态
    private fun resolveStationYawForWebPose(pose: Pose): Double {
        // Only station editing keeps the typed yaw: if the page sends 0 and the field reads
        // "45.00", the field's 45° (as radians) is kept. A field of 0 or unreadable text falls
        // back to the page's value.
        if (mViewModel.stationUiMode.value != MapEditViewModel.StationUiMode.EDIT_STATION) {
            return pose.yaw
        }
        if (pose.yaw != 0.0) {
            return pose.yaw
        }
        return mBind.includePanelMapStationEdit.etStationEditYaw.text
            ?.toString()
            ?.trim()
            .orEmpty()
            .toDoubleOrNull()
            ?.let(Math::toRadians)
            ?.takeIf { it != 0.0 }
            ?: pose.yaw
    }

    /**
     * 站点查看：允许编辑名称与类型，X/Y/姿态只读。
     */
    private fun applyStationViewModeUi() {
        // X, Y and yaw are read-only while viewing, while the name and type stay editable; the nav
        // is unlocked.
        mBind.includePanelMapStationEdit.etStationEditYaw.isEnabled = false
        mBind.includePanelMapStationEdit.etStationEditY.isEnabled = false
        mBind.includePanelMapStationEdit.etStationEditX.isEnabled = false
        mBind.includePanelMapStationEdit.etStationEditName.isEnabled = true
        mBind.includePanelMapStationEdit.actvType.isEnabled = true
        setMapEditNavEnabled(true)
    }

    private fun showStationQuickActions(station: StationInfoData) {
        mBind.spbtEditStation.visibility = View.VISIBLE
        mBind.spbtEditRoute.visibility = View.VISIBLE
        // The charging shortcut appears only for stations of type "CP".
        mBind.spbtEditCharging.visibility =
            if (station.type == "CP") View.VISIBLE else View.GONE
        // Each listener holds this station, so the shortcuts act on the station that was selected
        // when they were shown.
        mBind.spbtEditStation.setOnClickListener { handleEditStationMode(station) }
        mBind.spbtEditRoute.setOnClickListener { handleAddRouteMode(station) }
        mBind.spbtEditCharging.setOnClickListener { generateChargingStationSelect(station) }
    }

    private fun hideStationQuickActions() {
        mBind.spbtEditStation.visibility = View.GONE
        mBind.spbtEditRoute.visibility = View.GONE
        mBind.spbtEditCharging.visibility = View.GONE
        // Listeners are removed as well as hidden, so a stale station cannot be acted on later.
        mBind.spbtEditStation.setOnClickListener(null)
        mBind.spbtEditRoute.setOnClickListener(null)
        mBind.spbtEditCharging.setOnClickListener(null)
    }

    /**
     * 站点编辑：X/Y/姿态/名称/类型都允许手动输入，隐藏快捷操作并锁定导航。
     */
    private fun applyStationEditModeUi() {
        // All fields become editable and the shortcuts are hidden; the nav locks until the edit
        // ends.
        mBind.includePanelMapStationEdit.etStationEditYaw.isEnabled = true
        mBind.includePanelMapStationEdit.etStationEditY.isEnabled = true
        mBind.includePanelMapStationEdit.etStationEditX.isEnabled = true
        mBind.includePanelMapStationEdit.etStationEditName.isEnabled = true
        mBind.includePanelMapStationEdit.actvType.isEnabled = true
        mBind.spbtEditStation.visibility = View.GONE
        mBind.spbtEditRoute.visibility = View.GONE
        mBind.spbtEditCharging.visibility = View.GONE
        setMapEditNavEnabled(false)
    }

    private fun setEnabledRecursively(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        // Alpha is set fully opaque whether enabled or not.
        view.alpha = 1f
        if (view is android.view.ViewGroup) {
            for (index in 0 until view.childCount) {
                setEnabledRecursively(view.getChildAt(index), enabled)
            }
        }
    }

    private fun setSelectedRecursively(view: View, selected: Boolean) {
        // Applied to every child as well, so icon and label views inside an item share its
        // selected state.
        view.isSelected = selected
        if (view is android.view.ViewGroup) {
            for (index in 0 until view.childCount) {
                setSelectedRecursively(view.getChildAt(index), selected)
            }
        }
    }

    private fun refreshSideNavState() {
        // Top-bar switches can run before setupSideNav; without items there is nothing to refresh.
        if (!::navItems.isInitialized) return
        val items = navItems
        // The selected index comes from the first selected item, then from the current panel's nav
        // index, then 0.
        val selectedIndex = items.indexOfFirst { it.isSelected }
            .takeIf { it >= 0 }
            ?: currentPanel?.navIndex
            ?: 0
        // The soft lock comes from setMapEditNavEnabled and the hard lock from the top bar; the
        // policy combines them per item.
        val navigationState = navigationPolicy.resolve(
            itemCount = items.size,
            selectedIndex = selectedIndex,
            navLocked = navLocked,
            hardLocked = currentTopPanel.hardLocksNavigation
        )

        items.forEachIndexed { index, view ->
            val itemState = navigationState.items[index]
            setSelectedRecursively(view, itemState.selected)
            setEnabledRecursively(view, itemState.enabled)
            view.isClickable = itemState.clickable
            view.isFocusable = itemState.clickable
        }

        // The positioning button is not in navItems, so the policy reports its state separately.
        mBind.mapEditNav.navPositioning.apply {
            setEnabledRecursively(this, navigationState.positioningEnabled)
            isClickable = navigationState.positioningEnabled
            isFocusable = navigationState.positioningEnabled
        }
    }

    private fun setMapEditNavEnabled(enabled: Boolean) {
        // Records the lock as its inverse and refreshes the nav at once.
        navLocked = !enabled
        refreshSideNavState()
    }

    //region web socket相关
    /**
     * 接收websocket推送的机器人位置信息
     * @param event [WebSocketMessageDataEvent]
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketMessageDataEvent(event: WebSocketMessageDataEvent) {
        // Runs on the main thread; the pose is stored and forwarded to the page with logging
        // turned off, since these events arrive often.
        val wsRobotInfo = Gson().fromJson(event.data, WSRobotInfo::class.java)
        nowPose = wsRobotInfo.pose
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.GET_WS_ROBOT_POSE.methodName,
            wsRobotInfo.pose,
            printLog = false
        )
    }
    //endregion

    override fun onDestroy() {
        // Pending notifies and the poll loop stop before the WebView is torn down.
        cancelStationPoseNotify()
        cancelAreaOptionNotify()
        lastStationPoseSent = null
        lastAreaEditPayloadSent = null
        stopGetPointPositionTimer()

        // onDestroy 时安全注销 EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        // 先从父布局分离
        (mWebView.parent as? ViewGroup)?.removeView(mWebView)

        // Web 侧清理
        mWebView.stopLoading()
        mWebView.clearHistory()
        mWebView.clearCache(true)
        mWebView.loadUrl("about:blank")
        mWebView.onPause()
        mWebView.removeAllViews()

        // 移除 JS 接口，失败时忽略
        runCatching { mWebView.removeJavascriptInterface("steeringJsBridge") }
        mWebView.destroy()

        super.onDestroy()
    }

    private fun isStationEditHistoryMode(): Boolean {
        // Only station add and edit keep undo history and push poses to the page.
        return mViewModel.stationUiMode.value == MapEditViewModel.StationUiMode.ADD_STATION ||
            mViewModel.stationUiMode.value == MapEditViewModel.StationUiMode.EDIT_STATION
    }

    private fun clearStationHistory() {
        // Clears the stack and disables the undo and redo buttons.
        stationEditHistory.clear()
        updateStationUndoRedoButtons()
    }

    private fun initStationHistory() {
        // Takes the current fields as the baseline snapshot.
        stationEditHistory.initialize(captureStationSnapshotFromUi())
        updateStationUndoRedoButtons()
    }

    private fun captureStationSnapshotFromUi(): StationEditSnapshot? {
        // Texts are trimmed except the name; the type code comes from the draft in add mode and
        // from the selection in edit mode.
        if (!isStationEditHistoryMode()) return null
        val xText = mBind.includePanelMapStationEdit.etStationEditX.text?.toString()?.trim().orEmpty()
        val yText = mBind.includePanelMapStationEdit.etStationEditY.text?.toString()?.trim().orEmpty()
        val yawText = mBind.includePanelMapStationEdit.etStationEditYaw.text?.toString()?.trim().orEmpty()
        val nameText = mBind.includePanelMapStationEdit.etStationEditName.text?.toString().orEmpty()
        val typeCode = when (mViewModel.stationUiMode.value) {
            StationUiMode.EDIT_STATION -> {
                mViewModel.selectStationInfoData.value?.type.orEmpty()
            }

            StationUiMode.ADD_STATION -> mViewModel.addStationData.type
            else -> ""
        }
        return StationEditSnapshot(
            xText = xText,
            yText = yText,
            yawText = yawText,
            nameText = nameText,
            typeCode = typeCode,
        )
    }

    private fun recordStationHistory(force: Boolean = false) {
        if (!isStationEditHistoryMode()) return
        val snap = captureStationSnapshotFromUi() ?: return
        // The buttons change only when the controller reports the snapshot was stored.
        if (stationEditHistory.record(snap, force)) {
            updateStationUndoRedoButtons()
        }
    }

    private fun undoStationStep() {
        if (!isStationEditHistoryMode()) return
        // With nothing to undo the call does nothing.
        val snap = stationEditHistory.undo() ?: return
        applyStationSnapshot(snap)
        updateStationUndoRedoButtons()
    }

    private fun redoStationStep() {
        if (!isStationEditHistoryMode()) return
        // With nothing to redo the call does nothing.
        val snap = stationEditHistory.redo() ?: return
        applyStationSnapshot(snap)
        updateStationUndoRedoButtons()
    }

    private fun applyStationSnapshot(snap: StationEditSnapshot) {
        suppressStationPoseNotify = true
        try {
            // The writes run inside the controller's applySnapshot block, under the suppress flag.
            stationEditHistory.applySnapshot {
                mBind.includePanelMapStationEdit.etStationEditX.setText(snap.xText)
                mBind.includePanelMapStationEdit.etStationEditY.setText(snap.yText)
                mBind.includePanelMapStationEdit.etStationEditYaw.setText(snap.yawText)
                mBind.includePanelMapStationEdit.etStationEditName.setText(snap.nameText)
                // In add mode the type is always restored; in edit mode only a non-blank type is
                // applied.
                if (mViewModel.stationUiMode.value == StationUiMode.ADD_STATION) {
                    mViewModel.updateAddStationType(snap.typeCode)
                } else if (mViewModel.stationUiMode.value == StationUiMode.EDIT_STATION &&
                    snap.typeCode.isNotBlank()
                ) {
                    mViewModel.updateStationType(snap.typeCode)
                }
                // An unknown code leaves the type field empty and the highlight cleared.
                val stationTypeLabel = stationTypeOptions.firstOrNull {
                    it.code.equals(snap.typeCode, ignoreCase = true)
                }?.label.orEmpty()
                mBind.includePanelMapStationEdit.actvType.setText(stationTypeLabel, false)
                stationTypeAdapter?.setSelected(stationTypeLabel)
            }
        } finally {
            suppressStationPoseNotify = false
        }
        // After restoring, the pose and name are pushed to the page with force, so it shows the
        // restored values.
        notifyStationPoseToWebIfValid(force = true)
    }

    private fun updateStationUndoRedoButtons() {
        val canUndo = stationEditHistory.canUndo
        val canRedo = stationEditHistory.canRedo
        // Buttons are disabled when they have nothing to do and shown at 40% opacity.
        mBind.includePanelMapTopStationEdit.btnEditUndo.isEnabled = canUndo
        mBind.includePanelMapTopStationEdit.btnEditRedo.isEnabled = canRedo
        mBind.includePanelMapTopStationEdit.btnEditUndo.alpha = if (canUndo) 1f else 0.4f
        mBind.includePanelMapTopStationEdit.btnEditRedo.alpha = if (canRedo) 1f else 0.4f
    }

    private fun isImeDone(actionId: Int, event: KeyEvent?): Boolean {
        // Accepts the keyboard's Done, Go and Send actions, and a hardware Enter key-up.
        return actionId == EditorInfo.IME_ACTION_DONE ||
            actionId == EditorInfo.IME_ACTION_GO ||
            actionId == EditorInfo.IME_ACTION_SEND ||
            (actionId == EditorInfo.IME_ACTION_UNSPECIFIED &&
                event?.keyCode == KeyEvent.KEYCODE_ENTER &&
                event.action == KeyEvent.ACTION_UP)
    }

    private fun hideKeyboard(view: View) {
        // Without an input method service the keyboard is left as it is.
        val imm = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun finishImeAction(view: View) {
        // The root takes focus so clearing this field does not move focus to the next one;
        // clearing it fires the focus-loss listeners, which commit the value.
        mBind.root.requestFocus()
        view.clearFocus()
        hideKeyboard(view)
    }

    /**
     * 0.25 m becomes 250.0 mm.
     */
    private fun metersToMillimeters(value: Double): Double = value * 1000.0

    private fun handleContinuousDeploymentRouteMode() {
        // Reuses the route panel and bar; the listeners bound here replace those from add-route
        // mode on the same buttons.
        switchTo(EditPanel.ROUTE_EDIT, force = true, isUpdateNav = false)
        switchTopTo(TopPanel.PANEL_MAP_TOP_ROUTE_EDIT)
        setMapEditNavEnabled(false)
        hideStationQuickActions()
        mViewModel.startContinuousDeploymentRouteMode()
        sendEditMapMode(MapEditType.MAP_EDIT_CONTINUOUS_DEPLOYMENT_ROUTE, MapEditStatus.START)
        // Method references bind the continuous-deployment handlers to the route top bar's
        // buttons.
        mBind.includePanelMapTopRouteEdit.btnEditUndo.setOnClickListener(::onContinuousDeploymentUndo)
        mBind.includePanelMapTopRouteEdit.btnEditRedo.setOnClickListener(::onContinuousDeploymentRedo)
        mBind.includePanelMapTopRouteEdit.btnCancel.setOnClickListener(::onContinuousDeploymentExit)
        mBind.includePanelMapTopRouteEdit.btnDone.setOnClickListener(::onContinuousDeploymentDone)
    }

    /**
     * Origin editing: the reset clears both fields, Done sends the origin to the server, and
     * cancel leaves back to the more panel.
     */
    private fun handleModifyOriginMode() = startWholeMapEdit(EditPanel.ORIGIN_EDIT, TopPanel.PANEL_MAP_TOP_MODIFY_ORIGIN, mBind.includePanelMapTopModifyOrigin.root,
        MapEditViewModel.StationUiMode.MODIFY_ORIGIN, ::resetModifyOriginUi, MapEditType.MAP_EDIT_TYPE_MODIFY_ORIGIN, ::onModifyOriginApplyClick, ::onModifyOriginExitClick)

    /**
     * Map rotation: the reset sets the angle to 0.00, Done sends the angle to the server, and
     * cancel leaves back to the more panel.
     */
    private fun handleRotateMapMode() = startWholeMapEdit(EditPanel.ROTATE_MAP, TopPanel.PANEL_MAP_TOP_ROTATE_MAP, mBind.includePanelMapTopRotateMap.root,
        MapEditViewModel.StationUiMode.ROTATE_MAP, ::resetRotateMapUi, MapEditType.MAP_EDIT_TYPE_ROTATE_MAP, ::onRotateMapApplyClick, ::onRotateMapExitClick)

    /** Rotating the map or moving its origin: its panels shown, the side nav locked, the page told; [top]'s buttons apply, exit, undo and redo. */
    private fun startWholeMapEdit(panel: EditPanel, topPanel: TopPanel, top: View, mode: MapEditViewModel.StationUiMode, reset: () -> Unit,
                                  type: MapEditType, apply: (View) -> Unit, exit: (View) -> Unit) {
        switchTo(panel, isUpdateNav = false)
        switchTopTo(topPanel)
        setMapEditNavEnabled(false)
        // The mode is set before the reset and START so notify gates see the right mode; the reset
        // itself runs under its own suppress flag.
        mViewModel.stationUiMode.value = mode
        hideStationQuickActions()
        reset()
        sendEditMapMode(type, MapEditStatus.START)
        // Both bars use the same button ids, so one lookup serves rotation and origin alike.
        top.findViewById<View>(R.id.btn_done).setOnClickListener(apply)
        top.findViewById<View>(R.id.btn_cancel).setOnClickListener(exit)
        bindGenericUndoRedo(top.findViewById(R.id.btn_edit_undo), top.findViewById(R.id.btn_edit_redo))
    }

    /**
     * Returns the page's area list unchanged.
     */
    private fun buildAreaSaveList(selectAreaList: List<SelectAreaData>): List<SelectAreaData> = selectAreaList

    /**
     * Values as typed: translation speed, acceleration and deceleration are still in metres here
     * and are converted only when the payload is built.
     */
    private data class AreaExtraOptions(
        val maxTranslationSpeed: Double,
        val maxRotationSpeed: Double,
        val acceleration: Double,
        val deceleration: Double,
        val audioEnabled: Boolean,
        val laserStopEnabled: Boolean,
    )

}
