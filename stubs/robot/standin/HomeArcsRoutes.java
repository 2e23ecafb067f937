// Part of the robot controller stand-in (a device that cannot be had here): the Home tab's robot
// log. The log is the robot's own record of what happened to it (its start, and every password
// check that ProtectRoutes answers), newest first; POST /api/log/recent answers the newest `count`
// entries and GET /api/log/file the whole log as a text file (a file to download).
// The arm controller also announces itself every second by UDP (its beacon, the robot's discovery
// object) to 127.0.0.1:8092, where the ARCS page's device list listens.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

final class HomeArcsRoutes implements RobotStandIn.Routes {
    // Guarded by this.
    private final List<Map<String, Object>> log = new ArrayList<>(); // oldest first

    private static final int ARM_BEACON_PORT = 8092;

    private final RobotStandIn robot;

    HomeArcsRoutes(RobotStandIn robot) {
        this.robot = robot;
        log(0, "Robot controller started");
        robot.timer.scheduleAtFixedRate(this::armBeacon, 0, 1, TimeUnit.SECONDS);
    }

    private void armBeacon() {
        byte[] bytes = RobotStandIn.GSON.toJson(robot.discoveryInfo()).getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket socket = new DatagramSocket(new InetSocketAddress(RobotStandIn.HOST, 0))) {
            socket.send(new DatagramPacket(bytes, bytes.length, new InetSocketAddress(RobotStandIn.HOST, ARM_BEACON_PORT)));
        } catch (IOException e) {
            System.err.println("robot stand-in: arm beacon not sent: " + e);
        }
    }

    @Override
    public synchronized Object route(String path, JsonElement body) {
        JsonObject o = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        switch (path) {
            case "/api/log/recent": {
                int count = o.has("count") ? o.get("count").getAsInt() : 0;
                if (count <= 0) throw new RobotStandIn.ApiError(400, "count must be positive");
                List<Map<String, Object>> newest = new ArrayList<>();
                for (int i = log.size() - 1; i >= 0 && newest.size() < count; i--) newest.add(log.get(i));
                return newest;
            }
            case "/api/log/file": {
                StringBuilder text = new StringBuilder();
                for (Map<String, Object> e : log) text.append(e.get("createdAt")).append(' ').append(e.get("msg")).append('\n');
                return text.toString().getBytes(StandardCharsets.UTF_8);
            }
            default:
                return null;
        }
    }

    /** Adds an entry (level 0 info, 1 warning) to the robot's log. */
    synchronized void log(int level, String msg) {
        String at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        log.add(RobotStandIn.map("msg", msg, "createdAt", at, "level", level));
    }
}
