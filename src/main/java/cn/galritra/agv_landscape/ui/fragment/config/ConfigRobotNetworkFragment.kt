/*
 * Shows a web page inside an AgentWeb container and scales it so the page's content width fits the
 * container. initWeb builds the AgentWeb, loads the address, tunes the WebView settings and
 * registers a layout listener on the container. When a page finishes loading,
 * InjectScaleWebViewClient rewrites the viewport meta tag and then calls fitPageToWidth with one
 * reload allowed. Later layout changes call fitPageToWidth without a reload, and it adjusts the
 * zoom with zoomBy instead. scaledOnceKey is shared by both paths and records url, size and
 * percent combinations so the reload-and-finish cycle stops after one reload.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.databinding.FragmentRobotNetworkBinding
import cn.galritra.agv_landscape.ui.widget.WebLayout
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import cn.galritra.baseframe.base.BaseViewModel
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn

class ConfigRobotNetworkFragment : BaseFragment<BaseViewModel, FragmentRobotNetworkBinding>() {

    private var agentWeb: AgentWeb? = null
    private var layoutChangeListener: View.OnLayoutChangeListener? = null

    private val mWebChromeClient = WebChromeClient()
    private var mWebView: WebView? = null
    private val mWebViewClient by lazy { InjectScaleWebViewClient() }
    // 防止循环（初始缩放后再次触发布局变化）
    private val scaledOnceKey = HashSet<String>()

    override fun initView(savedInstanceState: Bundle?) {
        initWeb()
    }

    override fun onDestroyView() {
        // The listener lambda captures the WebView, so it is detached here and the fields are
        // nulled so nothing keeps the destroyed view alive.
        mBind.linNetworkWeb.removeOnLayoutChangeListener(layoutChangeListener)
        layoutChangeListener = null
        mWebView?.stopLoading()
        mWebView = null
        agentWeb = null
        super.onDestroyView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWeb() {
        agentWeb = AgentWeb.with(this)
            .setAgentWebParent(mBind.linNetworkWeb, LinearLayout.LayoutParams(-1, -1))
            .closeIndicator()
            .setWebChromeClient(mWebChromeClient)
            .setWebViewClient(mWebViewClient)
            .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setWebLayout(WebLayout(requireActivity()))
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .interceptUnkownUrl()
            .createAgentWeb()
            .ready()
            // A setting: the system property agv.network.url replaces the network module's address.
            .go(System.getProperty("agv.network.url", "http://192.168.192.200"))
        // If AgentWeb yields no WebView, the method returns before the settings are applied and
        // before the layout listener is registered.
        val webCreator = agentWeb?.webCreator ?: return
        val webView = webCreator.webView ?: return
        mWebView = webView

        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            // 重要：允许使用 HTML meta viewport
            useWideViewPort = true
            // With overview mode off, the starting scale comes from the viewport tag and
            // setInitialScale rather than from a zoomed-out overview.
            loadWithOverviewMode = false
            builtInZoomControls = false
            displayZoomControls = false
            setSupportZoom(false)
            // Fixing text zoom at 100 keeps the system font scale from changing the page width
            // that fitPageToWidth measures.
            textZoom = 100
            allowFileAccess = true
            javaScriptCanOpenWindowsAutomatically = false
        }

        // 容器尺寸变化时再次缩放
        layoutChangeListener =
            View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                if (webView.progress == 100) {
                    // This runs only on a fully loaded page, and it passes false so a container
                    // resize never triggers a reload.
                    fitPageToWidth(webView, webView.url, false)
                }
            }.also { mBind.linNetworkWeb.addOnLayoutChangeListener(it) }

    }

    /**
     * Converts the container width to CSS pixels, measures the page's scrollWidth through
     * JavaScript, and turns the ratio into a percentage clamped to 30–300. Example: a width of
     * 1280 px at density 2 gives 640 CSS px; with a page width of 1024 the result is 62.5%, which
     * rounds to 63.
     */
    fun fitPageToWidth(webView: WebView, url: String?, allowOneReload: Boolean) {
        // 按容器宽度缩放页面
        if (webView.width == 0) return
        val density = webView.resources.displayMetrics.density
        val containerCssW = webView.width / density

        webView.evaluateJavascript(
            """
(function() {
  try {
    var w = Math.max(
      document.documentElement.scrollWidth || 0,
      document.body ? document.body.scrollWidth : 0
    );
    return w.toString();
  } catch(e) { return "0"; }
})();
""".trimIndent()
        ) { raw ->
            val targetCssW = raw?.replace("\"", "")?.toFloatOrNull() ?: 0f
            // If the script fails it returns "0", and a non-numeric result also becomes 0, so the
            // page is left unscaled.
            if (targetCssW <= 0f) return@evaluateJavascript

            var percent = (containerCssW / targetCssW * 100f)
            percent = percent.coerceIn(30f, 300f)
            val percentInt = percent.roundToInt()

            // The key includes the view size, so a different container size or percentage allows
            // one more reload.
            val keyBase = (url ?: "about:blank") + ":" + webView.width + "x" + webView.height
            val first = scaledOnceKey.add("$keyBase@$percentInt")

            // The reload fires onPageFinished again and produces the same key. Then add returns
            // false, so no second reload happens, and the else branch is skipped because
            // allowOneReload is true.
            if (allowOneReload && first) {
                webView.setInitialScale(percentInt)
                webView.post { webView.reload() }
            } else if (!allowOneReload) {
                // 不重载，直接用 API 微调（小数）
                // zoomBy is relative: divide the target (physical px per CSS px) by the current scale.
                @Suppress("DEPRECATION")
                val factor = percentInt / 100f * density / webView.scale
                // Example: percent 63, density 2 and a current scale of 2.0 give a factor of 0.63.
                // A current scale of 1.26 gives exactly 1, so no zoom is applied.
                if (factor > 0f && factor != 1f) {
                    try {
                        webView.zoomBy(factor)
                    } catch (_: Throwable) {
                        //ignore
                    }
                }
            }
        }
    }


    /**
     * 在 onPageFinished 注入/修正 <meta viewport> 并触发一次自动缩放
     */
    inner class InjectScaleWebViewClient : WebViewClient() {

        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            // The viewport is fixed first, and fitting runs in the callback so the measurement
            // sees the updated meta tag.
            injectOrFixViewport(view) {
                fitPageToWidth(view, url, true)
            }
        }

        private fun injectOrFixViewport(webView: WebView, onDone: () -> Unit) {
            webView.evaluateJavascript(
                """
(function() {
  try {
    var m = document.querySelector('meta[name=viewport]');
    if (!m) {
      m = document.createElement('meta');
      m.name = 'viewport';
      document.head.appendChild(m);
    }
    // 以设备宽度为基准，允许缩放（便于后续 setInitialScale 生效更自然）
    m.setAttribute('content','width=device-width, initial-scale=1, maximum-scale=5, minimum-scale=0.1, user-scalable=yes, viewport-fit=cover');
    return "ok";
  } catch(e) { return "err"; }
})();
""".trimIndent()
            ) {
                // onDone runs whether the script returned "ok" or "err".
                onDone()
            }
        }
    }

}
