/*
 * A full-screen popup that hosts a WebView showing a web page bundled in the app assets and
 * exposes a JavaScript bridge object to that page. Microphone permission requests from the page go
 * to a lazily created WebAudioPermissionDelegate. Capture state is reported through
 * onWebAudioCaptureChanged: true when the popup is created, and false once on release. Each close
 * path sets dismissReason, which onDismiss and onDestroy check to decide whether to release audio
 * capture; handing over to the assistant page keeps capture alive. Bridge messages arrive as JSON
 * strings and are dispatched by method name. Each is answered through JsBridgeManager or forwarded
 * to the activity on the UI thread, and onDestroy tears the WebView down before calling
 * onPopupDestroyed.
 */
package cn.galritra.agv_landscape.ui.widget

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.view.ViewGroup
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.databinding.PopupCenterAudioWebViewBinding
import cn.galritra.baseframe.util.Logger
import cn.galritra.voicewake.WebAudioPermissionDelegate
import com.lxj.xpopup.impl.FullScreenPopupView
import org.json.JSONObject

/**
 * requestRecordAudioPermission receives a callback taking a Boolean, and it is handed, together
 * with onWebAudioCaptureChanged, to the audio permission delegate.
 */
class AiAssistantPopupView(
    private val activity: Activity,
    private val requestRecordAudioPermission: ((Boolean) -> Unit) -> Unit,
    private val onWebAudioCaptureChanged: (Boolean) -> Unit,
    private val onSessionIdUpdated: (String) -> Unit,
    private val onPopupDestroyed: () -> Unit
) : FullScreenPopupView(activity) {

    private var _binding: PopupCenterAudioWebViewBinding? = null
    /**
     * Throws outside the onCreate to onDestroy window, where _binding is null.
     */
    private val binding get() = _binding!!
    private var webView: WebView? = null
    /**
     * Stays "unknown" until a close path sets it, and only the navigation reason changes what
     * dismiss and destroy do.
     */
    private var dismissReason: String = "unknown"
    /**
     * Starts true, so a release is a no-op until markWebAudioCaptureActive runs; the flag also
     * limits release to once, even though both onDismiss and onDestroy call it.
     */
    private var webAudioCaptureReleased: Boolean = true
    /**
     * Built on first use, meaning the page's first permission request or the first real release.
     */
    private val audioPermissionDelegate: WebAudioPermissionDelegate by lazy {
        WebAudioPermissionDelegate(activity, requestRecordAudioPermission, onWebAudioCaptureChanged)
    }

    override fun getImplLayoutId(): Int = R.layout.popup_center_audio_web_view

    override fun onCreate() {
        super.onCreate()
        _binding = PopupCenterAudioWebViewBinding.bind(popupImplView)
        // Capture is reported active before the WebView exists, so listeners see true as soon as
        // the popup is created.
        markWebAudioCaptureActive()
        binding.tvCenterCancel.setOnClickListener {
            dismissReason = REASON_USER_CLICK
            dismiss()
        }
        initWebView()
    }

    override fun onShow() {
        super.onShow()
        Logger.i(TAG, "AI 助手弹窗已显示")
    }

    private fun initWebView() {
        val targetWebView = WebView(activity)
        targetWebView.setBackgroundColor(Color.TRANSPARENT)
        targetWebView.isFocusable = true
        targetWebView.isFocusableInTouchMode = true
        targetWebView.overScrollMode = View.OVER_SCROLL_NEVER

        val settings = targetWebView.settings
        targetWebView.settings.javaScriptEnabled = true
        targetWebView.settings.javaScriptCanOpenWindowsAutomatically = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.allowFileAccess = true
        settings.allowContentAccess = true
        settings.setAllowFileAccessFromFileURLs(true)
        settings.setAllowUniversalAccessFromFileURLs(true)
        // Lets the page start audio or media without a tap first.
        settings.mediaPlaybackRequiresUserGesture = false
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

        addJsBridge(targetWebView)

        // Grant and cancel decisions for web permission requests are left entirely to the
        // delegate.
        targetWebView.webChromeClient = object : WebChromeClient() {
            override fun onPermissionRequest(request: PermissionRequest) {
                audioPermissionDelegate.onPermissionRequest(request)
            }

            override fun onPermissionRequestCanceled(request: PermissionRequest) {
                audioPermissionDelegate.onPermissionRequestCanceled(request)
            }
        }
        targetWebView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
                // Only failures of the page itself are logged; errors for subresources such as
                // images or scripts are ignored.
                if (request.isForMainFrame) {
                    Logger.e(TAG, "AI 助手页面加载失败: ${error.description}")
                }
            }

            override fun onRenderProcessGone(
                view: WebView,
                detail: RenderProcessGoneDetail
            ): Boolean {
                // Returning true tells WebView the app handled the lost renderer, so the app
                // process is not killed; the popup is closed because this WebView can no longer be
                // used.
                dismissReason = REASON_WEBVIEW_RENDER_PROCESS_GONE
                Logger.e(TAG, "AI 助手 WebView 渲染进程退出，didCrash=${detail.didCrash()}")
                dismiss()
                return true
            }
        }
        webView = targetWebView
        binding.linRobotWeb.addView(
            targetWebView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // The bridge was registered before this load, so the object is already present when the
        // page first runs.
        targetWebView.loadUrl("file:///android_asset/web/dist_ai_assistant/index.html")
    }

    private fun addJsBridge(targetWebView: WebView) {
        targetWebView.addJavascriptInterface(AiAssistantJsBridge(), "steeringJsBridge")
        Logger.d("steeringJsBridge", "addJsBridge")
    }

    private fun markWebAudioCaptureActive() {
        webAudioCaptureReleased = false
        onWebAudioCaptureChanged(true)
    }

    /**
     * Idempotent: the first call releases capture through the delegate and reports false, and
     * later calls return early.
     */
    private fun releaseWebAudioCaptureIfNeeded() {
        if (webAudioCaptureReleased) return
        webAudioCaptureReleased = true
        audioPermissionDelegate.releaseAudioCapture()
        onWebAudioCaptureChanged(false)
    }

    /**
     * The caller uses this when opening the assistant page; this reason makes onDismiss and
     * onDestroy skip the audio release.
     */
    fun dismissForPageNavigation() {
        dismissReason = REASON_NAVIGATE_TO_AI_ASSISTANT_PAGE
        dismiss()
    }

    override fun onDismiss() {
        Logger.i(TAG, "AI 助手弹窗关闭，reason=$dismissReason")
        // Audio capture is kept alive when handing over to the AI assistant page
        if (dismissReason != REASON_NAVIGATE_TO_AI_ASSISTANT_PAGE) {
            releaseWebAudioCaptureIfNeeded()
        }
        super.onDismiss()
    }

    override fun onDestroy() {
        Logger.i(TAG, "AI 助手弹窗销毁，reason=$dismissReason")
        // Repeats the onDismiss check; if onDismiss already released capture, the flag turns this
        // into a no-op.
        if (dismissReason != REASON_NAVIGATE_TO_AI_ASSISTANT_PAGE) {
            releaseWebAudioCaptureIfNeeded()
        }
        // The WebView is detached and its bridge removed, then it is blanked with about:blank
        // before destroy so the page stops running.
        webView?.let { targetWebView ->
            binding.linRobotWeb.removeView(targetWebView)
            targetWebView.removeJavascriptInterface("steeringJsBridge")
            targetWebView.stopLoading()
            targetWebView.loadUrl("about:blank")
            targetWebView.removeAllViews()
            targetWebView.destroy()
        }
        webView = null
        _binding = null
        // The owner is notified before super.onDestroy, after the WebView and binding are already
        // cleared.
        onPopupDestroyed()
        super.onDestroy()
    }

    private inner class AiAssistantJsBridge {
        @JavascriptInterface
        fun webToNativeRpcBridge(queryAction: String) {
            Logger.d("webToNativeRpcBridge, queryAction: " + queryAction)

            // Malformed JSON or any exception in dispatch is caught and logged, and the message is
            // dropped without a reply.
            runCatching {
                val jsonObject = JSONObject(queryAction)
                val messageId = jsonObject.optString("id", "")
                // "method" wins and "action" is the fallback when "method" is blank; for example
                // {"id":"7","action":"x"} dispatches on "x".
                val methodName = jsonObject.optString("method", "").ifBlank {
                    jsonObject.optString("action", "")
                }
                Logger.d(TAG, "收到 AI 助手 JsBridge: method=$methodName")

                when (methodName) {
                    BridgeMethod.GET_DEVICE_IP.methodName -> {
                        // Because runCatching is inline, this return leaves webToNativeRpcBridge
                        // itself, so no response is sent once the WebView has been cleared.
                        val targetWebView = webView ?: return
                        JsBridgeManager.sendResponse(
                            targetWebView,
                            messageId,
                            methodName,
                            AuboBridgeData.DeviceIP(AMRSingle.amrIPAddress)
                        )
                    }
                    BridgeMethod.GET_MAP_SOURCE.methodName -> {
                        val targetWebView = webView ?: return
                        JsBridgeManager.sendResponse(
                            targetWebView,
                            messageId,
                            methodName,
                            AuboBridgeData.MapSourceData(AI_ASSISTANT_SOURCE)
                        )
                    }
                    BridgeMethod.CLOSE_AI_ASSISTANT_POPUP_VIEW.methodName -> {
                        // The reason is set before dismiss is posted, so onDismiss logs
                        // jsbridge_close and releases capture.
                        dismissReason = REASON_JSBRIDGE_CLOSE
                        activity.runOnUiThread {
                            dismiss()
                        }
                    }
                    BridgeMethod.UPDATE_AI_ASSISTANT_SESSION_ID.methodName -> {
                        val sessionId = getSessionId(jsonObject)
                        // A blank id stops here, so onSessionIdUpdated is never called with an
                        // empty string.
                        if (sessionId.isBlank()) {
                            Logger.e(TAG, "AI 助手 sessionId 为空，忽略页面跳转")
                            return
                        }

                        activity.runOnUiThread {
                            onSessionIdUpdated(sessionId)
                        }
                    }
                    else -> {
                        Logger.w(TAG, "未处理的 AI 助手 JsBridge 方法: $methodName")
                    }
                }
            }.onFailure {
                Logger.e(TAG, "AI 助手 JsBridge 消息处理失败: ${it.message}")
            }
        }

        // Looks for sessionId in "params", then "data", then the top level
        private fun getSessionId(jsonObject: JSONObject): String {
            // Blank values fall through to the next source:
            // {"params":{"sessionId":""},"data":{"sessionId":"s1"}} returns "s1", and when no
            // source has a value the result is "".
            val paramsSessionId = jsonObject.optJSONObject("params")
                ?.optString("sessionId", "")
                .orEmpty()
            if (paramsSessionId.isNotBlank()) return paramsSessionId

            val dataSessionId = jsonObject.optJSONObject("data")
                ?.optString("sessionId", "")
                .orEmpty()
            if (dataSessionId.isNotBlank()) return dataSessionId

            return jsonObject.optString("sessionId", "")
        }
    }

    companion object {
        private const val TAG = "AiAssistantPopup"
        /**
         * Sent as the map source value in GET_MAP_SOURCE responses.
         */
        private const val AI_ASSISTANT_SOURCE = 13
        private const val REASON_USER_CLICK = "user_click"
        private const val REASON_WEBVIEW_RENDER_PROCESS_GONE = "webview_render_process_gone"
        /**
         * The only reason that makes onDismiss and onDestroy keep web audio capture active.
         */
        private const val REASON_NAVIGATE_TO_AI_ASSISTANT_PAGE = "navigate_to_ai_assistant_page"
        private const val REASON_JSBRIDGE_CLOSE = "jsbridge_close"
    }
}
