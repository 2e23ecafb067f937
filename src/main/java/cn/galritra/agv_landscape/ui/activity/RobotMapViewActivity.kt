/*
 * Shows a robot map from a bundled web page inside an AgentWeb WebView and lets the user pick a
 * target station, start, pause, resume or stop guided navigation with checked speeds, and relocate
 * the robot either at its current pose or at a point picked on the map. ViewModel LiveData results
 * and WebSocket robot status both feed updateNavState, which sets currentNavState and then redraws
 * the buttons, inputs and side navigation from that state together with isPointRelocationMode.
 * Native code talks to the page through JsBridgeManager events. The page calls back through
 * webToNativeRpcBridge with a JSON message holding id, method and params. Point relocation runs as
 * enter, then a 200 ms poll of the picked point into tempPose, then Done, which sends tempPose to
 * reLocation, or Cancel, which discards it.
 */
package cn.galritra.agv_landscape.ui.activity

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.bridge.AuboBridge
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.app.util.GsonUtil
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.MapMultipleStationSelectedEvent
import cn.galritra.agv_landscape.data.PositionPoseDataEvent
import cn.galritra.agv_landscape.data.ShowToastFromWebEvent
import cn.galritra.agv_landscape.data.WebSocketMessageDataEvent
import cn.galritra.agv_landscape.data.enum_.AGVNavigationStatus
import cn.galritra.agv_landscape.data.enum_.MapEditStatus
import cn.galritra.agv_landscape.data.enum_.MapEditType
import cn.galritra.agv_landscape.data.request.LineGuideData
import cn.galritra.agv_landscape.data.request.MapLisData
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.StationInfoData
import cn.galritra.agv_landscape.data.response.WSRobotInfo
import cn.galritra.agv_landscape.databinding.ActivityRobotMapViewBinding
import cn.galritra.agv_landscape.ui.viewmodel.RobotViewViewModel
import cn.galritra.agv_landscape.ui.widget.BottomConfirmCancelPopupView
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.agv_landscape.ui.widget.CenterRelocationSelectPopupView
import cn.galritra.agv_landscape.ui.widget.RobotInfoStatusPopupView
import cn.galritra.agv_landscape.ui.widget.WebLayout
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.setNavigationBar
import cn.galritra.baseframe.util.Logger
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

