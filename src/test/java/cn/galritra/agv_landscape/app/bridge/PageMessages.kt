package cn.galritra.agv_landscape.app.bridge

import android.webkit.WebView
import cn.galritra.agv_landscape.restartBridgeRefill
import org.json.JSONObject
import org.json.JSONTokener
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections

/** Keeps every URL the app's WebViews are told to load, so a test reads all that native sent a page. */
@Implements(WebView::class)
class RecordingWebView : ShadowWebView() {
    @Implementation
    override fun loadUrl(url: String?) {
        super.loadUrl(url)
        if (url != null) loaded += url
    }

    companion object {
        val loaded: MutableList<String> = Collections.synchronizedList(mutableListOf())
    }
}

/**
 * Call in @Before. Robolectric empties the main looper between tests, and with it the bridge's
 * token refill, which the app posts once per process: it is posted again when none is pending.
 */
fun freshPages() {
    RecordingWebView.loaded.clear()
    restartBridgeRefill()
}

/** The messages native sent through [bridge] ("steeringJsBridge" or "auboJsBridge"), as the page gets them, oldest first. */
fun sentToPage(bridge: String, method: String? = null): List<JSONObject> =
    RecordingWebView.loaded.toList()
        .filter { it.startsWith("javascript:if(window.$bridge.") }
        .map { JSONObject(JSONTokener(it.substringAfter("nativeToWebRpcBridge(").substringBeforeLast(")}")).nextValue() as String) }
        .filter { method == null || it.getString("method") == method }

/** A request to the robot from outside the app (another client of the controller); returns the reply. */
fun robotPost(path: String, json: String): String {
    val c = URL("http://127.0.0.1:8180$path").openConnection() as HttpURLConnection
    c.requestMethod = "POST"
    c.doOutput = true
    c.setRequestProperty("Content-Type", "application/json")
    c.outputStream.use { it.write(json.toByteArray()) }
    return c.inputStream.use { it.readBytes().decodeToString() }
}
