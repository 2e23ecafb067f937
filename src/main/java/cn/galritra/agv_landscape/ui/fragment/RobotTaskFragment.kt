/*
 * Hosts a bundled HTML front end in an AgentWeb-created WebView and acts as the native side of a
 * two-way JSON bridge with it. Page scripts call webToNativeRpcBridge through the registered
 * JavaScript interface. It dispatches on the method name and answers through JsBridgeManager,
 * either as a response carrying the caller's id or as a pushed event. Native sources are pushed to
 * the page the same way: program-control events from the shared view model, scan results over
 * EventBus, lifecycle and locale changes, and download progress. Route requests are queued until
 * the page sends CLOSE_SPLASH_VIEW, which sets webReady, flushes the queued route and hides the
 * splash. The WebView can be torn down and rebuilt by initWeb, so each teardown resets the
 * addJsBridge and webReady flags; the next WebView then gets the interface again and routes queue
 * until its page is ready.
 */
package cn.galritra.agv_landscape.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.RenderProcessGoneDetail
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.LinearLayout

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.app.bridge.AuboArcsBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeArcsMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.app.connect.UDPArcsDeviceManager
import cn.galritra.agv_landscape.app.control.ProgramControlViewModel
import cn.galritra.agv_landscape.app.util.AgentWebChromeCLient
import cn.galritra.agv_landscape.app.util.DownloadManager
import cn.galritra.agv_landscape.app.util.GsonUtil
import cn.galritra.agv_landscape.app.util.LogStorageUtil
import cn.galritra.agv_landscape.app.util.copyFile
import cn.galritra.agv_landscape.app.util.copyTextToClipboard
import cn.galritra.agv_landscape.app.util.pasteTextFromClipboard
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.ScanResultEvent
import cn.galritra.agv_landscape.data.WebscopeConnectEvent
import cn.galritra.agv_landscape.data.request.LanguageData
import cn.galritra.agv_landscape.data.response.ARCSStatus
import cn.galritra.agv_landscape.data.response.ProgramControlAction
import cn.galritra.agv_landscape.data.response.ProgramControlPayload
import cn.galritra.agv_landscape.databinding.FragmentRobotTaskBinding
import cn.galritra.agv_landscape.ui.activity.QRCodeScanActivity
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.agv_landscape.ui.widget.CenterSelectSingleStationOnMapPopupView
import cn.galritra.agv_landscape.ui.widget.CenterSelectStationOnMapPopupView
import cn.galritra.agv_landscape.ui.widget.WebLayout
import cn.galritra.agv_landscape.ui.widget.showSingleButtonDialog
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import cn.galritra.baseframe.ext.getCurrentActivity
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.util.Logger
import cn.galritra.baseframe.util.NetUtil
import cn.galritra.util.WifiStateManager

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup

