/*
 * Shows the robot home screen: a local web page in an AgentWeb view that draws the map, a log list
 * that is refreshed by polling, and a return-to-charging button whose enabled state follows a
 * shared status flow. WebSocket events arrive over EventBus. They feed the map name and the robot
 * pose into the page through JsBridgeManager, and they start or stop the log polling. initView
 * must run before any bridge call, because mWebView, the JS bridge and the EventBus registration
 * are set up there and torn down in onDestroyView. The flags addJsBridge, eventBusRegistered and
 * isInitialWebLoading keep setup from repeating and hold back map refreshes until the page's first
 * load finishes.
 */
package cn.galritra.agv_landscape.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.app.bridge.AuboBridge
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.app.status.RobotStatusCenter
import cn.galritra.agv_landscape.app.status.RobotStatusUiState
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.WebSocketClosedEvent
import cn.galritra.agv_landscape.data.WebSocketFailureEvent
import cn.galritra.agv_landscape.data.WebSocketMessageDataEvent
import cn.galritra.agv_landscape.data.WebSocketOpenEvent
import cn.galritra.agv_landscape.data.enum_.RefreshMapType
import cn.galritra.agv_landscape.data.enum_.RobotErrorCode
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.RobotLogPostBean
import cn.galritra.agv_landscape.data.response.WSRobotInfo
import cn.galritra.agv_landscape.databinding.FragmentRobotHomeBinding
import cn.galritra.agv_landscape.ui.activity.RobotMapViewActivity
import cn.galritra.agv_landscape.ui.adapter.RobotLogListAdapter
import cn.galritra.agv_landscape.ui.viewmodel.RobotHomeFragmetViewModel
import cn.galritra.agv_landscape.ui.viewmodel.RobotMainViewModel
import cn.galritra.agv_landscape.ui.widget.CenterReturnChargingPopupView
import cn.galritra.agv_landscape.ui.widget.WebLayout
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.ext.grid
import cn.galritra.baseframe.ext.toStartActivity
import cn.galritra.baseframe.util.Logger
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 机器人主页界面
 */
class RobotHomeFragment : BaseFragment<RobotHomeFragmetViewModel, FragmentRobotHomeBinding>() {

    companion object {
        /**
         * Builds the fragment with an empty argument bundle, which the shown code never reads
         * back.
         */
        fun newInstance(): RobotHomeFragment {
            val args = Bundle()
            val fragment = RobotHomeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Created in addJsBridge and exposed to the page under the name steeringJsBridge.
     */
    var auboBridge: AuboBridge? = null
    /**
     * Last pose forwarded to the page; onWebSocketMessageDataEvent compares each new pose against
     * it with != (Pose.equals) so that unchanged poses are not resent.
     */
    var poseTemp = Pose(0.0, 0.0, 0.0)//记录上次的pose数据

    private val robotLogListAdapter: RobotLogListAdapter by lazy { RobotLogListAdapter() }
    private val robotMainViewModel: RobotMainViewModel by activityViewModels()

    // used to load web html file
    lateinit var mWebView: WebView
    /**
     * Guards addJsBridge so the interface is added only once per view; onDestroyView resets it so
     * a recreated view gets a new bridge.
     */
    var addJsBridge = false       // 是否已经添加js桥
    /**
     * logPollingJob is the repeating loop; logRequestJob is the single request in flight inside
     * it, kept so stopGetLogTask can cancel that request too.
     */
    private var logPollingJob: Job? = null
    private var logRequestJob: Job? = null

    /**
     * add JS bridge
     */
    fun addJsBridge(webView: WebView, activity: Activity) { // 防止多次 addJavascriptInterface
        // The early return keeps a second call from creating another AuboBridge and adding the
        // interface again.
        if (addJsBridge) return
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        auboBridge = AuboBridge(webView, activity, 3)
        // JavaScript is enabled first so the page can call the object it sees as steeringJsBridge.
        webView.addJavascriptInterface(auboBridge!!, "steeringJsBridge")
        Logger.d("steeringJsBridge", "addJsBridge")
        addJsBridge = true
    }

    // WebChromeClient与WebViewClient的封装处理类
    var mWebChromeClient: WebChromeClient = WebChromeClient()
    /**
     * Only the finished load of the main asset page clears isInitialWebLoading; any other URL
     * leaves it set, so refreshMapIfReady keeps skipping until this exact page has finished.
     */
    var mWebViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (url == "file:///android_asset/web/dist/index.html") {
                isInitialWebLoading = false
            }
        }
    }

