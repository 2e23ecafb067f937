/*
 * Hosts a bundled web map page in AgentWeb for drawing and editing map areas, and exchanges JSON
 * messages with it through a JavaScript interface. Native buttons send add, edit and save commands
 * to the page through JsBridgeManager. The page calls back through postMessage, whose actions
 * reply with device data, pass the drawn area list to the ViewModel, or show or hide the speed
 * editor. The ViewModel's save result triggers a map refresh, and robot poses from websocket
 * events are forwarded to the page whenever they change.
 */
package cn.galritra.agv_landscape.ui.activity

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.LinearLayout

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.app.util.GsonUtil
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.WebSocketMessageDataEvent
import cn.galritra.agv_landscape.data.enum_.RefreshMapType
import cn.galritra.agv_landscape.data.request.AreaSpeed
import cn.galritra.agv_landscape.data.request.SelectAreaData
import cn.galritra.agv_landscape.data.request.SelectNowAreaData
import cn.galritra.agv_landscape.data.request.VirtualAreaData
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.WSRobotInfo
import cn.galritra.agv_landscape.databinding.ActivityMapAreaBinding
import cn.galritra.agv_landscape.ui.viewmodel.MapAreaViewModel
import cn.galritra.agv_landscape.ui.widget.CenterInputPopupView
import cn.galritra.agv_landscape.ui.widget.WebLayout
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.util.Logger

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MapAreaActivity : BaseActivity<MapAreaViewModel, ActivityMapAreaBinding>() {
    /**
     * Holds the most recently parsed message from the page and is overwritten on every postMessage
     * call.
     */
    var jsPostData: AuboBridgeData.JSPostData? = null


    /**
     * 当前机器人Pose
     */
    var nowPose = Pose(0.0, 0.0, 0.0)

    /**
     * The last pose sent to the page, used to skip resending an unchanged pose.
     */
    var poseTemp: Pose = Pose(0.0, 0.0, 0.0)
    lateinit var mWebView: WebView


    override fun showToolBar(): Boolean {
        return false
    }

    override fun initView(savedInstanceState: Bundle?) {
        this.immersive(0, false)
        initGuide()
        initWeb()
        initArea()
    }

    fun initArea() {
        // Both buttons mutate the same shared areaData and serialize it whole, with areaType 1 for
        // deceleration and 0 for wall.
        mBind.linDecelerationArea.setOnClickListener {
            mViewModel.areaData.areaType = 1
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.ADD_AREA.methodName,
                GsonUtil.toJson(mViewModel.areaData)
            )
        }
        mBind.linWallArea.setOnClickListener {
            mViewModel.areaData.areaType = 0
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.ADD_AREA.methodName,
                GsonUtil.toJson(mViewModel.areaData)
            )
        }
        // The popup is prefilled with the speed currently shown in the field.
        mBind.editAreaSpeed.setOnClickListener {
            val popup =
                CenterInputPopupView(
                    this,
                    getString(R.string.deceleration_zone_max_speed),
                    getString(R.string.enter_max_speed),
                    mBind.editAreaSpeed.text.toString() ?: "",
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
                )
            popup.setOnPopupActionListener(object : CenterInputPopupView.OnPopupActionListener {
                override fun onCancel() {
                    popup.dismiss()
                }

                override fun onConfirm(inputText: String) {
                    // Only numbers strictly between 0 and 1.5 are accepted. For example, "1.5" or
                    // "0" shows the range toast, while "abc" is ignored silently and the popup
                    // stays open.
                    if (inputText.isEmpty()) return
                    val modifySpeed = inputText.toDoubleOrNull() ?: return
                    if (modifySpeed >= 1.5) {
                        ToastUtils.show(getString(R.string.deceleration_zone_max_speed_range))
                        return
                    }
                    if (modifySpeed <= 0) {
                        ToastUtils.show(getString(R.string.deceleration_zone_max_speed_range))
                        return
                    }
                    // The field shows the text exactly as typed, while the page receives the
                    // parsed Double.
                    popup.dismiss()
                    mBind.editAreaSpeed.setText(inputText)
                    JsBridgeManager.sendEvent(
                        mWebView,
                        BridgeMethod.EDIT_AREA.methodName,
                        GsonUtil.toJson(AreaSpeed(modifySpeed))
                    )
                }
            })
            // Back presses and outside touches are disabled, so only cancel or a valid confirm
            // closes the popup.
            XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(popup)
                .show()
        }
        // Observes the result of addVirtualArea, and on success asks the page to reload only its
        // area layer.
        mViewModel.addVirtualAreaBoolean.observe(this) {
            if (it) {
                ToastUtils.show(getString(R.string.modify_success))
                JsBridgeManager.sendEvent(
                    mWebView,
                    BridgeMethod.REFRESH_MAP.methodName,
                    GsonUtil.toJson(AuboBridgeData.RefreshMapData(RefreshMapType.AREA.value))
                )
            } else {
                ToastUtils.show(getString(R.string.modify_failure))
            }
        }
    }

    /**
     * Guards addJsBridge so the interface is injected and the page reloaded only once.
     */
    var addJsBridge = false
    var mWebChromeClient: WebChromeClient = WebChromeClient()
    var mWebViewClient: WebViewClient = WebViewClient()


    /**
     * 初始化web
     */
    fun initWeb() {
        // Loads the page from the app's assets with strict security checking and asks the user
        // before opening any other page.
        val webCreator = AgentWeb.with(this)
            .setAgentWebParent(mBind.linMapAreaWeb, LinearLayout.LayoutParams(-1, -1))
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
            .getWebCreator()
        // If AgentWeb yields no WebView, the method returns before the bridge is added, and
        // mWebView stays uninitialized.
        mWebView = webCreator?.webView ?: return
        addJsBridge(mWebView)
    }


    /**
     * 初始化点击事件
     */
    fun initGuide() {
        mBind.ivMapAreaBack.setOnClickListener {
            finish()
        }
        mBind.ivMapAreaConfirm.setOnClickListener {
            // Sends an empty payload; the area list that gets saved arrives later as the
            // SAVE_ADD_AREA action in postMessage.
            JsBridgeManager.sendEvent(mWebView, BridgeMethod.SAVE_ADD_AREA.methodName, "")
        }
    }

    /**
     * 注入js和java交互的桥梁对象bridge
     */
    fun addJsBridge(webView: WebView) {
        if (addJsBridge) {
            return
        }
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        // Exposes this activity to page scripts as steeringJsBridge; only methods annotated with
        // @JavascriptInterface can be called.
        webView.addJavascriptInterface(this, "steeringJsBridge")
        Logger.d("steeringJsBridge", "addJsBridge")
        addJsBridge = true
        // Reloads the page because an injected interface becomes visible to JavaScript only after
        // the next page load.
        webView.reload()
    }

    //web前端模块postMessage给app，type：JSPostData(action,data)
    @JavascriptInterface
    fun postMessage(queryAction: String) {
        val mapActivity = this@MapAreaActivity
        Logger.d("postMessage, queryAction: " + queryAction);
        if (mapActivity.mWebView == null) {
            Logger.d("webview = null");
            return
        }
        //app接收到的js参数转成JSPostData
        mapActivity.jsPostData =
            GsonUtil.fromJson<AuboBridgeData.JSPostData>(
                queryAction,
                AuboBridgeData.JSPostData::class.java
            );
        // Runs on the WebView's JavaScript bridge thread rather than the main thread. Unknown
        // actions, or a message that fails to parse into an action, do nothing.
        when (mapActivity.jsPostData?.action) {
            BridgeMethod.GET_DEVICE_IP.methodName -> {
                //获取设备ip，返回AMR的ip地址
                JsBridgeManager.sendEvent(
                    mapActivity.mWebView,
                    BridgeMethod.GET_DEVICE_IP.methodName,
                    GsonUtil.toJson(AuboBridgeData.DeviceIP(AMRSingle.amrIPAddress))
                );
            }

            BridgeMethod.GET_MAP_SOURCE.methodName -> {
                //地图来源固定返回5
                JsBridgeManager.sendEvent(
                    mapActivity.mWebView,
                    BridgeMethod.GET_MAP_SOURCE.methodName,
                    GsonUtil.toJson(AuboBridgeData.MapSourceData(5))
                );
            }

            BridgeMethod.SAVE_ADD_AREA.methodName -> {
                // The list elements are parsed as SelectAreaData, the type VirtualAreaData holds.
                val listType = object : TypeToken<List<SelectAreaData>>() {
                }.type
                // A TypeToken keeps the element type of the list at runtime, so each entry is
                // built as SelectAreaData.
                val virtualData: List<SelectAreaData> = GsonUtil.fromJson(
                    mapActivity.jsPostData?.data,
                    listType
                )

                mViewModel.addVirtualArea(
                    VirtualAreaData(virtualData)
                )
            }

            BridgeMethod.SELECT_AREA.methodName -> {
                val selectNowAreaData = GsonUtil.fromJson(
                    mapActivity.jsPostData?.data,
                    SelectNowAreaData::class.java
                )
                // View changes are posted to the main thread because this method is called off the
                // main thread.
                GlobalScope.launch(Dispatchers.Main) {
                    // Only the SLOW_DOWN type shows the speed editor, prefilled with widthSpeed;
                    // every other type hides it.
                    if (selectNowAreaData.type == "SLOW_DOWN") {
                        mBind.lineEditSpeed.visibility = View.VISIBLE
                        mBind.editAreaSpeed.setText(selectNowAreaData.widthSpeed.toString())
                    } else {
                        mBind.lineEditSpeed.visibility = View.GONE
                    }
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketMessageDataEvent(event: WebSocketMessageDataEvent) {
        // Each event is parsed with a fresh Gson instance on the main thread.
        val wsRobotInfo =
            Gson().fromJson(event.data, WSRobotInfo::class.java)
        //更新web页面机器人位置
        if (poseTemp != wsRobotInfo.pose) {
            // Sent only when the new pose is not equal to poseTemp, so repeated identical poses do
            // not flood the page.
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.GET_WS_ROBOT_POSE.methodName,
                Gson().toJson(wsRobotInfo.pose)
            )
            poseTemp = wsRobotInfo.pose
        }
        // Unlike poseTemp, nowPose is updated on every event, including when the pose is
        // unchanged.
        nowPose = wsRobotInfo.pose
    }
}
