// Part of the robot controller stand-in (a device that cannot be had here): the map view's paths.
// Relocation and the localization-loss acknowledgement, free navigation to a station (nav-goal,
// pause-nav, resume-nav, cancel-nav on port 8185) to one of the stations the map store (EditRoutes)
// holds for the applied map. A goal turns and drives the robot's pose toward the station over time;
// navInfo.status goes RUNNING, then PAUSED / RUNNING as asked, and FINISHED on arrival or CANCELED.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.concurrent.TimeUnit;

final class NavRoutes implements RobotStandIn.Routes {
    private static final long STEP_MS = 100;
    private static final double DEFAULT_V = 0.5, DEFAULT_W = 0.5; // m/s, rad/s when a goal names none

    private final RobotStandIn robot;
    // The goal being driven to (null: none) and its speeds; guarded by robot.
    private Station target;
    private double v, w;

    NavRoutes(RobotStandIn robot) {
        this.robot = robot;
        robot.timer.scheduleAtFixedRate(this::step, STEP_MS, STEP_MS, TimeUnit.MILLISECONDS);
    }

    @Override
    public Object route(String path, JsonElement body) {
        // Read before the robot's lock: the map store takes its own lock, then the robot's.
        JsonArray stations = path.equals("/api/agv/nav-goal") ? stations() : null;
        synchronized (robot) {
            switch (path) {
                case "/api/agv/nav-goal":
                    return goal(body, stations);
                case "/api/agv/pause-nav":
                    return turnTo("PAUSED", "RUNNING");
                case "/api/agv/resume-nav":
                    return turnTo("RUNNING", "PAUSED");
                case "/api/agv/cancel-nav":
                    turnTo("CANCELED", "RUNNING", "PAUSED");
                    target = null;
                    return true;
                case "/api/agv/relocation": {
                    Pose p = RobotStandIn.GSON.fromJson(body, Pose.class);
                    robot.x = p.x;
                    robot.y = p.y;
                    robot.yaw = p.yaw;
                    return true;
                }
                case "/api/agv/localization-loss/ack":
                    robot.localizationLost = false;
                    robot.localizationAcks++;
                    return true;
                default:
                    return null;
            }
        }
    }

    /** The stations the map store holds for the applied map. */
    private JsonArray stations() {
        EditRoutes store = robot.routes(EditRoutes.class);
        return store.stationSnapshot(store.appliedMapId());
    }

    private String goal(JsonElement body, JsonArray stations) {
        if (target != null) throw new RobotStandIn.ApiError(400, "already navigating to " + target.id);
        JsonObject o = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        String id = o.has("targetStationId") ? o.get("targetStationId").getAsString() : "";
        target = stations.asList().stream().map(s -> RobotStandIn.GSON.fromJson(s, Station.class)).filter(s -> s.id.equals(id)).findFirst()
                .orElseThrow(() -> new RobotStandIn.ApiError(400, "no such station: " + id));
        v = o.has("v") && !o.get("v").isJsonNull() ? o.get("v").getAsDouble() : DEFAULT_V;
        w = o.has("w") && !o.get("w").isJsonNull() ? o.get("w").getAsDouble() : DEFAULT_W;
        robot.navStatus = "RUNNING";
        return robot.navStatus;
    }

    /** Moves navInfo.status to the given one if it is one of the states it may come from. */
    private String turnTo(String status, String... from) {
        if (target == null || !List.of(from).contains(robot.navStatus)) {
            throw new RobotStandIn.ApiError(400, "navigation is " + robot.navStatus + ", not " + String.join("/", from));
        }
        robot.navStatus = status;
        return status;
    }

    /** One step of a running goal: turn toward the station (then to its yaw there) at w, else drive at v. */
    private void step() {
        synchronized (robot) {
            if (target == null || !"RUNNING".equals(robot.navStatus)) return;
            double dt = STEP_MS / 1000.0;
            double dx = target.pose.x - robot.x, dy = target.pose.y - robot.y, dist = Math.hypot(dx, dy);
            boolean there = dist < 1e-6;
            double want = there ? target.pose.yaw : Math.atan2(dy, dx);
            double turn = Math.atan2(Math.sin(want - robot.yaw), Math.cos(want - robot.yaw));
            if (Math.abs(turn) > w * dt) {
                robot.yaw = Math.atan2(Math.sin(robot.yaw + Math.signum(turn) * w * dt), Math.cos(robot.yaw + Math.signum(turn) * w * dt));
                return;
            }
            robot.yaw = want;
            if (there) {
                robot.navStatus = "FINISHED";
                target = null;
                return;
            }
            double reach = Math.min(dist, v * dt);
            robot.x += dx / dist * reach;
            robot.y += dy / dist * reach;
        }
    }

    private static final class Pose {
        double x, y, yaw;
    }

    /** A station of the map store, as far as a goal reads it. */
    private static final class Station {
        String id;
        Pose pose;
    }
}
