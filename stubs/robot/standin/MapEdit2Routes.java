// Part of the robot controller stand-in (a device that cannot be had here): map editing beyond
// stations. Each map of the map store has its routes (paths between two of its stations) and its
// virtual walls / slow-down areas; the map can be rotated about its origin or its origin moved.
// Every edit made in a map's current edit session (EditRoutes keeps the sessions and the stations)
// is recorded on that session's undo stack with the map's stations, routes and areas before and
// after it: undo puts the "before" back, redo the "after"; a new edit clears the redo stack.
// The station edits pass through here on their way to EditRoutes so that they are recorded too.
// The map page (not here) reads the routes and areas by /api/map/paths and /api/map/virtual-area/list.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class MapEdit2Routes implements RobotStandIn.Routes {

    private final RobotStandIn robot;
    // All guarded by this.
    private final Map<String, JsonArray> routes = new HashMap<>(); // mapId -> its routes (RouteInfoData)
    private final Map<String, JsonArray> areas = new HashMap<>();  // mapId -> its areas (SelectAreaData)
    private final Map<String, Deque<Edit>> done = new HashMap<>(), undone = new HashMap<>(); // per session
    private int actions;

    MapEdit2Routes(RobotStandIn robot) {
        this.robot = robot;
    }

    @Override
    public synchronized Object route(String path, JsonElement body) {
        JsonObject o = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        switch (path) {
            case "/api/map/station/add":
            case "/api/map/station/edit":
            case "/api/map/station/delete": {
                String mapId = text(o, "mapId");
                if (mapId.isEmpty()) return null;
                JsonObject before = state(mapId);
                Object result = edit().route(path, body);
                if (path.endsWith("delete")) { // a route cannot outlive either of its stations
                    String id = text(o, "id");
                    routesOf(mapId).asList().removeIf(r -> text(r.getAsJsonObject(), "startStationId").equals(id)
                            || text(r.getAsJsonObject(), "endStationId").equals(id));
                }
                record(mapId, "STATION_" + path.substring(path.lastIndexOf('/') + 1).toUpperCase(), "STATION", text(o, "id"), before);
                return result;
            }
            case "/api/map/paths":
                return routesOf(text(o, "mapId"));
            case "/api/map/path/batch-add": {
                if (!body.isJsonArray()) throw new RobotStandIn.ApiError(400, "a list of routes is required");
                List<JsonObject> added = new ArrayList<>();
                String mapId = null;
                for (JsonElement e : body.getAsJsonArray()) {
                    JsonObject r = e.getAsJsonObject();
                    String m = inSession(r);
                    if (mapId != null && !mapId.equals(m)) throw new RobotStandIn.ApiError(400, "the routes name different maps");
                    mapId = m;
                    added.add(newRoute(m, r, added));
                }
                if (mapId == null) throw new RobotStandIn.ApiError(400, "no route to add");
                JsonObject before = state(mapId);
                added.forEach(routesOf(mapId)::add);
                record(mapId, "ROUTE_BATCH_ADD", "ROUTE", text(added.get(0), "id"), before);
                return true;
            }
            case "/api/map/path/edit": {
                String id = text(o, "id");
                String mapId = routes.keySet().stream().filter(m -> find(m, id) != null).findFirst()
                        .orElseThrow(() -> new RobotStandIn.ApiError(400, "no such route: " + id));
                if (!text(o, "sessionUuid").isEmpty()) inSession(o);
                JsonObject before = state(mapId), r = find(mapId, id);
                for (String k : new String[]{"startStationId", "endStationId"}) {
                    if (!text(o, k).isEmpty()) r.addProperty(k, station(mapId, text(o, k)).get("id").getAsString());
                }
                if (text(r, "startStationId").equals(text(r, "endStationId"))) throw new RobotStandIn.ApiError(400, "a route must join two different stations");
                if (o.has("direction")) r.addProperty("direction", o.get("direction").getAsInt());
                if (!text(o, "shape").isEmpty()) r.addProperty("shape", text(o, "shape"));
                if (o.has("controlPoints")) r.add("controlPoints", o.get("controlPoints").deepCopy());
                if (!text(o, "nickName").isEmpty()) r.addProperty("nickname", text(o, "nickName"));
                r.addProperty("stamp", System.currentTimeMillis());
                record(mapId, "ROUTE_EDIT", "ROUTE", id, before);
                return true;
            }
            case "/api/map/path/delete": {
                String mapId = inSession(o);
                JsonObject before = state(mapId), r = find(mapId, text(o, "id"));
                if (r == null) throw new RobotStandIn.ApiError(400, "no such route: " + text(o, "id"));
                routesOf(mapId).remove(r);
                record(mapId, "ROUTE_DELETE", "ROUTE", text(r, "id"), before);
                return true;
            }
            case "/api/map/path/connect-by-order": {
                // A station is added at each pose (named as generate names them), then each joined to the next.
                String mapId = inSession(o);
                JsonArray poses = o.has("stations") ? o.getAsJsonArray("stations") : new JsonArray();
                if (poses.size() < 2) throw new RobotStandIn.ApiError(400, "at least two stations are needed");
                JsonObject before = state(mapId);
                List<String> ids = new ArrayList<>();
                for (JsonElement e : poses) {
                    JsonObject s = e.getAsJsonObject(), ask = new JsonObject();
                    ask.addProperty("mapId", mapId);
                    ask.addProperty("type", text(s, "type").isEmpty() ? "ST" : text(s, "type"));
                    String name = (String) ((Map<?, ?>) edit().route("/api/map/station/generate", ask)).get("name");
                    ask.addProperty("name", name);
                    ask.addProperty("sessionUuid", text(o, "sessionUuid"));
                    ask.add("pose", s.get("pose"));
                    edit().route("/api/map/station/add", ask);
                    for (JsonElement st : edit().stationSnapshot(mapId)) {
                        if (text(st.getAsJsonObject(), "name").equals(name)) ids.add(text(st.getAsJsonObject(), "id"));
                    }
                }
                for (int i = 1; i < ids.size(); i++) {
                    JsonObject r = new JsonObject();
                    r.addProperty("startStationId", ids.get(i - 1));
                    r.addProperty("endStationId", ids.get(i));
                    routesOf(mapId).add(newRoute(mapId, r, List.of()));
                }
                record(mapId, "ROUTE_CONNECT_BY_ORDER", "ROUTE", ids.get(0), before);
                return true;
            }
            case "/api/map/virtual-area/list":
                return areasOf(text(o, "mapId"));
            case "/api/map/virtual-area/batch-edit": {
                if (text(o, "sessionUuid").isEmpty()) return null; // the older screens' areas (LegacyRoutes)
                String mapId = inSession(o);
                JsonArray list = LegacyRoutes.checkedAreas(o);
                for (JsonElement e : list) {
                    if (text(e.getAsJsonObject(), "id").isEmpty()) e.getAsJsonObject().addProperty("id", UUID.randomUUID().toString());
                }
                JsonObject before = state(mapId);
                areas.put(mapId, list); // the list replaces the map's areas
                record(mapId, "VIRTUAL_AREA_BATCH_EDIT", "AREA", "", before);
                return true;
            }
            case "/api/map/origin/rotate": // everything on the map turns by yaw about the origin
                return move(o, Math.cos(o.get("yaw").getAsDouble()), Math.sin(o.get("yaw").getAsDouble()), 0, 0, "MAP_ROTATE");
            case "/api/map/origin/update": // the origin moves to (x, y): every coordinate shifts by -(x, y)
                return move(o, 1, 0, o.get("x").getAsDouble(), o.get("y").getAsDouble(), "MAP_ORIGIN_UPDATE");
            case "/api/map/undo":
                return step(text(o, "sessionUuid"), done, undone, true);
            case "/api/map/redo":
                return step(text(o, "sessionUuid"), undone, done, false);
            default:
                return null;
        }
    }

    // ---- routes ---------------------------------------------------------------------------------

    /** A route of [mapId] from the body's start to its end station, refused if it is there already. */
    private JsonObject newRoute(String mapId, JsonObject body, List<JsonObject> alsoAdding) {
        JsonObject start = station(mapId, text(body, "startStationId")), end = station(mapId, text(body, "endStationId"));
        if (start == end) throw new RobotStandIn.ApiError(400, "a route must join two different stations");
        List<JsonElement> all = new ArrayList<>(routesOf(mapId).asList());
        all.addAll(alsoAdding);
        for (JsonElement e : all) {
            if (text(e.getAsJsonObject(), "startStationId").equals(text(start, "id")) && text(e.getAsJsonObject(), "endStationId").equals(text(end, "id"))) {
                throw new RobotStandIn.ApiError(400, "the route " + text(start, "name") + " -> " + text(end, "name") + " exists");
            }
        }
        JsonObject r = new JsonObject();
        String name = text(start, "name") + "-" + text(end, "name");
        int direction = body.has("direction") ? body.get("direction").getAsInt() : 1;
        r.addProperty("id", UUID.randomUUID().toString());
        r.addProperty("mapId", mapId);
        r.addProperty("name", name);
        r.addProperty("nickname", text(body, "nickName").isEmpty() ? name : text(body, "nickName"));
        r.addProperty("startStationId", text(start, "id"));
        r.addProperty("endStationId", text(end, "id"));
        r.addProperty("direction", direction);
        r.addProperty("useDirection", direction != 0);
        r.addProperty("shape", text(body, "shape").isEmpty() ? "LINE" : text(body, "shape"));
        r.add("controlPoints", body.has("controlPoints") ? body.get("controlPoints").deepCopy() : new JsonArray());
        r.addProperty("maxSpeed", LegacyRoutes.MAX_AREA_SPEED);
        r.addProperty("sessionUuid", text(body, "sessionUuid"));
        r.addProperty("stamp", System.currentTimeMillis());
        return r;
    }

    private JsonObject station(String mapId, String id) {
        for (JsonElement e : edit().stationSnapshot(mapId)) if (text(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        throw new RobotStandIn.ApiError(400, "no such station on map " + mapId + ": " + id);
    }

    private JsonObject find(String mapId, String id) {
        for (JsonElement e : routesOf(mapId)) if (text(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private JsonArray routesOf(String mapId) {
        return routes.computeIfAbsent(mapId, k -> new JsonArray());
    }

    private JsonArray areasOf(String mapId) {
        return areas.computeIfAbsent(mapId, k -> new JsonArray());
    }

    // ---- rotate / move the origin ----------------------------------------------------------------

    /** Every pose and point of the map (the one named, else the applied one) mapped by p' = R(cos, sin) p - (dx, dy). */
    private boolean move(JsonObject o, double cos, double sin, double dx, double dy, String actionType) {
        String mapId = text(o, "mapId").isEmpty() ? appliedMapId() : text(o, "mapId");
        JsonObject before = state(mapId), after = state(mapId);
        double turn = Math.atan2(sin, cos);
        for (JsonElement s : after.getAsJsonArray("stations")) {
            JsonObject pose = s.getAsJsonObject().getAsJsonObject("pose");
            movePoint(pose, cos, sin, dx, dy);
            double yaw = pose.get("yaw").getAsDouble() + turn;
            pose.addProperty("yaw", Math.atan2(Math.sin(yaw), Math.cos(yaw)));
        }
        for (JsonElement r : after.getAsJsonArray("routes")) {
            for (JsonElement p : r.getAsJsonObject().getAsJsonArray("controlPoints")) movePoint(p.getAsJsonObject(), cos, sin, dx, dy);
        }
        for (JsonElement a : after.getAsJsonArray("areas")) {
            for (String k : new String[]{"vertex", "recalVertext"}) {
                if (a.getAsJsonObject().has(k)) for (JsonElement p : a.getAsJsonObject().getAsJsonArray(k)) movePoint(p.getAsJsonObject(), cos, sin, dx, dy);
            }
        }
        restore(mapId, after);
        record(mapId, actionType, "MAP", mapId, before);
        return true;
    }

    private static void movePoint(JsonObject p, double cos, double sin, double dx, double dy) {
        double x = p.get("x").getAsDouble(), y = p.get("y").getAsDouble();
        p.addProperty("x", cos * x - sin * y - dx);
        p.addProperty("y", sin * x + cos * y - dy);
    }

    @SuppressWarnings("unchecked")
    private String appliedMapId() {
        for (Map<String, Object> m : (List<Map<String, Object>>) robot.routes(MapRoutes.class).route("/api/map/list-all", new JsonObject())) {
            if (Boolean.TRUE.equals(m.get("apply"))) return (String) m.get("id");
        }
        throw new RobotStandIn.ApiError(400, "no map is applied");
    }

    // ---- undo / redo ------------------------------------------------------------------------------

    /** One recorded edit: the map's stations, routes and areas before and after it. */
    private static final class Edit {
        int id;
        String mapId, sessionUuid, actionType, targetType, targetId, createdAt, undoneAt;
        JsonObject before, after;
        boolean undone;
    }

    private JsonObject state(String mapId) {
        JsonObject s = new JsonObject();
        s.add("stations", edit().stationSnapshot(mapId));
        s.add("routes", routesOf(mapId).deepCopy());
        s.add("areas", areasOf(mapId).deepCopy());
        return s;
    }

    private void restore(String mapId, JsonObject s) {
        edit().restoreStations(mapId, s.getAsJsonArray("stations").deepCopy());
        routes.put(mapId, s.getAsJsonArray("routes").deepCopy());
        areas.put(mapId, s.getAsJsonArray("areas").deepCopy());
    }

    /** Records the change from [before] on the undo stack of the map's current session, if the map changed. */
    private void record(String mapId, String actionType, String targetType, String targetId, JsonObject before) {
        String session = edit().session(mapId);
        JsonObject after = state(mapId);
        if (session.isEmpty() || after.equals(before)) return;
        Edit e = new Edit();
        e.id = ++actions;
        e.mapId = mapId;
        e.sessionUuid = session;
        e.actionType = actionType;
        e.targetType = targetType;
        e.targetId = targetId;
        e.createdAt = Instant.now().toString();
        e.before = before;
        e.after = after;
        done.computeIfAbsent(session, k -> new ArrayDeque<>()).push(e);
        undone.remove(session);
    }

    /** Moves the session's last edit from [from] to [to], putting back its state before (undo) or after (redo). */
    private Map<String, Object> step(String session, Map<String, Deque<Edit>> from, Map<String, Deque<Edit>> to, boolean undo) {
        Edit e = from.getOrDefault(session, new ArrayDeque<>()).peek();
        if (e == null) return RobotStandIn.map("action", null);
        if (!session.equals(edit().session(e.mapId))) throw new RobotStandIn.ApiError(409, "edit session " + session + " is not the current one of map " + e.mapId);
        from.get(session).pop();
        restore(e.mapId, undo ? e.before : e.after);
        e.undone = undo;
        e.undoneAt = undo ? Instant.now().toString() : null;
        to.computeIfAbsent(session, k -> new ArrayDeque<>()).push(e);
        return RobotStandIn.map("action", RobotStandIn.map("id", e.id, "seqNo", e.id, "sessionUuid", e.sessionUuid,
                "actionType", e.actionType, "targetType", e.targetType, "targetId", e.targetId,
                "beforeState", e.before, "afterState", e.after, "metadata", RobotStandIn.map("mapId", e.mapId),
                "createdAt", e.createdAt, "undone", e.undone, "undoneAt", e.undoneAt));
    }

    // ---- sessions and body fields -------------------------------------------------------------------

    private EditRoutes edit() {
        return robot.routes(EditRoutes.class);
    }

    /** The map the edit names, once its sessionUuid is the map's current edit session. */
    private String inSession(JsonObject body) {
        String mapId = text(body, "mapId"), uuid = text(body, "sessionUuid");
        if (uuid.isEmpty() || !uuid.equals(edit().session(mapId))) {
            throw new RobotStandIn.ApiError(409, "edit session " + uuid + " is not the current one of map " + mapId);
        }
        return mapId;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }
}
