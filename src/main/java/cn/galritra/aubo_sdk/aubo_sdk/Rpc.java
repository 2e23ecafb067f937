/*
 * Wraps a WebSocket connection into a JSON-RPC 2.0 client for the robot API base class, and turns
 * connection outcomes into error codes. Rpc hands work to a nested RpcRemote that owns the socket;
 * connectRpcServer must succeed before init(rpcClient) gives the client to the base class, and
 * connect then runs the version check. RpcRemote sends each request with an increasing id and
 * keeps its context in a map until a response with that id or a scheduled timeout removes it,
 * while the caller blocks on the future. Liveness uses text ping/pong frames keyed by a generated
 * id in a second map. When the socket closes, pending requests and pings fail, and disconnect
 * listeners run on a small daemon scheduler that also runs the timeouts.
 */
package cn.galritra.aubo_sdk.aubo_sdk;

import cn.galritra.aubo_sdk.aubo.AuboApi;
import cn.galritra.aubo_sdk.aubo.enums.AuboErrorCodes;
import cn.galritra.aubo_sdk.aubo.execptions.RobotException;
import cn.galritra.aubo_sdk.aubo.execptions.RpcRemoteException;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RPC 客户端，负责与服务器建立连接并通过 JSON-RPC 协议进行通信
 * 支持心跳检测、请求超时等机制
 */
public class Rpc extends AuboApi {
    private static final Logger log = LoggerFactory.getLogger(Rpc.class);
    // RPC 调用的超时时间（毫秒）
    private int callTimeout = 2000;
    // WebSocket 客户端对象，负责底层通信
    private final RpcRemote rpcClient = new RpcRemote();


    /**
     * Returns the one RpcRemote held by this Rpc, so listeners registered or timeouts changed
     * through it apply to every call made through this object.
     */
    public RpcRemote getWsClient() {
        return rpcClient;
    }

    /**
     * Passes the stored callTimeout, so a value given to an earlier three-argument call carries
     * over to later two-argument calls.
     */
    public CompletableFuture<Boolean> connectRpcServer(String ip, int port){
        return connectRpcServer(ip, port, callTimeout);
    }

    /**
     * 连接到指定的 RPC 服务器（返回 CompletableFuture）
     * 连接异常也会被捕获并包装到 CompletableFuture 中
     */
    public CompletableFuture<Boolean> connectRpcServer(String ip, int port, int callTimeout) {
        // The stored value only feeds later two-argument overloads; the socket's own connect wait
        // uses RpcRemote's callTimeout, which setRequestTimeout changes.
        this.callTimeout = callTimeout;
        return rpcClient.connect(ip, port).thenApply(connected -> {
            if (connected) {
                // init runs only after the socket opened, so the base class never receives a
                // client whose connect failed; a timed-out connect yields false, and a socket
                // error completes the returned future exceptionally.
                init(rpcClient);
                return true;
            }
            return false;
        });
    }

    /**
     * Blocks the calling thread at each step, so the returned future is always already complete:
     * AUBO_OK if already connected or all steps pass, the negated refused code if connecting
     * fails, the negated version code after a disconnect.
     */
    public CompletableFuture<Integer> connect(String ip, int port) throws ExecutionException, InterruptedException, IOException, RpcRemoteException {
        // 检查当前连接状态
        if (hasConnected().get()) {
            return CompletableFuture.completedFuture(AuboErrorCodes.AUBO_OK.getCode());
        }

        // 连接到服务器
        if (!connectRpcServer(ip, port).get()) {
            return CompletableFuture.completedFuture(-AuboErrorCodes.AUBO_CONN_REFUSED.getCode());
        }

        // 检查 SDK 版本与服务器的兼容性
        if (!checkVersionCompatibility()) {
            // Disconnects so an incompatible server is not left connected; the disconnect future
            // is not awaited.
            disconnectRpcServer();
            return CompletableFuture.completedFuture(-AuboErrorCodes.AUBO_VERSION_INCOMPAT.getCode());
        }
        return CompletableFuture.completedFuture(AuboErrorCodes.AUBO_OK.getCode());
    }

