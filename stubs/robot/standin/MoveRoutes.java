// Part of the robot controller stand-in (a device that cannot be had here): the arm's jog from the
// move page (TCP line and rotation, joints, external axes; held or one step at a time), its jog
// coordinate systems, speed fraction and the controller's clock. The joints, TCP pose and speed
// fraction are RobotStandIn's arm state (pushed in type 9 frames); the external axis is kept here.
// Kept small on purpose: joints and TCP are moved each on their own, with no kinematics joining
// them, and a rotation jog turns the TCP's RPY angle of that axis whatever the coordinate system.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;

public final class MoveRoutes extends RobotStandIn.LockedRoutes {
    private static final long CLOCK_OFFSET_MS = -90_000; // the controller's clock runs 90 s behind this machine's
    private static final long CLOCK_TOLERANCE_MS = 5_000; // a jog stamped further off its clock is refused
    private static final long LAPSE_MS = 500;             // a held jog stops 500 ms after its last command
    private static final double LINE_MM_S = 250, DEG_S = 30, AXIS_MM_S = 100; // jog speeds at 100 %
    private static final double AXIS_MIN = 0, AXIS_MAX = 800; // the lift's travel, mm

    /** The jog coordinate systems: id, name, and the frame's rotation about the base Z axis (rad). */
    private static final List<Object[]> FRAMES = List.of(
            new Object[] {"base", "Base", 0.0},
            new Object[] {"tool", "Tool", null}, // turns with the TCP
            new Object[] {"user-table", "Table", Math.PI / 2});

    // Guarded by robot, like the arm state it moves.
    private final double[] axisPositions = {200.0};
    private String frame = "tool";        // the one last used on the controller
    private String jogType;                // "line", "joint", "axis"; null while no held jog runs
    private int jogIndex, jogDirection;
    private long jogUntilNs, lastNs;
    private final Map<String, Integer> continues = new java.util.HashMap<>();
    private int steps, stops;

    MoveRoutes(RobotStandIn robot) {
        super(robot);
    }

    @Override
    Object answer(String path, JsonObject o) {
        switch (path) {
            case "/api/settings/get-system-time":
                return now();
            case "/api/arcs/move/coordinate/config":
                return FRAMES.stream().map(f -> RobotStandIn.map("id", f[0], "name", f[1])).toList();
            case "/api/arcs/move/setting": {
                String id = o.has("id") ? o.get("id").getAsString() : "";
                if (FRAMES.stream().noneMatch(f -> f[0].equals(id))) throw new RobotStandIn.ApiError(400, "no coordinate system " + id);
                advance();
                frame = id;
                return true;
            }
            case "/api/arcs/move/axis/config":
                return List.of(RobotStandIn.map("name", "Lift", "index", 0));
            case "/api/arcs/move/speed/fraction": {
                int fraction = number(o, "speedCount").intValue();
                if (fraction < 0 || fraction > 100) throw new RobotStandIn.ApiError(400, "speedCount must be 0..100");
                advance();
                robot.speedFraction = fraction;
                return true;
            }
            case "/api/arcs/move/line/continue":
                return jog("line", number(o, "axis").intValue(), o);
            case "/api/arcs/move/joint/continue":
                return jog("joint", number(o, "jointIndex").intValue(), o);
            case "/api/arcs/move/axis/start":
                return jog("axis", number(o, "axis").intValue(), o);
            case "/api/arcs/move/step": {
                String type = o.has("type") ? o.get("type").getAsString() : "";
                double distance = number(o, "distance").doubleValue();
                if (distance <= 0) throw new RobotStandIn.ApiError(400, "distance must be positive");
                advance();
                jogType = null; // a step ends a held jog
                move(type, number(o, "index").intValue(), direction(o) * distance);
                steps++;
                return true;
            }
            case "/api/arcs/move/stop":
                advance();
                jogType = null;
                stops++;
                return true;
            default:
                return null;
        }
    }

    /** A held jog's command, stamped with the controller's time: starts or keeps it running for LAPSE_MS. */
    private Object jog(String type, int index, JsonObject o) {
        long stamp = number(o, "timestamp").longValue(), now = now();
        if (Math.abs(stamp - now) > CLOCK_TOLERANCE_MS) {
            throw new RobotStandIn.ApiError(400, "timestamp " + stamp + " is not the controller's time " + now);
        }
        int direction = direction(o);
        move(type, index, 0); // refuses a bad index before anything moves
        advance();
        jogType = type;
        jogIndex = index;
        jogDirection = direction;
        jogUntilNs = System.nanoTime() + LAPSE_MS * 1_000_000;
        continues.merge(type, 1, Integer::sum);
        return true;
    }

