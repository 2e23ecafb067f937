/*
 * Hosts a web page from the app's assets in a WebView that is built at runtime, and links that
 * page to native code in both directions. Session ids that arrive through the parent fragment
 * manager's result API wait in pendingSessionId. They are sent to the page as a bridge event only
 * when a WebView exists and its page has finished loading, whichever comes last. The page calls
 * back through a JavaScript interface to ask for the AMR IP address or a fixed map source value.
 * Microphone requests from the page go to a delegate, which can ask for RECORD_AUDIO and reports
 * capture state to RobotMainActivity; resume, pause and view teardown also report that state.
 */
package cn.galritra.agv_landscape.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.databinding.FragmentRobotAiAssistantBinding
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.baseframe.util.Logger
import cn.galritra.voicewake.WebAudioPermissionDelegate

import org.json.JSONObject

/**
 * Main 机器人 AI 助手入口。
 *
 * 本 Fragment 负责容器生命周期、麦克风权限桥接、WebView 初始化以及 sessionId 回写。
 */
class RobotAiAssistantFragment : BaseFragment<TestViewModel, FragmentRobotAiAssistantBinding>() {

    /**
     * Created in initWebView and set to null on view teardown or when its render process dies, so
     * every use checks it for null first.
     */
    private var webView: WebView? = null
    /**
     * Set in onPageFinished and reset in onDestroyView; dispatchPendingSessionId sends nothing
     * while it is false.
     */
    private var isPageReady = false
    /**
     * Holds the inverse of the last reported capture state, so onDestroyView reports false only
     * when the last report was true.
     */
    private var webAudioCaptureReleased = true
    /**
     * Holds only the newest id: a second result that arrives before the page is ready overwrites
     * the first, and the field returns to null once the id is sent.
     */
    private var pendingSessionId: String? = null
    /**
     * Callers waiting on the one permission dialog in flight; all of them receive the same granted
     * value.
     */
    private val recordAudioPermissionCallbacks = mutableListOf<(Boolean) -> Unit>()
    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment reaches the created state.
     */
    private val recordAudioPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        val callbacks = recordAudioPermissionCallbacks.toList()
        // The list is copied and cleared before the callbacks run, so a callback that asks again
        // finds an empty list and starts a new launch.
        recordAudioPermissionCallbacks.clear()
        callbacks.forEach { it(granted) }
    }
    /**
     * Lazy, so requireActivity runs only on first use, when the fragment is already attached.
     */
    private val audioPermissionDelegate by lazy {
        WebAudioPermissionDelegate(
            requireActivity(),
            ::requestRecordAudioPermission,
            { captureActive: Boolean ->
                Logger.d(TAG, "AI 助手 WebView 录音状态: $captureActive")
                updateMainVoiceWakeCaptureState(captureActive)
            }
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The listener is bound to the view lifecycle, so no results are delivered after
        // onDestroyView; a missing or blank sessionId is dropped.
        parentFragmentManager.setFragmentResultListener(SESSION_RESULT_KEY, viewLifecycleOwner) { _, bundle ->
            val sessionId = bundle.getString(SESSION_ID_KEY).orEmpty()
            if (sessionId.isNotBlank()) {
                pendingSessionId = sessionId
                dispatchPendingSessionId()
            }
        }
        initWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        val view = WebView(requireContext()).apply {
            setBackgroundColor(Color.TRANSPARENT)
            isFocusable = true
            isFocusableInTouchMode = true
            overScrollMode = View.OVER_SCROLL_NEVER
            settings.javaScriptEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.domStorageEnabled = true
            settings.databaseEnabled = true
            settings.allowFileAccess = true
            settings.allowContentAccess = true
            settings.allowFileAccessFromFileURLs = true
            settings.allowUniversalAccessFromFileURLs = true
            // Lets the page start audio playback without a user tap first.
            settings.mediaPlaybackRequiresUserGesture = false
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

            // The interface is added before loadUrl so that the page's scripts see
            // steeringJsBridge on the first load.
            addJsBridge(this)

            webChromeClient = object : WebChromeClient() {
                // Web permission requests such as microphone capture go to the delegate, which may
                // call requestRecordAudioPermission.
                override fun onPermissionRequest(request: PermissionRequest) {
                    audioPermissionDelegate.onPermissionRequest(request)
                }

                override fun onPermissionRequestCanceled(request: PermissionRequest) {
                    audioPermissionDelegate.onPermissionRequestCanceled(request)
                }
            }

            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    // The page is marked ready first, then any session id that arrived during
                    // loading is flushed.
                    isPageReady = true
                    dispatchPendingSessionId()
                }

                override fun onReceivedError(
                    view: WebView,
                    request: WebResourceRequest,
                    error: WebResourceError
                ) {
                    super.onReceivedError(view, request, error)
                    // Only main-frame failures are logged; failed subresources are ignored.
                    if (request.isForMainFrame) {
                        Logger.e(TAG, "AI 助手页面加载失败: ${error.description}")
                    }
                }

                // Returning true tells the WebView the crash was handled, so the app process is
                // not killed. With webView null, later session ids stay pending and bridge calls
                // return early.
                override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
                    Logger.e(TAG, "AI 助手 WebView 渲染进程退出")
                    mBind.linRobotAiWeb.removeView(view)
                    view.destroy()
                    webView = null
                    return true
                }
            }
        }
        webView = view

        mBind.linRobotAiWeb.addView(view, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
        view.loadUrl("file:///android_asset/web/dist_ai_assistant/index.html")
    }

    private fun addJsBridge(webView: WebView) {
        // The same name is removed in onDestroyView and must match the object name the page's
        // scripts call.
        webView.addJavascriptInterface(AiAssistantJsBridge(), "steeringJsBridge")
        Logger.d("steeringJsBridge", "addJsBridge")
    }

    /**
     * Each guard keeps the id pending, and the send is retried from onPageFinished or from the
     * next fragment result.
     */
    private fun dispatchPendingSessionId() {
        val sessionId = pendingSessionId ?: return
        val wv = webView ?: return
        if (!isPageReady) return

        JsBridgeManager.sendEvent(
            wv,
            BridgeMethod.UPDATE_AI_ASSISTANT_SESSION_ID.methodName,
            AuboBridgeData.AiAssistantSessionData(sessionId)
        )
        pendingSessionId = null
    }

    /**
     * 将 AI 助手 WebView 的录音状态同步给主界面的语音唤醒。
     */
    private fun updateMainVoiceWakeCaptureState(captureActive: Boolean) {
        webAudioCaptureReleased = !captureActive
        (activity as? RobotMainActivity)?.setAiAssistantWebAudioCaptureActive(captureActive)
    }

    /**
     * Answers at once with false when the fragment is detached, or with true when the permission
     * is already held. Otherwise the callback is queued and only the first one queued opens the
     * dialog: three requests during one dialog give one launch and three callbacks with the same
     * result.
     */
    private fun requestRecordAudioPermission(callback: (Boolean) -> Unit) {
        val ctx = context
        if (ctx == null) {
            callback(false)
            return
        }

        val granted = ContextCompat.checkSelfPermission(ctx, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
        if (granted) {
            callback(true)
            return
        }

        recordAudioPermissionCallbacks.add(callback)
        if (recordAudioPermissionCallbacks.size == 1) {
            recordAudioPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports capture as active whenever the fragment resumes, whatever the page is doing,
        // then resumes the WebView.
        updateMainVoiceWakeCaptureState(true)
        webView?.onResume()
        webView?.resumeTimers()
    }

    override fun onPause() {
        webView?.onPause()
        // pauseTimers pauses timers for every WebView in the process, not only this one; the
        // resumeTimers call in onResume undoes it.
        webView?.pauseTimers()
        updateMainVoiceWakeCaptureState(false)
        super.onPause()
    }

    override fun onDestroyView() {
        // Waiting callbacks are dropped; a result that arrives later finds an empty list.
        recordAudioPermissionCallbacks.clear()
        isPageReady = false
        audioPermissionDelegate.releaseAudioCapture()
        // Skipped when the last report was already false, for example after onPause.
        if (!webAudioCaptureReleased) {
            updateMainVoiceWakeCaptureState(false)
        }
        // The WebView is detached, unbridged, stopped and blanked before destroy.
        webView?.let { wv ->
            mBind.linRobotAiWeb.removeView(wv)
            wv.removeJavascriptInterface("steeringJsBridge")
            wv.stopLoading()
            wv.loadUrl("about:blank")
            wv.removeAllViews()
            wv.destroy()
        }
        webView = null
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "RobotAiAssistant"
        const val SESSION_RESULT_KEY = "robotAiAssistant.session"
        const val SESSION_ID_KEY = "sessionId"
        /**
         * Sent unchanged as the map source in the GET_MAP_SOURCE response.
         */
        private const val AI_ASSISTANT_SOURCE = 14

        fun newInstance(): RobotAiAssistantFragment {
            return RobotAiAssistantFragment()
        }
    }

    /**
     * 处理 AI 助手页面的桥接请求：
     * 1. 返回当前 AMR IP。
     * 2. 返回 AI 助手入口的地图来源。
     */
    private inner class AiAssistantJsBridge {
        @JavascriptInterface
        fun webToNativeRpcBridge(queryAction: String) {
            // Methods marked @JavascriptInterface run on a WebView background thread, not the main
            // thread.
            Logger.d("webToNativeRpcBridge, queryAction: $queryAction")
            try {
                val json = JSONObject(queryAction)
                val id = json.optString("id", "")
                val methodValue = json.optString("method", "")
                // A non-blank "method" wins and "action" is the fallback: {"id":"7","action":"x"}
                // gives action "x" with id "7".
                val action = if (methodValue.isBlank()) json.optString("action", "") else methodValue
                // Returns without a reply when the WebView is already gone.
                val view = webView ?: return

                when (action) {
                    BridgeMethod.GET_DEVICE_IP.methodName -> {
                        // The response echoes the request id and action so the page can match it
                        // to its call.
                        JsBridgeManager.sendResponse(
                            view,
                            id,
                            action,
                            AuboBridgeData.DeviceIP(AMRSingle.getAmrIPAddress())
                        )
                    }

                    BridgeMethod.GET_MAP_SOURCE.methodName -> {
                        JsBridgeManager.sendResponse(
                            view,
                            id,
                            action,
                            AuboBridgeData.MapSourceData(AI_ASSISTANT_SOURCE)
                        )
                    }

                    else -> {
                        Logger.w(TAG, "未处理的 AI 助手 JsBridge 方法: $action")
                    }
                }
            } catch (e: Throwable) {
                // JSON parse errors and bridge failures are logged and swallowed, so nothing is
                // thrown back into the JavaScript caller.
                Logger.e(TAG, "AI 助手 JsBridge 消息处理失败: ${e.message}")
            }
        }
    }
}
