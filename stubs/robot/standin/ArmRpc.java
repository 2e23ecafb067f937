// Part of the robot controller stand-in (a device that cannot be had here): the arm controller's
// JSON-RPC 2.0 over WebSocket on 127.0.0.1:30004, the server side of the SDK's Rpc client. It answers
// "__ping${id}__" with "__pong${id}__", and each {"jsonrpc":"2.0","method":m,"params":[..],"id":n}
// with {"jsonrpc":"2.0","id":n,"result":..} or, for a method it does not know, "error".
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

final class ArmRpc extends WebSocketServer {
    private final RobotStandIn robot;
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;

    ArmRpc(RobotStandIn robot, int port) {
        super(new InetSocketAddress(RobotStandIn.HOST, port));
        this.robot = robot;
        setReuseAddr(true);
        setDaemon(true);
        setConnectionLostTimeout(0);
    }

    void startAndWait() throws IOException {
        start();
        try {
            if (!started.await(5, TimeUnit.SECONDS)) throw new IOException("arm RPC server did not start");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while starting", e);
        }
        if (startError != null) throw new IOException("arm RPC port " + getPort() + ": " + startError, startError);
    }

    void shutdown() {
        try {
            stop(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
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

    @Override
    public void onMessage(WebSocket conn, String text) {
        if (text.startsWith("__ping${")) {
            conn.send(text.replace("__ping${", "__pong${"));
            return;
        }
        JsonElement parsed;
        // Text that is not JSON is dropped without a reply here, unlike JSON-RPC 2.0, which
        // answers with a parse error (code -32700, id null).
        try {
            parsed = RobotStandIn.parse(text);
        } catch (RuntimeException e) {
            return;
        }
        // A message that is not an object also gets no reply here, while JSON-RPC 2.0 answers it
        // with an Invalid Request error (-32600); an object without an id is a notification there
        // too and gets no reply.
        if (!parsed.isJsonObject() || !parsed.getAsJsonObject().has("id")) return;
        JsonObject call = parsed.getAsJsonObject();
        JsonElement method = call.get("method");
        Object reply;
        try {
            Object result = robot.armCall(method != null && method.isJsonPrimitive() ? method.getAsString() : "");
            reply = RobotStandIn.map("jsonrpc", "2.0", "id", call.get("id"), "result", result);
        } catch (RobotStandIn.ApiError e) {
            reply = RobotStandIn.map("jsonrpc", "2.0", "id", call.get("id"),
                    "error", RobotStandIn.map("code", e.code, "message", e.getMessage()));
        }
        conn.send(RobotStandIn.GSON.toJson(reply));
    }
}