    /** Moves the held jog on to now at its speed scaled by the speed fraction; called before each push. */
    void advance() {
        long nowNs = System.nanoTime();
        if (jogType != null) {
            double seconds = Math.max(0, Math.min(nowNs, jogUntilNs) - lastNs) / 1e9;
            double speed = jogType.equals("axis") ? AXIS_MM_S : jogType.equals("line") && jogIndex < 3 ? LINE_MM_S : DEG_S;
            move(jogType, jogIndex, jogDirection * speed * robot.speedFraction / 100.0 * seconds);
            if (nowNs >= jogUntilNs) jogType = null;
        }
        lastNs = nowNs;
    }

    /** Moves one axis by [amount]: mm (line X/Y/Z, external axis) or degrees (rotations, joints). */
    private void move(String type, int index, double amount) {
        switch (type) {
            case "line" -> {
                if (index < 0 || index > 5) throw new RobotStandIn.ApiError(400, "line axis must be 0..5");
                if (index >= 3) {
                    robot.tcpPose[index] += Math.toRadians(amount);
                    return;
                }
                double[] axis = frameAxis(index);
                for (int i = 0; i < 3; i++) robot.tcpPose[i] += axis[i] * amount / 1000.0;
            }
            case "joint" -> {
                if (index < 0 || index > 5) throw new RobotStandIn.ApiError(400, "joint must be 0..5");
                robot.joints[index] = Math.max(-2 * Math.PI, Math.min(2 * Math.PI, robot.joints[index] + Math.toRadians(amount)));
            }
            case "axis" -> {
                if (index < 0 || index >= axisPositions.length) throw new RobotStandIn.ApiError(400, "no external axis " + index);
                axisPositions[index] = Math.max(AXIS_MIN, Math.min(AXIS_MAX, axisPositions[index] + amount));
            }
            default -> throw new RobotStandIn.ApiError(400, "type must be line, joint or axis");
        }
    }

    /** The base-frame direction of the chosen coordinate system's X (0), Y (1) or Z (2) axis. */
    private double[] frameAxis(int index) {
        Object[] f = FRAMES.stream().filter(x -> x[0].equals(frame)).findFirst().orElseThrow();
        double rx = 0, ry = 0, rz = f[2] != null ? (Double) f[2] : robot.tcpPose[5];
        if (f[2] == null) { rx = robot.tcpPose[3]; ry = robot.tcpPose[4]; }
        double cx = Math.cos(rx), sx = Math.sin(rx), cy = Math.cos(ry), sy = Math.sin(ry), cz = Math.cos(rz), sz = Math.sin(rz);
        // Columns of R = Rz(rz) * Ry(ry) * Rx(rx).
        return switch (index) {
            case 0 -> new double[] {cz * cy, sz * cy, -sy};
            case 1 -> new double[] {cz * sy * sx - sz * cx, sz * sy * sx + cz * cx, cy * sx};
            default -> new double[] {cz * sy * cx + sz * sx, sz * sy * cx - cz * sx, cy * cx};
        };
    }

    /** The external axes' positions, as pushed in type 9 frames. */
    double[] axisPositions() {
        return axisPositions.clone();
    }

    /** The TCP's speed in mm/s while a held line jog of X, Y or Z runs, else 0. */
    double actualSpeed() {
        boolean running = "line".equals(jogType) && jogIndex < 3 && System.nanoTime() < jogUntilNs;
        return running ? LINE_MM_S * robot.speedFraction / 100.0 : 0.0;
    }

    private long now() {
        return System.currentTimeMillis() + CLOCK_OFFSET_MS;
    }

    private static int direction(JsonObject o) {
        int direction = number(o, "direction").intValue();
        if (direction != 1 && direction != -1) throw new RobotStandIn.ApiError(400, "direction must be 1 or -1");
        return direction;
    }

    private static Number number(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber()) {
            throw new RobotStandIn.ApiError(400, key + " must be a number");
        }
        return e.getAsNumber();
    }

    /** Held-jog commands received of the given type ("line", "joint", "axis"). */
    public int continues(String type) {
        synchronized (robot) { return continues.getOrDefault(type, 0); }
    }

    public int steps() {
        synchronized (robot) { return steps; }
    }

    public int stops() {
        synchronized (robot) { return stops; }
    }

    /** The id of the coordinate system line jogs follow. */
    public String coordinateSystem() {
        synchronized (robot) { return frame; }
    }
}
