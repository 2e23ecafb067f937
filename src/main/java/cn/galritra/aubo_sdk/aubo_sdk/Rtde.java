/*
 * Keeps a WebSocket client to a realtime data exchange server, checks that the link is alive with
 * text ping/pong markers, and subscribes to topics by sending JSON "set_recipe" messages bound to
 * numbered channels. Each incoming JSON array is parsed on the socket thread, and its leading
 * number picks the callbacks it goes to; those callbacks run on a static pool that all instances
 * share under a reference count. Connect timeouts, ping timeouts, sends and the setTopic
 * continuation run on a per-instance scheduler. Call connect before subscribing or setting topics,
 * and call close last, because it shuts the scheduler down and releases the shared pool.
 */
package cn.galritra.aubo_sdk.aubo_sdk;

import cn.galritra.aubo_sdk.aubo.enums.AuboErrorCodes;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 负责与RTDE（实时数据交换）服务器的通信
 */
public class Rtde {

    // region fields
    private static final int DEFAULT_CONNECT_TIMEOUT = 5;
    /**
     * Channel numbers run from 0 to MAX_CHANNELS - 1. Message types from REALTIME_CHANNEL_START
     * upward go to the realtime callback. DEFAULT_CONNECT_TIMEOUT is in seconds.
     */
    private static final int MAX_CHANNELS = 100;
    private static final int REALTIME_CHANNEL_START = 90;
    /**
     * Milliseconds that hasConnected() waits for a pong before it reports false.
     */
    private static final int DEFAULT_PING_TIMEOUT = 1000;
    private static final Logger log = LoggerFactory.getLogger(Rtde.class);
    // 回调线程池
    private static ExecutorService callbackExecutor;
    // Number of open instances sharing the callback pool.
    private static int callbackExecutorUsers = 0;

    //------------------------ 成员变量 ------------------------//
    private final AtomicBoolean callbackExecutorReleased = new AtomicBoolean(false);
    /**
     * The current client; each new connect replaces it, and onClose compares itself to this field
     * to tell a live client from a replaced one.
     */
    private WebSocketClient wsClient = null;
    /**
     * Set by disconnectRtdeServer and completed by onClose of the current client, which links a
     * close request to the server's close.
     */
    private CompletableFuture<Boolean> disconnectFuture;
    // 消息回调接口
    private BiConsumer<Integer, List<Object>> onMessageCallback = null;
    // 实时机器人状态回调
    private CallbackHolder onRealtimeRobotMessageCallBack = null;
    // 当前连接的URL
    private String currentUrl = null;
    // 连接ID生成器
    private final AtomicLong connectionIdGenerator = new AtomicLong(1);
    // 任务取消映射表
    private final Map<Long, ScheduledFuture<?>> pendingTasks = new ConcurrentHashMap<>();

