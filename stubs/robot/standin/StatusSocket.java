// Part of the robot controller stand-in (a device that cannot be had here): the WebSocket on
// 127.0.0.1:8186 that pushes status and takes jog, heartbeat and laser-calibration frames.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;

final class StatusSocket extends WebSocketServer {
    private final RobotStandIn robot;
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;
    private volatile boolean unreachable;

    StatusSocket(RobotStandIn robot, int port) {
        super(new InetSocketAddress(RobotStandIn.HOST, port));
        this.robot = robot;
        setReuseAddr(true);
        setDaemon(true);
        // Pings from the client are answered by the library. Its own lost-connection check is off,
        // so a client is closed only when its TCP connection goes, never for pongs it did not send.
        setConnectionLostTimeout(0);
    }

    void startAndWait() throws IOException {
        start();
        try {
            if (!started.await(5, TimeUnit.SECONDS)) throw new IOException("WebSocket server did not start");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while starting", e);
        }
        if (startError != null) throw new IOException("WebSocket port " + getPort() + ": " + startError, startError);
    }

    void shutdown() {
        try {
            stop(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    void dropClients() {
        for (WebSocket conn : getConnections()) conn.close(1001, "robot stand-in dropped the connection");
    }

    /**
     * Off the network, every connection breaks without a close frame: the open ones at once, new
     * ones before any answer to their upgrade request. Back on it, new ones are accepted again.
     */
    void setReachable(boolean reachable) {
        unreachable = !reachable;
        if (!reachable) for (WebSocket conn : getConnections()) cut(conn);
    }

    @Override
    public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft, ClientHandshake request)
            throws InvalidDataException {
        if (unreachable) {
            cut(conn); // no HTTP answer, which the client could keep its connection after
            throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "robot stand-in is unreachable");
        }
        return super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
    }

    private static void cut(WebSocket conn) {
        conn.closeConnection(CloseFrame.ABNORMAL_CLOSE, "robot stand-in is unreachable");
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) { // the server itself failed, e.g. the port is taken
            startError = ex;
            started.countDown();
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    /**
     * Jog frames are read leniently, since their field names are not known: any object holding
     * numeric "linear" and "angular" (at any depth) is a velocity command. A top-level int field
     * other than "type"/"mode" valued 1 or 2 means move (1) or stop (2); a zero velocity is a stop.
     * {"type":1,...} is the heartbeat and needs no answer; {"type":7} starts laser collection.
     */
    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonElement parsed;
        try {
            parsed = RobotStandIn.parse(text);
        } catch (RuntimeException e) {
            return;
        }
        if (!parsed.isJsonObject()) return;
        JsonObject frame = parsed.getAsJsonObject();
        JsonObject velocity = findVelocity(frame);
        if (velocity != null) {
            double linear = velocity.get("linear").getAsDouble();
            double angular = velocity.get("angular").getAsDouble();
            int flag = 0;
            for (Map.Entry<String, JsonElement> e : frame.entrySet()) {
                if (e.getKey().equals("type") || e.getKey().equals("mode") || !isNumber(e.getValue())) continue;
                double value = e.getValue().getAsDouble();
                if (value == 1 || value == 2) {
                    flag = (int) value;
                    break;
                }
            }
            robot.jog(linear, angular, flag == 2 || (linear == 0 && angular == 0));
        } else if (isNumber(frame.get("type")) && frame.get("type").getAsInt() == 7) {
            robot.startLaserCollection();
        }
    }

    private static JsonObject findVelocity(JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject o = element.getAsJsonObject();
            if (isNumber(o.get("linear")) && isNumber(o.get("angular"))) return o;
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                JsonObject found = findVelocity(e.getValue());
                if (found != null) return found;
            }
        } else if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) {
                JsonObject found = findVelocity(e);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean isNumber(JsonElement e) {
        return e != null && e.isJsonPrimitive() && ((JsonPrimitive) e).isNumber();
    }
}
