/*
 * Keeps one OkHttp WebSocket connection to a configured URL alive, sends a JSON heartbeat every
 * second while it is open, and routes incoming JSON text to a PingPongCallback by its "type"
 * field. initialize must run before start, because start reads the url and callback it stores.
 * Each start drops the previous socket and opens a new one. Listener events from any socket other
 * than the current one are ignored, and that reference check runs under this object's lock. A
 * failure schedules another start one second later on a single-thread executor, and close or
 * setIsClosed(true) ends that loop through flags that start, reconnect and the listener all check.
 */
package cn.galritra.agv_landscape.app.connect

import cn.galritra.agv_landscape.app.util.GsonUtil
import cn.galritra.baseframe.util.Logger
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

object WebSocketPingPong {

    val TAG = "WebSocketPingPong"

    private val gson: Gson = GsonUtil.getGsonInstance()
    /**
     * Runs the delayed reconnect attempts on one thread, so at most one scheduled start executes
     * at a time.
     */
    private val executorService: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    /**
     * OkHttp also sends protocol-level pings every second and fails the socket if a pong does not
     * arrive in time, which reaches onFailure below.
     */
    private val client = OkHttpClient.Builder()
        .pingInterval(1000, TimeUnit.MILLISECONDS)
        .retryOnConnectionFailure(true)  // Retry failed connections
        .connectTimeout(2, TimeUnit.SECONDS) // Connection timeout
        .readTimeout(5, TimeUnit.SECONDS)    // Read timeout
        .writeTimeout(5, TimeUnit.SECONDS)   // Write timeout
        .build()

    /**
     * Holds only the most recently scheduled reconnect, so cancelReconnect can stop it.
     */
    private var reconnectFuture: ScheduledFuture<*>? = null
    /**
     * Set only by initialize; start reads it only after the url check passes, and url is also set
     * only by initialize.
     */
    private lateinit var callback: PingPongCallback

    @Volatile
    var webSocket: WebSocket? = null
    private var heartBeatJob: Job? = null
    private const val HEART_BEAT_INTERVAL = 1000L
    private var url: String? = null
    val heartMessage = "{\"type\":1,\"data\":{\"source\":\"AMR\"}}"
    /**
     * Consecutive failures since the last successful open; onOpen and close reset it to 0.
     */
    var numFailure = 0

    @Volatile
    var isClosed = false

    @Volatile
    private var isManuallyClosing = false

    // Initialize function to set the URL and callback
    fun initialize(url: String, callback: PingPongCallback) {
        this.url = url
        this.callback = callback
    }

    // Add JSON format check function
    fun isJsonFormat(text: String): Boolean {
        // The whole text must be one line that starts with { and ends with }, ignoring surrounding
        // spaces. For example " {\"type\":3} " passes, "[1]" fails, and a multi-line object fails
        // because . does not match newlines.
        return text.matches(Regex("^\\s*\\{.*\\}\\s*$"))
    }

