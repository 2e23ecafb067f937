// Part of the robot controller stand-in (a device that cannot be had here): the Settings tab's paths.
// A three-level parameter tree whose edited values are kept (edit, refresh to the controller,
// factory reset, export as a file and import from one), clearing the running statistics, reboot and
// power off, the lifting pole switch, the laser mounting with its calibration: confirming from
// 1500 collected frames, or collecting all 2000, sets the mounting to the measured one; and the
// preferences (voice wake, floating ball), which are not changed while the arm's program runs.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

final class SettingsRoutes implements RobotStandIn.Routes {
    private static final String PREFIX = "/api/settings/";
    private static final int MIN_CALIBRATION_FRAMES = 1500;
    /** Laser mounting (x, y, z in m, px, py, pz in degrees) as configured and as the calibration measures it. */
    private static final double[] FRONT = {0.35, 0.0, 0.2, 0, 0, 0}, BACK = {-0.35, 0.0, 0.2, 0, 0, 180};
    private static final double[] FRONT_MEASURED = {0.352, -0.004, 0.2, 0, 0, 0.69};
    private static final double[] BACK_MEASURED = {-0.347, 0.003, 0.2, 0, 0, 179.63};

    private static final class Param {
        final String group1, group1Name, group2, group2Name, key, name, type, unit;
        final List<Object> range;
        final Object initial;
        Object value;

        Param(String group1, String group1Name, String group2, String group2Name, String key, String name,
              String type, String unit, List<Object> range, Object initial) {
            this.group1 = group1;
            this.group1Name = group1Name;
            this.group2 = group2;
            this.group2Name = group2Name;
            this.key = key;
            this.name = name;
            this.type = type;
            this.unit = unit;
            this.range = range;
            this.initial = initial;
            this.value = initial;
        }
    }

    private final RobotStandIn robot;
    // All state below is guarded by robot.
    private final List<Param> params = List.of(
            new Param("motion", "Motion", "speed", "Speed limits", "maxLinearSpeed", "Max linear speed", "float", "m/s", List.of(0.1, 1.5), 1.0),
            new Param("motion", "Motion", "speed", "Speed limits", "maxAngularSpeed", "Max angular speed", "float", "rad/s", List.of(0.1, 2.0), 1.0),
            new Param("motion", "Motion", "safety", "Safety", "obstacleStop", "Stop at obstacles", "bool", "", List.of(), true),
            new Param("motion", "Motion", "safety", "Safety", "stopDistance", "Stop distance", "float", "m", List.of(0.1, 2.0), 0.5),
            new Param("laser", "Laser", "", "", "laserModel", "Laser model", "string", "", List.of("SICK", "Hokuyo"), "SICK"),
            new Param("laser", "Laser", "", "", "lowBattery", "Low battery level", "Range", "%", List.of(5, 50), 20));
    private final Map<String, Object> controllerParams = new LinkedHashMap<>(); // what the last refresh gave the controller
    private boolean rising;
    private final List<String> reboots = new ArrayList<>();
    private double[] front = FRONT.clone(), back = BACK.clone();
    private boolean collecting; // a laser collection the app started and has not cancelled or confirmed
    private long lastFrames = -1; // the robot's frame count at the last look
    private boolean voiceWake, floatingBall;

    SettingsRoutes(RobotStandIn robot) {
        this.robot = robot;
        robot.timer.scheduleAtFixedRate(() -> {
            synchronized (robot) {
                watchCollection();
            }
        }, 100, 100, TimeUnit.MILLISECONDS);
    }