/** 机器人地图查看页，负责底部导航栏、重定位弹窗、Web 地图交互与站点联动。 */
class RobotMapViewActivity :
    BaseActivity<RobotViewViewModel, ActivityRobotMapViewBinding>() {
    /**
     * panelIndex is the child index shown in mapEditTopPanelSwitcher by switchTopTo. GUIDE is 0,
     * the panel with map name and back button. RELOCATION is 1, the panel with Done and Cancel.
     */
    private enum class TopPanel(val panelIndex: Int) {
        GUIDE(0),
        RELOCATION(1)
    }

    companion object {
        /**
         * Intent boolean key. When true, initView queues showRelocationSelectPopup with
         * mBind.root.post, so the popup opens only after initView has returned.
         */
        const val EXTRA_SHOW_RELOCATION_POPUP = "extra_show_relocation_popup"
        /**
         * Inclusive bounds checked by parseSpeedValue for both the linear and the angular speed
         * field. For example, 0.01 and 1.5 are accepted, while 0.005 and 1.6 are rejected.
         */
        private const val NAV_SPEED_MIN = 0.01
        private const val NAV_SPEED_MAX = 1.5
    }

    //提供给WebView调用
    private var auboBridge: AuboBridge? = null

    //用于判断是否已经加了JavaScript接口
    private var hasAddJsBridge = false

    //选点位置轮询任务
    private var getPointJob: Job? = null
    /**
     * Read lazily from the "mapListToEdit" extra, using the typed getParcelableExtra on API 33 and
     * above and the deprecated form below it. When it is null, the title falls back to
     * R.string.map_name and the station list is requested with an empty id.
     */
    private val mapInfo: MapLisData? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("mapListToEdit", MapLisData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("mapListToEdit")
        }
    }
    /**
     * Assigned in initWebView only when AgentWeb yields a WebView. The JavaScript bridge is added
     * right after that assignment, and most other callers check ::mWebView.isInitialized before
     * use.
     */
    private lateinit var mWebView: WebView
    private val mWebChromeClient = WebChromeClient()
    private val mWebViewClient = WebViewClient()

    /**
     * Non-null while the stop-navigation confirmation is open, which keeps showStopNavPopup from
     * stacking a second one. It is cleared by either button and in onDestroy.
     */
    var stopNavPopup: CenterCommonPopupView? = null

    /**
     * Station id sent by the web page that had no match in stationDataList when it arrived.
     * syncSelectedTargetStation resolves it once a station list containing that id is observed.
     */
    private var pendingTargetStationId: String? = null
    /**
     * Kept in the same order as the strings in stationAdapter. The dropdown click handler looks
     * stations up by position in this list.
     */
    private val stationDataList: MutableList<StationInfoData> = mutableListOf()
    private var selectedTargetStation: StationInfoData? = null
    /**
     * Written only by updateNavState. Its inputs are the guide LiveData results and the navigation
     * status carried by each WebSocket message.
     */
    private var currentNavState = FreeNavState.IDLE
    /**
     * True from enterPointRelocationMode until finishPointRelocation. While set, the navigation
     * buttons and inputs are disabled and the side navigation is locked on the positioning item.
     */
    private var isPointRelocationMode = false
    /**
     * Point picked on the web map during point relocation. It is seeded from nowPose on entry,
     * overwritten by each parsed GET_SELECTION_POINT_POSITION reply, and passed to reLocation when
     * Done is pressed.
     */
    private var tempPose = Pose(0.0, 0.0, 0.0)
    /**
     * Last pose forwarded to the web page, so a WebSocket message is forwarded only when its pose
     * differs from this one.
     */
    private var poseTemp = Pose(0.0, 0.0, 0.0)
    /**
     * Latest robot pose from the WebSocket. It is used by the relocate-at-current-position choice
     * and as the starting value of tempPose.
     */
    private var nowPose = Pose(0.0, 0.0, 0.0)
    private lateinit var stationAdapter: ArrayAdapter<String>
    /**
     * Scope for the point-polling job. It is not bound to the activity lifecycle, so onDestroy
     * cancels the job through stopGetPointPositionTimer.
     */
    private val pointSelectionScope = CoroutineScope(Dispatchers.IO)
    /**
     * Looked up by id on first access. updateSideNavState toggles these items as a pair.
     */
    private val navViewItem by lazy { mBind.root.findViewById<View>(R.id.navView) }
    private val navPositioningItem by lazy { mBind.root.findViewById<View>(R.id.navPositioning) }

    /**
     * Order matters here. initStationInput creates stationAdapter before observeData registers the
     * station observer that fills it, and initWebView assigns mWebView before anything sends
     * events to the page. The final steps request stations, clear the selection and apply the IDLE
     * state so buttons start with the right visibility.
     */
    override fun initView(savedInstanceState: Bundle?) {
        immersive(0, true)
        setNavigationBar(false)
        initTopBar()
        initSideNav()
        initRelocation()
        initStationInput()
        initControlButtons()
        initStatusBar()
        initWebView()
        observeData()
        getCollisionLevelData()
        // An empty id is sent when no map was passed in the intent.
        mViewModel.getStationList(mapInfo?.id ?: "")
        updateSelectedTargetStation(null)
        updateNavState(FreeNavState.IDLE)
        // 支持通过intent参数决定是否显示重定位弹窗
        if (intent.getBooleanExtra(EXTRA_SHOW_RELOCATION_POPUP, false)) {
            mBind.root.post {
                showRelocationSelectPopup()
            }
        }
    }

    /**
     * Opens RobotInfoStatusPopupView on tapping the status bar, passing programControlVM. The
     * popup can be dismissed with back or an outside touch.
     */
    fun initStatusBar() {
        mBind.robotInfoStatusBar.setOnClickListener {
            val popupView = RobotInfoStatusPopupView(
                context = this,
                programControlVM = programControlVM
            )
            XPopup.Builder(this)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .popupAnimation(PopupAnimation.ScaleAlphaFromRightBottom)
                .hasNavigationBar(false)
                .asCustom(popupView)
                .show()
        }
    }


    private fun initTopBar() {
        switchTopTo(TopPanel.GUIDE)
        mBind.mapEditPanelSwitcher.displayedChild = 0

        // 先隐藏编辑相关按钮，避免误触。
        mBind.includePanelMapTopGuide.tvMapName.text = mapInfo?.nickname?.takeIf { it.isNotBlank() }
            ?: mapInfo?.name?.takeIf { it.isNotBlank() }
            ?: getString(R.string.map_name)

        // The guide panel's delete, undo and redo buttons are hidden, so this page offers no map
        // editing in guide mode.
        mBind.includePanelMapTopGuide.btnDelete.visibility = View.GONE
        mBind.includePanelMapTopGuide.btnGuideUndo.visibility = View.GONE
        mBind.includePanelMapTopGuide.btnGuideRedo.visibility = View.GONE

        mBind.includePanelMapTopGuide.ivBack.setOnClickListener { finish() }

        // [选点重定位界面] - 隐藏撤回/重做按钮
        mBind.includePanelMapTopRelocation.btnEditRedo.visibility = View.INVISIBLE
        // The relocation panel's undo and redo are made INVISIBLE, not GONE, so they still keep
        // their layout space.
        mBind.includePanelMapTopRelocation.btnEditUndo.visibility = View.INVISIBLE
        mBind.includePanelMapTopRelocation.tvRelocationTitle.text = getString(R.string.location)
        // Done works only in point mode with a ready WebView. It tells the page to confirm, sends
        // the last polled tempPose to reLocation, then leaves point mode. The relocation result
        // arrives later through apiResponse, whose observer shows a toast and calls
        // restoreConfidenceDetection.
        mBind.includePanelMapTopRelocation.btnDone.setOnClickListener {
            if (!isPointRelocationMode || !::mWebView.isInitialized) return@setOnClickListener
            JsBridgeManager.sendEvent(mWebView, BridgeMethod.CONFIRM_POINT_SELECTION_POSITION.methodName, null)
            mViewModel.reLocation(tempPose)
            finishPointRelocation()
        }
        mBind.includePanelMapTopRelocation.btnCancel.setOnClickListener {
            // Cancel first asks for confirmation in a popup that back and outside touches cannot
            // dismiss. Leaving point mode happens only in that popup's onConfirm.
            if (!isPointRelocationMode) return@setOnClickListener
            XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasNavigationBar(false)
                .asCustom(buildCancelPointRelocationPopup())
                .show()
        }

        // The floating buttons forward to the top-panel buttons with performClick, so the same
        // guards and actions apply to both.
        mBind.btnMapEditFloatingDone.setOnClickListener {
            mBind.includePanelMapTopRelocation.btnDone.performClick()
        }
        mBind.btnMapEditFloatingCancel.setOnClickListener {
            mBind.includePanelMapTopRelocation.btnCancel.performClick()
        }
    }

    private fun initRelocation() {
        // The side positioning item opens the relocation method chooser, which has its own mode
        // and navigation checks.
        mBind.mapEditNav.navPositioning.setOnClickListener {
            showRelocationSelectPopup()
        }
    }

    /** 显示重定位方式选择弹窗 */
    private fun showRelocationSelectPopup() {
        // The chooser is not shown while already in point mode. It is refused with a toast while
        // navigation is running or paused.
        if (isPointRelocationMode) return
        if (currentNavState != FreeNavState.IDLE) {
            ToastUtils.show(getString(R.string.stop_navigation_before_relocation))
            return
        }
        
        // Declared lateinit before assignment so the listener object below can refer to popupView
        // and dismiss it.
        lateinit var popupView: CenterRelocationSelectPopupView
        popupView = CenterRelocationSelectPopupView(this)
        popupView.setOnPopupActionListener(object : CenterRelocationSelectPopupView.OnPopupActionListener {
            override fun onCancel() {
                popupView.dismiss()
                restoreConfidenceDetection()
            }

            // checkNum 0 relocates at once at nowPose. 1 enters point mode. Any other value only
            // dismisses the popup. The cancel path calls restoreConfidenceDetection, while choice
            // 0 leaves that to the apiResponse observer.
            override fun onConfirm(checkNum: Int) {
                popupView.dismiss()
                when (checkNum) {
                    0 -> mViewModel.reLocation(nowPose)
                    1 -> enterPointRelocationMode()
                }
            }
        })
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .enableDrag(false)
            .asCustom(popupView)
            .show()
    }

    /**
     * The mode flag is set before updateSideNavState and refreshControlState so both read the new
     * mode. The page is then told to start a relocation edit and point selection, and polling for
     * the picked point begins.
     */
    private fun enterPointRelocationMode() {
        if (!::mWebView.isInitialized || isPointRelocationMode) return
        isPointRelocationMode = true
        tempPose = nowPose.copy()
        switchTopTo(TopPanel.RELOCATION)
        mBind.linMapEditFloatingActions.visibility = View.VISIBLE
        updateSideNavState()
        refreshControlState()

        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.EDIT_MAP.methodName,
            AuboBridgeData.EditMapData(
                editType = MapEditType.MAP_EDIT_TYPE_RELOCATION.value,
                editStatus = MapEditStatus.START.value,
            )
        )
        JsBridgeManager.sendEvent(mWebView, BridgeMethod.START_POINT_SELECTION_POSITION.methodName, null)
        startGetPointPositionTimer()
    }

    /**
     * Reverses enterPointRelocationMode: it ends the relocation edit on the page, stops polling,
     * restores the guide panel, hides the floating buttons and refreshes the controls. It does not
     * call reLocation itself; the Done handler does that before calling here.
     */
    private fun finishPointRelocation() {
        if (!isPointRelocationMode || !::mWebView.isInitialized) return
        isPointRelocationMode = false
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.EDIT_MAP.methodName,
            AuboBridgeData.EditMapData(
                editType = MapEditType.MAP_EDIT_TYPE_RELOCATION.value,
                editStatus = MapEditStatus.END.value,
            )
        )
        stopGetPointPositionTimer()
        switchTopTo(TopPanel.GUIDE)
        mBind.linMapEditFloatingActions.visibility = View.GONE
        updateSideNavState()
        refreshControlState()

    }

    /**
     * Confirming exit leaves point mode without relocating and then calls
     * restoreConfidenceDetection, as the chooser's cancel path does.
     */
    private fun buildCancelPointRelocationPopup(): BottomConfirmCancelPopupView {
        lateinit var popupView: BottomConfirmCancelPopupView
        popupView = BottomConfirmCancelPopupView(
            context = this,
            title = getString(R.string.exit_relocation_selection),
            tips = getString(R.string.confirm_exit_relocation_selection)
        )
        popupView.setOnPopupActionListener(object : BottomConfirmCancelPopupView.OnPopupActionListener {
            override fun onCancel() {
                popupView.dismiss()
            }

            override fun onConfirm() {
                popupView.dismiss()
                finishPointRelocation()
                restoreConfidenceDetection()
            }
        })
        return popupView
    }

    private fun switchTopTo(target: TopPanel) {
        mBind.mapEditTopPanelSwitcher.displayedChild = target.panelIndex
    }

    private fun initSideNav() {
        updateSideNavState()
    }

    /**
     * In point mode the view item is disabled and dimmed to 0.5, and positioning is shown selected
     * but not clickable. Otherwise the view item is selected, and positioning is enabled only
     * while navigation is IDLE, else dimmed to 0.5.
     */
    private fun updateSideNavState() {
        val isStartWalk = currentNavState != FreeNavState.IDLE
        if (isPointRelocationMode) {
            navViewItem.isSelected = false
            navViewItem.isEnabled = false
            navViewItem.isClickable = false
            navViewItem.alpha = 0.5f

            navPositioningItem.isSelected = true
            navPositioningItem.isEnabled = true
            navPositioningItem.isClickable = false
            navPositioningItem.alpha = 1.0f
        } else {
            navViewItem.isSelected = true
            navViewItem.isEnabled = true
            navViewItem.isClickable = true
            navViewItem.alpha = 1.0f

            navPositioningItem.isSelected = false
            navPositioningItem.isEnabled = !isStartWalk
            navPositioningItem.isClickable = !isStartWalk
            navPositioningItem.alpha = if (isStartWalk) 0.5f else 1.0f
        }
    }

    /**
     * The adapter starts empty and is filled by the stationList observer. A dropdown pick is
     * ignored unless navigation is IDLE; getOrNull drops positions outside stationDataList. A user
     * pick is the one selection path that is pushed to the web page.
     */
    private fun initStationInput() {
        stationAdapter = ArrayAdapter(
            this,
            R.layout.simple_list_item_common,
            mutableListOf<String>()
        )
        mBind.includeMapViewNavigation.actNavTargetStation.setAdapter(stationAdapter)
        mBind.includeMapViewNavigation.actNavTargetStation.setOnItemClickListener { _, _, position, _ ->
            if (currentNavState != FreeNavState.IDLE) return@setOnItemClickListener
            val selectedStation = stationDataList.getOrNull(position) ?: return@setOnItemClickListener
            updateSelectedTargetStation(selectedStation, syncToWeb = true)
        }
        mBind.includeMapViewNavigation.actNavTargetStation.setOnClickListener {
            // Tapping the field opens the full dropdown only while navigation is IDLE.
            if (currentNavState == FreeNavState.IDLE) {
                mBind.includeMapViewNavigation.actNavTargetStation.showDropDown()
            }
        }
    }


    private fun initControlButtons() {
        mBind.includeMapViewNavigation.btnMapNavStart.setOnClickListener { handleStartOrResume() }
        mBind.includeMapViewNavigation.btnMapNavPause.setOnClickListener { handlePause() }
        mBind.includeMapViewNavigation.btnMapNavStop.setOnClickListener { handleStop() }
    }

    private fun initWebView() {
        // AgentWeb loads the bundled index.html full size into linRobotWeb with strict security
        // checks and no progress bar. The bridge is added only when a WebView comes back.
        val webView: WebView? = AgentWeb
            .with(this) // 传入Activity
            .setAgentWebParent(
                mBind.linRobotWeb as ViewGroup,
                LinearLayout.LayoutParams(-1, -1)
            ) // 放入的父容器和宽高
            .closeIndicator() // 不要进度条
            .setWebChromeClient(mWebChromeClient)
            .setWebViewClient(mWebViewClient) // 添加WebViewClient
            .setMainFrameErrorView(
                R.layout.agentweb_error_page,
                -1
            ) // 加载错误界面
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) // 设置Web安全等级，严格检查还是无，这里选择了严格检查
            .setWebLayout(WebLayout(this)) // 自定义WebLayout
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK) // 设置打开第三方应用时，弹窗询问用户
            .interceptUnkownUrl() // 拦截找不到相关网页的Scheme
            .createAgentWeb()
            .ready()
            .go("file:///android_asset/web/dist/index.html")
            .getWebCreator()
            .webView

        webView?.let {
            mWebView = it
            // 给WebView添加与JavaScript互交的能力

            addJsBridge(it)
        }
        // Asks the page to recenter the map on the robot, if the WebView exists.
        mBind.ivEditMapCarPosition.setOnClickListener {
            if (::mWebView.isInitialized) {
                JsBridgeManager.sendEvent(mWebView, BridgeMethod.MOVE_ROBOT_CENTER_POSITION.methodName, null)
            }
        }

    }

    private fun observeData() {
        // Both relocation outcomes show a toast and call restoreConfidenceDetection; a null value
        // does nothing.
        mViewModel.apiResponse.observe(this) { isSuccess ->
            when (isSuccess) {
                true -> {
                    ToastUtils.show(getString(R.string.relocation_success))
                    restoreConfidenceDetection()
                }

                false -> {
                    ToastUtils.show(R.string.relocation_failed.getStringExt())
                    restoreConfidenceDetection()
                }
                null -> {}
            }
        }
        // Both station lists are replaced in the same order, and a null list is treated as empty.
        // The selection is then re-resolved against the new data.
        mViewModel.stationList.observe(this) {
            stationDataList.clear()
            stationDataList.addAll(it ?: mutableListOf())
            stationAdapter.clear()
            stationAdapter.addAll(stationDataList.map { station -> station.displayName() })
            stationAdapter.notifyDataSetChanged()
            syncSelectedTargetStation()
        }
        // Start, pause and resume results set the state on any emission. The end result resets to
        // IDLE only when its value is true.
        mViewModel.guideStartData.observe(this) {
            updateNavState(FreeNavState.RUNNING)
            ToastUtils.show(getString(R.string.start_amr_line_walking))
        }
        mViewModel.guidePauseData.observe(this) {
            updateNavState(FreeNavState.PAUSED)
            ToastUtils.show(getString(R.string.pause_navigation))
        }
        mViewModel.guideResumeData.observe(this) {
            updateNavState(FreeNavState.RUNNING)
            ToastUtils.show(getString(R.string.continue_navigation))
        }
        mViewModel.guideEndData.observe(this) {
            if (it == true) {
                updateNavState(FreeNavState.IDLE)
                ToastUtils.show(getString(R.string.stop_navigation))
            }
        }
    }

    /**
     * PAUSED resumes. IDLE checks station, linear speed and angular speed in that order, stopping
     * at the first failure with a toast. The state is not changed here; that waits for
     * guideStartData or WebSocket status.
     */
    private fun handleStartOrResume() {
        when (currentNavState) {
            FreeNavState.PAUSED -> handleResume()
            FreeNavState.IDLE -> {
                val targetStation = selectedTargetStation
                if (targetStation == null) {
                    ToastUtils.show(getString(R.string.please_select_station))
                    return
                }
                val lineSpeedValue = parseSpeedValue(mBind.includeMapViewNavigation.etNavLineSpeed.text?.toString())
                if (lineSpeedValue == null) {
                    showSpeedInputTip(mBind.includeMapViewNavigation.etNavLineSpeed.text?.toString())
                    return
                }
                val angSpeedValue = parseSpeedValue(mBind.includeMapViewNavigation.etNavAngSpeed.text?.toString())
                if (angSpeedValue == null) {
                    showSpeedInputTip(mBind.includeMapViewNavigation.etNavAngSpeed.text?.toString())
                    return
                }

                // The fields are rewritten to two decimals with the cursor at the end, but the
                // unrounded values are sent. For example, input "0.333" shows as "0.33" while
                // 0.333 is passed as v.
                val lineSpeedText = formatSpeedValue(lineSpeedValue)
                val angSpeedText = formatSpeedValue(angSpeedValue)
                mBind.includeMapViewNavigation.etNavLineSpeed.setText(lineSpeedText)
                mBind.includeMapViewNavigation.etNavLineSpeed.setSelection(lineSpeedText.length)
                mBind.includeMapViewNavigation.etNavAngSpeed.setText(angSpeedText)
                mBind.includeMapViewNavigation.etNavAngSpeed.setSelection(angSpeedText.length)

                mViewModel.startLineGuide(
                    LineGuideData(
                        "",
                        targetStationId = targetStation.id,
                        v = lineSpeedValue,
                        w = angSpeedValue
                    )
                )
            }

            else -> {} // 如果是 RUNNING，理论上开始按钮已隐藏，不需要处理
        }
    }

    /**
     * Pause is allowed only from RUNNING and resume only from PAUSED. Every refusal in these
     * handlers uses the current_state_cannot_stop message.
     */
    private fun handlePause() {
        if (currentNavState != FreeNavState.RUNNING) {
            ToastUtils.show(getString(R.string.current_state_cannot_stop))
            return
        }
        mViewModel.pauseNavGuide()
    }

    private fun handleResume() {
        if (currentNavState != FreeNavState.PAUSED) {
            ToastUtils.show(getString(R.string.current_state_cannot_stop))
            return
        }
        mViewModel.resumeNavGuide()
    }

    /**
     * Stop is allowed from RUNNING or PAUSED and always goes through the confirmation popup first.
     */
    private fun handleStop() {
        if (currentNavState == FreeNavState.IDLE) {
            ToastUtils.show(getString(R.string.current_state_cannot_stop))
            return
        }
        showStopNavPopup()
    }

    /**
     * stopLineGuide is sent only on confirm. The state returns to IDLE when guideEndData emits
     * true or the WebSocket reports an end status.
     */
    private fun showStopNavPopup() {
        if (stopNavPopup != null) return
        lateinit var popupView: CenterCommonPopupView
        popupView = CenterCommonPopupView(
            context = this,
            title = getString(R.string.stop_navigation),
            message = getString(R.string.stop_navigation_tip),
            iconResId = R.mipmap.amr_ic_error_ff9500,
            cancelText = getString(R.string.cancel),
            confirmText = getString(R.string.stop_action),
            contentBackgroundResId = R.drawable.shape_bg_f5a505_8
        ).apply {
            setOnPopupActionListener(object : CenterCommonPopupView.OnPopupActionListener {
                override fun onCancel() {
                    dismiss()
                    stopNavPopup = null
                }

                override fun onConfirm() {
                    dismiss()
                    stopNavPopup = null
                    mViewModel.stopLineGuide()
                }
            })
        }
        stopNavPopup = popupView
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .asCustom(popupView)
            .show()
    }


    /**
     * IDLE shows only Start, labeled start. RUNNING shows Pause and Stop. PAUSED shows Start,
     * labeled continue, and Stop. WebSocket messages call this repeatedly, and each call simply
     * reapplies the same values.
     */
    private fun updateNavState(state: FreeNavState) {
        currentNavState = state
        val isNavRunOrPause = state != FreeNavState.IDLE
        mBind.includeMapViewNavigation.btnMapNavStart.visibility = if (state == FreeNavState.RUNNING) View.GONE else View.VISIBLE
        mBind.includeMapViewNavigation.btnMapNavPause.visibility = if (state == FreeNavState.RUNNING) View.VISIBLE else View.GONE
        mBind.includeMapViewNavigation.btnMapNavStop.visibility = if (isNavRunOrPause) View.VISIBLE else View.GONE
        mBind.includeMapViewNavigation.btnMapNavStart.text =
            if (state == FreeNavState.PAUSED) getString(R.string.continue_navigation) else getString(R.string.start_amr_line_walking)
        updateSideNavState()
        refreshControlState()
    }

    /**
     * For example, PAUSED outside point mode gives locked inputs, an enabled Start (continue), a
     * disabled Pause and an enabled Stop. In point mode all three buttons are disabled whatever
     * the navigation state.
     */
    private fun refreshControlState() {
        val isNavRunOrPause = currentNavState != FreeNavState.IDLE
        val touchEnabled = !isPointRelocationMode && !isNavRunOrPause

        setNavigationInputEnabled(touchEnabled)

        val startEnabled = !isPointRelocationMode && currentNavState != FreeNavState.RUNNING
        mBind.includeMapViewNavigation.btnMapNavStart.isEnabled = startEnabled
        mBind.includeMapViewNavigation.btnMapNavPause.isEnabled = !isPointRelocationMode && currentNavState == FreeNavState.RUNNING
        mBind.includeMapViewNavigation.btnMapNavStop.isEnabled = !isPointRelocationMode && isNavRunOrPause
    }

    /**
     * Disabling also closes the station dropdown and clears focus, so no open list or focused
     * field stays on a locked control.
     */
    private fun setNavigationInputEnabled(enabled: Boolean) {
        mBind.includeMapViewNavigation.tilNavTargetStation.isEnabled = enabled
        mBind.includeMapViewNavigation.actNavTargetStation.apply {
            isEnabled = enabled
            isFocusable = enabled
            isFocusableInTouchMode = enabled
            isClickable = enabled
            isLongClickable = enabled
            if (!enabled) {
                dismissDropDown()
                clearFocus()
            }
        }

        mBind.includeMapViewNavigation.tilNavLineSpeed.isEnabled = enabled
        mBind.includeMapViewNavigation.etNavLineSpeed.apply {
            isEnabled = enabled
            isFocusable = enabled
            isFocusableInTouchMode = enabled
            isClickable = enabled
        }

        mBind.includeMapViewNavigation.tilNavAngSpeed.isEnabled = enabled
        mBind.includeMapViewNavigation.etNavAngSpeed.apply {
            isEnabled = enabled
            isFocusable = enabled
            isFocusableInTouchMode = enabled
            isClickable = enabled
        }
    }


    /**
     * A pending web id wins when the new list contains it, and the pending id is then cleared.
     * Otherwise the current selection is kept: a blank id clears it, and a known id is replaced by
     * the fresh list entry, or left as the old object if that id is gone. Nothing here is sent to
     * the web.
     */
    private fun syncSelectedTargetStation() {
        val targetId = pendingTargetStationId?.takeIf { it.isNotBlank() }
        if (!targetId.isNullOrBlank()) {
            val matched = findStationById(targetId)
            if (matched != null) {
                pendingTargetStationId = null
                updateSelectedTargetStation(matched)
                return
            }
        }

        val currentSelected = selectedTargetStation
        val selectedId = currentSelected?.id ?: ""
        if (selectedId.isBlank()) {
            updateSelectedTargetStation(null)
            return
        }

        val matched = stationDataList.firstOrNull { it.id == selectedId }
        updateSelectedTargetStation(matched ?: currentSelected)
    }


    /**
     * setText with filter false fills the field without starting a filter. Pushing to the web
     * happens only when syncToWeb is true and a station is given, so list refreshes and
     * web-originated selections are not echoed back.
     */
    private fun updateSelectedTargetStation(
        station: StationInfoData?,
        syncToWeb: Boolean = false
    ) {
        selectedTargetStation = station
        mBind.includeMapViewNavigation.actNavTargetStation.setText(
            station?.displayName() ?: "",
            false
        )
        if (syncToWeb && station != null) {
            syncNavStationInfoToWeb(station)
        }
    }


    /**
     * Trims the id; a null or blank id returns null without searching.
     */
    private fun findStationById(stationId: String?): StationInfoData? {
        val targetId = stationId?.trim().orEmpty()
        if (targetId.isBlank()) return null
        return stationDataList.firstOrNull { it.id == targetId }
    }


    /**
     * True only when the receiver is non-null and its display name is non-blank.
     */
    private fun StationInfoData?.hasValidDisplayName(): Boolean {
        return this?.displayName()?.isNotBlank() == true
    }


    /**
     * Uses nickname when non-blank, else name even if blank, else "".
     */
    private fun StationInfoData.displayName(): String {
        return nickname?.takeIf { it.isNotBlank() }
            ?: name
            ?: ""
    }

    private fun syncNavStationInfoToWeb(station: StationInfoData) {
        if (!::mWebView.isInitialized) return
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.SYNC_NAV_STATION_INFO.methodName,
            station
        )
    }


    /**
     * Builds candidate JSON strings in order: a trimmed string as is; for a JSONObject, the whole
     * object, then the values under "station", "targetStation" and "data"; any other type
     * serialized with GsonUtil. The first candidate that parses and has a non-blank id or display
     * name wins. Null or JSONObject.NULL gives no candidates, so it is logged and null is
     * returned.
     */
    private fun parseNavStationInfo(params: Any?): StationInfoData? {
        val candidates = mutableListOf<String>()
        val source = params
        when {
            source == null || source == JSONObject.NULL -> Unit
            source is String -> source.trim().takeIf { it.isNotEmpty() }?.let { candidates.add(it) }
            source is JSONObject -> {
                candidates.add(source.toString())
                listOf("station", "targetStation", "data").forEach { key ->
                    source.opt(key)
                        ?.takeIf { it != JSONObject.NULL }
                        ?.toString()
                        ?.takeIf { it.isNotBlank() }
                        ?.let(candidates::add)
                }
            }
            else -> GsonUtil.toJson(source).takeIf { it.isNotBlank() }?.let(candidates::add)
        }

        candidates.forEach { json ->
            if (json.isBlank() || json == "null") return@forEach
            // A candidate that fails to parse yields null and the loop moves on to the next one.
            runCatching {
                GsonUtil.fromJson(json, StationInfoData::class.java)
            }.getOrNull()?.takeIf { station ->
                station.id.isNotBlank() || station.hasValidDisplayName()
            }?.let { return it }
        }

        Logger.e("parseNavStationInfo error: invalid params=$params")
        return null
    }



    /**
     * Ignored unless navigation is IDLE. Parsing runs on the calling thread and the UI work on the
     * UI thread. The id is kept pending; a list match is used and clears it. Otherwise the parsed
     * station is shown if it has a display name, and the id stays pending for the next list load.
     */
    private fun handleSyncNavStationInfo(params: Any?) {
        if (currentNavState != FreeNavState.IDLE) return
        val station = parseNavStationInfo(params) ?: return
        runOnUiThread {
            val stationId = station.id.trim()
            if (stationId.isNotBlank()) {
                pendingTargetStationId = stationId
            }
            val matched = findStationById(stationId)
            val targetStation = matched ?: station.takeIf { it.hasValidDisplayName() } ?: return@runOnUiThread
            if (matched != null) {
                pendingTargetStationId = null
            }
            updateSelectedTargetStation(targetStation)
        }
    }

    /**
     * Returns null for null, blank, non-numeric or out-of-range text. For example, "1.5" gives
     * 1.5, "2" gives null and "abc" gives null.
     */
    private fun parseSpeedValue(text: String?): Double? {
        val value = text?.trim()?.takeIf { it.isNotEmpty() }?.toDoubleOrNull() ?: return null
        if (value !in NAV_SPEED_MIN..NAV_SPEED_MAX) return null
        return value
    }

    /**
     * Unparseable text gets the generic message. A number outside the range gets the range message
     * with bounds formatted as "0.01" and "1.50".
     */
    private fun showSpeedInputTip(text: String?) {
        val value = text?.trim()?.toDoubleOrNull()
        if (value == null) {
            ToastUtils.show(getString(R.string.please_enter_correct_value))
            return
        }
        ToastUtils.show(
            getString(
                R.string.nav_speed_range_tip,
                formatSpeedValue(NAV_SPEED_MIN),
                formatSpeedValue(NAV_SPEED_MAX)
            )
        )
    }

    private fun formatSpeedValue(value: Double): String {
        // Locale.US keeps a dot as the decimal separator on every device locale; for example, 1.0
        // gives "1.00".
        return String.format(Locale.US, "%.2f", value)
    }


    /**
     * The job is cleared to null so startGetPointPositionTimer can launch a fresh one.
     */
    private fun stopGetPointPositionTimer() {
        getPointJob?.cancel()
        getPointJob = null
    }

    private fun restoreConfidenceDetection() {
        mViewModel.restoreConfidenceDetection()
    }

    private fun startGetPointPositionTimer() {
        // Skips when there is no WebView or a job exists that is not cancelled. Each 200 ms tick
        // asks the page for the picked point, and the replies update tempPose through
        // webToNativeRpcBridge. PICK_POINT_GESTURE_STATE also starts and stops this loop.
        if (!::mWebView.isInitialized || getPointJob?.isCancelled == false) return
        getPointJob = pointSelectionScope.launch {
            while (isActive) {
                JsBridgeManager.sendEvent(
                    mWebView,
                    BridgeMethod.GET_SELECTION_POINT_POSITION.methodName,
                    null
                )
                delay(200)
            }
        }
    }

    /**
     * 接收 WebSocket 消息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketMessageDataEvent(event: WebSocketMessageDataEvent) {
        // Runs on the main thread as declared by ThreadMode.MAIN. nowPose is updated on every
        // message, and the pose is forwarded to the page only when it differs from poseTemp by
        // value equality, since Pose is a data class. Navigation statuses other than the five
        // matched leave the state unchanged.
        val wsRobotInfo = Gson().fromJson(event.data, WSRobotInfo::class.java)
        nowPose = wsRobotInfo.pose
        if (wsRobotInfo.pose != poseTemp && ::mWebView.isInitialized) {
            JsBridgeManager.sendEvent(mWebView, BridgeMethod.GET_WS_ROBOT_POSE.methodName, wsRobotInfo.pose, false)
            poseTemp = wsRobotInfo.pose
        }
        when (AGVNavigationStatus.fromName(wsRobotInfo.navInfo.status)) {
            AGVNavigationStatus.RUNNING -> updateNavState(FreeNavState.RUNNING)
            AGVNavigationStatus.PAUSED -> updateNavState(FreeNavState.PAUSED)
            AGVNavigationStatus.FINISHED,
            AGVNavigationStatus.FAILED,
            AGVNavigationStatus.CANCELED -> updateNavState(FreeNavState.IDLE)
            else -> Unit
        }
    }


    /**
     * 给WebView添加与JavaScript互交的JavaBridge
     */
    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled", "ObsoleteSdkInt")
    fun addJsBridge(
        webView: WebView
    ) {
        // The flag makes repeat calls no-ops. The activity is exposed to page scripts as
        // "steeringJsBridge", and only its @JavascriptInterface methods are callable from there.
        if (hasAddJsBridge) {
            return
        }
        //给WebView设置支持JavaScript
        webView.settings.javaScriptEnabled = true
        //支持WebView弹出窗口
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        //给WebView添加与JavaScript互交的能力
        webView.addJavascriptInterface(this, "steeringJsBridge")
        Logger.d("steeringJsBridge", "addJsBridge")
        hasAddJsBridge = true
    }

    /**
     * Web 调用原生的入口
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun webToNativeRpcBridge(
        queryAction: String
    ) {
        Logger.d("webToNativeRpcBridge, queryAction: $queryAction")
        // Expects a JSON object with "id", "method" and optional "params"; text that is not JSON
        // throws JSONException. WebView calls this on its own bridge thread, not the main thread.
        val obj: JSONObject = JSONObject(queryAction)
        val request = obj.optBoolean("request", true)
        val id = obj.optString("id", "")
        val method = obj.optString("method", "")
        var params = if (obj.has("params")) {
            obj.get("params")
        } else null

        // Dispatch is by method name, and unknown methods are ignored.
        if (method == BridgeMethod.GET_DEVICE_IP.methodName) {
            Logger.d("webToNative GET_DEVICE_IP")
            // The reply reuses the request id so the page can match it to its call.
            JsBridgeManager.sendResponse(mWebView, id, BridgeMethod.GET_DEVICE_IP.methodName,
                AuboBridgeData.DeviceIP( AMRSingle.amrIPAddress
                )
            )
        } else if (method == BridgeMethod.CONFIRM_POINT_SELECTION_POSITION.methodName) {
            // 位姿选点确认位置
            val pose = GsonUtil.fromJson(params.toString(), Pose::class.java)
            // The confirmed pose is re-posted on EventBus as PositionPoseDataEvent for any
            // subscriber.
            EventBus.getDefault().post(PositionPoseDataEvent(pose))
        } else if (method == BridgeMethod.GET_SELECTION_POINT_POSITION.methodName) {
            // Answer to the polling request. A reply that does not parse is dropped, and tempPose
            // keeps its previous value.
            runCatching {
                GsonUtil.fromJson(params.toString(), Pose::class.java)
            }.onSuccess { pose ->
                tempPose = pose
            }
        } else if (method == BridgeMethod.PICK_POINT_GESTURE_STATE.methodName) {
            // A gesture state of 0 starts polling and any other value stops it; a payload that
            // does not parse ends the call.
            val stateDate = runCatching {
                GsonUtil.fromJson(params.toString(), AuboBridgeData.StateDate::class.java)
            }.getOrNull() ?: return

            if (stateDate.state == 0) {
                startGetPointPositionTimer()
            } else {
                stopGetPointPositionTimer()
            }
        } else if (method == BridgeMethod.SHOW_TOAST.methodName) {
            val toastMessage = GsonUtil.fromJson(
                params.toString(),
                AuboBridgeData.ToastMessageStr::class.java
            )
            // The toast request is re-posted on EventBus instead of being shown here.
            EventBus.getDefault().post(ShowToastFromWebEvent(toastMessage))
        } else if (method == BridgeMethod.GET_MAP_SOURCE.methodName) {
            // Answers the map source query with 0, then resends the current selection so the page
            // shows it.
            JsBridgeManager.sendResponse(mWebView, id, BridgeMethod.GET_MAP_SOURCE.methodName,
                AuboBridgeData.MapSourceData( 0
                )
            )
            selectedTargetStation?.let { station ->
                syncNavStationInfoToWeb(station)
            }
        } else if (method == BridgeMethod.SYNC_NAV_STATION_INFO.methodName) {
            handleSyncNavStationInfo(params)
        } else if (method == BridgeMethod.SYNC_MULTIPLE_STATION_DATA.methodName) {
            // The station data is forwarded as a string, or "" when no params were sent.
            params = params?.toString() ?: ""
            EventBus.getDefault().post(MapMultipleStationSelectedEvent(params))
        }
    }


    /**
     * The popup reference and the polling job are cleared before super.onDestroy. After it, the
     * WebView, if created, is stopped, emptied and destroyed, and the bridge flag is reset.
     */
    override fun onDestroy() {
        stopNavPopup = null
        stopGetPointPositionTimer()
        super.onDestroy()
        if (::mWebView.isInitialized) {
            mWebView.stopLoading()
            mWebView.removeAllViews()
            mWebView.destroy()
        }
        auboBridge = null
        hasAddJsBridge = false
    }

    override fun showToolBar(): Boolean {
        return false
    }

    /**
     * Navigation state as this screen tracks it; it drives button visibility, enabled state and
     * which inputs accept touch.
     */
    private enum class FreeNavState {
        IDLE,
        RUNNING,
        PAUSED
    }



}
