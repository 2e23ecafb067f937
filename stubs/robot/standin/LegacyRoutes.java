// Part of the robot controller stand-in (a device that cannot be had here): the older screens' edits
// of the current map made outside a map-edit session (route deployment: add a route; map area: save
// the virtual walls and slow-down areas). A body that names a session is left to the map editor's
// paths. Kept small on purpose: routes and areas are stored here, without a check that the stations
// a route joins exist (this file keeps no stations).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

final class LegacyRoutes implements RobotStandIn.Routes {
    static final double MAX_AREA_SPEED = 1.5; // m/s, the chassis' top speed

    private final List<JsonObject> paths = new ArrayList<>(); // guarded by this
    private JsonArray areas = new JsonArray();                // guarded by this

    @Override
    public synchronized Object route(String path, JsonElement body) {
        JsonObject o = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        if (!text(o, "sessionUuid").isEmpty()) return null;
        switch (path) {
            case "/api/map/path/add": {
                String start = text(o, "startStationId"), end = text(o, "endStationId");
                if (start.isEmpty() || end.isEmpty()) throw new RobotStandIn.ApiError(400, "a route needs a start and an end station");
                if (start.equals(end)) throw new RobotStandIn.ApiError(400, "a route must join two different stations");
                for (JsonObject p : paths) {
                    if (text(p, "startStationId").equals(start) && text(p, "endStationId").equals(end)) {
                        throw new RobotStandIn.ApiError(400, "the route " + start + " -> " + end + " exists");
                    }
                }
                JsonObject added = o.deepCopy();
                added.addProperty("id", "path-" + (paths.size() + 1));
                paths.add(added);
                return true;
            }
            case "/api/map/virtual-area/batch-edit":
                areas = checkedAreas(o); // the list replaces the map's areas
                return true;
            default:
                return null;
        }
    }

    /** A copy of the body's virtualArea list, once each area has 3 vertices or more and a slow-down speed within (0, MAX_AREA_SPEED). */
    static JsonArray checkedAreas(JsonObject o) {
        JsonArray list = o.has("virtualArea") && o.get("virtualArea").isJsonArray() ? o.getAsJsonArray("virtualArea").deepCopy() : null;
        if (list == null) throw new RobotStandIn.ApiError(400, "virtualArea must be a list");
        for (JsonElement e : list) {
            JsonObject area = e.getAsJsonObject();
            if (!area.has("vertex") || area.getAsJsonArray("vertex").size() < 3) {
                throw new RobotStandIn.ApiError(400, "an area needs at least 3 vertices");
            }
            double speed = area.has("widthSpeed") ? area.get("widthSpeed").getAsDouble() : 0;
            if (text(area, "type").equals("SLOW_DOWN") && (speed <= 0 || speed >= MAX_AREA_SPEED)) {
                throw new RobotStandIn.ApiError(400, "a slow-down speed must lie between 0 and " + MAX_AREA_SPEED + " m/s");
            }
        }
        return list;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }
}