    // WebSocket startup logic
    fun start() {
        if (isClosed) {
            Logger.i(TAG, "WebSocket start skipped: connection is closed")
            return
        }
        // Cleared so the new socket's listener events pass canDispatchCurrentSocket.
        isManuallyClosing = false
        // Validate URL before creating request
        if (url.isNullOrEmpty()) {
            Logger.e("Url错误")
            return
        }

        // Check URL format - should start with ws://, wss://, http:// or https://
        if (!url!!.startsWith("ws://", ignoreCase = true) &&
            !url!!.startsWith("wss://", ignoreCase = true) &&
            !url!!.startsWith("http://", ignoreCase = true) &&
            !url!!.startsWith("https://", ignoreCase = true)
        ) {
            Logger.e("WebSocket URL格式不合法: $url")
            return
        }

        // Check if URL contains a dot (basic validation)
        if (!url!!.contains(".")) {
            Logger.e("WebSocket URL格式不合法: $url")
            return
        }

        try {
            val request = Request.Builder()
                .url(url!!)
                .build()

            // The listener dispatches to the callback set at connection time
            val pingPongCallback = callback
            // Drop the previous connection before opening a new one
            val previousSocket = webSocket
            // Cleared before the old socket is closed, so its onClosing, onClosed and onFailure
            // see a stale reference and return without reconnecting or notifying the callback.
            webSocket = null
            previousSocket?.close(4002, "Closing Previous Connection")
            previousSocket?.cancel()
            // The new socket connects at once: its first event (a refused connection, say) may come
            // before the assignment, so the check below waits for it under the same lock.
            synchronized(this) {
            webSocket = client.newWebSocket(request, object : WebSocketListener() {
                private fun isCurrentSocketReference(socket: WebSocket): Boolean {
                    // Locks the outer object, so an event that arrives while newWebSocket runs
                    // waits until the assignment above completes.
                    return synchronized(this@WebSocketPingPong) { socket === webSocket }
                }

                private fun canDispatchCurrentSocket(socket: WebSocket): Boolean {
                    return isCurrentSocketReference(socket) && !isClosed && !isManuallyClosing
                }

                override fun onOpen(webSocket: WebSocket, response: Response) {
                    if (!canDispatchCurrentSocket(webSocket)) {
                        // A stale socket, or one opened after a close was requested, is shut down
                        // at once so it does not stay open unused.
                        webSocket.close(4002, "Closing Connection")
                        webSocket.cancel()
                        return
                    }
                    Logger.i("WebSocket opened")
                    pingPongCallback.onOpen(webSocket)
                    numFailure = 0
                    isClosed = false

                    // Start heartbeat when connected
                    startHeartBeat()
                }


                override fun onMessage(webSocket: WebSocket, text: String) {
                    super.onMessage(webSocket, text)
                    if (!canDispatchCurrentSocket(webSocket)) {
                        return
                    }

                    val isJson = isJsonFormat(text)
                    if (!isJson) {
                        return
                    }
                    val jsonObject = gson.fromJson(text, JsonObject::class.java)
                    if (jsonObject.get("type") == null) {
                        Logger.e(TAG, "PingWebSocketListener onMessage, type == null, msg:$text")
                        return
                    }
                    // Codes 3, 8 and 9 go to their callback methods, and any other type is
                    // ignored.
                    val type = jsonObject.get("type")?.asInt
                    val jsonData = jsonObject.get("data")
                    when (type) {
                        3 -> pingPongCallback.onMessageData(jsonData!!)
                        8 -> pingPongCallback.onCalibrationData(jsonData!!)
                        9 -> pingPongCallback.onARCSStatusData(jsonData!!)
                    }
                }

                override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                    super.onMessage(webSocket, bytes)
                    if (!canDispatchCurrentSocket(webSocket)) {
                        return
                    }
                }

                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    if (!isCurrentSocketReference(webSocket)) {
                        return
                    }
                    if (isClosed || isManuallyClosing) {
                        return
                    }
                    stopHeartBeat()
                    Logger.i("WebSocket failed: ${t.message}")
                    // The first five failures raise numFailure from 0 to 5 without notifying. From
                    // the sixth failure on, the count stays at 5 and each failure calls onFailure.
                    // A reconnect is scheduled in both cases.
                    if (numFailure > 4) {
                        if (!isManuallyClosing) {
                            pingPongCallback.onFailure(webSocket)
                        }
                    } else {
                        numFailure++
                        Logger.i("WebSocket numFailure++: $numFailure")
                    }
                    reconnect()
                }

                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    if (!isCurrentSocketReference(webSocket)) {
                        return
                    }
                    Logger.i("WebSocket onClosed: $reason")
                    stopHeartBeat()
                    if (!isManuallyClosing) {
                        pingPongCallback.onClosed(webSocket, code, reason)
                    }
                    // Blocks reconnect and start until setIsClosed(false) is called.
                    isClosed = true
                }

                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                    super.onClosing(webSocket, code, reason)
                    if (!isCurrentSocketReference(webSocket)) {
                        return
                    }
                    Logger.i("WebSocket  " + code + "onClosing: " + reason)
                    stopHeartBeat()
                    // Replies with the same code and reason to complete the close handshake.
                    webSocket.close(code, reason)
                }
            })
            }
            // callback it back
            pingPongCallback.onWS(webSocket!!)
        } catch (e: Exception) {
            // Handle exceptions from building the request or opening the socket
            Logger.e("WebSocket URL不合法: $url - ${e.message}")
        }
    }

    // Start heartbeat
    internal fun startHeartBeat() {
        // Cancels any running loop first, so repeated opens never leave two heartbeat loops
        // running.
        heartBeatJob?.cancel()
        heartBeatJob = CoroutineScope(Dispatchers.IO).launch {
            while (isActive) {
                // When no socket is open or the connection is closed, sendMessage logs and
                // returns, so the loop keeps running until stopHeartBeat cancels it.
                sendMessage(heartMessage)
                delay(HEART_BEAT_INTERVAL)
            }
        }
    }

    // Stop heartbeat
    fun stopHeartBeat() {
        heartBeatJob?.cancel()
        heartBeatJob = null
    }

    // Reconnect logic
    internal fun reconnect() {
        if (isClosed || isManuallyClosing) {
            Logger.i(TAG, "WebSocket reconnect skipped: connection is closed")
            return
        }
        Logger.i(TAG, "WebSocket reconnect")
        cancelReconnect()  // Cancel any previous attempts before scheduling a new one
        // The flags are checked again when the task runs, because close may have been called
        // during the one-second wait.
        reconnectFuture = executorService.schedule({
            if (!isClosed && !isManuallyClosing) {
                start()
            }
        }, 1, TimeUnit.SECONDS)  // Reconnect after 1 second
    }

    // Cancel any pending reconnections
    private fun cancelReconnect() {
        // Passing false lets a start that is already running finish instead of interrupting it.
        reconnectFuture?.cancel(false)
        reconnectFuture = null
    }

    /**
     * Passing false is the only way to allow start to run again after close or onClosed. Either
     * value drops a pending reconnect.
     */
    fun setIsClosed(closed: Boolean) {
        isClosed = closed
        cancelReconnect()
    }

    fun close() {
        // Both flags are set before the socket is closed, so any listener events caused by the
        // close below return early.
        isManuallyClosing = true
        isClosed = true // Mark as closed immediately to prevent any reconnection attempts
        numFailure = 0
        cancelReconnect() // Cancel any pending reconnections
        stopHeartBeat()
        webSocket?.close(4002, "Closing Connection")
        webSocket?.cancel()
        webSocket = null
    }

    // Send message
    fun sendMessage(message: String) {
        // send only enqueues the message; OkHttp writes it to the socket asynchronously.
        if (webSocket == null || isClosed) {
            Logger.e(TAG, "WebSocket is not open or is closed")
            return
        }
        webSocket?.send(message)
    }
}