    /**
     * Order matters: EventBus is registered first so socket events can arrive, the status
     * observers start before the web view exists, and the bridge is attached before the page
     * loads. Any exception aborts the remaining steps, including initLog, and is only logged.
     */
    override fun initView(savedInstanceState: Bundle?) {
        try {
            registerEventBusIfNeeded()
            mBind.tvRobotHomeGoMap.setOnClickListener {
                toStartActivity(RobotMapViewActivity::class.java)
            }
            mBind.mbtRobotHomePlay.setOnClickListener {
                ToastUtils.show(R.string.preparing_new_version.getStringExt())
            }
            // The button starts enabled; from then on observeRobotStatusCenter drives it.
            updateReturnToChargingButtonState(true)
            mBind.mbtRobotHomeCharge.setOnClickListener {
                ToastUtils.show(R.string.preparing_new_version.getStringExt())
            }
            // 观察返回充电结果
            mViewModel.chargingResultLiveData.observe(viewLifecycleOwner) { result ->
                if (!result.success) {
                    // API请求失败，重置状态
                    isReturnChargingPending = false
                    // 充电站未配置错误：显示特殊弹框
                    if (result.errorCode == RobotErrorCode.CHARGING_STATION_NOT_CONFIGURED.code) {
                        // A failed result whose errorCode matches CHARGING_STATION_NOT_CONFIGURED
                        // shows a popup instead of a toast; both failure paths clear the pending
                        // flag and re-enable the button.
                        showReturnChargingPopup(
                            CenterReturnChargingPopupView.PopupType.STATION_NOT_CONFIGURED
                        )
                        updateReturnToChargingButtonState(true)
                    } else {
                        // Falls back to the localized failure text when the result carries no
                        // message.
                        ToastUtils.show(result.errorMessage ?: R.string.return_to_charge_failed.getStringExt())
                        updateReturnToChargingButtonState(true)
                    }
                }
                // success 时按钮状态由 RobotStatusCenter 控制
            }
            observeRobotStatusCenter()
            observeRobotModelImage()
            val aw = AgentWeb.with(this)
                .setAgentWebParent(mBind.linRobotWeb, LinearLayout.LayoutParams(-1, -1)) //show web page
                .closeIndicator() // close the progress bar
                .setWebChromeClient(mWebChromeClient) //add webChromeClient
                .setWebViewClient(mWebViewClient) //add webViewClient
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)// show error page
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //secure URL
                .setWebLayout(WebLayout(getActivity())) //set webLayout
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK) // ask before opening other applications
                .interceptUnkownUrl() //intercept unknown URLs
                .createAgentWeb()
                .ready()
            val agentWeb = aw .get()
            // If no WebView is created, mWebView stays uninitialised and the isInitialized checks
            // skip every later bridge call. With a null activity the page still loads, but without
            // the bridge.
            agentWeb.webCreator.webView?.let { web ->
                mWebView = web
                activity?.let { addJsBridge(web, it) }
                aw.go("file:///android_asset/web/dist/index.html")
            }
            mBind.ivRobotHomeLocationCar.setOnClickListener {
                // Clicks are ignored until the web view exists.
                if (::mWebView.isInitialized) {
                    //用来定位车的位置
                    JsBridgeManager.sendEvent(
                        mWebView,
                        BridgeMethod.MOVE_ROBOT_CENTER_POSITION.methodName,
                        null
                    )
                }
            }
            initLog()
        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }
    }

    private fun observeRobotStatusCenter() {
        // repeatOnLifecycle collects only while the view is at least STARTED and restarts the
        // collection on each start, so the button is re-evaluated from the latest state. Example:
        // pending with a non-terminal state gives a disabled button at 0.4 alpha; a terminal state
        // clears pending and enables it.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                RobotStatusCenter.uiState.collect { uiState ->
                    latestRobotStatusUiState = uiState
                    // 主界面只用一个策略：pending = true 就锁死，任何异常都不能提前解锁
                    if (isReturnChargingPending) {
                        // 只有明确的终态才解锁
                        if (uiState.isReturnChargingTerminalState) {
                            isReturnChargingPending = false
                            updateReturnToChargingButtonState(true)
                        } else {
                            // 其他所有状态（尤其是异常）都保持锁死
                            updateReturnToChargingButtonState(false)
                        }
                    } else {
                        // 未等待返回充电时解锁
                        updateReturnToChargingButtonState(true)
                    }
                }
            }
        }
    }

    private fun updateReturnToChargingButtonState(enabled: Boolean) {
        mBind.mbtRobotHomeCharge.isEnabled = enabled
        // A disabled button is drawn at 40% opacity.
        mBind.mbtRobotHomeCharge.alpha = if (enabled) 1f else 0.4f
    }

    private fun observeRobotModelImage() {
        // Sets an image from the cached serial right away, so the view is not blank before the
        // flow first emits.
        updateRobotModelImage(AMRSingle.lastRobotSn)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                RobotStatusCenter.uiState.collect { uiState ->
                    val robotSn = uiState.robotSn.trim().ifEmpty {
                        AMRSingle.lastRobotSn.trim()
                    }
                    updateRobotModelImage(robotSn)
                }
            }
        }
    }

    private fun updateRobotModelImage(robotSn: String) {
        mBind.ivRobotHomeModel.setImageResource(getRobotModelImage(robotSn))
    }

    private fun getRobotModelImage(robotSn: String): Int {
        // Prefixes are checked in order and case-insensitively, and the first match wins; e.g.
        // "fm01" gives ic_robot_model_fm, while an empty or unmatched serial gives ic_robot_model.
        return when {
            robotSn.startsWith("FM", ignoreCase = true) -> R.mipmap.ic_robot_model_fm
            robotSn.startsWith("HN", ignoreCase = true) -> R.mipmap.ic_robot_model_hn
            robotSn.startsWith("FA", ignoreCase = true) -> R.mipmap.ic_robot_model_fa
            else -> R.mipmap.ic_robot_model
        }
    }


    /**
     * 显示返回充电确认弹框
     * @param type 弹框类型
     */
    private fun showReturnChargingPopup(type: CenterReturnChargingPopupView.PopupType) {
        val popupView = CenterReturnChargingPopupView(requireContext())
            .setPopupType(type)
        popupView.setOnPopupActionListener(object : CenterReturnChargingPopupView.OnPopupActionListener {})
        // The popup cannot be closed with back or an outside tap; the listener object passed above
        // overrides nothing.
        XPopup.Builder(requireContext())
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .asCustom(popupView)
            .show()
    }

    fun initLog() {
        // A single-column grid.
        mBind.recycleRobotHome.grid(1)
        mBind.recycleRobotHome.adapter = robotLogListAdapter
        mViewModel.logList.observe(viewLifecycleOwner) {
            // Replaces the whole list and redraws every row on each emission.
            robotLogListAdapter.setList(it)
            robotLogListAdapter.notifyDataSetChanged()
        }
    }

    private fun registerEventBusIfNeeded() {
        // EventBus rejects registering the same subscriber twice, so the flag makes repeated calls
        // do nothing.
        if (eventBusRegistered) return
        EventBus.getDefault().register(this)
        eventBusRegistered = true
    }

    private fun unregisterEventBusIfNeeded() {
        if (!eventBusRegistered) return
        EventBus.getDefault().unregister(this)
        eventBusRegistered = false
    }

    /**
     * Asks the page to redraw the full map (RefreshMapType.ALL), but only once the web view exists
     * and the first page load has finished. Calls made earlier are dropped, not queued.
     */
    private fun refreshMapIfReady() {
        if (!::mWebView.isInitialized) return
        if (isInitialWebLoading) {
            Logger.d("RobotHomeFragment 初始化 loadUrl 未完成，跳过 refreshMap")
            return
        }
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.REFRESH_MAP.methodName,
            AuboBridgeData.RefreshMapData(RefreshMapType.ALL.value)
        )
    }

    private fun startGetLogTask() {
        // While the loop is active, further calls do nothing, so onResume and the socket-open
        // event can both call this method.
        if (logPollingJob?.isActive == true) {
            return
        }
        logPollingJob = viewLifecycleOwner.lifecycleScope.launch {
            // Each round waits for its request job to finish and then waits 3000 ms, so requests
            // never overlap; e.g. a 1 s request gives a round about every 4 s. A null job skips
            // the wait.
            while (isActive) {
                val job = mViewModel.getRobotLogList(RobotLogPostBean(8))
                logRequestJob = job
                job?.join()
                // Clears the field only if it still holds this round's job, so a newer reference
                // is not wiped.
                if (logRequestJob === job) {
                    logRequestJob = null
                }
                delay(3000)
            }
        }
    }

    /**
     * Cancels both the loop and the current request so that no response lands after a pause or
     * disconnect; when nothing is running it has no effect.
     */
    private fun stopGetLogTask() {
        logPollingJob?.cancel()
        logPollingJob = null
        logRequestJob?.cancel()
        logRequestJob = null
    }

    private var latestRobotStatusUiState = RobotStatusUiState()
    /**
     * True from view creation until the main page finishes loading, and set back to true in
     * onDestroyView.
     */
    private var isInitialWebLoading = true
    // 标记是否正在等待返回充电结果（避免重复触发）
    private var isReturnChargingPending = false
    private var eventBusRegistered = false

    /**
     * Runs on the main thread, so views and the WebView can be touched directly. A parse failure
     * is caught and logged, and that message is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketMessageDataEvent(event: WebSocketMessageDataEvent) {
        try {
            val robotInfoBean: WSRobotInfo =
                Gson().fromJson(event.data, WSRobotInfo::class.java)
            mBind.tvRobotHomeGoMap.text = robotInfoBean.mapName
            val pose = robotInfoBean.pose
            // Only a non-null pose that differs from the last one is forwarded. poseTemp is
            // updated even when the web view is not ready, so that pose is not sent later.
            if (pose != null && poseTemp != pose) {
                if (::mWebView.isInitialized) {
                    JsBridgeManager.sendEvent(mWebView, BridgeMethod.GET_WS_ROBOT_POSE.methodName, pose, false)
                }
                poseTemp = pose
            }
        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }
    }

    /**
     * Stops polling, unregisters from EventBus and resets the flags, so a new view repeats the
     * full setup.
     */
    override fun onDestroyView() {
        stopGetLogTask()
        unregisterEventBusIfNeeded()
        addJsBridge = false
        isInitialWebLoading = true
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Every resume restarts polling and requests a map redraw if the page is ready.
        startGetLogTask()
        refreshMapIfReady()
    }

    override fun onPause() {
        stopGetLogTask()
        super.onPause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketOpenEvent(event: WebSocketOpenEvent) {
        // Polling restarts on reconnect only while the fragment is resumed, so it does not poll in
        // the background; the map refresh is attempted either way.
        if (isResumed) {
            startGetLogTask()
        }
        refreshMapIfReady()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketClosedEvent(event: WebSocketClosedEvent) {
        // Polling stays stopped until the next socket open or resume.
        stopGetLogTask()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketFailureEvent(event: WebSocketFailureEvent) {
        // A failure stops polling just as a close does.
        stopGetLogTask()
    }
}
