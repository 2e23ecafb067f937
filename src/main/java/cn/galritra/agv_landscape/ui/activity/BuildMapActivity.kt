/*
 * Runs the robot mapping screen. Buttons start, cancel or complete mapping through the view model.
 * A bundled web page, hosted in AgentWeb, draws the map: the activity pushes events to it through
 * JsBridgeManager and answers its requests through a registered JavaScript interface. WebSocket
 * robot-info events feed the robot pose to the page. A direction pad sends repeated move messages
 * over WebSocket while held, using speeds kept in OpenLoopSpeedStore. mWebView is assigned only in
 * initWeb, which runs near the end of initView, and every page call targets it.
 */
package cn.galritra.agv_landscape.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.app.connect.WebSocketPingPong
import cn.galritra.agv_landscape.app.ext.expand
import cn.galritra.agv_landscape.app.util.OpenLoopSpeedStore
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.WebSocketMessageDataEvent
import cn.galritra.agv_landscape.data.request.MapUpdateData
import cn.galritra.agv_landscape.data.response.Data
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.WSMoveData
import cn.galritra.agv_landscape.data.response.WSRobotInfo
import cn.galritra.agv_landscape.databinding.ActivityBuildMapBinding
import cn.galritra.agv_landscape.ui.viewmodel.BuildMapViewModel
import cn.galritra.agv_landscape.ui.widget.CenterBuildMapRenamePopupView
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.agv_landscape.ui.widget.DirectionControllerRightView
import cn.galritra.agv_landscape.ui.widget.MoveSpeedSettingPopupView
import cn.galritra.agv_landscape.ui.widget.RobotInfoStatusPopupView
import cn.galritra.agv_landscape.ui.widget.WebLayout
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.setNavigationBar
import cn.galritra.baseframe.util.Logger

