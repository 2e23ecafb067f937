/*
 * A WebSocket client for a script server that sends scripts, checks liveness with ping messages
 * and delivers server events to callbacks. Connecting happens under a lock, and the caller waits
 * on a latch that onOpen, onError or a failed connect releases. Each incoming text message is
 * either a pong, which completes the matching pending future in pingPongMap, or JSON data routed
 * by its "event" field to the variable or error callback on the scheduler threads. Registering
 * callbacks requires an open connection, and each new connection clears them, so callbacks must be
 * registered again after every connect. A script can also be sent by HTTP POST to port 9012 on the
 * connected host, and close() stops the scheduler and releases the HTTP client's resources.
 */
package cn.galritra.aubo_sdk.aubo_sdk;

import cn.galritra.aubo_sdk.aubo.enums.AuboErrorCodes;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Script {

    private static final Logger log = LoggerFactory.getLogger(Script.class);
    /**
     * Timeout in milliseconds used only by the two-argument connectScriptServer; connect(ip, port)
     * uses DEFAULT_TIMEOUT_MS (10000 ms) instead.
     */
    private static final int callTimeout = 2000; // 调用超时时间

    // WebSocket 客户端
    private WebSocketClient wsClient;
    /**
     * Stays empty until a handshake completes in onOpen, and is cleared when the current client
     * closes; sendScriptStrByHttp refuses to send while it is empty.
     */
    private String url = "";

    // Ping-Pong 映射表
    private final Map<String, PingPongResolve> pingPongMap = new ConcurrentHashMap<>();

    // JSON 处理器
    private final Gson gson = new Gson();

    // 回调函数
    private VariableChangeCallback variableChangeCallback;
    private ScriptErrorCallback scriptErrorCallback;
    private DisconnectListener disconnectListener;

    // 同步锁
    private final Object connectionLock = new Object();
    /**
     * Volatile because onOpen and onClose write it on the WebSocket thread while caller threads
     * read it.
     */
    private volatile boolean isConnected = false;

    // 常量定义
    private static final String BAN_STRING = "\r\n\r\n";
    private static final int DEFAULT_TIMEOUT_MS = 10000; // 10秒默认超时
    private static final int DEFAULT_PING_TIMEOUT_MS = 1000; // 1秒ping超时

    /**
     * Two daemon threads run user callbacks and ping timeouts off the WebSocket thread without
     * keeping the JVM alive.
     */
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2, r -> {
        Thread thread = new Thread(r, "Script-Scheduler");
        thread.setDaemon(true);
        return thread;
    });

    // HTTP client，关闭时释放其资源
    private OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .readTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .writeTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .build();

    /**
     * 函数式接口定义
     */
    @FunctionalInterface
    public interface VariableChangeCallback {
        /**
         * value is the Gson-parsed value, and type is its Java simple class name or "null".
         */
        void onVariableChange(String name, String type, Object value);
    }

    @FunctionalInterface
    public interface ScriptErrorCallback {
        void onScriptError(Object errorData);
    }

    @FunctionalInterface
    public interface DisconnectListener {
        /**
         * normal is true for close code 1000 and for a disconnect requested through
         * disconnectScriptServer.
         */
        void onDisconnect(boolean normal);
    }

    /**
     * 连接脚本服务器
     */
    public boolean connectScriptServer(String ip, int port) {
        return connectScriptServer(ip, port, callTimeout);
    }

    /**
     * 连接脚本服务器（带超时）
     */
    public boolean connectScriptServer(String ip, int port, int timeout) {
        // Serialises connect and disconnect; the nested call to disconnectScriptServer takes the
        // same monitor again, which Java allows for the owning thread.
        synchronized (connectionLock) {
            String newUrl = String.format("ws://%s:%d", ip, port);

            // Reuses an open connection to the same URL, so connecting twice to the same ip and
            // port returns true without opening a second socket.
            if (isConnected && wsClient != null &&
                wsClient.getReadyState() == ReadyState.OPEN &&
                this.url.equals(newUrl)) {
                return true;
            }

            // A client for another URL is closed first; disconnectScriptServer returns at once
            // when that client is not open, and the stale object is then simply replaced.
            if (wsClient != null) {
                disconnectScriptServer();
            }

            try {
                // Released once by whichever comes first: onOpen, onError before opening, or an
                // exception from connect(); success records which.
                CountDownLatch connectLatch = new CountDownLatch(1);
                AtomicBoolean success = new AtomicBoolean(false);

                wsClient = new WebSocketClient(URI.create(newUrl)) {
                    @Override
                    public void onOpen(ServerHandshake handshake) {
                        log.info("Script ws client established: {}", newUrl);
                        url = newUrl;
                        isConnected = true;
                        // Clears both callbacks, so a callback registered on the previous
                        // connection does not carry over.
                        initEventHandlers();
                        success.set(true);
                        connectLatch.countDown();
                    }

                    @Override
                    public void onMessage(String message) {
                        handleWebSocketMessage(message);
                    }

                    @Override
                    public void onClose(int code, String reason, boolean remote) {
                        log.info("Script ws client closed: code={}, reason={}, remote={}",
                                code, reason, remote);
                        // A client that has been replaced must not reset the state of the newer one.
                        boolean current = wsClient == this;
                        // An older client closing after replacement leaves url and isConnected
                        // untouched.
                        if (current) {
                            url = "";
                            isConnected = false;
                        }

                        // Example: the server closes with 1000 and the listener gets true; a local
                        // close with code 1006 gives false; a local close with 1000 is skipped.
                        if (disconnectListener != null && (remote || code != 1000)) {
                            // Close code 1000 is the WebSocket normal closure. Every other code is
                            // reported as abnormal. A local normal closure was already reported by
                            // disconnectScriptServer.
                            disconnectListener.onDisconnect(code == 1000);
                        }

                        if (current) {
                            // Fails any pending pings so that waiting hasConnected calls end
                            // without waiting for their timeout.
                            cleanupResources("Connection closed");
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        log.error("Script ws client error: {}", ex.getMessage(), ex);
                        // Once the latch is released, later errors are only logged.
                        if (connectLatch.getCount() > 0) {
                            success.set(false);
                            connectLatch.countDown();
                        }
                    }
                };

                // 异步连接
                CompletableFuture.runAsync(() -> {
                    try {
                        // If connect() throws, the latch is released with success false, so the
                        // caller does not wait for the full timeout.
                        wsClient.connect();
                    } catch (Exception e) {
                        log.error("Script connection failed", e);
                        success.set(false);
                        connectLatch.countDown();
                    }
                });

                // 等待连接结果
                boolean isCompleted = connectLatch.await(timeout, TimeUnit.MILLISECONDS);
                if (isCompleted) {
                    boolean connected = success.get();
                    if (!connected) {
                        wsClient.close();
                    }
                    return connected;
                } else {
                    log.warn("Script connection timeout: {}ms", timeout);
                    wsClient.close();
                    return false;
                }

            } catch (InterruptedException e) {
                // Restores the interrupt flag that await cleared.
                Thread.currentThread().interrupt();
                log.error("Script connection was interrupted", e);
                return false;
            } catch (Exception e) {
                log.error("Script connection exception", e);
                return false;
            }
        }
    }

    /**
     * 连接脚本引擎
     */
    public int connect(String ip, int port) {
        return connect(ip, port, DEFAULT_TIMEOUT_MS);
    }

    /**
     * 连接脚本引擎（带超时）
     */
    public int connect(String ip, int port, int timeout) {
        // Maps the boolean to AUBO_OK or the negated AUBO_BAD_STATE code.
        return connectScriptServer(ip, port, timeout) ?
               AuboErrorCodes.AUBO_OK.getCode() :
            -AuboErrorCodes.AUBO_BAD_STATE.getCode();
    }

    /**
     * 断开脚本引擎
     */
    public int disconnect() {
        // disconnectScriptServer returns true when there is nothing to close, so disconnecting
        // twice still gives AUBO_OK.
        return disconnectScriptServer() ?
               AuboErrorCodes.AUBO_OK.getCode() :
            -AuboErrorCodes.AUBO_BAD_STATE.getCode();
    }

    /**
     * 断开脚本服务器连接
     */
    public boolean disconnectScriptServer() {
        synchronized (connectionLock) {
            // A missing or non-open client counts as already disconnected.
            if (wsClient == null || wsClient.getReadyState() != ReadyState.OPEN) {
                log.warn("Script not connected or disconnected");
                return true;
            }

            try {
                if (disconnectListener != null) {
                    // The listener is told of a normal closure here, before closing, which is why
                    // onClose skips local closes with code 1000.
                    disconnectListener.onDisconnect(true);
                }

                wsClient.close(1000, "Normal closure");
                // Cleared at once instead of waiting for onClose, so status checks fail
                // immediately after this call.
                isConnected = false;
                return true;
            } catch (Exception e) {
                log.error("Script disconnection exception", e);
                return false;
            }
        }
    }

    /**
     * 初始化事件处理器（清空已注册的回调）
     */
    private void initEventHandlers() {
        this.variableChangeCallback = null;
        this.scriptErrorCallback = null;
    }

    /**
     * 处理 WebSocket 消息
     */
    private void handleWebSocketMessage(String message) {
        // Any message containing the pong marker is treated as a pong; everything else is parsed
        // as event data.
        if (message.contains("__pong${")) {
            handlePongMessage(message);
        } else {
            analysisReceiveData(message);
        }
    }

    /**
     * 处理 Pong 消息
     */
    private void handlePongMessage(String message) {
        try {
            // Removing the marker prefix and suffix leaves the session id, e.g.
            // "__pong${12345642}__" gives "12345642"; remove ensures the pong or the timeout
            // completes the entry, never both.
            String id = message.replace("__pong${", "").replace("}__", "");
            PingPongResolve resolve = pingPongMap.remove(id);
            if (resolve != null) {
                resolve.complete(true);
            }
        } catch (Exception e) {
            log.error("Failed to process Pong messages", e);
        }
    }

    /**
     * 解析接收到的数据
     */
    private void analysisReceiveData(String data) {
        try {
            // 尝试解析为JSON数组
            Type listType = new TypeToken<List<Object>>(){}.getType();
            // A JSON array gives one callback per element; when Gson yields null, the text is
            // parsed again as a single value, and non-Map results are ignored later.
            List<Object> dataArray = gson.fromJson(data, listType);

            if (dataArray != null) {
                for (Object jsonBlock : dataArray) {
                    triggerCallback(jsonBlock);
                }
            } else {
                // 单个对象
                Object obj = gson.fromJson(data, Object.class);
                triggerCallback(obj);
            }
        } catch (Exception e) {
            // 处理可能包含 \r\n\r\n 分隔符的数据
            processRawData(data);
        }
    }

    /**
     * 处理原始数据（处理 \r\n\r\n 分隔符）
     */
    private void processRawData(String data) {
        try {
            List<Object> parsedArray = new ArrayList<>();

            // 按 \r\n\r\n 分割字符串，去除前后空白字符
            String[] lines = data.trim().split(BAN_STRING);

            // 解析每一段字符串
            for (String line : lines) {
                String trimmedLine = line.trim();
                if (!trimmedLine.isEmpty()) {
                    try {
                        // 尝试解析 JSON
                        parsedArray.add(gson.fromJson(trimmedLine, Object.class));
                    } catch (Exception e) {
                        // 格式错误的片段仅记录日志并跳过
                        log.warn("Parsing message fragment failed: {}", trimmedLine);
                    }
                }
            }

            // 触发回调
            for (Object item : parsedArray) {
                // Only one level of lists is flattened; deeper lists reach triggerCallback as
                // non-Map values and are ignored.
                if (item instanceof List) {
                    for (Object nested : (List<?>) item) {
                        triggerCallback(nested);
                    }
                } else {
                    triggerCallback(item);
                }
            }
        } catch (Exception e) {
            log.error("Analysis of received data failed: {}", data, e);
        }
    }

    /**
     * 触发回调函数
     */
    private void triggerCallback(Object object) {
        // Only Map values with event "updateVariable" or "error" and a registered callback cause a
        // call; anything else is dropped silently.
        if (object instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) object;
            Object event = map.get("event");

            if ("updateVariable".equals(event) && variableChangeCallback != null) {
                String name = (String) map.get("name");
                Object value = map.get("value");
                // Gson parses untyped JSON numbers as Double, so a value of 5 reports type
                // "Double", and strings report "String".
                String type = value != null ? value.getClass().getSimpleName() : "null";

                // 异步执行回调
                scheduler.execute(() -> {
                    try {
                        variableChangeCallback.onVariableChange(name, type, value);
                    } catch (Exception e) {
                        log.error("Variable change callback execution exception", e);
                    }
                });
            } else if ("error".equals(event) && scriptErrorCallback != null) {
                // 异步执行回调
                scheduler.execute(() -> {
                    try {
                        // The whole event map is passed on, not just one field.
                        scriptErrorCallback.onScriptError(object);
                    } catch (Exception e) {
                        log.error("Script error callbacks execution abnormally", e);
                    }
                });
            }
        }
    }

    /**
     * 检查客户端连接状态
     */
    private void checkClientConnectionStatus() {
        // All three must hold: the flag, a client object and an OPEN socket.
        if (!isConnected || wsClient == null || wsClient.getReadyState() != ReadyState.OPEN) {
            throw new IllegalStateException("Script client not connected");
        }
    }

    /**
     * 发送脚本字符串到 WebSocket
     */
    public void sendScriptStrByWs(String data) {
        // The connection is checked first, so a bad script sent while disconnected reports the
        // connection error.
        checkClientConnectionStatus();

        if (data.contains(BAN_STRING)) {
            throw new IllegalArgumentException("Script contains strings that are not allowed: " + BAN_STRING);
        }

        try {
            wsClient.send(data);
        } catch (Exception e) {
            // Send failures are wrapped unchecked, so callers see one exception type for transport
            // errors.
            throw new RuntimeException("Send script failed: " + e.getMessage(), e);
        }
    }

    /**
     * 发送脚本字符串
     */
    public int sendString(String data) {
        // Every failure, whether not connected, forbidden content or send error, returns the same
        // negated AUBO_BAD_STATE code; only the log line differs.
        try {
            sendScriptStrByWs(data);
            return AuboErrorCodes.AUBO_OK.getCode();
        } catch (IllegalStateException e) {
            log.warn("Send script failed: script client not connected");
            return -AuboErrorCodes.AUBO_BAD_STATE.getCode().intValue();
        } catch (IllegalArgumentException e) {
            log.warn("Send script failed: {}", e.getMessage());
            return -AuboErrorCodes.AUBO_BAD_STATE.getCode().intValue();
        } catch (Exception e) {
            log.error("Send script exception", e);
            return -AuboErrorCodes.AUBO_BAD_STATE.getCode().intValue();
        }
    }

    /**
     * 通过 HTTP 发送脚本字符串
     */
    public boolean sendScriptStrByHttp(String data) {
        // The host comes from the WebSocket URL, so a successful connect is needed before HTTP
        // sending works.
        if (httpClient == null || url.isEmpty()) {
            return false;
        }

        try {
            // 转换 WebSocket URL 到 HTTP URL
            String httpUrl = "http://" + url.replace("ws://", "")
                               .replaceFirst(":\\d+", ":9012") + "/aubo_script";

            RequestBody body = RequestBody.create(data, MediaType.parse("text/plain"));
            Request request = new Request.Builder()
                    .url(httpUrl)
                    .post(body)
                    .build();

            // Blocks the caller up to the 10 s OkHttp timeouts; only a 2xx status counts as
            // success, and the response is closed either way.
            try (Response response = httpClient.newCall(request).execute()) {
                return response.isSuccessful();
            }
        } catch (Exception e) {
            log.error("HTTP send script exception", e);
            return false;
        }
    }

    /**
     * 注册变量变化回调
     */
    public void registerVariableChangeEvent(VariableChangeCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Callback function cannot be null");
        }

        // Fails with IllegalStateException when not connected; a callback set here lasts only
        // until the next successful connect.
        checkClientConnectionStatus();

        variableChangeCallback = callback;
    }

    /**
     * 订阅变量更新
     */
    public int subscribeVariableUpdate(VariableChangeCallback callback) {
        registerVariableChangeEvent(callback);
        return AuboErrorCodes.AUBO_OK.getCode();
    }

    /**
     * 停止变量变化回调
     */
    public void stopCallbackVariableChange() {
        // After this, "updateVariable" events are dropped until a new callback is registered.
        variableChangeCallback = null;
    }

    /**
     * 注册脚本错误回调
     */
    public void registerScriptError(ScriptErrorCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Callback function cannot be null");
        }

        checkClientConnectionStatus();

        scriptErrorCallback = callback;
    }

    /**
     * 订阅脚本错误
     */
    public int subscribeScriptError(ScriptErrorCallback callback) {
        registerScriptError(callback);
        return AuboErrorCodes.AUBO_OK.getCode();
    }

    /**
     * 停止脚本错误回调
     */
    public void stopCallbackScriptError() {
        scriptErrorCallback = null;
    }

    /**
     * 连接断开回调注册
     */
    public void registerDisconnectEvent(DisconnectListener callback) {
        // Unlike the other callbacks, this one accepts null, needs no connection and is not
        // cleared on reconnect.
        this.disconnectListener = callback;
    }

    /**
     * 检查连接状态
     */
    public boolean hasConnected() {
        // Uses a 1000 ms ping timeout.
        return hasConnected(DEFAULT_PING_TIMEOUT_MS);
    }

    /**
     * 检查连接状态（带超时参数）
     */
    public boolean hasConnected(int timeout) {
        // A local state check first, so no ping is sent on a socket that is known to be down.
        if (!isConnected || wsClient == null || wsClient.getReadyState() != ReadyState.OPEN) {
            return false;
        }

        try {
            // Current milliseconds joined with a random 0–9999, e.g. 123456 and 42 give
            // "12345642".
            String sessionId = System.currentTimeMillis() +
                             String.valueOf(ThreadLocalRandom.current().nextInt(10000));

            CountDownLatch latch = new CountDownLatch(1);
            AtomicBoolean result = new AtomicBoolean(false);

            // 设置超时处理
            CompletableFuture<Boolean> future = new CompletableFuture<>();
            // If no pong arrives in time, this task removes the entry and completes the future
            // with false.
            ScheduledFuture<?> timeoutTask = scheduler.schedule(() -> {
                PingPongResolve removed = pingPongMap.remove(sessionId);
                if (removed != null) {
                    removed.complete(false);
                }
            }, timeout, TimeUnit.MILLISECONDS);

            // 注册 ping 处理
            pingPongMap.put(sessionId, new PingPongResolve(future, timeoutTask));

            // 发送 ping
            String pingMessage = "__ping${" + sessionId + "}__";
            wsClient.send(pingMessage);

            try {
                // Waits with the same timeout as the scheduled task, so a result arrives from the
                // pong, the timeout task or this timeout, whichever is first.
                result.set(future.get(timeout, TimeUnit.MILLISECONDS));
            } catch (TimeoutException e) {
                result.set(false);
            }

            return result.get();
        } catch (Exception e) {
            log.error("Failed to check the connection status", e);
            // Also covers pings failed by cleanupResources, which surface from future.get as an
            // ExecutionException.
            return false;
        }
    }

    /**
     * 获取当前连接状态
     */
    public boolean isConnected() {
        // Local check only, with no round trip to the server; use hasConnected for a ping.
        return isConnected && wsClient != null &&
               wsClient.getReadyState() == ReadyState.OPEN;
    }

    /**
     * 获取 WebSocket 客户端状态
     */
    public ReadyState getCurrentWsClientStatus() {
        if (wsClient != null) {
            return wsClient.getReadyState();
        }
        // With no client yet, this reports NOT_YET_CONNECTED instead of returning null.
        return ReadyState.NOT_YET_CONNECTED;
    }

    /**
     * 清理资源
     */
    private void cleanupResources(String reason) {
        // Completing every future exceptionally makes waiting hasConnected callers return false.
        pingPongMap.values().forEach(
                resolve -> resolve.completeExceptionally(
                        new RuntimeException(reason)));
        pingPongMap.clear();
    }

    /**
     * 关闭连接并清理资源
     */
    public void close() {
        try {
            // disconnectScriptServer runs only for an open connection, so the listener is not
            // notified when already closed.
            if (isConnected()) {
                disconnectScriptServer();
            }

            if (scheduler != null && !scheduler.isShutdown()) {
                scheduler.shutdown();
                // Queued callbacks get up to 5 seconds to finish before the remaining tasks are
                // cancelled.
                if (!scheduler.awaitTermination(5, TimeUnit.SECONDS)) {
                    scheduler.shutdownNow();
                }
            }
            // 释放httpClient的资源
            if (httpClient != null) {
                // Releases OkHttp's dispatcher threads, pooled connections and cache.
                httpClient.dispatcher().executorService().shutdown();
                httpClient.connectionPool().evictAll();
                if (httpClient.cache() != null) {
                    httpClient.cache().close();
                }
            }

            log.info("Script client is closed");
        } catch (Exception e) {
            log.error("Failed to closed script client", e);
        }
    }

    /**
     * 获取当前 URL
     */
    public String getUrl() {
        return url;
    }

    /**
     * 获取 WebSocket 客户端实例
     */
    public WebSocketClient getWsClient() {
        return wsClient;
    }

    /**
     * Ping-Pong 解析器内部类
     */
    private static class PingPongResolve {
        private final CompletableFuture<Boolean> future;
        private final ScheduledFuture<?> timeout;

        public PingPongResolve(CompletableFuture<Boolean> future, ScheduledFuture<?> timeout) {
            this.future = future;
            this.timeout = timeout;
        }

        public void complete(boolean result) {
            // Cancelling the timeout keeps it from firing later; false means a timeout task that
            // is already running is not interrupted.
            if (timeout != null && !timeout.isDone()) {
                timeout.cancel(false);
            }
            // Only the first completion takes effect, so a late pong cannot change a result
            // already set.
            if (!future.isDone()) {
                future.complete(result);
            }
        }

        public void completeExceptionally(Throwable throwable) {
            if (timeout != null && !timeout.isDone()) {
                timeout.cancel(false);
            }
            if (!future.isDone()) {
                future.completeExceptionally(throwable);
            }
        }
    }
}
