// Part of the robot controller stand-in (a device that cannot be had here): map editing.
// Opening a map for editing starts an edit session (a UUID); each edit names it and is refused
// unless it is the map's current session (a newer session supersedes the older one). Each map
// of the map store (MapRoutes) has its stations: generated names count up per type ("ST1",
// "CP1", ...) and are held for the editor until a station takes them or delete-name frees them.
// A charging point is found by the robot: add-cp docks at the charging pile nearest the robot,
// if it lies within the distance asked, else it answers code 10220104.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class EditRoutes implements RobotStandIn.Routes {
    private static final String STATION = "/api/map/station/";
    /** A charging pile is too far from the robot to dock at. */
    static final int CHARGER_TOO_FAR = 10220104;
    /** The charging pile in the robot's world (m) and the dock pose in front of it. */
    private static final double[] PILE = {1.0, 0.0}, DOCK = {0.5, 0.0, 0.0};

    private final RobotStandIn robot;
    // All guarded by this.
    private final Map<String, String> sessions = new HashMap<>();          // mapId -> current session
    private final Map<String, List<Station>> stations = new HashMap<>();   // mapId -> its stations
    private final Map<String, Set<String>> heldNames = new HashMap<>();    // mapId -> generated, not yet used

    EditRoutes(RobotStandIn robot) {
        this.robot = robot;
    }

    @Override
    public synchronized Object route(String path, JsonElement body) {
        if (path.startsWith("/api/map/getSessionUuid/")) return startSession(path.substring("/api/map/getSessionUuid/".length()));
        switch (path) {
            case "/api/map/session/start":
                return startSession(string(body, "mapId"));
            case "/api/map/stations": {
                String mapId = string(body, "mapId");
                // No map named: the applied map's (the map view's station list).
                if (mapId.isBlank()) mapId = appliedMapId();
                return mapIds().contains(mapId) ? stationsOf(mapId) : List.of();
            }
            case STATION + "generate": {
                String mapId = existing(string(body, "mapId"));
                String type = string(body, "type").isEmpty() ? "ST" : string(body, "type");
                String name = freeName(mapId, type);
                heldNames.computeIfAbsent(mapId, k -> new HashSet<>()).add(name);
                return RobotStandIn.map("name", name, "nickname", name);
            }
            case STATION + "add": {
                String mapId = inSession(body);
                String name = string(body, "name");
                if (name.isEmpty()) throw new RobotStandIn.ApiError(400, "a station name is required");
                if (find(mapId, s -> s.name.equals(name)) != null) throw new RobotStandIn.ApiError(400, "station name in use: " + name);
                Station s = new Station();
                s.id = UUID.randomUUID().toString();
                s.mapId = mapId;
                s.name = name;
                s.nickname = string(body, "nickname").isEmpty() ? name : string(body, "nickname");
                s.type = string(body, "type").isEmpty() ? "ST" : string(body, "type");
                s.pose = pose(body);
                s.sessionUuid = string(body, "sessionUuid");
                s.stamp = System.currentTimeMillis();
                stationsOf(mapId).add(s);
                heldNames.getOrDefault(mapId, new HashSet<>()).remove(name);
                return true;
            }
            case STATION + "edit": {
                String mapId = inSession(body);
                Station s = station(mapId, string(body, "id"));
                if (body.getAsJsonObject().has("nickName")) s.nickname = string(body, "nickName");
                if (!string(body, "type").isEmpty()) s.type = string(body, "type");
                if (body.getAsJsonObject().has("pose")) s.pose = pose(body);
                s.sessionUuid = string(body, "sessionUuid");
                s.stamp = System.currentTimeMillis();
                return true;
            }
            case STATION + "delete": {
                String mapId = inSession(body);
                return stationsOf(mapId).remove(station(mapId, string(body, "id")));
            }
            case STATION + "delete-name": {
                String name = string(body, "name");
                boolean freed = false;
                for (Set<String> held : heldNames.values()) freed |= held.remove(name);
                return freed;
            }
            case STATION + "add-cp":
                return addChargingPoint(body);
            default:
                return null;
        }
    }

    private Map<String, Object> startSession(String mapId) {
        String uuid = UUID.randomUUID().toString();
        sessions.put(existing(mapId), uuid);
        return RobotStandIn.map("sessionUuid", uuid);
    }

    /** The map the edit names, once its sessionUuid is the map's current edit session. */
    private String inSession(JsonElement body) {
        String mapId = existing(string(body, "mapId"));
        String uuid = string(body, "sessionUuid");
        if (uuid.isEmpty() || !uuid.equals(sessions.get(mapId))) {
            throw new RobotStandIn.ApiError(409, "edit session " + uuid + " is not the current one of map " + mapId);
        }
        return mapId;
    }

    /**
     * A charging point docked at the pile, if the robot stands within "distance" of it: a new one
     * (on the map named, else the applied map) or, given an id, that one moved to the dock.
     */
    private Station addChargingPoint(JsonElement body) {
        double[] pose = robot.pose();
        double distance = body.getAsJsonObject().has("distance") ? body.getAsJsonObject().get("distance").getAsDouble() : 1.5;
        if (Math.hypot(PILE[0] - pose[0], PILE[1] - pose[1]) > distance) {
            throw new RobotStandIn.ApiError(CHARGER_TOO_FAR, "no charging pile within " + distance + " m of the robot");
        }
        String mapId = string(body, "mapId").isEmpty() ? appliedMapId() : existing(string(body, "mapId"));
        Station s = string(body, "id").isEmpty() ? null : station(mapId, string(body, "id"));
        if (s == null) {
            s = new Station();
            s.id = UUID.randomUUID().toString();
            s.mapId = mapId;
            s.name = string(body, "name").isEmpty() ? freeName(mapId, "CP") : string(body, "name");
            s.nickname = string(body, "nickname").isEmpty() ? s.name : string(body, "nickname");
            s.type = "CP";
            s.sessionUuid = sessions.getOrDefault(mapId, "");
            stationsOf(mapId).add(s);
            heldNames.getOrDefault(mapId, new HashSet<>()).remove(s.name);
        }
        s.pose = RobotStandIn.map("x", DOCK[0], "y", DOCK[1], "yaw", DOCK[2]);
        s.stamp = System.currentTimeMillis();
        return s;
    }

    /** The first of type+1, type+2, ... that no station of the map has and no editor holds. */
    private String freeName(String mapId, String type) {
        Set<String> held = heldNames.getOrDefault(mapId, Set.of());
        for (int n = 1; ; n++) {
            String name = type + n;
            if (!held.contains(name) && find(mapId, s -> s.name.equals(name)) == null) return name;
        }
    }

    private List<Station> stationsOf(String mapId) {
        return stations.computeIfAbsent(mapId, k -> new ArrayList<>());
    }

    private Station find(String mapId, java.util.function.Predicate<Station> which) {
        return stationsOf(mapId).stream().filter(which).findFirst().orElse(null);
    }

    private Station station(String mapId, String id) {
        Station s = find(mapId, st -> st.id.equals(id));
        if (s == null) throw new RobotStandIn.ApiError(400, "no such station: " + id);
        return s;
    }

    // ---- for MapEdit2Routes: the map's edit session, and its stations as undo/redo snapshots ----

    synchronized String session(String mapId) {
        return sessions.getOrDefault(mapId, "");
    }

    synchronized com.google.gson.JsonArray stationSnapshot(String mapId) {
        return RobotStandIn.GSON.toJsonTree(stationsOf(mapId)).getAsJsonArray();
    }

    synchronized void restoreStations(String mapId, com.google.gson.JsonArray snapshot) {
        stationsOf(mapId).clear();
        for (JsonElement e : snapshot) stationsOf(mapId).add(RobotStandIn.GSON.fromJson(e, Station.class));
    }

    // ---- the map store ------------------------------------------------------------------------

    /** The maps of the map store, as its list-all answers them. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> maps() {
        return (List<Map<String, Object>>) robot.routes(MapRoutes.class).route("/api/map/list-all", new JsonObject());
    }

    private Set<String> mapIds() {
        Set<String> ids = new HashSet<>();
        for (Map<String, Object> m : maps()) ids.add((String) m.get("id"));
        return ids;
    }

    private String existing(String mapId) {
        if (!mapIds().contains(mapId)) throw new RobotStandIn.ApiError(400, "no such map: " + mapId);
        return mapId;
    }

    String appliedMapId() {
        for (Map<String, Object> m : maps()) if (Boolean.TRUE.equals(m.get("apply"))) return (String) m.get("id");
        throw new RobotStandIn.ApiError(400, "no map is applied");
    }

    // ---- body fields --------------------------------------------------------------------------

    private static String string(JsonElement body, String key) {
        if (!body.isJsonObject()) return "";
        JsonElement e = body.getAsJsonObject().get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private static Map<String, Object> pose(JsonElement body) {
        JsonObject p = body.getAsJsonObject().has("pose") && body.getAsJsonObject().get("pose").isJsonObject()
                ? body.getAsJsonObject().getAsJsonObject("pose") : new JsonObject();
        return RobotStandIn.map("x", number(p, "x"), "y", number(p, "y"), "yaw", number(p, "yaw"));
    }

    private static double number(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsDouble() : 0.0;
    }

    /** Serialized as the app's StationInfoData. */
    private static final class Station {
        String id, mapId, name, nickname, type, sessionUuid;
        Map<String, Object> pose;
        long stamp;
    }
}