import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class BuildMapActivity : BaseActivity<BuildMapViewModel, ActivityBuildMapBinding>() {
    /**
     * Assigned from the WebView that AgentWeb creates; the JavaScript entry point checks that it
     * is initialized before replying.
     */
    lateinit var mWebView: WebView
    lateinit var backImage: ImageView
    /**
     * Set once the JavaScript interface is registered, so later calls to addJsBridge do nothing.
     */
    var addJsBridge = false
    var mWebChromeClient: WebChromeClient = WebChromeClient()
    var mWebViewClient: WebViewClient = WebViewClient()
    /**
     * Updated from every robot-info event, whether or not the pose changed.
     */
    var nowPose = Pose(0.0, 0.0, 0.0)
    /**
     * The last pose sent to the page, used to skip resending a pose that has not changed.
     */
    var poseTemp = Pose(0.0, 0.0, 0.0)

    override fun showToolBar() = false
    /**
     * All setup runs inside one try block, so an exception is only logged and the steps after it
     * are skipped, including initWeb and initSpeedSetting.
     */
    override fun initView(savedInstanceState: Bundle?) {
        try {
            immersive(this, 0, false)

            setNavigationBar(this, false)
            //Reset the status of the map control buttons
            resetMapKeyStatus()

            initDirectionKey()
            mBind.ivBuildMapBack.expand(50, 50)
            mBind.ivBuildMapBack.setOnClickListener {
                finish()
            }

            getCollisionLevelData()

            //Start mapping
            mBind.tvStartBuildMap.setOnClickListener {
                // Once mapping starts, the back button and back gesture are disabled so the screen
                // cannot be left mid-mapping; resetMapKeyStatus restores both.
                mViewModel.startBuildMap()
                mBind.linMapEditFloatingActions.visibility = View.VISIBLE
                mBind.ivBuildMapBack.visibility = View.GONE
                mBind.tvStartBuildMap.visibility = View.GONE
                mBind.ivBuildMapBack.isClickable = false
                disableBackGesture()
            }

            //Cancel mapping
            mBind.btnMapEditFloatingCancel.setOnClickListener {
                // Asks for confirmation first, because cancelling discards the unsaved mapping
                // data.
                val cancelMapPopup = CenterCommonPopupView(
                    context = this,
                    title = getString(R.string.terminate_mapping),
                    subTitle = getString(R.string.unsaved_mapping_data_warning),
                    confirmString = getString(R.string.ok),
                    cancelString = getString(R.string.cancel)
                )
                cancelMapPopup.setOnPopupActionListener(object : CenterCommonPopupView.OnPopupActionListener {
                    override fun onCancel() {
                        //Cancel
                        cancelMapPopup.dismiss()
                    }

                    override fun onConfirm() {
                        //Stop mapping
                        mViewModel.cancelBuildMap()
                        resetMapKeyStatus()
                        //关闭弹框
                        cancelMapPopup.dismiss()
                        // 结束建图
                        JsBridgeManager.sendEvent(mWebView, BridgeMethod.FINISH_BUILD_MAP.methodName, null)
                    }

                })
                val xPopup = XPopup.Builder(this)
                    .hasNavigationBar(false)
                    .asCustom(cancelMapPopup)
                xPopup.show()
            }

            //Complete mapping
            mBind.btnMapEditFloatingDone.setOnClickListener {
                //Complete mapping
                mViewModel.completeBuildMap()
                resetMapKeyStatus()
                // 结束建图
                JsBridgeManager.sendEvent(mWebView, BridgeMethod.FINISH_BUILD_MAP.methodName, null)
            }

            // On success the rename popup gets an empty first field plus the map id and name from
            // the result. Back press and outside touches cannot dismiss it, so it closes only
            // through its own actions. On failure the result's string form is shown.
            mViewModel.isCompleteRobot.observe(this) { result ->
                Logger.i("it$result")
                if (result.success) {
                    ToastUtils.show(getString(R.string.mapping_completed))
                    //After completion of mapping, pop up the modification name dialog box
                    val renamePopup = CenterBuildMapRenamePopupView(
                        this,
                        mapUpdateData = MapUpdateData("", result.mapId, result.mapName),
                        buildMapViewModel = mViewModel
                    )
                    renamePopup.setOnPopupActionListener(object : CenterBuildMapRenamePopupView.OnPopupActionListener {
                        override fun onCancel() {
                            // The popup handles its own dismissal
                        }

                        override fun onConfirm() {
                            // The popup handles the rename itself
                        }
                    })
                    XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false).hasNavigationBar(false)
                        .asCustom(renamePopup)
                        .show()
                } else {
                    ToastUtils.show(result.toString())
                }
            }

            // Each map update from the view model is forwarded to the page as the START_BUILD_MAP
            // payload.
            mViewModel.buildMapData.observe(this) {
                JsBridgeManager.sendEvent(mWebView, BridgeMethod.START_BUILD_MAP.methodName, it)
            }

            //Click to center the map on the robot
            mBind.ivBuildMapLocationCar.setOnClickListener {
                JsBridgeManager.sendEvent(mWebView, BridgeMethod.MOVE_ROBOT_CENTER_POSITION.methodName, null)
            }

            mBind.robotInfoStatusBar.setOnClickListener {
                // Opens the robot status popup from the bottom right, built on the shared
                // programControlVM.
                val view = RobotInfoStatusPopupView(this, programControlVM = programControlVM)
                XPopup.Builder(this).dismissOnBackPressed(true).dismissOnTouchOutside(true)
                    .popupAnimation(PopupAnimation.ScaleAlphaFromRightBottom)
                    .hasNavigationBar(false)
                    .asCustom(view).show()
            }

            initWeb()
            initSpeedSetting()
        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }
    }

    /**
     * Applies the stored speeds to the direction pad at startup. The speed popup opens beside
     * tvSetSpeed with the stored line and angular speeds. Every change is saved and re-applied to
     * the pad whether or not fromUser is true, so the next press moves at the new speed.
     */
    private fun initSpeedSetting() {
        OpenLoopSpeedStore.applyTo(mBind.dirRihgt)
        mBind.tvSetSpeed.setOnClickListener {
            val speed = OpenLoopSpeedStore.get()
            val popup = MoveSpeedSettingPopupView(
                this,
                speed.lineSpeed,
                speed.angSpeed,
                0.0,
                1.5,
                0.0,
                1.0
            )
            popup.setOnSpeedChangeListener(object : MoveSpeedSettingPopupView.OnSpeedChangeListener {
                override fun onSpeedChanged(
                    lineSpeed: Double,
                    angSpeed: Double,
                    fromUser: Boolean,
                ) {
                    OpenLoopSpeedStore.set(lineSpeed, angSpeed)
                    OpenLoopSpeedStore.applyTo(mBind.dirRihgt)
                }
            })
            XPopup.Builder(this)
                .hasShadowBg(false)
                .hasNavigationBar(false)
                .isLightStatusBar(true)
                .atView(mBind.tvSetSpeed)
                .hasStatusBarShadow(false)
                .isDarkTheme(false)
                .asCustom(popup).show()
        }
    }

    /**
     * Builds AgentWeb inside linBuildMapWeb, filling it, and loads the page bundled in the app
     * assets. If the WebView exists, it is stored in mWebView and the bridge is attached.
     */
    fun initWeb() {
        val webSetting = AgentWeb.with(this)
            .setAgentWebParent(
                mBind.linBuildMapWeb,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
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

        val mAgentWeb = webSetting.go("file:///android_asset/web/dist/index.html")
        mAgentWeb.webCreator.webView?.let {
            mWebView = it
            addJsBridge(it)
        }
    }

    /**
     * Turns on JavaScript and registers this activity under the name steeringJsBridge. The page
     * then calls steeringJsBridge.webToNativeRpcBridge(json); only methods annotated with
     * JavascriptInterface are reachable from it.
     */
    fun addJsBridge(webView: WebView) {
        if (addJsBridge)
            return
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.addJavascriptInterface(this, "steeringJsBridge")
        Logger.d("steeringJsBridge", "addJsBridge")
        addJsBridge = true
    }

    /**
     * 监听WebSocket数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketMessageDataEvent(event: WebSocketMessageDataEvent) {
        // Parses the event data as WSRobotInfo and sends the pose only when it differs from
        // poseTemp. For example, three events with the same pose send it once, while nowPose is
        // still rewritten each time.
        val robotInfo = Gson().fromJson(event.data, WSRobotInfo::class.java)
        if (poseTemp?.equals(robotInfo.pose) != true) {
            // Pose changed, push it to the web page
            JsBridgeManager.sendEvent(mWebView, BridgeMethod.GET_WS_ROBOT_POSE.methodName, robotInfo.pose, false)
            poseTemp = robotInfo.pose
        }
        nowPose = robotInfo.pose
    }

    /**
     * WebView calls this on its own background thread with a JSON string. A string that is not a
     * JSON object throws JSONException from the constructor. A missing request flag defaults to
     * true, and a missing id or method defaults to an empty string.
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun webToNativeRpcBridge(queryAction: String) {
        Logger.d("webToNativeRpcBridge, queryAction: $queryAction")
        if (!this::mWebView.isInitialized) {
            Logger.d("webview is not initialized")
            return
        }
        val request = JSONObject(queryAction)
        val isRequest = request.optBoolean("request", true)
        val id = request.optString("id", "")
        val method = request.optString("method", "")
        var params: Any? = null
        if (request.has("params")) {
            params = request.get("params")
        }
        // Only two methods are answered: the device IP from AMRSingle and a map source of 1. Any
        // other method gets no reply.
        if (method == BridgeMethod.GET_DEVICE_IP.methodName) {
            JsBridgeManager.sendResponse(mWebView, id, method, AuboBridgeData.DeviceIP(AMRSingle.amrIPAddress))
        } else if (method == BridgeMethod.GET_MAP_SOURCE.methodName) {
            JsBridgeManager.sendResponse(mWebView, id, method, AuboBridgeData.MapSourceData(1))
        }
    }

    /**
     * On press, the speed stored for that direction is locked in, any earlier send loop is
     * cancelled, and a coroutine sends WSMoveData with type 1 every 300 ms. Holding for one second
     * sends at 0, 300, 600 and 900 ms. On release, the loop is cancelled and a single zero-speed
     * message with type 2 is sent. The loop runs in lifecycleScope, so it also stops when the
     * activity is destroyed.
     */
    fun initDirectionKey() {
        OpenLoopSpeedStore.applyTo(mBind.dirRihgt)
        mBind.dirRihgt.setOnDirectionListener(object : DirectionControllerRightView.OnDirectionListener {
            private var job: Job? = null
            private var lockedData: Data = Data(
                0.0, // 初始为空，按下时才赋值
                0.0,
            )

            override fun onDirectionDown(direction: DirectionControllerRightView.Direction, data: Data) {
                // The collision level is closed while a key is held and restored on release.
                closeCollisionLevel()

                // The data passed in by the pad is ignored; the speed comes from the store for
                // that direction.
                lockedData = OpenLoopSpeedStore.dataFor(direction) // take the stored speed for this direction
                // Cancelling first means a second press cannot leave two loops sending at once.
                job?.cancel()
                job = lifecycleScope.launch(Dispatchers.Main) {
                    while (isActive) {
                        val wSMoveRequest = WSMoveData(lockedData, 1, 2)
                        WebSocketPingPong.sendMessage(Gson().toJson(wSMoveRequest))
                        delay(300)
                    }
                }
            }

            override fun onDirectionUp(direction: DirectionControllerRightView.Direction) {
                restoreCollisionLevel()

                job?.cancel()
                val wSMoveRequest = WSMoveData(Data(0.0, 0.0), 2, 2)
                WebSocketPingPong.sendMessage(Gson().toJson(wSMoveRequest))
            }
        })
    }

    /**
     * Puts the screen back in the not-mapping state and re-enables the back button and gesture. It
     * runs at startup and after mapping is cancelled or completed.
     */
    fun resetMapKeyStatus() {
        mBind.linBuildingMap.visibility = View.GONE
        mBind.tvStartBuildMap.visibility = View.VISIBLE
        mBind.linMapEditFloatingActions.visibility = View.GONE
        mBind.ivBuildMapBack.visibility = View.VISIBLE
        mBind.tvStartBuildMap.visibility = View.VISIBLE
        mBind.ivBuildMapBack.isClickable = true
        enableBackGesture()
    }
}
