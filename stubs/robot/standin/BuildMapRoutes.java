// Part of the robot controller stand-in (a device that cannot be had here): building a new map
// (start, then finish or cancel) and the embellished map image (overwrite, or save as a new map).
// The maps themselves are kept in MapRoutes' store.
package standin;

import com.google.gson.JsonElement;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import javax.imageio.ImageIO;

final class BuildMapRoutes implements RobotStandIn.Routes {
    private final RobotStandIn robot;
    private Map<String, Object> building; // the map being built (BuildMapData), null while not mapping; guarded by this
    private int builds, copies;

    BuildMapRoutes(RobotStandIn robot) {
        this.robot = robot;
    }

    /** Whether a map is being built. */
    synchronized boolean building() {
        return building != null;
    }

    @Override
    public synchronized Object route(String path, JsonElement body) {
        switch (path) {
            case "/api/map/build/start":
                if (building != null) throw new RobotStandIn.ApiError(400, "a map is already being built");
                building = RobotStandIn.map("id", ++builds, "mapId", UUID.randomUUID().toString(),
                        "name", "map_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()),
                        "stamp", System.currentTimeMillis());
                return building;
            case "/api/map/v2/build/end": {
                // type 1 keeps the map (it joins the store under its generated name), 2 drops it.
                JsonElement type = body.isJsonObject() ? body.getAsJsonObject().get("type") : null;
                int end = type != null && type.isJsonPrimitive() ? type.getAsInt() : 0;
                if (end != 1 && end != 2) throw new RobotStandIn.ApiError(400, "type must be 1 (finish) or 2 (cancel)");
                Map<String, Object> built = building;
                building = null;
                if (built == null) return RobotStandIn.map("success", false, "mapId", "", "mapName", "");
                if (end == 1) robot.routes(MapRoutes.class).addMap((String) built.get("mapId"), (String) built.get("name"), null);
                return RobotStandIn.map("success", true, "mapId", built.get("mapId"), "mapName", built.get("name"));
            }
            case "/api/map/embellish": // the given map, or without one the applied map, takes the image
                robot.routes(MapRoutes.class).mapName(string(body, "mapId"), image(body));
                return true;
            case "/api/map/save-as": { // a copy of the applied map with the image
                MapRoutes maps = robot.routes(MapRoutes.class);
                String name = maps.mapName("", null) + "_copy" + (++copies);
                maps.addMap(UUID.randomUUID().toString(), name, image(body));
                return RobotStandIn.map("name", name, "success", true);
            }
            default:
                return null;
        }
    }

    /** The image in the body's "data": base64 (line breaks allowed, a data-URI head skipped). */
    private static BufferedImage image(JsonElement body) {
        String data = string(body, "data");
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(
                    Base64.getMimeDecoder().decode(data.substring(data.indexOf(',') + 1))));
            if (image != null) return image;
        } catch (IOException | IllegalArgumentException e) {
            // not an image: refused below
        }
        throw new RobotStandIn.ApiError(400, "data is not an image");
    }

    private static String string(JsonElement body, String key) {
        JsonElement e = body.isJsonObject() ? body.getAsJsonObject().get(key) : null;
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }
}