    /**
     * 检查 SDK 版本与机器人（服务器）接口版本的兼容性，目前始终视为兼容
     * 版本号格式：主版本号.次版本号.补丁号
     */
    private boolean checkVersionCompatibility() throws ExecutionException, InterruptedException {
        // Makes a call over the connected client, so this needs init to have run first.
        Integer interfaceVersionCode = getSystemInfo().getInterfaceVersionCode();
        // 解析版本号（按位提取）
        int majorVersion = interfaceVersionCode / 1_000_000;
        int minorVersion = (interfaceVersionCode % 1_000_000) / 1_000;
        int patchVersion = interfaceVersionCode % 1_000;
        return true;
    }

    /**
     * 主动断开与服务器的连接
     */
    public CompletableFuture<Integer> disconnect() {
        // handle sees both outcomes: the IllegalStateException raised when the client was not open
        // maps to the negated bad-state code, other failures are rethrown wrapped, and true maps
        // to AUBO_OK.
        return disconnectRpcServer().handle((r, e) -> {
            if (e instanceof IllegalStateException) {
                return -AuboErrorCodes.AUBO_BAD_STATE.getCode();
            }
            if (e != null) {
                throw new CompletionException(e);
            }
            if (r) {
                return AuboErrorCodes.AUBO_OK.getCode();
            }
            return -AuboErrorCodes.AUBO_BAD_STATE.getCode();
        });
    }

    /**
     * 检查与服务器的连接状态
     *
     * @return 连接正常（收到 Pong 响应）时为 true，否则为 false
     */
    public CompletableFuture<Boolean> hasConnected() {
        // Waits up to 1000 ms for the matching pong.
        return hasConnected(1000);
    }

    public CompletableFuture<Boolean> hasConnected(int pingTimeoutMs) {
        return rpcClient.hasConnected(pingTimeoutMs);
    }

