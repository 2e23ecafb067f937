// Stand-in for the robot controller (the AMR chassis with its arm controller), a device that cannot
// be had on this machine. It listens on 127.0.0.1 only: REST on HTTP 8180 and 8185, status and jog on
// WebSocket 8186, the arm controller's JSON-RPC on WebSocket 30004, and it sends discovery beacons by
// UDP to a loopback address, port 8181. The robot's network module (a device too) is a plain page
// on 8180 at /network-module that says what it is.
// All state is kept in memory and every answer is computed from the request or from that state.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class RobotStandIn {
    static final String HOST = "127.0.0.1";
    static final Gson GSON = new Gson();

    private static final String VERSION = "2.1.0";
    private static final double MAX_SPEED = 1.5;            // m/s
    private static final long JOG_TIMEOUT_NS = 1_000_000_000L; // a jog without a fresh move frame stops after 1 s
    private static final double DRAIN_PER_SECOND = 0.02;     // battery % lost per second of motion
    private static final int LASER_TARGET = 2000;            // laser calibration frames to collect
    private static final int LASER_PER_SECOND = 200;
    private static final String ARM = "rob1";                // the arm's name on the arm controller

    // Chassis state, guarded by this.
    private String sn = "FM0001";
    private String name = "AMR-1";
    private String mapName = "map1";
    private String language = "en";
    String navStatus = "FINISHED";         // nothing to do: the last navigation finished
    private String runningMode = "";
    double x, y, yaw;                      // m, m, rad
    private double v, w;                   // commanded m/s, rad/s
    private long lastMoveNs;
    private long lastTickNs = System.nanoTime();
    private long startNs = lastTickNs;
    private double battery = 80.0;
    private int batteryStatus = 0;
    private double mileage;
    private double totalMileage = 12_345.6;
    private long totalRunningTimeBefore = 360_000; // s run before this power-up
    int errorCode = 0;
    boolean localizationLost = false;
    int localizationAcks;
    private long laserStartNs = -1;        // -1: no laser calibration collection running
    private int collisionLevel = 6;
    private int safetyEdgeStatus = 0;      // 0: no safety edge touched, 1..4: that edge
    private int promptCount, moveFrames, stopFrames;

    // Arm state, guarded by this.
    String robotMode = "Running";
    String safetyMode = "Normal";
    String runtimeState = "Stopped";
    boolean simulation = false;
    int speedFraction = 100;
    final double[] joints = {0.0, -0.26, 1.74, 0.43, 1.57, 0.0};
    final double[] tcpPose = {-0.55, -0.12, 0.31, 3.14, 0.0, 1.57};

    private final int restPort, navPort;
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(daemon("standin-timer"));
    private final ExecutorService httpPool = Executors.newCachedThreadPool(daemon("standin-http"));
    private final StatusSocket socket;
    private final ArmRpc armRpc;
    private final Discovery discovery;
    private HttpServer rest, nav;

    private RobotStandIn(String discoveryAddress, int restPort, int navPort, int wsPort, int discoveryPort, int armRpcPort) {
        this.restPort = restPort;
        this.navPort = navPort;
        this.socket = new StatusSocket(this, wsPort);
        this.armRpc = new ArmRpc(this, armRpcPort);
        this.discovery = new Discovery(this, discoveryAddress, discoveryPort); // refuses a non-loopback address
        routes.add(new MapRoutes(this));
        routes.add(new LegacyRoutes());
        routes.add(new MapEdit2Routes(this));
        routes.add(new EditRoutes(this));
        routes.add(new NavRoutes(this));
        routes.add(new BuildMapRoutes(this));
        routes.add(new MoveRoutes(this));
        routes.add(new SettingsRoutes(this));
        routes.add(new ProtectRoutes(this));
        routes.add(new CameraRoutes());
        routes.add(new ArmStateRoutes(this));
        routes.add(new VersionRoutes(this));
        routes.add(new HomeArcsRoutes(this));
    }

    /** Starts everything on the default ports, beaconing to 127.0.0.1:8181; returns once listening. */
    public static RobotStandIn start() {
        return start(HOST);
    }

    /** Same, beaconing to the given loopback address (any other address is refused). */
    public static RobotStandIn start(String discoveryAddress) {
        return start(discoveryAddress, 8180, 8185, 8186, 8181);
    }

    public static RobotStandIn start(String discoveryAddress, int restPort, int navPort, int wsPort, int discoveryPort) {
        return start(discoveryAddress, restPort, navPort, wsPort, discoveryPort, 30004);
    }

    public static RobotStandIn start(String discoveryAddress, int restPort, int navPort, int wsPort, int discoveryPort, int armRpcPort) {
        RobotStandIn robot = new RobotStandIn(discoveryAddress, restPort, navPort, wsPort, discoveryPort, armRpcPort);
        try {
            robot.rest = robot.httpServer(restPort);
            robot.nav = robot.httpServer(navPort);
            robot.socket.startAndWait();
            robot.armRpc.startAndWait();
            robot.discovery.start(robot.timer);
        } catch (IOException | RuntimeException e) {
            robot.stop();
            throw e instanceof IOException ? new UncheckedIOException((IOException) e) : (RuntimeException) e;
        }
        robot.timer.scheduleAtFixedRate(robot::push, 200, 200, TimeUnit.MILLISECONDS);
        return robot;
    }

    public void stop() {
        timer.shutdownNow();
        discovery.stop();
        if (rest != null) rest.stop(0);
        if (nav != null) nav.stop(0);
        socket.shutdown();
        armRpc.shutdown();
        httpPool.shutdownNow();
    }

    /** Closes every open WebSocket (close frame 1001) so the app sees the connection go; new ones are accepted. */
    public void dropClients() {
        socket.dropClients();
    }

    /** false: the robot leaves the network (WebSocket broken without a close frame, new ones refused); true: back. */
    public void setReachable(boolean reachable) {
        socket.setReachable(reachable);
    }

    public synchronized void setSn(String sn) { this.sn = sn; }
    public synchronized void setName(String name) { this.name = name; }
    public synchronized double[] pose() { tick(); return new double[] {x, y, yaw}; }
    public synchronized double[] velocity() { tick(); return new double[] {v, w}; }
    public synchronized int moveFrames() { return moveFrames; }
    public synchronized int stopFrames() { return stopFrames; }
    public synchronized int collisionLevel() { return collisionLevel; }
    public synchronized String language() { return language; }
    public synchronized int promptCount() { return promptCount; }
    public synchronized int localizationAcks() { return localizationAcks; }
    public ArmStateRoutes arm() { return routes(ArmStateRoutes.class); }
    synchronized void setMapName(String mapName) { this.mapName = mapName; }
    public MoveRoutes move() { return routes(MoveRoutes.class); }
    /** Whether a map is being built (started and not yet finished or cancelled). */
    public boolean building() { return routes(BuildMapRoutes.class).building(); }
    public synchronized void setSafetyEdgeStatus(int status) { this.safetyEdgeStatus = status; }
    /** Versions, upgrades, the USB disk and log exports. */
    public VersionRoutes versions() { return routes(VersionRoutes.class); }
    /** Stores the arm's password of a kind (e.g. "SettingPwd_SafetyPwd"), or clears it (null). */
    public void setPassword(String type, String password) { routes(ProtectRoutes.class).setPassword(type, password); }

    public static void main(String[] args) throws InterruptedException {
        String address = args.length > 0 ? args[0] : HOST;
        RobotStandIn robot = start(address);
        Runtime.getRuntime().addShutdownHook(new Thread(robot::stop));
        System.out.println("robot stand-in: HTTP 127.0.0.1:8180 (network module page /network-module) and :8185, WebSocket ws://127.0.0.1:8186, arm JSON-RPC ws://127.0.0.1:30004, UDP beacons to "
                + address + ":8181");
        new CountDownLatch(1).await();
    }

    // ---- motion -------------------------------------------------------------------------------

    /** Integrates the commanded velocity up to now; a jog lapses 1 s after its last move frame. */
    private synchronized void tick() {
        long now = System.nanoTime();
        long moveEnd = Math.min(now, lastMoveNs + JOG_TIMEOUT_NS);
        double dt = Math.max(0, moveEnd - lastTickNs) / 1e9;
        if ((v != 0 || w != 0) && dt > 0) {
            double heading = yaw + w * dt / 2;
            x += v * Math.cos(heading) * dt;
            y += v * Math.sin(heading) * dt;
            yaw = Math.atan2(Math.sin(yaw + w * dt), Math.cos(yaw + w * dt));
            mileage += Math.abs(v) * dt;
            totalMileage += Math.abs(v) * dt;
            battery = Math.max(0, battery - DRAIN_PER_SECOND * dt);
        }
        if (now >= lastMoveNs + JOG_TIMEOUT_NS) { v = 0; w = 0; }
        lastTickNs = now;
    }

    synchronized void jog(double linear, double angular, boolean stop) {
        tick();
        if (stop) {
            stopFrames++;
            v = 0;
            w = 0;
        } else {
            moveFrames++;
            v = Math.max(-MAX_SPEED, Math.min(MAX_SPEED, linear));
            w = angular;
            lastMoveNs = System.nanoTime();
        }
    }

    synchronized void startLaserCollection() {
        laserStartNs = System.nanoTime();
    }

    synchronized void stopLaserCollection() {
        laserStartNs = -1;
    }

    /** Frames the running laser collection has gathered; -1 when none runs. */
    synchronized long laserFrames() {
        if (laserStartNs < 0) return -1;
        return Math.min(LASER_TARGET, (System.nanoTime() - laserStartNs) / 1_000_000 * LASER_PER_SECOND / 1000);
    }

    /** Clears this power-up's mileage and running time; the totals keep what they had. */
    synchronized void clearRuntimeData() {
        tick();
        long now = System.nanoTime();
        totalRunningTimeBefore += (now - startNs) / 1_000_000_000L;
        startNs = now;
        mileage = 0;
    }

    private boolean moving() {
        return v != 0 || w != 0;
    }

    // ---- pushes -------------------------------------------------------------------------------

    private void push() {
        try {
            List<String> frames = frames();
            for (String frame : frames) socket.broadcast(frame);
        } catch (RuntimeException e) {
            System.err.println("robot stand-in: push failed: " + e);
        }
    }

    private synchronized List<String> frames() {
        tick();
        MoveRoutes move = move();
        move.advance();
        String info = frame(3, map(
                "pose", map("x", x, "y", y, "yaw", yaw),
                "mapName", mapName,
                "navInfo", map("status", navStatus),
                "runningInfo", map(
                        "runningMode", runningMode,
                        "capacity", round(battery),
                        "batteryStatus", batteryStatus,
                        "locationScore", localizationLost ? 12.0 : 96.5,
                        "v", v,
                        "w", w,
                        "current", round(1.2 + 2.5 * Math.abs(v) + 0.8 * Math.abs(w)),
                        "voltage", round(44.0 + 0.1 * battery),
                        "safetyEdgeStatus", safetyEdgeStatus),
                "deviceStatus", 100,
                "sn", sn,
                "errorcode", errorCode,
                "showLocalizationLossDialog", localizationLost));
        String arm = frame(9, map(
                "robotMode", robotMode,
                "safetyMode", safetyMode,
                "runtimeState", runtimeState,
                "isSimulationEnabled", simulation,
                "tcpPose", tcpPose,
                "jointPosition", joints,
                "axisActualPositions", move.axisPositions(),
                "speedFraction", speedFraction,
                "actualSpeed", move.actualSpeed()));
        if (laserStartNs < 0) return List.of(info, arm);
        long count = Math.min(LASER_TARGET, (System.nanoTime() - laserStartNs) / 1_000_000 * LASER_PER_SECOND / 1000);
        boolean done = count >= LASER_TARGET;
        if (done) laserStartNs = -1; // the FINISHED frame is pushed once
        String laser = frame(8, map("collected_data_count", count, "status", done ? "FINISHED" : "COLLECTING"));
        return List.of(info, arm, laser);
    }

    /** The discovery object (UDPBroadcastData), sent as the beacon and by GET /api/udp/info. */
    synchronized Map<String, Object> discoveryInfo() {
        tick();
        return map(
                "serverId", "srv-" + sn,
                "commonInfo", map(
                        "id", sn,
                        "name", name,
                        "mode", "",
                        "status", moving() ? "Running" : "Idle",
                        "version", VERSION,
                        "mapName", mapName,
                        "batteryLevel", (int) battery,
                        "batteryStatus", batteryStatus,
                        "runStatus", runtimeState,
                        "interfaceVersion", "",
                        "occupiedIp", "",
                        "lastRobotIndex", 0,
                        "primaryHmiType", ""),
                "customInfo", map("enableWeld", false));
    }

    // ---- arm controller JSON-RPC ---------------------------------------------------------------

    /** The read calls a short SDK client makes: log in (robot names), version, arm state. */
    synchronized Object armCall(String method) {
        switch (method) {
            case "getRobotNames":
                return List.of(ARM);
            case "getAxisNames":
                return List.of();
            case "SystemInfo.getInterfaceVersionCode": {
                String[] v = VERSION.split("\\.");
                return Integer.parseInt(v[0]) * 1_000_000 + Integer.parseInt(v[1]) * 1_000 + Integer.parseInt(v[2]);
            }
            case "RuntimeMachine.getStatus":
                return runtimeState;
            case ARM + ".RobotState.getRobotModeType":
                return robotMode;
            case ARM + ".RobotState.getJointPositions":
                return joints.clone();
            case ARM + ".RobotManage.isSimulationEnabled":
                return simulation;
            case ARM + ".MotionControl.getSpeedFraction":
                return speedFraction / 100.0;
            default:
                throw new ApiError(-32601, "method not found: " + method);
        }
    }

    // ---- REST ---------------------------------------------------------------------------------

    private HttpServer httpServer(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(HOST, port), 0);
        server.createContext("/", exchange -> serve(exchange, port));
        if (port == restPort) server.createContext("/network-module", this::networkModule);
        server.setExecutor(httpPool);
        server.start();
        return server;
    }

    /** The raw body of the request this thread is serving. */
    static final ThreadLocal<byte[]> RAW_BODY = new ThreadLocal<>();
    /** The raw query of the request this thread is serving (null if none). */
    static final ThreadLocal<String> QUERY = new ThreadLocal<>();

    private void serve(HttpExchange exchange, int port) throws IOException {
        int status = 200;
        Map<String, Object> reply;
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] raw = exchange.getRequestBody().readAllBytes();
            RAW_BODY.set(raw);
            QUERY.set(exchange.getRequestURI().getRawQuery());
            // A multipart upload reaches its route as {}; the route reads RAW_BODY.
            boolean multipart = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("multipart/");
            JsonElement body = multipart ? new JsonObject() : parse(new String(raw, StandardCharsets.UTF_8));
            Object data = port == navPort ? navRoute(path, body) : restRoute(path, body);
            if (data instanceof byte[] file) { // a file download: the bytes themselves, no envelope
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(200, file.length);
                exchange.getResponseBody().write(file);
                exchange.close();
                return;
            }
            reply = map("code", 200, "success", true, "message", "ok", "msg", "ok", "data", data);
        } catch (ApiError e) {
            status = e.code == 404 ? 404 : 200;
            reply = map("code", e.code, "success", false, "message", e.getMessage(), "msg", e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            reply = map("code", 500, "success", false, "message", String.valueOf(e), "msg", String.valueOf(e));
        }
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** The network module's admin page: the module is a device, so the page only says what it is. */
    private void networkModule(HttpExchange exchange) throws IOException {
        String robotName;
        synchronized (this) { robotName = name; }
        byte[] page = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Network module</title></head>"
                + "<body><p>Robot stand-in: the network module of " + robotName + " is a device that is not here,"
                + " so this page stands in for its admin page.</p></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, page.length);
        exchange.getResponseBody().write(page);
        exchange.close();
    }

    private Object restRoute(String path, JsonElement body) {
        switch (path) {
            case "/api/udp/info":
                return discoveryInfo();
            case "/api/settings/robot-info":
                return robotInfo();
            case "/api/settings/agv-name": {
                String newName = text(body, "name").trim();
                if (newName.isEmpty()) throw new ApiError(400, "name must not be empty");
                synchronized (this) { name = newName; }
                return true;
            }
            case "/api/settings/language": {
                String lang = text(body, "language").trim();
                if (lang.isEmpty()) throw new ApiError(400, "language must not be empty");
                synchronized (this) { language = lang; }
                return true;
            }
            case "/api/settings/soundLightPrompt":
                synchronized (this) { promptCount++; }
                return true;
            case "/api/arcs/setting/collision-level/info":
                return collisionLevel();
            case "/api/arcs/setting/collision-level/set": {
                int level = firstInt(body);
                if (level < 0 || level > 10) throw new ApiError(400, "collision level must be 0..10");
                synchronized (this) { collisionLevel = level; }
                return true;
            }
            default:
                return moreRoutes(path, body, "no such path: ");
        }
    }

    /** Port 8185 (navigation). */
    private Object navRoute(String path, JsonElement body) {
        return moreRoutes(path, body, "no such path on the navigation port: ");
    }

    /** A group of paths kept in a file of its own; answers null for a path it does not serve. */
    interface Routes {
        Object route(String path, JsonElement body);
    }

    /** A group on the robot's arm state: answers under the robot's lock, the body read as an object ({} if it is none). */
    abstract static class LockedRoutes implements Routes {
        final RobotStandIn robot;

        LockedRoutes(RobotStandIn robot) {
            this.robot = robot;
        }

        @Override
        public final Object route(String path, JsonElement body) {
            synchronized (robot) {
                return answer(path, body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
            }
        }

        abstract Object answer(String path, JsonObject o);
    }

    /** The groups of paths beyond the core ones above, one per area of the app. */
    private final List<Routes> routes = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The registered group of the given class, for groups that share a store. */
    <T extends Routes> T routes(Class<T> type) {
        for (Routes r : routes) if (type.isInstance(r)) return type.cast(r);
        throw new IllegalStateException(type.getSimpleName() + " is not registered");
    }

    private Object moreRoutes(String path, JsonElement body, String notFound) {
        for (Routes r : routes) {
            Object data = r.route(path, body);
            if (data != null) return data;
        }
        throw new ApiError(404, notFound + path);
    }

    private synchronized Map<String, Object> robotInfo() {
        tick();
        long runningTime = (System.nanoTime() - startNs) / 1_000_000_000L;
        return map(
                "name", name,
                "serialNo", sn,
                "maxSpeed", MAX_SPEED,
                "version", versions().currentVersion(),
                "leftMotorFirmwareVersion", versions().firmware("left_motor"),
                "rightMotorFirmwareVersion", versions().firmware("right_motor"),
                "masterBoardFirmwareVersion", versions().firmware("master_board"),
                "batteryVersion", "1.1.0",
                "mileage", round(mileage),
                "totalMileage", round(totalMileage),
                "runningTime", runningTime,
                "totalRunningTime", totalRunningTimeBefore + runningTime);
    }

    // ---- helpers ------------------------------------------------------------------------------

    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static JsonElement parse(String text) {
        if (text == null || text.isBlank()) return new JsonObject();
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            throw new ApiError(400, "body is not JSON");
        }
    }

    /** The named string field, else the first string field of the body, else "". */
    private static String text(JsonElement body, String key) {
        if (!body.isJsonObject()) return body.isJsonPrimitive() ? body.getAsString() : "";
        JsonObject o = body.getAsJsonObject();
        if (o.has(key) && o.get(key).isJsonPrimitive()) return o.get(key).getAsString();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isString()) return e.getValue().getAsString();
        }
        return "";
    }

    /** The body itself if it is a number, else its first number field. */
    private static int firstInt(JsonElement body) {
        if (body.isJsonPrimitive() && body.getAsJsonPrimitive().isNumber()) return body.getAsInt();
        if (body.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isNumber()) return e.getValue().getAsInt();
            }
        }
        throw new ApiError(400, "an integer is required");
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static String frame(int type, Object data) {
        return GSON.toJson(map("type", type, "data", data));
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static java.util.concurrent.ThreadFactory daemon(String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }
}