import java.util.Locale

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class RobotTaskFragment :
    BaseFragment<TestViewModel, FragmentRobotTaskBinding>() {


    /**
     * True while the current WebView has the interface registered. addJsBridge checks it to avoid
     * registering twice, and every teardown path (render-process loss, RELOAD_WEBSCOPE,
     * onDestroyView) sets it back to false so the rebuilt WebView is registered again.
     */
    var addJsBridge = false

    /**
     * Reused buffer for the GET_DEVICELIST_BY_UDP reply. It is cleared at the start of each
     * request, so it only holds devices from the latest UDP snapshot.
     */
    private val endDevices: MutableList<AuboArcsBridgeData.DeviceInfoByUDP> = mutableListOf()
    /**
     * Scoped to the host activity, so events emitted from other screens of the same activity reach
     * the collector started in initView.
     */
    private val programControlVM: ProgramControlViewModel by activityViewModels()

    /**
     * 未初始化时访问会抛 UninitializedPropertyAccessException。
     */
    lateinit var mWebView: WebView
    /**
     * Created anew in each initWeb call. Its lambda stores the WebView's file callback in
     * deliverPickedUris and opens the picker through pickFilesLauncher; onDestroyView calls
     * cancelPending on it.
     */
    lateinit var mWebChromeClient: AgentWebChromeCLient
    var mWebViewClient: WebViewClient = WebViewClient()

    /**
     * Latest route requested before the page reported ready. navigateWebTo overwrites it, so only
     * the last of several early requests is navigated; CLOSE_SPLASH_VIEW clears it after use.
     */
    private var pendingRoute: String? = null
    private var pendingSubName: String? = null
    var jsPostData: AuboArcsBridgeData.JSPostData? = null

    /**
     * Callback handed over by the chrome client for the file pick in progress; the launcher result
     * consumes it once and then clears it.
     */
    private var deliverPickedUris: ((Array<Uri>?) -> Unit)? = null
    /**
     * Registered as a property initializer because activity-result launchers must be registered
     * before the fragment reaches STARTED; the actual launch happens later from the chrome
     * client's lambda.
     */
    private val pickFilesLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val cb = deliverPickedUris
            // With no pending callback there is nobody to deliver the result to, so it is dropped.
            if (cb == null) return@registerForActivityResult
            var uris: Array<Uri>? = null
            // A cancel or any other non-OK result leaves uris null.
            if (result.resultCode == Activity.RESULT_OK) {
                val list = mutableListOf<Uri>()
                // A multi-select returns its items in clipData, while a single pick usually only
                // sets data; both sources are appended. For example, three selected files give a
                // three-element array.
                result.data?.clipData?.let { c ->
                    for (i in 0 until c.itemCount) {
                        list.add(c.getItemAt(i).uri)
                    }
                }
                result.data?.data?.let { list.add(it) }
                // An OK result with no URIs also becomes null rather than an empty array.
                uris = list.takeIf { it.isNotEmpty() }?.toTypedArray()
            }
            cb.invoke(uris)
            // Cleared after delivery so a later result cannot invoke the same callback twice.
            deliverPickedUris = null
        }

    /**
     * 渲染进程崩溃时重建 WebView
     */
    private val safeWebViewClient =
        object : WebViewClient() {
            // Returning true tells the system the loss is handled here, so the app process is not
            // killed along with the renderer. The dead WebView is then detached, destroyed and
            // replaced.
            override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
                if (detail.didCrash()) {
                    Logger.e("WebView", "render process gone: ${detail.rendererPriorityAtExit()}")
                } else {
                    Logger.w("WebView", "render process killed by system: ${detail.rendererPriorityAtExit()}")
                }
                // The rebuild happens only while the fragment view is alive; safeRun posts the
                // work to the UI thread.
                safeRun {
                    view.parent.let { parent ->
                        (parent as? ViewGroup)?.removeView(view)
                    }
                    view.loadUrl("about:blank")
                    view.removeAllViews()
                    view.destroy()
                    // Resetting these flags lets addJsBridge register the interface on the new
                    // WebView, and makes navigateWebTo queue routes until the reloaded page sends
                    // CLOSE_SPLASH_VIEW.
                    addJsBridge = false
                    webReady = false
                    // Cleared before initWeb so the new WebView is the only child of the
                    // container.
                    mBind.linMainWeb.removeAllViews()
                    initWeb()
                }
                return true
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                // 就绪状态由 CLOSE_SPLASH_VIEW 设置，此处不做处理
                if (!webReady && url != null &&
                    url.startsWith("file:///android_asset/web/dist_arcs/")
                ) {}
            }
        }

    private val fileChooserClient = object : WebChromeClient() {
        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: android.webkit.WebChromeClient.FileChooserParams
        ): Boolean {
            uploadCallback = filePathCallback
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = fileChooserParams.acceptTypes.firstOrNull() ?: "*/*"
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, fileChooserParams.mode == android.webkit.WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE)
            }
            startActivityForResult(intent, REQUEST_SELECT_FILE)
            return true
        }
    }

    private var uploadCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Set only by the CLOSE_SPLASH_VIEW handler and cleared on each teardown. navigateWebTo reads
     * it to choose between sending a route now and queuing it.
     */
    private var webReady = false

    companion object {
        private const val REQUEST_SELECT_FILE = 1001

        /**
         * The arguments Bundle is empty; routes arrive later through the robotTask.route fragment
         * result instead.
         */
        fun newInstance(): RobotTaskFragment {
            val args = Bundle()
            val fragment = RobotTaskFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Runs the whole setup inside one try, so an exception in any step skips the remaining steps
     * and is only logged.
     */
    override fun initView(savedInstanceState: Bundle?) {

        try {
            // 默认界面不自动获取焦点
            mBind.rootContainer.isFocusable = false
            mBind.rootContainer.isFocusableInTouchMode = false

            // Any fragment sharing the parent manager can set a result under this key with a route
            // and an optional subName. A result without a route is ignored; otherwise
            // navigateWebTo sends it now or queues it.
            parentFragmentManager.setFragmentResultListener("robotTask.route", this) { _, bundle ->
                val route = bundle.getString("route")
                val subName = bundle.getString("subName")
                if (route != null) {
                    navigateWebTo(route, subName)
                }
            }
            // Needed for onScanResultEvent; onDestroyView unregisters it.
            EventBus.getDefault().register(this)
            //webView初始化
            initWeb()

            // 订阅程序控制事件并转发给前端
            viewLifecycleOwner.lifecycleScope.launch {
                // Collection is cancelled when the view drops below STARTED and restarted when it
                // returns, so program-control events are only forwarded while the view is started.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    programControlVM.events.collect { e ->
                        sendProgramControlToWeb(e.action, e.arcsStatus)
                    }
                }
            }
            initKeyboard()//软键盘自动隐藏

        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }
    }

    /**
     * 仅在 Fragment 视图仍存活时于主线程执行
     */
    private fun safeRun(block: (FragmentRobotTaskBinding) -> Unit) {
        // The check runs on the calling thread, often the bridge thread, before anything is
        // posted. The block receives the binding fetched at that moment and runs on the UI thread,
        // immediately if already there.
        if (isAdded && view != null) {
            val binding = getBindingOrNull() ?: return
            activity?.runOnUiThread { block(binding) }
        }
    }

    /**
     * Sets the host window to open with the soft keyboard hidden and to resize its layout when the
     * keyboard appears, so the web content is not covered.
     */
    private fun initKeyboard() {
        getCurrentActivity()?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }

    /**
     * Requires mWebView to be initialized. It is reached through navigateWebTo or the
     * CLOSE_SPLASH_VIEW handler, so it only runs once the page is ready.
     */
    private fun realNavigateByJS(route: String, subName: String?) {
        Logger.i("The route passed to the frontend：route=$route, subName=$subName")
        // 调用 JS 桥跳转页面
        val navData = AuboArcsBridgeData.GoToWebscopePageData(route, subName)
        JsBridgeManager.sendEventARCS(
            mWebView,
            BridgeArcsMethod.GO_TO_PAGE.methodName,
            navData
        )
    }

    /**
     * Builds a new WebView inside linMainWeb and loads the bundled index page with a fixed
     * webConfig query. It then applies settings, focus handling and the JavaScript interface. It
     * is called from initView and again after every teardown; the caller must clear the container
     * and reset addJsBridge first, or the interface is not registered on the new view.
     */
    fun initWeb() {
        // Each call creates a fresh chrome client whose file-chooser lambda keeps only the most
        // recent callback.
        mWebChromeClient = AgentWebChromeCLient({ intent, callback ->
            deliverPickedUris = callback
            pickFilesLauncher.launch(intent)
        }, requireActivity())

        // If AgentWeb yields no WebView, the method returns here and the settings, focus handling
        // and bridge registration are not applied.
        mWebView = AgentWeb.with(this)
            .setAgentWebParent(
                mBind.linMainWeb,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
            )
            .closeIndicator()
            .setWebChromeClient(mWebChromeClient)
            .setWebViewClient(safeWebViewClient)
            .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setWebLayout(WebLayout(getCurrentActivity()))
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .interceptUnkownUrl()
            .createAgentWeb()
            .ready()
            .go("file:///android_asset/web/dist_arcs/index.html?webConfig=%7B%22sdkType%22%3A%22jsSdk%22,%22showIpDialog%22%3A%5B%22native%22%5D,%22htmlSource%22%3A%22steering%22,%22backendFailedDialogMode%22%3A%22onlyH5%22%7D")
            .webCreator
            .getWebView() ?:return

        mWebView.settings?.apply {
            allowFileAccess = true
            allowFileAccessFromFileURLs = true
            allowUniversalAccessFromFileURLs = true
            // 允许混合内容（HTTP+HTTPS）
            mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        // 请求焦点后立即清除焦点
        mWebView.isFocusable = true
        // Requesting and then clearing focus leaves the WebView focusable on touch without it
        // holding focus when the page first shows.
        mWebView.isFocusableInTouchMode = true
        mWebView.requestFocus()
        mWebView.clearFocus()
        mWebView.isFocusableInTouchMode = true

        // Registered last, once the WebView is fully configured; the flag check inside prevents a
        // second registration.
        addJsBridge(mWebView)

    }

    /**
     * 根据程序控制状态，向前端发送对应的 JS 桥事件。
     */
    private fun sendProgramControlToWeb(
        action: ProgramControlAction,
        arcsStatus: ARCSStatus
    ) {
        // Events that arrive before the first initWeb has assigned a WebView are dropped, not
        // queued.
        if (!::mWebView.isInitialized) {
            Logger.w("WebView 尚未初始化，丢弃程序控制事件：$action")
            return
        }
        // 播放前先请求前端检查程序是否完整
        if (action.name == "Play") {
            // Play is not sent directly. Both branches ask the page for a CHECK_PROGRAM_DEFINED
            // check, and only when the page's reply to webToNativeRpcBridge has result true is a
            // CONTROL_PROGRAM Play sent.
            if (arcsStatus.isSimulationEnabled) {
                val simulationCheckResult = AuboArcsBridgeData.CheckProgramDefined(nodeIdOrNull = false,keyIdOrNull = false)
                JsBridgeManager.sendEventARCS(mWebView,BridgeArcsMethod.CHECK_PROGRAM_DEFINED.methodName,simulationCheckResult)
            } else {
                val checkResult = AuboArcsBridgeData.CheckProgramDefined(nodeIdOrNull = false,keyIdOrNull = false)
                JsBridgeManager.sendEventARCS(mWebView,BridgeArcsMethod.CHECK_PROGRAM_DEFINED.methodName,checkResult)
            }
        } else {
            // 其它按钮，直接通过桥接发给前端处理
            val controlPayload = ProgramControlPayload(
                control = action.name)
            // All other actions go straight out, with the action's name string as the control
            // value.
            JsBridgeManager.sendEventARCS(mWebView,BridgeArcsMethod.CONTROL_PROGRAM.methodName,controlPayload)
        }

    }

    /**
     * Enables JavaScript and registers this fragment as the page-visible interface object; the
     * flag makes repeated calls on the same WebView do nothing.
     */
    fun addJsBridge(webView: WebView) {
        if (addJsBridge) return

        webView.settings.javaScriptEnabled = true
        // Lets page scripts call window.open without a user gesture.
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        // The second argument is the global name under which page scripts see this fragment; only
        // methods annotated with @JavascriptInterface are reachable through it.
        webView.addJavascriptInterface(this, "auboJsBridge")
        Logger.d("auboJsBridge", "addJsBridge")

        addJsBridge = true
    }

    /**
     * 从H5获取参数
     */
    @JavascriptInterface
    fun webToNativeRpcBridge(queryAction: String) {

        // Called by the page on the WebView's JavaScript bridge thread, not the UI thread, which
        // is why view work below goes through safeRun or runOnUiThread. Every failure is caught
        // and logged, including malformed JSON and a missing current activity hit by the !! calls,
        // so nothing is thrown back to the page.
        try {
            val webView = mWebView ?: run {
                Logger.d("webview = null")
                return
            }

            // The message is expected to be a JSON object with method, id and optional params,
            // where a missing method or id becomes an empty string. Request-style handlers answer
            // with sendResponseARCS using this id; the others push events or reply nothing.
            val recvMsg = JSONObject(queryAction)
            val request = recvMsg.optBoolean("request", true)
            val recvCbId = recvMsg.optString("id", "")
            val msgType = recvMsg.optString("method", "")
            // params keeps whatever JSON type was sent. Handlers that need it turn it back into a
            // string and parse it with Gson into their own data class.
            val params: Any? = if (recvMsg.has("params")) recvMsg.get("params") else null

            // SAVE_LOG 消息不打印
            if (msgType != BridgeArcsMethod.SAVE_LOG.methodName)
                Logger.d("Receive messages ARCS: $queryAction")

            // JS 请求原生调用相关的接口
            if (msgType == BridgeArcsMethod.GET_NETWORK_IP.methodName) {
                // The address comes from NetUtil; networkCardType is the constant wifi in this
                // reply.
                val netInfo =
                    NetUtil.getPreferredIpAddress(getCurrentActivity()!!)
                val ipInfo = AuboArcsBridgeData.NetworkIP(ipAddress = netInfo, networkCardType = "wifi")
                JsBridgeManager.sendResponseARCS(webView, recvCbId, msgType, ipInfo)

            } else if (msgType == BridgeArcsMethod.CURRENT_CONNECTED_DEVICE.methodName) {
                // Reports the address held in AMRSingle, also labelled wifi.
                val amrIP = AMRSingle.amrIPAddress
                val ipInfo = AuboArcsBridgeData.NetworkIP(ipAddress = amrIP, networkCardType = "wifi")
                JsBridgeManager.sendResponseARCS(webView, recvCbId, msgType, ipInfo)

            } else if (msgType == BridgeArcsMethod.IS_NATIVE_APP.methodName) {
                val htmlSourceData = AuboArcsBridgeData.HtmlSourceData("steering")
                JsBridgeManager.sendResponseARCS(webView, recvCbId, msgType, htmlSourceData)

            } else if (msgType == BridgeArcsMethod.GET_WIFI_INFO.methodName) {
                val wifiInfo = WifiStateManager.getWifiInfo(getCurrentActivity()!!)
                Logger.i("wifiInfo" + "$wifiInfo")
                JsBridgeManager.sendResponseARCS(webView, recvCbId, msgType, wifiInfo)

            } else if (msgType == BridgeArcsMethod.GET_CLIENT_DEVICEINFO.methodName) {
                // The Build fields are passed positionally after the fixed identifier strings, so
                // their order must match the ClientDeviceInfo constructor: manufacturer, model,
                // device, brand.
                val productCode: String = android.os.Build.MANUFACTURER
                val trademark: String = android.os.Build.BRAND
                val ipModel: String = android.os.Build.MODEL
                val ipFamily: String = android.os.Build.DEVICE

                val clientDeviceInfo = AuboArcsBridgeData.ClientDeviceInfo(
                    "cn.robotics.agv_nologo",
                    "805604",
                    "0.8.5-rc.4+6a107bb6",
                    productCode,
                    ipModel,
                    ipFamily,
                    trademark
                )
                Logger.i("clientDeviceInfo $clientDeviceInfo")
                JsBridgeManager.sendResponseARCS(webView, recvCbId, msgType, clientDeviceInfo)

            } else if (msgType == BridgeArcsMethod.GO_TO_WIFI_SETTING.methodName) {
                val intent = Intent(android.provider.Settings.ACTION_WIFI_SETTINGS)
                startActivity(intent)

            } else if (msgType == BridgeArcsMethod.EXIT_APP.methodName) {
                // 不做处理

            } else if (msgType == BridgeArcsMethod.DOWNLOAD_FILE.methodName) {
                val downloadInfo =
                    GsonUtil.fromJson(params?.toString(), AuboArcsBridgeData.DownloadInfo::class.java)

                // Status 5 is prepared up front and pushed to downloadInfo.callbackName whenever
                // permission is not fully granted. A full grant hands over to download, which
                // reports statuses 1 to 4.
                var downloadResult = AuboArcsBridgeData.DownloadStatus()
                downloadResult.status = 5
                downloadResult.timestamp = System.currentTimeMillis().toString()

                // 申请存储权限
                XXPermissions.with(this)
                    .permission(getStoragePermissions())
                    .request(object : OnPermissionCallback {
                        // A partial grant is treated as a failure.
                        override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                            if (allGranted) {
                                download(downloadInfo)
                            } else {
                                JsBridgeManager.sendEventARCS(webView, downloadInfo.callbackName, downloadResult) // 失败
                            }
                        }

                        // After a permanent denial, failure is reported and the app's system
                        // permission page is also opened.
                        override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                            JsBridgeManager.sendEventARCS(webView, downloadInfo.callbackName, downloadResult) // 失败
                            if (doNotAskAgain) {
                                XXPermissions.startPermissionActivity(getCurrentActivity()!!, permissions)
                            }
                        }
                    })

            } else if (msgType == BridgeArcsMethod.COPY_CLIPBOARD.methodName) {
                val clipboardData = GsonUtil.fromJson(
                    params?.toString(),
                    AuboArcsBridgeData.ClipboardData::class.java
                )
                // The page receives no reply for a copy.
                copyTextToClipboard(getCurrentActivity()!!, clipboardData.clipboardText)

            } else if (msgType == BridgeArcsMethod.SAVE_LOG.methodName) {
                // Frontend logs are taken over by native storage
                val logMessage =
                    GsonUtil.fromJson(params?.toString(), AuboArcsBridgeData.LogData::class.java)
                // The log text is written through LogStorageUtil against the current activity.
                LogStorageUtil.storeFrontendLog(getCurrentActivity()!!, logMessage.logStr)

            } else if (msgType == BridgeArcsMethod.CLOSE_SPLASH_VIEW.methodName) {
                // 前端页面已渲染完成的通知
                safeRun { binding ->
                    // 标记 WebView 加载完毕，允许后续路由跳转
                    webReady = true
                    // 若先前有待处理的跳转，立刻执行
                    pendingRoute?.let {
                        // Only the single latest pending route is flushed, together with its
                        // subName.
                        realNavigateByJS(it, pendingSubName)
                        pendingRoute = null
                        pendingSubName = null
                    }
                    // The splash is hidden only on the page's own notice, not when onPageFinished
                    // fires.
                    binding.flSplashView.visibility = View.GONE
                }
                //同步语言设置
                JsBridgeManager.sendEventARCS(mWebView, BridgeArcsMethod.SET_LANGUAGE.methodName, LanguageData(toFrontendLang(Locale.getDefault())))

            }  else if (msgType == BridgeArcsMethod.COPY_LOG_FILE.methodName) {
                // Copies the named log file, then pushes a COPY_LOG_FILE event with an empty
                // payload as the completion signal.
                val data = GsonUtil.fromJson(params?.toString(), AuboArcsBridgeData.CopyLogFileData::class.java)
                copyFile(getCurrentActivity()!!, data.sourceFileName ,data.targetFileName)
                JsBridgeManager.sendEventARCS(webView, BridgeArcsMethod.COPY_LOG_FILE.methodName, "")
            } else if (msgType == BridgeArcsMethod.SHOW_GO_TO_WIFI_ALERT.methodName) {
                val data = GsonUtil.fromJson(params?.toString(), AuboArcsBridgeData.ShowGoToWifiAlertData::class.java)
                // The dialog must be built on the UI thread; its single button opens the system
                // Wi-Fi settings.
                requireActivity().runOnUiThread {
                    showSingleButtonDialog(context = requireContext(), title = data.title, message = data.content, buttonText = data.btnTxt) {
                        val intent = Intent(android.provider.Settings.ACTION_WIFI_SETTINGS)
                        startActivity(intent)
                    }
                }
            } else if (msgType == BridgeArcsMethod.EVOKE_SCAN_CODE.methodName) {
                Logger.i("params?.toString(): ${params?.toString()}")
                // typeSource is passed to QRCodeScanActivity as the evokeScanCode extra, and the
                // scan result comes back through ScanResultEvent in onScanResultEvent.
                val evokeScanCode = GsonUtil.fromJson(params?.toString(), AuboArcsBridgeData.EvokeScanCode::class.java)
                Logger.i("evokeScanCode.typeSource${evokeScanCode.typeSource}")
                Logger.i("EVOKE_SCAN_CODE  唤起相机")
                XXPermissions.with(this)
                    .permission(Manifest.permission.CAMERA)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                            // A partial grant starts no scanner and sends nothing to the page.
                            if (!allGranted) {
                                Logger.i("获取部分权限成功，但部分权限未正常授予")
                                return
                            }
                            Logger.i("获相机权限成功")
                            val intent = Intent(getCurrentActivity()!!, QRCodeScanActivity::class.java)
                            intent.putExtra("evokeScanCode", evokeScanCode.typeSource)
                            startActivity(intent)
                        }
                        override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                            // Denials are only logged, and the page gets no reply.
                            if (doNotAskAgain) {
                                Logger.i("被永久拒绝授权，请手动授予相机权限")// 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(getCurrentActivity()!!, permissions)
                            } else {
                                Logger.i("获取相机权限失败")
                        }} })
            } else if (msgType == BridgeArcsMethod.PASTE_CLIPBOARD.methodName) {
                // 获取剪切板内容
                val clipboardText = pasteTextFromClipboard(getCurrentActivity()!!)
                // A null clipboard result is returned to the page as an empty string.
                val safeText = clipboardText ?: ""
                val clipboardData = AuboArcsBridgeData.ClipboardData(clipboardText = safeText)
                JsBridgeManager.sendResponseARCS(webView, recvCbId, msgType, clipboardData)
            } else if (msgType == BridgeArcsMethod.GET_DEVICELIST_BY_UDP.methodName) {
                // The list is rebuilt from the current UDPArcsDeviceManager snapshot on every
                // request; each entry pairs the sender address with its broadcast info.
                endDevices.clear()
                for (deviceWithIP in UDPArcsDeviceManager.getDeviceWithIPs()) {
                    val clientAddress = deviceWithIP.first
                    val broadcastInfo = deviceWithIP.second
                    // Fields are copied from the broadcast's commonInfo and serverId, while
                    // primaryT5Connected is always reported as 0.
                    val deviceInfo = AuboArcsBridgeData.DeviceInfoByUDP(
                        clientAddress = clientAddress,
                        robotSummaryId = broadcastInfo.commonInfo.id,
                        robotSummaryName = broadcastInfo.commonInfo.name,
                        robotSummaryStatus = broadcastInfo.commonInfo.status,
                        robotSummaryRunStatus = broadcastInfo.commonInfo.runStatus,
                        robotSummaryInterfaceVersion = broadcastInfo.commonInfo.interfaceVersion,
                        serverId = broadcastInfo.serverId,
                        occupiedIp = broadcastInfo.commonInfo.occupiedIp,
                        lastRobotIndex = broadcastInfo.commonInfo.lastRobotIndex,
                        primaryHmiType = broadcastInfo.commonInfo.primaryHmiType,
                        primaryT5Connected = 0
                    )
                    endDevices.add(deviceInfo)
                }
                JsBridgeManager.sendResponseARCS(webView, recvCbId, msgType, endDevices)
            } else if (msgType == BridgeArcsMethod.NOTIFY_WEBVIEW_CONNECTION_CHANGE.methodName){
                val data = GsonUtil.fromJson(params?.toString(), AuboArcsBridgeData.WebscopeConnectState::class.java)
                // The page's connection state is re-published on EventBus for native subscribers.
                EventBus.getDefault().post(WebscopeConnectEvent(data.status))

            }else if (msgType == BridgeArcsMethod.CHECK_PROGRAM_DEFINED.methodName) {
                val data = GsonUtil.fromJson(params?.toString(), AuboArcsBridgeData.CheckProgramDefinedResult::class.java)
                // Second half of the Play handshake begun in sendProgramControlToWeb: a complete
                // program triggers the actual Play control, while an incomplete one only shows a
                // toast.
                if (data.result){
                    val controlPayload = ProgramControlPayload(control = "Play")
                    JsBridgeManager.sendEventARCS(mWebView,BridgeArcsMethod.CONTROL_PROGRAM.methodName,controlPayload)
                }else{
                    ToastUtils.show(getStringExt(R.string.program_incomplete_nodes))
                }

            } else if (msgType == BridgeArcsMethod.STEERING_JUMP_WEBSCOPE.methodName){
                val data = GsonUtil.fromJson(params?.toString(), AuboArcsBridgeData.SteeringJumpWebscopeData::class.java)
                val isErrorSource = data.isErrorSource
                requireActivity().runOnUiThread {
                    // Does nothing if the host activity is not a RobotTabHost.
                    val activity = activity as? RobotTabHost
                    activity?.switchToRobotTask()
                }

            } else if (msgType == BridgeArcsMethod.RELOAD_WEBSCOPE.methodName){
                // Same teardown as after a render-process loss, but the splash is shown first to
                // cover the gap until the reloaded page sends CLOSE_SPLASH_VIEW. A route queued
                // earlier is kept and flushed at that point.
                safeRun { binding ->
                    binding.flSplashView.visibility = View.VISIBLE

                    // 先从父容器中移除WebView，再手动销毁
                    val parent = mWebView.parent as? ViewGroup
                    if (parent != null) {
                        parent.removeView(mWebView)
                    }
                    mWebView.loadUrl("about:blank") // 清空内容
                    mWebView.removeAllViews()
                    mWebView.destroy()
                    addJsBridge = false
                    webReady = false
                    mBind.linMainWeb.removeAllViews()
                    initWeb()


                }
            } else if (msgType == BridgeArcsMethod.GO_BACK_STEERING.methodName){
                // Does nothing if the host activity is not a RobotMainActivity.
                val activity = activity as? RobotMainActivity
                activity?.closeRobotTaskOverlay()
            } else if (msgType == BridgeArcsMethod.SELECT_STATION_ON_MAP.methodName) {
                // Popups must be built and shown on the UI thread.
                requireActivity().runOnUiThread {
                    selectStationOnMap(params,this)
                }
            }
            else {
                Logger.w("JsBridgeManager", "unhandled method: $msgType")
            }

        } catch (throwable: Throwable) {
            Logger.e("JsBridge", " error", throwable)
        }
    }

    /**
     * Chooses the popup by paramsData.type. A type of 1 opens the single-station popup, whose
     * confirm yields a map; any other value opens the multi-station popup, whose confirm yields a
     * SelectStationOnMapRequest. Either result is pushed back as a SELECT_STATION_ON_MAP event;
     * cancelling only logs, so the page gets no reply.
     */
    private fun selectStationOnMap(params: Any?,fragment: RobotTaskFragment) {
        val paramsData = GsonUtil.fromJson(params?.toString(), AuboArcsBridgeData.SelectStationOnMapRequest::class.java)
        try {
            if (paramsData.type == 1){
                // This popup receives the raw params as well as the parsed request.
                val popupView = CenterSelectSingleStationOnMapPopupView(
                    context = requireContext(),
                    auboArcsBridgeData = paramsData,
                    rawRequestParams = params,
                    hostFragment = this
                )

                // 设置回调
                popupView.setOnPopupActionListener(object : CenterSelectSingleStationOnMapPopupView.OnPopupActionListener {
                    override fun onConfirm(result: Map<String, Any?>) {
                        // A confirm is ignored if no WebView has been assigned yet.
                        if (!::mWebView.isInitialized) {
                            Logger.w("selectStationOnMap", "WebView is not initialized")
                            return
                        }
                        JsBridgeManager.sendEventARCS(
                            fragment.mWebView,
                            BridgeArcsMethod.SELECT_STATION_ON_MAP.methodName,
                            result
                        )
                    }

                    override fun onCancel() {
                        Logger.d("selectStationOnMap", "User cancelled")
                    }
                })

                val popup = XPopup.Builder(requireContext())
                    .hasNavigationBar(false)
                    .asCustom(popupView)
                popup.show()
            }else{
                val popupView = CenterSelectStationOnMapPopupView(
                    context = requireContext(),
                    auboArcsBridgeData = paramsData,
                    hostFragment = this
                )

                // 设置回调
                popupView.setOnPopupActionListener(object : CenterSelectStationOnMapPopupView.OnPopupActionListener {
                    override fun onConfirm(result: AuboArcsBridgeData.SelectStationOnMapRequest) {
                        if (!::mWebView.isInitialized) {
                            Logger.w("selectStationOnMap", "WebView is not initialized")
                            return
                        }
                        JsBridgeManager.sendEventARCS(
                            fragment.mWebView,
                            BridgeArcsMethod.SELECT_STATION_ON_MAP.methodName,
                            result
                        )
                    }

                    override fun onCancel() {
                        Logger.d("selectStationOnMap", "User cancelled")
                    }
                })

                val popup = XPopup.Builder(requireContext())
                    .hasNavigationBar(false)
                    .asCustom(popupView)
                popup.show()
            }

        } catch (e: Exception) {
            Logger.e("selectStationOnMap", "Error: ${e.message}")
        }
    }


    // 扫码结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScanResultEvent(event: ScanResultEvent) {
        // 检查 WebView 是否已初始化
        if (!::mWebView.isInitialized) {
            Logger.w("WebView 尚未初始化，扫码结果无法发送到前端")
            return
        }

        // typeSource is forwarded unchanged with the scan result as part of the FINISH_SCAN_CODE
        // event.
        val scanResult = event.scanResult
        val typeSource = event.typeSource
        Logger.i("二维码结果:$scanResult")

        // 确保在主线程执行JS调用
        getCurrentActivity()!!.runOnUiThread {
            JsBridgeManager.sendEventARCS(
                mWebView,
                BridgeArcsMethod.FINISH_SCAN_CODE.methodName,
                AuboArcsBridgeData.FinishScanCode(scanResult, typeSource)
            )
        }
    }

    /**
     * 获取自适应版本的存储权限
     */
    private fun getStoragePermissions(): List<String> {
        // Android 13 及以上版本，规则发生了变化
        if (getCurrentActivity()!!.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            // The choice follows the app's targetSdkVersion, not the device's API level. Targeting
            // 33 (TIRAMISU) or higher asks for the three media permissions, while lower targets
            // ask for READ_EXTERNAL_STORAGE.
            return listOf(
                "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO",
                "android.permission.READ_MEDIA_AUDIO"
            )
        } else {
            // 外部存储
            return listOf("android.permission.READ_EXTERNAL_STORAGE")
        }
    }

    /**
     * 下载文件并向前端回传下载状态
     */
    fun download(downloadInfo: AuboArcsBridgeData.DownloadInfo) {
        // Status codes pushed to callbackName are: 1 on start with the total size, 2 on each
        // progress callback with the bytes so far, 3 on success and 4 on failure; the permission
        // path uses 5. Each callback builds a fresh DownloadStatus and sends it through the
        // current mWebView.
        DownloadManager.get()
            .downloadToExternalStorage(
                getCurrentActivity()!!,
                downloadInfo.url,
                downloadInfo.url,
                "",
                downloadInfo.timestamp,
                downloadInfo.path,
                downloadInfo.httpMethod,
                downloadInfo.outputName,
                object : DownloadManager.OnDownloadListener {
                    override fun onStart(totalSize: Long, timestamp: String) {
                        val downloadResult = AuboArcsBridgeData.DownloadStatus()
                        downloadResult.status = 1
                        downloadResult.timestamp = timestamp
                        downloadResult.total = totalSize
                        JsBridgeManager.sendEventARCS(mWebView, downloadInfo.callbackName, downloadResult)
                    }

                    override fun onDownloading(
                        progress: Int,
                        downloadedSize: Long,
                        total: Long,
                        timestamp: String
                    ) {
                        // Only byte counts are sent; the progress value is not included.
                        val downloadResult= AuboArcsBridgeData.DownloadStatus()
                        downloadResult.status = 2
                        downloadResult.timestamp = timestamp
                        downloadResult.total = total
                        downloadResult.download = downloadedSize
                        JsBridgeManager.sendEventARCS(mWebView, downloadInfo.callbackName, downloadResult)
                    }

                    override fun onDownloadSuccess(
                        sum: Long,
                        total: Long,
                        timestamp: String,
                        downloadFilePath: String
                    ) {
                        val downloadResult = AuboArcsBridgeData.DownloadStatus()
                        downloadResult.status = 3
                        downloadResult.timestamp = timestamp
                        downloadResult.total = total
                        downloadResult.download = sum
                        JsBridgeManager.sendEventARCS(mWebView, downloadInfo.callbackName, downloadResult)
                    }

                    override fun onDownloadFailed(timestamp: String, throwable: Throwable) {
                        // A failure carries only its status and timestamp; the throwable is not
                        // passed to the page.
                        val downloadResult = AuboArcsBridgeData.DownloadStatus()
                        downloadResult.status = 4
                        downloadResult.timestamp = timestamp
                        JsBridgeManager.sendEventARCS(mWebView, downloadInfo.callbackName, downloadResult)
                    }
                })
    }

    /**
     * 销毁视图时释放 WebView
     */
    override fun onDestroyView() {
        // Unregistered first so a scan result cannot reach a WebView that is being torn down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (::mWebView.isInitialized) {
            // 先从父容器中移除WebView，再手动销毁
            val parent = mWebView.parent as? ViewGroup
            if (parent != null) {
                parent.removeView(mWebView)
            }
            // The WebView is detached and emptied here, then the chrome client's pending work is
            // cancelled, and destroy comes last.
            mWebView.stopLoading()
            mWebView.clearHistory()
            mWebView.clearCache(true)
            mWebView.loadUrl("about:blank") // 清空内容
            mWebView.onPause()
            mWebView.removeAllViews()
            // 移除 JS 接口
            try { mWebView.removeJavascriptInterface("auboJsBridge") } catch (_: Throwable) {}
        }
        if (::mWebChromeClient.isInitialized) {
            // 清理WebChromeClient（避免与销毁后的WebView交互）
            mWebChromeClient.cancelPending()
        }
        if (::mWebView.isInitialized) {
            // 销毁WebView
            mWebView.destroy()
        }
        // Reset because the fragment instance can outlive its view. When a new view is created,
        // initView builds a fresh WebView that needs the interface again and must queue routes
        // until ready. pendingRoute is not reset, so a queued route survives into the next view.
        addJsBridge = false
        webReady = false
        super.onDestroyView()
    }

    /**
     * 通知前端页面已停止
     */
    override fun onStop() {
        super.onStop()
        // Sent only if a WebView has been assigned at some point.
        if (::mWebView.isInitialized) {
            JsBridgeManager.sendEventARCS(
                mWebView,
                BridgeArcsMethod.WEB_ACTIVITY_STATE.methodName,
                AuboArcsBridgeData.WebActivityLifecycleState(activityState = "STOPPED")
            )
        }
    }

    /**
     * 通知前端页面已恢复
     */
    override fun onResume() {
        super.onResume()
        // Paired with onStop so the page can tell when the native screen is visible again.
        if (::mWebView.isInitialized) {
            JsBridgeManager.sendEventARCS(
                mWebView,
                BridgeArcsMethod.WEB_ACTIVITY_STATE.methodName,
                AuboArcsBridgeData.WebActivityLifecycleState(activityState = "RESUMED")
            )
        }
    }

    /**
     * 前端已就绪则立即跳转，否则暂存路由待就绪后执行
     */
    private fun navigateWebTo(route: String, subName: String?) {
        // For example, a route arriving during the splash is stored and sent when
        // CLOSE_SPLASH_VIEW arrives; a second early route before that replaces the first.
        if (webReady) {
            realNavigateByJS(route, subName)
        } else {
            pendingRoute = route
            pendingSubName = subName
        }
    }

    /**
     * 监听系统语言变化，切换后即时通知前端
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only called when the activity handles configuration changes itself; otherwise the
        // activity is recreated, and the language is sent again from the CLOSE_SPLASH_VIEW
        // handler. The first entry of the locale list is the user's primary locale.
        val newLocale = newConfig.locales[0]
        if (::mWebView.isInitialized) {
            JsBridgeManager.sendEventARCS(
                mWebView,
                BridgeArcsMethod.SET_LANGUAGE.methodName,
                LanguageData(language = toFrontendLang(newLocale))
            )
        }
    }

    fun toFrontendLang(locale: Locale?): String {
        // A null locale falls back to en.
        if (locale == null) return "en"
        // ROOT keeps the lowercasing independent of the device locale. Only the language is
        // compared, so zh-TW and zh-CN both map to zh_CN, and any unlisted language such as fr
        // maps to en.
        return when (locale.language.lowercase(Locale.ROOT)) {
            "zh" -> "zh_CN"
            "ja" -> "ja"
            "en" -> "en"
            else -> "en"
        }
    }


}