    /**
     * 登录：更新机器人名称列表（用户名和密码未使用）
     *
     * @param username 用户名
     * @param password 密码
     * @return 更新机器人名称的结果，发生 IO 或机器人异常时为 false
     */
    public CompletableFuture<Boolean> login(String username, String password) {
        // The credentials are ignored; the result comes only from updateRobotNames in the base
        // class, with IO and robot errors mapped to false and execution or interrupt errors
        // rethrown unchecked.
        try {
            return CompletableFuture.completedFuture(super.updateRobotNames());
        } catch (IOException | RobotException e) {
            return CompletableFuture.completedFuture(false);
        } catch (ExecutionException | InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 向服务器发送原始消息字符串（无返回值）
     */
    public void sendMsg2Server(String msg) {
        // Throws IllegalStateException when the socket is not open.
        rpcClient.sendMsg2Server(msg);
    }

    @Override
    public boolean hasLogined() {
       return super.hasLogined();
    }

    /**
     * 注销，调用父类的实现
     */
    @Override
    public boolean logout() {
        return super.logout();
    }

    /**
     * 设置请求超时时间（毫秒）
     *
     * @param timeout 超时时间（毫秒）
     * @return 错误码
     */
    public int setRequestTimeout(int timeout) {
        // Changes RpcRemote's timeout, which bounds both the connect wait and the default request
        // timeout; no range check is made and AUBO_OK is always returned.
        rpcClient.setCallTimeout(timeout);
        return AuboErrorCodes.AUBO_OK.getCode();
    }

    /**
     * 显式断开 RPC 服务器（别名方法）
     */
    public CompletableFuture<Boolean> disconnectRpcServer() {
        // The future completes exceptionally with IllegalStateException when the socket is not
        // open.
        return rpcClient.disconnect();
    }


    /**
     * 内部类，管理 WebSocket 连接和 RPC 请求
     */
    public static class RpcRemote {
        private static final Logger log = LoggerFactory.getLogger(RpcRemote.class);
        // 连接断开事件监听器
        private DisconnectListener disconnectedEvent;


        /**
         * Replaced on every connect that cannot reuse the open socket; the callbacks of a replaced
         * client compare themselves with this field.
         */
        private WebSocketClient wsClient;
        // WebSocket 服务器地址
        private String url = "";
        // RPC 调用超时时间（毫秒）
        private int callTimeout = 2000;

        // Pong 响应处理映射，用于心跳检测
        private final Map<String, PingPongResolve> pingPongMap = new ConcurrentHashMap<>();
        // RPC 请求映射，用于匹配请求和响应
        private final Map<Long, RequestContext<?>> requestMap = new ConcurrentHashMap<>();
        // RPC ID 生成器，用于为每个请求分配唯一 ID
        private final AtomicLong rpcId = new AtomicLong(1);
        // JSON 序列化工具
        private final Gson gson = new Gson();

        // 支持多监听器
        private final List<DisconnectListener> disconnectListeners = new CopyOnWriteArrayList<>();
        // 监听器操作锁
        private final Object disconnectLock = new Object();


        // 异步任务线程池（超时任务和监听器回调）
        private final ScheduledExecutorService scheduler =
                Executors.newScheduledThreadPool(2, r -> {
                    // Both threads get the same name; daemon threads keep pending timeouts from
                    // holding the JVM open.
                    Thread thread = new Thread(r, "RpcClient-Scheduler");
                    thread.setDaemon(true);
                    return thread;
                });

        /**
         * 连接到 RPC 服务器（返回 CompletableFuture）
         *
         * @param ip   服务器 IP 地址
         * @param port 服务器端口
         * @return 连接结果
         */
        public CompletableFuture<Boolean> connect(String ip, int port) {
            // ip and port are inserted as given, so an IPv6 literal must already carry its
            // brackets.
            String newUrl = String.format("ws://%s:%d", ip, port);

            // 如果已经连接到同一地址且处于开放状态，直接返回成功
            if (wsClient != null && wsClient.getReadyState() == ReadyState.OPEN && url.equals(newUrl)) {
                // Reuse needs both an open socket and the same address; url is set only in onOpen.
                return CompletableFuture.completedFuture(true);
            }

            CompletableFuture<Boolean> future = new CompletableFuture<>();

            try {
                if (wsClient != null) {
                    // Closing does not wait; by the time the old client's onClose runs, wsClient
                    // normally refers to the new client, so that callback returns early and the
                    // old requests end through their own timeouts.
                    wsClient.close();
                }
                // 创建 WebSocket 客户端
                wsClient = new WebSocketClient(URI.create(newUrl)) {
                    @Override
                    public void onOpen(ServerHandshake handshakeData) {
                        log.info("RPC ws client connected: {}", newUrl);
                        // url is set only once the handshake succeeds, so the reuse check in
                        // connect never matches a half-open attempt.
                        url = newUrl;
                        initEventHandleFnc();
                        // 连接成功，完成 future
                        future.complete(true);
                    }

                    @Override
                    public void onMessage(String message) {
                        // Called for each text frame on the library's reading thread.
                        handleWebSocketMessage(message);
                    }

                    @Override
                    public void onClose(int code, String reason, boolean remote) {
                        log.info("RPC ws client of closed: code={}, reason={}, remote={}",
                                code, reason, remote);
                        // A client replaced by a newer connect leaves the shared state alone.
                        if (this != wsClient) {
                            return;
                        }
                        // Clearing url makes the next connect build a new client instead of
                        // reusing this one.
                        url = "";
                        // 触发断开连接事件（非手动断开）
                        if (disconnectedEvent != null) {
                            disconnectedEvent.onDisconnect(false);
                        }
                        // A local normal closure is reported by disconnect() as manual.
                        if (remote || code != 1000) {
                            fireDisconnectEvent(false);
                        }

                        // Failing pending requests wakes callers blocked in request, which would
                        // otherwise wait for their full timeout.
                        cleanupPendingRequests("Connection closed");
                    }

                    @Override
                    public void onError(Exception e) {
                        log.error("Failed to RPC ws client: {}", e.getMessage(), e);
                        // 只有在 future 还未完成时才完成异常
                        if (!future.isDone()) {
                            future.completeExceptionally(e);
                        }
                    }
                };


                // Runs the blocking connect on the common pool so connect returns at once; the
                // wait is bounded by this object's callTimeout.
                CompletableFuture.runAsync(() -> {
                    try {
                        boolean connected = wsClient.connectBlocking(callTimeout, TimeUnit.MILLISECONDS);
                        // onOpen or onError may already have completed the future, so only a
                        // still-open future is set to false here.
                        if (!connected && !future.isDone()) {
                            // 连接超时
                            future.complete(false);
                        }
                        // 如果连接成功，onOpen 回调会处理 future 完成
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        if (!future.isDone()) {
                            future.completeExceptionally(e);
                        }
                    } catch (Exception e) {
                        if (!future.isDone()) {
                            future.completeExceptionally(e);
                        }
                    }
                });
            } catch (Exception e) {
                // Only setup errors reach here, such as URI.create rejecting a malformed address
                // with IllegalArgumentException.
                future.completeExceptionally(new RuntimeException("Connection failed: " + e.getMessage(), e));
            }
            return future;
        }

        /**
         * 设置 RPC 调用超时
         *
         * @param timeout 超时时间（毫秒）
         */
        public void setCallTimeout(int timeout) {
            this.callTimeout = timeout;
        }


        /**
         * 注册断开连接监听器
         */
        public void registerDisconnectEvent(DisconnectListener listener) {
            // null is ignored and an equal listener is added once, so each listener gets one
            // callback per event; the lock makes the contains check and the add one step.
            if (listener != null) {
                synchronized (disconnectLock) {
                    if (!disconnectListeners.contains(listener)) {
                        disconnectListeners.add(listener);
                        log.debug("Disconnect listeners are registered, current number of listeners: {}",
                                disconnectListeners.size());
                    }
                }
            }
        }

        /**
         * 按组注册断开连接监听器
         */
        public void registerDisconnectEvent(DisconnectListener listener, Object group) {
            // 忽略分组，直接添加监听器
            registerDisconnectEvent(listener);
        }

        /**
         * 注销断开连接监听器
         */
        public void unregisterDisconnectEvent(DisconnectListener listener) {
            if (listener != null) {
                synchronized (disconnectLock) {
                    // Removes the first equal entry; an unknown listener is a no-op.
                    disconnectListeners.remove(listener);
                    log.debug("Disconnect listeners are registered, current number of listeners: {}",
                            disconnectListeners.size());
                }
            }
        }

        /**
         * 触发所有已注册的断开连接监听器
         *
         * @param isManual 是否为手动断开
         */
        private void fireDisconnectEvent(boolean isManual) {
            List<DisconnectListener> listenersToNotify;
            synchronized (disconnectLock) {
                if (disconnectListeners.isEmpty()) {
                    return;
                }
                // The copy is taken under the lock, so a callback that registers or unregisters
                // listeners does not change the current round.
                listenersToNotify = new ArrayList<>(disconnectListeners);
            }

            // Callbacks run on the scheduler rather than the socket thread; an exception from one
            // listener is logged and the rest still run.
            scheduler.execute(() -> {
                for (DisconnectListener listener : listenersToNotify) {
                    try {
                        listener.onDisconnect(isManual);
                    } catch (Exception e) {
                        log.error("Disconnect event listener execution is exceptional", e);
                    }
                }
            });
        }


        /**
         * 清除所有断开连接监听器（用于资源清理）
         */
        public void clearDisconnectEvents() {
            synchronized (disconnectLock) {
                disconnectListeners.clear();
                log.debug("Cleared all disconnected listeners");
            }
        }

        /**
         * Completes true only when the matching pong arrives within pingTimeoutMs; false when the
         * socket is not open, on timeout, when sending fails, or when the connection closes first.
         */
        public CompletableFuture<Boolean> hasConnected(int pingTimeoutMs) {
            CompletableFuture<Boolean> future = new CompletableFuture<>();

            // 未连接或未开启，直接返回未连接
            if (wsClient == null || wsClient.getReadyState() != ReadyState.OPEN) {
                future.complete(false);
                return future;
            }
            try {
                // 发送 Ping 消息并通过 Pong 响应检查连接是否正常
                long timestamp = System.currentTimeMillis();
                int random = ThreadLocalRandom.current().nextInt(10000);
                // Timestamp and random value are joined without padding; for example 1234 and 56
                // give id "123456" and message "__ping${123456}__".
                String msgId = String.format("%d%d", timestamp, random);
                String msgData = "__ping${" + msgId + "}__";

                // Whichever of this task and the pong handler removes the map entry first finishes
                // the future; the other finds nothing.
                ScheduledFuture<?> timeoutFuture = scheduler.schedule(() -> {
                    PingPongResolve removed = pingPongMap.remove(msgId);
                    if (removed != null && !removed.future.isDone()) {
                        removed.future.complete(false);
                        log.warn("Ping timeout: {}", msgId);
                    }
                }, pingTimeoutMs, TimeUnit.MILLISECONDS);

                pingPongMap.put(msgId, new PingPongResolve(future, timeoutFuture));

                wsClient.send(msgData);

            } catch (Exception e) {
                log.error("Failed to check the connection status", e);
                future.complete(false);
            }
            return future;
        }

        /**
         * Completes true after the close handshake, or exceptionally with IllegalStateException
         * when the socket is not open.
         */
        public CompletableFuture<Boolean> disconnect() {
            CompletableFuture<Boolean> future = new CompletableFuture<>();
            // 未连接或未开启，直接返回异常
            if (wsClient == null || wsClient.getReadyState() != ReadyState.OPEN) {
                future.completeExceptionally(new IllegalStateException("The RPC client is not open"));
                return future;
            }
            initEventHandleFnc();
            // 设置为 0 表示关闭连接丢失检测
            wsClient.setConnectionLostTimeout(0);
            CompletableFuture.runAsync(() -> {
                try {
                    // The resulting onClose sees a local close with code 1000, so it skips the
                    // listeners, which this method then notifies as manual; onClose still fails
                    // pending requests.
                    wsClient.closeBlocking();
                    url = "";
                    // 触发断开连接事件（手动断开）
                    if (disconnectedEvent != null) {
                        disconnectedEvent.onDisconnect(true);
                    }
                    fireDisconnectEvent(true);
                    future.complete(true);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    future.completeExceptionally(e);
                } catch (Exception e) {
                    future.completeExceptionally(e);
                }
            });
            return future;
        }

        /**
         * 检查客户端是否已连接
         */
        private void checkClientConnectionStatus() {
            // Guards sendMsg2Server and so also every request.
            if (wsClient == null || wsClient.getReadyState() != ReadyState.OPEN) {
                throw new IllegalStateException("The RPC client is not currently open");
            }
        }

        public WebSocketClient getWsClient() {
            return wsClient;
        }

        public String getUrl() {
            return url;
        }

        /**
         * 处理接收到的 WebSocket 消息
         * 区分 Pong 消息和普通 RPC 响应
         */
        private void handleWebSocketMessage(String message) {
            // Any frame containing the pong marker counts as a pong; every other frame is parsed
            // as a JSON-RPC response.
            if (message.contains("__pong${")) {
                // 处理 Pong 心跳响应
                handlePongMessage(message);
            } else {
                // 处理普通 RPC 响应
                analysisReceiveData(message);
            }
        }

        /**
         * 处理 Pong 心跳响应消息
         */
        private void handlePongMessage(String message) {
            try {
                // Strips both markers, so "__pong${123456}__" gives "123456", the key the ping
                // stored.
                String msgId = message.replace("__pong${", "").replace("}__", "");
                // Removing the entry makes the pong and the timeout task exclude each other.
                PingPongResolve resolve = pingPongMap.remove(msgId);
                if (resolve != null) {
                    // 取消超时任务并完成 future
                    resolve.timeout.cancel(false);
                    if (!resolve.future.isDone()) {
                        resolve.future.complete(true);
                    }
                }
            } catch (Exception e) {
                log.error("Failed to process Pong messages", e);
            }
        }


        /**
         * 发送消息到 RPC 服务器
         */
        public void sendMsg2Server(String msg) {
            checkClientConnectionStatus();
            this.wsClient.send(msg);
        }

        /**
         * 发起 RPC 请求并等待响应（同步方式）
         *
         * @param method     RPC 方法名
         * @param params     方法参数
         * @param returnType 返回值的类型
         * @param <T>        泛型类型
         * @return 方法调用的返回值
         * @throws ExecutionException   异步执行异常
         * @throws InterruptedException 中断异常
         */
        public <T> T request(String method, Object[] params, Class<T> returnType) throws ExecutionException, InterruptedException {
            // Uses callTimeout as it is at the time of the call.
            return request(method, params, returnType, callTimeout);
        }

        /**
         * Blocks until a response, timeout, connection close or send failure; each failure
         * surfaces from get as ExecutionException, for example wrapping TimeoutException.
         * Responses arrive on the socket's reading thread, so a call made from that thread can
         * only end by timeout.
         */
        public <T> T request(String method, Object[] params, Class<T> returnType, int timeout) throws ExecutionException, InterruptedException {
            CompletableFuture<T> future = new CompletableFuture<>();
            try {
                // 生成唯一的 RPC ID
                long id = rpcId.getAndIncrement();
                // 构建 JSON-RPC 2.0 请求对象
                JsonObject rpcContent = new JsonObject();
                rpcContent.addProperty("jsonrpc", "2.0");
                rpcContent.addProperty("method", method);
                // null params are sent as [], so method "getX" with params {1} and id 7 becomes
                // {"jsonrpc":"2.0","method":"getX","params":[1],"id":7}.
                rpcContent.add("params", gson.toJsonTree(params == null ? new ArrayList<>() : params));
                rpcContent.addProperty("id", id);

                // 设置超时任务
                ScheduledFuture<?> timeoutFuture = scheduler.schedule(() -> {
                    RequestContext<?> ctx = requestMap.remove(id);
                    if (ctx != null && !ctx.future.isDone()) {
                        ctx.future.completeExceptionally(
                                new TimeoutException("Invoke " + method + " timeout")
                        );
                    }
                }, timeout, TimeUnit.MILLISECONDS);

                // 保存请求上下文，用于后续匹配响应
                requestMap.put(id, new RequestContext<>(timeoutFuture, future, returnType, method));

                // 发送请求到服务器
                sendMsg2Server(gson.toJson(rpcContent));
            } catch (Exception e) {
                future.completeExceptionally(e);
            }
            return future.get();
        }


        private <T> T convertResult(Object result, RequestContext<T> ctx) {
            // A JSON null result yields null whatever the return type.
            if (result == null) {
                return null;
            }

            // 如果已经是目标类型，直接返回
            if (ctx.returnType.isInstance(result)) {
                return ctx.returnType.cast(result);
            }

            try {
                // 使用 Gson 进行灵活的类型转换
                String json = gson.toJson(result);
                return gson.fromJson(json, ctx.returnType);
            } catch (Exception e) {
                throw new RuntimeException(
                        "Result type conversion failed: " + result.getClass() + " -> " + ctx.returnType,
                        e
                );
            }
        }


        /**
         * 解析从服务器接收到的数据
         * 处理 JSON-RPC 2.0 格式的响应
         */
        @SuppressWarnings("unchecked")
        private <T> void analysisReceiveData(String json) {
            try {
                // 解析 JSON 消息为 Map
                Map<String, Object> data = gson.fromJson(json, Map.class);
                if (!data.containsKey("id")) {
                    log.warn("Received an RPC message without an ID: {}", json);
                    return;
                }
                // The id comes back as a Double, so 7.0 becomes 7L; a non-numeric id throws, is
                // only logged, and the request ends by timeout.
                long id = ((Number) data.get("id")).longValue();
                // 查找对应的请求上下文
                RequestContext<?> ctx = requestMap.remove(id);
                if (ctx == null) {
                    log.debug("Received an RPC response with an unknown ID: {}", id);
                    return;
                }
                // 取消超时任务
                ctx.timeout.cancel(false);
                // 处理错误响应
                if (data.containsKey("error")) {
                    Object error = data.get("error");
                    ctx.future.completeExceptionally(
                            new RuntimeException("RPC error: " + error)
                    );
                }
                // 处理成功响应
                else if (data.containsKey("result")) {
                    try {
                        // T is erased here; convertResult uses the context's own returnType, so
                        // the stored value has the type the caller asked for.
                        RequestContext<T> typedCtx = (RequestContext<T>) ctx;
                        // 将响应结果转换为指定的返回类型
                        T result = convertResult(data.get("result"), typedCtx);
                        typedCtx.future.complete(result);
                        log.debug("RPC call succeeds: {}", ctx.method);
                    } catch (Exception e) {
                        String errorMsg = String.format("RPC response parsing failed: %s", ctx.method);
                        log.error(errorMsg, e);
                        ctx.future.completeExceptionally(new RuntimeException(errorMsg, e));
                    }
                } else {
                    ctx.future.completeExceptionally(
                            new RuntimeException("Invalid RPC response")
                    );
                }
            } catch (Exception e) {
                // A malformed frame is only logged and leaves the other pending requests alone.
                log.error("Analysis of received data failed: {}", json, e);
            }
        }

        /**
         * 清理所有待处理的请求和心跳任务
         */
        private void cleanupPendingRequests(String reason) {
            // 完成所有未完成的 RPC 请求（异常情况）
            for (Map.Entry<Long, RequestContext<?>> entry : requestMap.entrySet()) {
                // Each timeout is cancelled so that no late task fires after the map is cleared.
                RequestContext<?> ctx = entry.getValue();
                ctx.timeout.cancel(false);
                if (!ctx.future.isDone()) {
                    ctx.future.completeExceptionally(new RuntimeException(reason));
                }
            }
            requestMap.clear();

            // 完成所有未完成的心跳请求
            for (PingPongResolve resolve : pingPongMap.values()) {
                resolve.timeout.cancel(false);
                if (!resolve.future.isDone()) {
                    // Pings end with false, not an exception, matching what hasConnected promises.
                    resolve.future.complete(false);
                }
            }
            pingPongMap.clear();
        }

        /**
         * 关闭客户端，释放所有资源
         */
        public void close() {
            try {
                // 关闭事件处理线程池
                if (scheduler != null && !scheduler.isShutdown()) {
                    // Once shut down, the scheduler refuses new tasks, so requests and pings made
                    // after close fail when their timeout cannot be scheduled.
                    scheduler.shutdown();
                    // Waits up to 5 seconds for queued timeouts and listener callbacks, then
                    // interrupts them.
                    if (!scheduler.awaitTermination(5, TimeUnit.SECONDS)) {
                        scheduler.shutdownNow();
                    }
                }

                // 关闭 WebSocket 连接
                if (wsClient != null) {
                    // The socket is closed after the scheduler and without waiting for the close
                    // handshake.
                    wsClient.close();
                }
            } catch (Exception e) {
                log.error("Failed to close the RPC client", e);
            }
        }

        /**
         * 私有函数：初始化事件处理函数
         */
        private void initEventHandleFnc() {
            // 目前主要的消息处理已经在 handleWebSocketMessage 中完成
        }

        /**
         * 断开连接事件监听器接口
         * 当连接断开时会被调用，isManualDisconnect 参数表示是否为手动断开
         */
        @FunctionalInterface
        public interface DisconnectListener {
            /**
             * 连接断开时的回调方法
             *
             * @param isManualDisconnect true 表示手动调用 disconnect 断开，
             *                           false 表示连接关闭回调触发的断开
             */
            void onDisconnect(boolean isManualDisconnect);
        }


        /**
         * 内部类，用于存储心跳请求的同步状态
         * 包含 future 对象和超时任务
         */
        private static class PingPongResolve {
            final CompletableFuture<Boolean> future;
            final ScheduledFuture<?> timeout;

            PingPongResolve(CompletableFuture<Boolean> future, ScheduledFuture<?> timeout) {
                this.future = future;
                this.timeout = timeout;
            }
        }

        /**
         * 内部类，用于存储 RPC 请求的上下文信息
         * 包括超时任务、future 对象、返回类型、时间戳和方法名
         */
        private static class RequestContext<T> {
            final ScheduledFuture<?> timeout;
            final CompletableFuture<T> future;
            final Class<T> returnType;
            final long timestamp;
            final String method;

            RequestContext(ScheduledFuture<?> timeout, CompletableFuture<T> future, Class<T> returnType, String method) {
                this.timeout = timeout;
                this.future = future;
                this.returnType = returnType;
                // Creation time in milliseconds, taken when the request is registered.
                this.timestamp = System.currentTimeMillis();
                this.method = method;
            }
        }

    }

}
