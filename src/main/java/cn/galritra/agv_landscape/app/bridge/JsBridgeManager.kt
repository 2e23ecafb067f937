/*
 * Turns native answers and events into JSON RPC messages and delivers them to the page in a
 * WebView by loading a javascript: URL. Both bridge variants share one token budget. Each send
 * takes a token at once or is queued. A main-looper timer restores the budget every window and
 * drains the queue in arrival order.
 */
package cn.galritra.agv_landscape.app.bridge

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import cn.galritra.baseframe.ext.toJsonStr
import cn.galritra.baseframe.util.Logger
import java.util.concurrent.ConcurrentLinkedQueue
import org.json.JSONObject
import org.json.JSONTokener

object JsBridgeManager {

    // 最大令牌数与刷新间隔
    private const val INTERVAL_MS = 100L
    /**
     * Up to 50 sends pass per 100 ms window; further ones wait in the queue.
     */
    private const val MAX_TOKENS = 50

    // 当前可用令牌数（每个时间窗口初始为 MAX_TOKENS，请求发出时消耗，用完入队等待）
    @Volatile
    private var tokens = MAX_TOKENS

    // 待发消息队列，线程安全
    private val queue = ConcurrentLinkedQueue<() -> Unit>()

    private val lock = Any()
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The refill loop starts when the object is first used and reposts itself on the main looper
     * with no stop.
     */
    init {
        startRefill()
    }

    // 每 INTERVAL_MS 毫秒重置令牌为 MAX_TOKENS，然后消费队列中的任务
    private fun startRefill() {
        handler.postDelayed(object : Runnable {
            override fun run() {
                synchronized(lock) {
                    tokens = MAX_TOKENS
                }
                // Tokens are reset before draining so queued tasks use the new window's budget;
                // with 70 queued, 50 run now and 20 on the next tick.
                flushQueue()
                handler.postDelayed(this, INTERVAL_MS)
            }
        }, INTERVAL_MS)
    }

    // 消费队列中的任务，只要还有 token 就持续发
    private fun flushQueue() {
        synchronized(lock) {
            while (tokens > 0 && queue.isNotEmpty()) {
                tokens--
                queue.poll()?.invoke()
            }
        }
    }

    fun sendResponse(webView: WebView, id: String, method: String, params: Any?) {
        val json = JSONObject().apply {
            put("request", false)
            put("id", id)
            put("method", method)
            // Params are serialized to JSON and reparsed, so they must serialize to a JSON object
            // or the JSONObject constructor throws.
            if (params != null) put("params", JSONObject(params.toJsonStr()))
        }.toString()
        sendToWeb(webView, json)
    }

    @JvmOverloads
    fun sendEvent(webView: WebView, eventName: String, data: Any?, printLog: Boolean? = true) {
        val json = JSONObject().apply {
            put("request", true)
            // Events are new requests and get a fresh id, while responses echo the caller's id.
            put("id", RpcIdGenerator.next(eventName))
            put("method", eventName)
            if (data != null) put("params", JSONObject(data.toJsonStr()))
        }.toString()
        sendToWeb(webView, json, printLog)
    }

    private fun sendToWeb(webView: WebView, jsonStr: String, printLog: Boolean? = true) {
        // Backslashes are escaped first so the backslashes added for quotes and newlines are not
        // doubled again.
        val task: () -> Unit = {
            val escaped = jsonStr
                .replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
            val js = "javascript:if(window.steeringJsBridge.nativeToWebRpcBridge){window.steeringJsBridge.nativeToWebRpcBridge(\"$escaped\")}"
            webView.post { webView.loadUrl(js) }
            if (printLog == true) {
                Logger.d("JsBridgeManager send: $jsonStr")
            }
        }
        // Tasks run under the lock either way; the page call itself is deferred through
        // webView.post onto the WebView's thread.
        synchronized(lock) {
            if (tokens > 0) {
                tokens--
                task()
            } else {
                queue.offer(task)
            }
        }
    }

    /**
     * Unlike sendResponse, params go through JSONTokener.nextValue, so a list serializes to a JSON
     * array.
     */
    fun sendResponseARCS(webView: WebView, id: String, method: String, params: Any?) {
        val json = JSONObject().apply {
            put("request", false)
            put("id", id)
            put("method", method)
            // An array answer (getDeviceListByUDP's device list) is sent as an array.
            if (params != null) put("params", JSONTokener(params.toJsonStr()).nextValue())
        }.toString()
        sendToWebARCS(webView, json)
    }

    fun sendEventARCS(webView: WebView, eventName: String, data: Any?) {
        val json = JSONObject().apply {
            put("request", true)
            put("id", RpcIdGenerator.next(eventName))
            put("method", eventName)
            if (data != null) put("params", JSONObject(data.toJsonStr()))
        }.toString()
        sendToWebARCS(webView, json)
    }

    /**
     * Same throttling as sendToWeb, but calls the auboJsBridge object and always logs.
     */
    private fun sendToWebARCS(webView: WebView, jsonStr: String) {
        val task: () -> Unit = {
            val escaped = jsonStr
                .replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
            val js = "javascript:if(window.auboJsBridge.nativeToWebRpcBridge){window.auboJsBridge.nativeToWebRpcBridge(\"$escaped\")}"
            webView.post { webView.loadUrl(js) }
            Logger.d("JsBridgeManager send: $jsonStr")
        }
        synchronized(lock) {
            if (tokens > 0) {
                tokens--
                task()
            } else {
                queue.offer(task)
            }
        }
    }

}