    @Override
    public Object route(String path, JsonElement body) {
        if (!path.startsWith(PREFIX)) return null;
        synchronized (robot) {
            switch (path.substring(PREFIX.length())) {
                case "config":
                    return config(body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
                case "config/edit": {
                    Map<String, JsonElement> values = new LinkedHashMap<>();
                    for (JsonElement e : body.getAsJsonObject().getAsJsonArray("list")) {
                        values.put(e.getAsJsonObject().get("key").getAsString(), e.getAsJsonObject().get("value"));
                    }
                    return apply(values);
                }
                case "refresh-agv-controller-params":
                    for (Param p : params) controllerParams.put(p.key, p.value);
                    return true;
                case "factory-reset":
                    for (Param p : params) p.value = p.initial;
                    return true;
                case "config/export": {
                    Map<String, Object> values = new LinkedHashMap<>();
                    for (Param p : params) values.put(p.key, p.value);
                    return RobotStandIn.GSON.toJson(values).getBytes(StandardCharsets.UTF_8);
                }
                case "config/import":
                    return apply(RobotStandIn.parse(filePart(RobotStandIn.RAW_BODY.get()))
                            .getAsJsonObject().asMap());
                case "cleanRuntimeData":
                    robot.clearRuntimeData();
                    return true;
                case "reboot": {
                    String command = text(body, "reboot");
                    if (!command.equals("reboot") && !command.equals("poweroff")) {
                        throw new RobotStandIn.ApiError(400, "reboot must be reboot or poweroff");
                    }
                    reboots.add(command);
                    return true;
                }
                case "execute-rising":
                    rising = body.getAsJsonObject().get("enable").getAsBoolean();
                    return true;
                case "rising-status":
                    return rising;
                case "preferences/status": { // GET: no body; POST: both flags
                    JsonObject o = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
                    if (o.size() == 0) return RobotStandIn.map("voiceWakeEnabled", voiceWake, "floatingBallEnabled", floatingBall);
                    if (robot.runtimeState.equals("Running")) {
                        throw new RobotStandIn.ApiError(400, "the program is Running, cannot change the preferences");
                    }
                    voiceWake = o.get("voiceWakeEnabled").getAsBoolean();
                    floatingBall = o.get("floatingBallEnabled").getAsBoolean();
                    return true;
                }
                case "laser-config":
                    watchCollection();
                    return RobotStandIn.map("laserFront", pose(front), "laserBack", pose(back));
                case "start-collect-calibration-data":
                    collecting = true;
                    return true;
                case "cancel-collect-calibration-data":
                    collecting = false;
                    robot.stopLaserCollection();
                    return true;
                case "start-calibration": {
                    long frames = robot.laserFrames();
                    if (frames < MIN_CALIBRATION_FRAMES) {
                        throw new RobotStandIn.ApiError(400, "too few laser frames collected: " + Math.max(frames, 0));
                    }
                    robot.stopLaserCollection();
                    calibrate();
                    return true;
                }
                default:
                    return null;
            }
        }
    }

    /** The level the body asks for: none = level 1, {group1} = level 2, {group1, group2} = level 3. */
    private List<Map<String, Object>> config(JsonObject body) {
        List<Map<String, Object>> list = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        if (!body.has("group1")) {
            for (Param p : params) {
                if (seen.contains(p.group1)) continue;
                seen.add(p.group1);
                boolean hasGroup2 = params.stream().anyMatch(q -> q.group1.equals(p.group1) && !q.group2.isEmpty());
                list.add(RobotStandIn.map("hasGroup2", hasGroup2, "key", p.group1, "name", p.group1Name));
            }
        } else if (!body.has("group2")) {
            String group1 = body.get("group1").getAsString();
            for (Param p : params) {
                if (!p.group1.equals(group1) || p.group2.isEmpty() || seen.contains(p.group2)) continue;
                seen.add(p.group2);
                list.add(RobotStandIn.map("group1", p.group1, "group1Name", p.group1Name, "key", p.group2, "name", p.group2Name));
            }
        } else {
            String group1 = body.get("group1").getAsString(), group2 = body.get("group2").getAsString();
            for (Param p : params) {
                if (!p.group1.equals(group1) || !p.group2.equals(group2)) continue;
                if (!seen.contains(p.type)) seen.add(p.type);
                list.add(RobotStandIn.map("desc", p.name, "group1", p.group1, "group1Name", p.group1Name,
                        "group2", p.group2, "group2Name", p.group2Name, "key", p.key, "name", p.name,
                        "node", "/agv/" + p.group1, "range", p.range, "type", p.type, "unit", p.unit,
                        "value", p.value, "sort", String.valueOf(seen.indexOf(p.type))));
            }
        }
        if (list.isEmpty() && body.has("group1")) throw new RobotStandIn.ApiError(400, "no such group: " + body);
        return list;
    }

    /** Checks every value against its parameter's type and range, then keeps them all (or none). */
    private boolean apply(Map<String, JsonElement> values) {
        Map<Param, Object> checked = new LinkedHashMap<>();
        values.forEach((key, v) -> {
            Param p = params.stream().filter(q -> q.key.equals(key)).findFirst()
                    .orElseThrow(() -> new RobotStandIn.ApiError(400, "no such parameter: " + key));
            checked.put(p, check(p, v));
        });
        checked.forEach((p, v) -> p.value = v);
        return true;
    }

    private static Object check(Param p, JsonElement v) {
        boolean number = v != null && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber();
        switch (p.type) {
            case "bool":
                if (v != null && v.isJsonPrimitive() && v.getAsJsonPrimitive().isBoolean()) return v.getAsBoolean();
                break;
            case "string":
                if (v != null && v.isJsonPrimitive() && p.range.contains(v.getAsString())) return v.getAsString();
                break;
            default: {
                double min = ((Number) p.range.get(0)).doubleValue(), max = ((Number) p.range.get(1)).doubleValue();
                if (number && v.getAsDouble() >= min && v.getAsDouble() <= max) return v.getAsDouble();
            }
        }
        throw new RobotStandIn.ApiError(400, "bad value for " + p.key + ": " + v);
    }

    /** A collection the robot ended itself (all 2000 frames) while the app neither cancelled nor confirmed calibrates. */
    private void watchCollection() {
        long frames = robot.laserFrames();
        if (collecting && frames < 0 && lastFrames >= 0) calibrate();
        lastFrames = frames;
    }

    private void calibrate() {
        collecting = false;
        front = FRONT_MEASURED.clone();
        back = BACK_MEASURED.clone();
    }

    private static Map<String, Object> pose(double[] v) {
        return RobotStandIn.map("x", v[0], "y", v[1], "z", v[2], "px", v[3], "py", v[4], "pz", v[5]);
    }

    private static String text(JsonElement body, String key) {
        return body.isJsonObject() && body.getAsJsonObject().has(key) ? body.getAsJsonObject().get(key).getAsString() : "";
    }

    /** The content of the multipart form's "file" part. */
    private static String filePart(byte[] raw) {
        String text = new String(raw == null ? new byte[0] : raw, StandardCharsets.UTF_8);
        int lineEnd = text.indexOf("\r\n");
        int part = text.indexOf("name=\"file\"");
        if (!text.startsWith("--") || lineEnd < 0 || part < 0) throw new RobotStandIn.ApiError(400, "a multipart form with a file is required");
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf("\r\n" + text.substring(0, lineEnd), start);
        if (start < 4 || end < 0) throw new RobotStandIn.ApiError(400, "the file part is incomplete");
        return text.substring(start, end);
    }
}