    // 定时任务执行器
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2, task -> {
        Thread thread = new Thread(task, "Rtde-Scheduler");
        // Daemon threads, so pending timeouts do not keep the JVM alive.
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Channels still free for allocation; allocateChannel removes a channel once it is handed out.
     */
    private final Set<Integer> reservedInputChannels;
    private final Set<Integer> reservedOutputChannels;
    /**
     * Topic name to topic id, loaded in the constructor and used by checkRecipe to validate
     * segments of outgoing-data recipes.
     */
    private final Map<String, Integer> outputMap;
    private final Map<String, Integer> inputMap;
    /**
     * Recipes keyed by the channel allocateChannel gave them.
     */
    private final Map<Integer, RtdeRecipeObj> toServerRecipes;
    private final Map<Integer, RtdeRecipeObj> fromServerRecipes;
    /**
     * Per-channel callbacks, reached only for message types below REALTIME_CHANNEL_START.
     */
    private final Map<Integer, InputCallbackHolder> inputCbs;
    /**
     * Pending pings keyed by ping text; whichever of the pong handler or the timeout task removes
     * an entry first settles its future.
     */
    private final Map<String, PingPongResolve> pingPongMap;
    private final Gson gson;
    private final RtdeRecipe rtdeRecipe;
    // endregion

    /**
     * 构造函数
     */
    public Rtde() {
        // 初始化回调线程池
        synchronized (Rtde.class) {
            // Recreates the pool if the last close shut it down, so a new instance made after that
            // still has a live pool.
            if (callbackExecutor == null || callbackExecutor.isShutdown()) {
                callbackExecutor = Executors.newFixedThreadPool(4, task -> {
                    Thread thread = new Thread(task, "Rtde-Callback");
                    thread.setDaemon(true);
                    return thread;
                });
            }
            // Counts this instance as a pool user; close decrements it once, and the user that
            // brings it to zero shuts the pool down.
            callbackExecutorUsers++;
        }

        // 初始化集合
        reservedInputChannels = new CopyOnWriteArraySet<>();
        reservedOutputChannels = new CopyOnWriteArraySet<>();
        outputMap = new ConcurrentHashMap<>();
        inputMap = new ConcurrentHashMap<>();
        toServerRecipes = new ConcurrentHashMap<>();
        fromServerRecipes = new ConcurrentHashMap<>();
        inputCbs = new ConcurrentHashMap<>();
        pingPongMap = new ConcurrentHashMap<>();
        gson = new Gson();

        // 初始化通道
        for (int i = 0; i < MAX_CHANNELS; i++) {
            // Every channel 0 to 99 starts out free in both directions.
            reservedInputChannels.add(i);
            reservedOutputChannels.add(i);
        }

        rtdeRecipe = RtdeRecipe.getInstance();

        // 初始化输出映射
        for (Map.Entry<String, RtdeRecipe.TopicConfig> topicConfigEntry : rtdeRecipe.getAllOutputTopics().entrySet()) {
            RtdeRecipe.TopicConfig topicConfig = topicConfigEntry.getValue();
            outputMap.put(topicConfig.getTopicName(), topicConfig.getTopicId());
        }
    }

    // region 连接与断开
    /**
     * 连接RTDE服务器
     */
    public CompletableFuture<Boolean> connectRtdeServer(String ip, int port) {
        CompletableFuture<Boolean> future = new CompletableFuture<>();
        final String url = String.format("ws://%s:%d", ip, port);
        long taskId = connectionIdGenerator.getAndIncrement();

        // 检查连接状态
        if (wsClient != null && wsClient.getReadyState() == ReadyState.OPEN &&
                currentUrl.equals(url)) {
            future.complete(true);
            return future;
        }

        try {
            if (wsClient != null) {
                // The old client's onClose returns early because it is no longer wsClient, so
                // closing it does not clear state that belongs to the new one.
                wsClient.close();
            }

            // 设置连接超时
            ScheduledFuture<?> timeoutTask = scheduler.schedule(() -> {
                if (!future.isDone()) {
                    future.completeExceptionally(new TimeoutException("Connection timeout"));
                    pendingTasks.remove(taskId);
                }
            }, DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS);

            // Recorded so cleanupPendingTasks can cancel it when the connection closes or close()
            // runs.
            pendingTasks.put(taskId, timeoutTask);

            // 创建WebSocket客户端
            wsClient = new WebSocketClient(URI.create(url)) {
                @Override
                public void onOpen(ServerHandshake handshake) {
                    log.info("RTDE WebSocket connection established: {}", url);
                    // currentUrl is set only on open, which the reuse check above depends on.
                    currentUrl = url;
                    timeoutTask.cancel(false);
                    pendingTasks.remove(taskId);
                    future.complete(true);
                }

                @Override
                public void onMessage(String message) {
                    handleWebSocketMessage(message);
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    log.warn("RTDE WebSocket closed: code={}, reason={}, remote={}",
                            code, reason, remote);
                    // A client replaced by a newer connect leaves the shared state alone.
                    if (this != wsClient) {
                        return;
                    }
                    currentUrl = null;
                    // Completes the future from disconnectRtdeServer, then cleanupPendingTasks
                    // cancels timeouts and completes any outstanding ping with false.
                    if (disconnectFuture != null && !disconnectFuture.isDone()) {
                        disconnectFuture.complete(true);
                        disconnectFuture = null;
                    }

                    // 清理待处理任务
                    cleanupPendingTasks();
                }

                @Override
                public void onError(Exception ex) {
                    log.error("RTDE WebSocket error: {}", ex.getMessage(), ex);
                    // Ends the connect attempt with the error; once the future has already
                    // completed, the error is only logged.
                    timeoutTask.cancel(false);
                    pendingTasks.remove(taskId);
                    if (!future.isDone()) {
                        future.completeExceptionally(ex);
                    }
                }
            };


            // 在单独的线程中连接，避免阻塞
            CompletableFuture.runAsync(() -> {
                try {
                    // Blocks one scheduler thread for up to 5 seconds. If this returns false
                    // without throwing, the future is left to onError or the timeout task.
                    wsClient.connectBlocking(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS);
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
            }, scheduler);

        } catch (Exception e) {
            // Covers failures while building the client or scheduling, such as an invalid URI.
            future.completeExceptionally(new RuntimeException("Connection failed: " + e.getMessage(), e));
        }

        return future;
    }

    /**
     * 处理WebSocket消息
     */
    private void handleWebSocketMessage(String message) {
        // Any message that contains the pong marker is treated as a pong; everything else is
        // parsed as a data array.
        if (message.contains("__pong${")) {
            handlePongMessage(message);
        } else {
            analysisReceiveData(message);
        }
    }

    /**
     * 处理Pong消息
     */
    private void handlePongMessage(String message) {
        try {
            // Removes the markers to get the ping key back, so "__pong${12345}__" yields "12345".
            String key = message.replace("__pong${", "").replace("}__", "");
            // remove makes sure only one of this handler and the timeout task settles the future;
            // a pong for an unknown or expired key is ignored.
            PingPongResolve pingPongResolve = pingPongMap.remove(key);

            if (pingPongResolve != null) {
                // 取消超时任务
                ScheduledFuture<?> checkPongTimeout = pingPongResolve.getCheckPongTimeout();
                if (checkPongTimeout != null) {
                    checkPongTimeout.cancel(false);
                }

                CompletableFuture<Boolean> future = pingPongResolve.getFuture();
                if (!future.isDone()) {
                    future.complete(true);
                }
            }
        } catch (Exception e) {
            log.error("Error handling pong message", e);
        }
    }

    /**
     * 连接到RTDE服务器
     */
    public CompletableFuture<Integer> connect(String ip, int port) {
        // Pings first, so a live connection is not replaced.
        return hasConnected().thenCompose(connected -> {
            if (connected) {
                // Already connected returns 1, while a new successful connection returns the
                // AUBO_OK code.
                return CompletableFuture.completedFuture(1);
            }

            return connectRtdeServer(ip, port)
                    .thenApply(success -> {
                        if (success) {
                            return AuboErrorCodes.AUBO_OK.getCode();
                        } else {
                            // Failures return the AUBO_BAD_STATE code negated, and exceptions such
                            // as the connect timeout map to the same value.
                            return -AuboErrorCodes.AUBO_BAD_STATE.getCode().intValue();
                        }
                    })
                    .exceptionally(ex -> {
                        log.error("Connection failed", ex);
                        return -AuboErrorCodes.AUBO_BAD_STATE.getCode().intValue();
                    });
        });
    }

    /**
     * 断开连接
     */
    public CompletableFuture<Integer> disconnect() {
        return disconnectRtdeServer()
                .thenApply(success -> {
                    if (success) {
                        return AuboErrorCodes.AUBO_OK.getCode();
                    } else {
                        return -AuboErrorCodes.AUBO_BAD_STATE.getCode().intValue();
                    }
                })
                .exceptionally(ex -> {
                    log.error("Disconnection failed", ex);
                    return -AuboErrorCodes.AUBO_BAD_STATE.getCode().intValue();
                });
    }

    /**
     * 断开RTDE服务器连接
     */
    public CompletableFuture<Boolean> disconnectRtdeServer() {
        CompletableFuture<Boolean> result = new CompletableFuture<>();

        // Only an open client is closed; otherwise the result is false, which disconnect turns
        // into the negated bad-state code.
        if (wsClient != null && wsClient.getReadyState() == ReadyState.OPEN) {
            // The result completes in onClose, not here, so it reflects the server's closing
            // handshake.
            disconnectFuture = result;

            scheduler.execute(() -> {
                try {
                    // Close code 1000 is the WebSocket code for normal closure.
                    wsClient.close(1000, "Normal closure");
                } catch (Exception e) {
                    result.completeExceptionally(e);
                }
            });
        } else {
            result.complete(false);
        }

        return result;
    }
    // endregion

    // region 数据分析
    /**
     * 分析接收到的数据
     */
    private void analysisReceiveData(String str) {
        try {
            // Input that is not a JSON array, or whose first element is not a number, throws, and
            // the error is logged and the message dropped.
            JsonArray jsonArray = JsonParser.parseString(str).getAsJsonArray();
            if (jsonArray.size() < 1) {
                return;
            }

            int messageType = jsonArray.get(0).getAsInt();
            // Element 0 is the message type and the rest becomes the payload. Callbacks then run
            // on the shared pool so they do not hold up the socket's reading thread.
            List<Object> parsedObjects = parseJsonArrayToObjects(jsonArray);

            // 异步处理消息回调
            callbackExecutor.execute(() -> processReceivedMessage(messageType, parsedObjects));
        } catch (Exception e) {
            log.error("Error parsing received data: {}", str, e);
        }
    }

    /**
     * 解析JSON数组为对象列表
     */
    private List<Object> parseJsonArrayToObjects(JsonArray jsonArray) {
        List<Object> objects = new ArrayList<>();
        // Starts at 1 because element 0 is the message type, already read.
        for (int i = 1; i < jsonArray.size(); i++) {
            JsonElement element = jsonArray.get(i);
            if (element.isJsonPrimitive()) {
                if (element.getAsJsonPrimitive().isNumber()) {
                    // Numbers stay as Number, with the concrete class chosen by Gson, so callers
                    // should use Number methods instead of casting.
                    objects.add(element.getAsNumber());
                } else if (element.getAsJsonPrimitive().isString()) {
                    objects.add(element.getAsString());
                } else if (element.getAsJsonPrimitive().isBoolean()) {
                    objects.add(element.getAsBoolean());
                } else {
                    objects.add(element);
                }
            } else {
                // Arrays, objects and JSON null stay as JsonElement.
                objects.add(element);
            }
        }
        return objects;
    }

    /**
     * 处理接收到的消息
     */
    private void processReceivedMessage(int messageType, List<Object> parsedObjects) {
        // A type of 95, for example, reaches only the realtime callback, while a type of 3 reaches
        // the general callback and then whatever subscribe registered for channel 3.
        if (messageType >= REALTIME_CHANNEL_START) {
            // 实时数据，使用单独的回调
            if (onRealtimeRobotMessageCallBack != null) {
                onRealtimeRobotMessageCallBack.invoke(messageType, parsedObjects);
            }
        } else {
            // 通用消息回调
            if (onMessageCallback != null) {
                onMessageCallback.accept(messageType, parsedObjects);
            }

            // 特定输入通道回调
            InputCallbackHolder callbackHolder = inputCbs.get(messageType);
            // Runs after the general callback, on the same pool thread unless the holder has a
            // context object.
            if (callbackHolder != null) {
                callbackHolder.invoke(parsedObjects);
            }
        }
    }
    // endregion

    // region 健康检查
    /**
     * 检查连接状态
     */
    public CompletableFuture<Boolean> hasConnected() {
        return hasConnected(DEFAULT_PING_TIMEOUT);
    }

    /**
     * 检查连接状态（带超时）
     */
    public CompletableFuture<Boolean> hasConnected(int timeoutMs) {
        CompletableFuture<Boolean> result = new CompletableFuture<>();

        // With no open client it reports false at once, without a ping.
        if (wsClient == null || wsClient.getReadyState() != ReadyState.OPEN) {
            result.complete(false);
            return result;
        }

        try {
            // 创建唯一的ping key
            String pingKey = String.format("%d%d", System.currentTimeMillis(),
                    ThreadLocalRandom.current().nextInt(10000));

            // 设置超时任务
            ScheduledFuture<?> timeoutTask = scheduler.schedule(() -> {
                // If the pong already removed the entry, the timeout does nothing.
                PingPongResolve pingPongResolve = pingPongMap.remove(pingKey);
                if (pingPongResolve != null && !result.isDone()) {
                    result.complete(false);
                    log.warn("Ping timeout for key: {}", pingKey);
                }
            }, timeoutMs, TimeUnit.MILLISECONDS);

            // 保存ping/pong映射
            pingPongMap.put(pingKey, PingPongResolve.builder()
                    .future(result)
                    .checkPongTimeout(timeoutTask)
                    .build());

            // 发送ping
            wsClient.send("__ping${" + pingKey + "}__");

        } catch (Exception e) {
            // If the send throws, the result completes false, but the timeout task and map entry
            // stay until the timeout fires or the connection closes.
            log.error("Error checking connection", e);
            result.complete(false);
        }

        return result;
    }
    // endregion

    // region 主题机制
    /**
     * 设置主题
     */
    public CompletableFuture<Integer> setTopic(boolean toServer, List<String> topics, int frequency, int channel) {
        // The rest runs on the scheduler only when the ping succeeds.
        return hasConnected().thenComposeAsync(connected -> {
            if (!connected) {
                return CompletableFuture.completedFuture(-AuboErrorCodes.AUBO_BAD_STATE.getCode().intValue());
            }

            try {
                // The recipe gets its channel from allocateChannel, not from the channel argument.
                RtdeRecipeObj toSet = createRecipe(toServer, topics, frequency, channel);
                // A negative value is an error code and no recipe is sent; zero or more is the
                // channel given.
                int allocatedChannel = allocateChannel(toServer, toSet, channel);

                // An IllegalStateException from sendMsg2Server, raised when the client is not
                // open, is caught below and turned into the bad-state code.
                if (allocatedChannel >= 0) {
                    sendMsg2Server("set_recipe", toSet);
                    return CompletableFuture.completedFuture(allocatedChannel);
                }

                return CompletableFuture.completedFuture(allocatedChannel);
            } catch (Exception e) {
                log.error("Error setting topic", e);
                return CompletableFuture.completedFuture(-AuboErrorCodes.AUBO_BAD_STATE.getCode().intValue());
            }
        }, scheduler);
    }

    /**
     * 创建Recipe对象
     */
    private RtdeRecipeObj createRecipe(boolean toServer, List<String> topics, int frequency, int channel) {
        // Trigger is always 0 and the channel stays unset until allocateChannel fills it in.
        return RtdeRecipeObj.builder()
                .to_server(toServer)
                .trigger(0)
                .frequency(frequency)
                .segments(topics)
                .build();
    }


    /**
     * 分配通道
     */
    private synchronized int allocateChannel(boolean toServer, RtdeRecipeObj toSet, int channel) {
        // Direction picks the free-channel set, the recipe map and the topic map all at once, so
        // these three always match.
        Set<Integer> channelSet = toServer ? reservedInputChannels : reservedOutputChannels;
        Map<Integer, RtdeRecipeObj> recipeMap = toServer ? toServerRecipes : fromServerRecipes;
        Map<String, Integer> topicMap = toServer ? inputMap : outputMap;

        // 检查主题是否有效
        if (!checkRecipe(toSet.getSegments(), topicMap)) {
            // Any one unknown segment rejects the whole recipe before a channel is used; an empty
            // segment list passes.
            log.error("Check recipe failed for segments: {}", toSet.getSegments());
            return -AuboErrorCodes.AUBO_BAD_STATE.getCode().intValue();
        }

        // 检查是否还有可用通道
        if (channelSet.isEmpty()) {
            // -2 means no free channel is left in that direction.
            log.error("Run out of {} channels", toServer ? "input" : "output");
            return -2;
        }

        int allocatedChannel;
        if (channelSet.contains(channel)) {
            // The requested channel is used if it is free; otherwise the first free one is taken.
            allocatedChannel = channel;
            channelSet.remove(channel);
        } else {
            // 获取一个可用通道
            Iterator<Integer> iterator = channelSet.iterator();
            if (!iterator.hasNext()) {
                log.error("No available {} channels", toServer ? "input" : "output");
                return -2;
            }
            // CopyOnWriteArraySet iterates in insertion order, and channels were added 0 to 99, so
            // this takes the lowest free channel, for example 0 when a requested 5 is already
            // taken.
            allocatedChannel = iterator.next();
            channelSet.remove(allocatedChannel);
        }

        // 设置通道并保存recipe
        toSet.setChanel(allocatedChannel);
        // A recipe already stored for that channel is overwritten.
        recipeMap.put(allocatedChannel, toSet);

        return allocatedChannel;
    }

    /**
     * 向服务器发送消息
     */
    private void sendMsg2Server(String type, Object content) {
        // Checked on the calling thread, so a client that is not open throws here rather than
        // inside the send task.
        checkClientConnectionStatus();

        // Gson encodes both parts, giving text like ["set_recipe",{"to_server":false,...}]; by
        // default Gson leaves out null fields.
        String message = String.format("[%s,%s]", gson.toJson(type), gson.toJson(content));

        // Sent on the scheduler; errors from the send are only logged.
        scheduler.execute(() -> {
            try {
                wsClient.send(message);
            } catch (Exception e) {
                log.error("Failed to send message to server", e);
            }
        });
    }


    /**
     * 订阅主题并指定通道
     */
    public void subscribeTopicWithChannel(List<String> segments, int frequency, int channel) {
        // Range is checked on the caller's thread and throws at once; everything else fails inside
        // the task and is only logged.
        if (channel < 0 || channel >= MAX_CHANNELS) {
            throw new IllegalArgumentException("Unsupported channel number: " + channel);
        }

        scheduler.execute(() -> {
            try {
                // Sends 1000 divided by frequency with integer division, so 50 becomes 20 and 3
                // becomes 333; a frequency of 0 throws ArithmeticException, which is caught and
                // logged.
                sendMsg2Server("set_recipe", RtdeRecipeObj.builder()
                        .chanel(channel)
                        .to_server(false)
                        .trigger(0)
                        .frequency(1000 / frequency)
                        .segments(segments)
                        .build());
            } catch (Exception e) {
                log.error("Failed to subscribe topic", e);
            }
        });
    }

    /**
     * 检查客户端连接状态
     */
    private void checkClientConnectionStatus() {
        // wsClient can be replaced by another thread; this checks only the client referenced at
        // the time of the call.
        if (wsClient == null || wsClient.getReadyState() != ReadyState.OPEN) {
            throw new IllegalStateException("RTDE client is not in open status");
        }
    }

    /**
     * 检查Recipe有效性
     */
    private boolean checkRecipe(List<String> segments, Map<String, Integer> topicMap) {
        // Segment names must be keys of the map passed in.
        for (String segment : segments) {
            if (!topicMap.containsKey(segment)) {
                return false;
            }
        }
        return true;
    }
    // endregion

    // region 链接机制
    private void cleanupPendingTasks() {
        // 取消所有待处理的定时任务
        for (ScheduledFuture<?> task : pendingTasks.values()) {
            // Cancels with false, so a timeout task that is already running is not interrupted.
            if (!task.isDone()) {
                task.cancel(false);
            }
        }
        // Cleared after cancelling, so connect timeouts started later are not affected.
        pendingTasks.clear();

        // 清理ping任务
        for (PingPongResolve resolve : pingPongMap.values()) {
            ScheduledFuture<?> task = resolve.getCheckPongTimeout();
            if (task != null && !task.isDone()) {
                task.cancel(false);
            }

            // Outstanding pings report false rather than waiting for their timeouts.
            if (!resolve.getFuture().isDone()) {
                resolve.getFuture().complete(false);
            }
        }
        pingPongMap.clear();
    }

    /**
     * 清理资源
     */
    public void close() {
        // Closing the client may fire onClose on the socket's own thread.
        try {
            // 关闭WebSocket连接
            if (wsClient != null) {
                wsClient.close();
            }

            // 清理任务
            cleanupPendingTasks();

            // 关闭调度器
            scheduler.shutdown();
            // Waits up to 5 seconds for queued sends and timeouts, then forces shutdown.
            if (!scheduler.awaitTermination(5, TimeUnit.SECONDS)) {
                scheduler.shutdownNow();
            }

            // 关闭回调线程池
            ExecutorService executorToClose = null;
            // The flag releases this instance's share of the pool at most once, even if close is
            // called again.
            if (callbackExecutorReleased.compareAndSet(false, true)) {
                synchronized (Rtde.class) {
                    // Only the last user shuts the pool down; it is awaited outside the lock so
                    // constructors on other threads are not blocked.
                    if (--callbackExecutorUsers == 0) {
                        executorToClose = callbackExecutor;
                        executorToClose.shutdown();
                    }
                }
            }
            // Waits up to 5 seconds for queued callbacks, then interrupts them.
            if (executorToClose != null && !executorToClose.awaitTermination(5, TimeUnit.SECONDS)) {
                executorToClose.shutdownNow();
            }

            log.info("RTDE client closed successfully");
        } catch (Exception e) {
            log.error("Error closing RTDE client", e);
        }
    }
    // endregion

    // region 事件机制
    /**
     * 获取所有可用输入
     */
    public Map<String, Integer> getInputMaps() {
        // Returns the live map, not a copy, so changes made by the caller affect recipe checks.
        return inputMap;
    }

    /**
     * 获取所有可用输出
     */
    public Map<String, Integer> getOutputMaps() {
        return outputMap;
    }

    /**
     * 订阅某路通道的数据（Consumer版本）
     */
    public int subscribe(int channel, Consumer<List<Object>> callback) {
        return subscribe(channel, callback, null);
    }

    /**
     * 订阅某路通道的数据（带上下文对象版本）
     */
    public int subscribe(int channel, Consumer<List<Object>> callback, Object thisObj) {
        // Replaces any callback already on the channel. The channel is not range-checked, and the
        // result is always 0.
        inputCbs.put(channel, new InputCallbackHolder(callback, thisObj));
        return 0;
    }

    /**
     * 订阅数据的回调方法
     */
    public void registeredMsgCallBack(BiConsumer<Integer, List<Object>> callback) {
        // A null callback is rejected; cancellationMsgCallBack clears it instead.
        if (callback == null) {
            throw new IllegalArgumentException("Callback must not be null");
        }
        this.onMessageCallback = callback;
    }

    /**
     * Without a context object the realtime callback runs directly on the shared pool thread.
     */
    public void registeredRealtimeRobotStateMsgCallBack(BiConsumer<Integer, List<Object>> callback) {
        registeredRealtimeRobotStateMsgCallBack(callback, null);
    }

    /**
     * 订阅实时机器人状态数据的回调方法
     */
    public void registeredRealtimeRobotStateMsgCallBack(BiConsumer<Integer, List<Object>> callback, Object thisObj) {
        // Replaces any previous realtime callback.
        if (callback == null) {
            throw new IllegalArgumentException("Callback must not be null");
        }
        // Wrapped in a holder so a context object can switch the call to another thread.
        this.onRealtimeRobotMessageCallBack = new CallbackHolder(callback, thisObj);
    }

    /**
     * 取消订阅数据的回调方法
     */
    public void cancellationMsgCallBack() {
        // Messages still queued on the pool see the field when they run, so they may find it null
        // and skip the call.
        this.onMessageCallback = null;
    }

    /**
     * 取消订阅实时机器人状态数据的回调方法
     */
    public void cancellationRealtimeRobotStateMsgCallBack() {
        this.onRealtimeRobotMessageCallBack = null;
    }

    /**
     * 取消订阅通道数据
     */
    public void unsubscribeChannel(int channel) {
        // Range is checked synchronously, as in subscribeTopicWithChannel.
        if (channel < 0 || channel >= MAX_CHANNELS) {
            throw new IllegalArgumentException("Unsupported channel number: " + channel);
        }

        scheduler.execute(() -> {
            // A frequency of 0 and an empty segment list ask the server to stop the channel. The
            // channel stays out of the free set.
            sendMsg2Server("set_recipe", RtdeRecipeObj.builder()
                    .chanel(channel)
                    .to_server(false)
                    .trigger(0)
                    .frequency(0)
                    .segments(Lists.newArrayList())
                    .build());
            // The callback is removed only after sendMsg2Server returns, so a client that is not
            // open leaves it registered.
            inputCbs.remove(channel);
        });
    }
    // endregion

    // region 内部类
    @Getter
    @Setter
    @Builder
    public static class RtdeRecipeObj {
        /**
         * Field names are used as the JSON keys that Gson writes for set_recipe.
         */
        private Boolean to_server;
        private Integer chanel;
        private Integer frequency;
        private Integer trigger;
        private List<String> segments;
    }

    @Getter
    @Setter
    @Builder
    public static class PingPongResolve {
        /**
         * Pairs a ping's result with its timeout task, so a pong can cancel the timeout.
         */
        private CompletableFuture<Boolean> future;
        private ScheduledFuture<?> checkPongTimeout;
    }

    /**
     * Calls the realtime callback. thisObj is never passed to the callback; it only decides which
     * thread runs it.
     */
    @Getter
    @Setter
    @AllArgsConstructor
    @Builder
    static class CallbackHolder {
        private BiConsumer<Integer, List<Object>> callback;
        private Object thisObj;

        public void invoke(Integer messageType, List<Object> params) {
            if (callback != null) {
                // With a context object the call goes to the common ForkJoinPool, because runAsync
                // has no executor here; otherwise it runs on the current pool thread.
                if (thisObj != null) {
                    // 如果需要特定上下文，在公共线程池中异步执行
                    CompletableFuture.runAsync(() -> callback.accept(messageType, params));
                } else {
                    // 直接调用
                    callback.accept(messageType, params);
                }
            }
        }
    }

    /**
     * Per-channel callback wrapper. As with CallbackHolder, thisObj only chooses the thread.
     */
    @Getter
    @Setter
    @Builder
    @AllArgsConstructor
    static class InputCallbackHolder {
        private Consumer<List<Object>> callBack;
        private Object thisObj;

        /**
         * A null callback is skipped silently.
         */
        public void invoke(List<Object> params) {
            if (callBack != null) {
                if (thisObj != null) {
                    // Goes back to the shared callback pool, not to the common ForkJoinPool.
                    CompletableFuture.runAsync(() -> callBack.accept(params), callbackExecutor);
                } else {
                    callBack.accept(params);
                }
            }
        }
    }
    // endregion
}
