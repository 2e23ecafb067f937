// Part of the robot controller stand-in (a device that cannot be had here): the robot's maps.
// Each map has an id, a name, a nickname (the name users see), a floor, a stamp, an applied flag and
// an occupancy image; the list, thumbnails, apply, rename, delete, download as a zip and import
// from one are computed from that store.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

final class MapRoutes implements RobotStandIn.Routes {
    private static final String MAP_PREFIX = "/api/map/";

    private static final class StoredMap {
        String id, name, nickname;
        int floorId;
        long stamp;
        boolean applied;
        BufferedImage image;
    }

    private final RobotStandIn robot;
    private final Map<String, StoredMap> maps = new LinkedHashMap<>(); // guarded by this

    MapRoutes(RobotStandIn robot) {
        this.robot = robot;
        add("map1", "Hall", 1, true);
        add("map2", "Workshop", 1, false);
        add("map3", "Warehouse", 2, false);
    }

    private void add(String name, String nickname, int floorId, boolean applied) {
        StoredMap m = new StoredMap();
        m.id = UUID.randomUUID().toString();
        m.name = name;
        m.nickname = nickname;
        m.floorId = floorId;
        m.stamp = System.currentTimeMillis();
        m.applied = applied;
        m.image = floorPlan(m.id.hashCode());
        maps.put(m.id, m);
    }

    @Override
    public synchronized Object route(String path, JsonElement body) {
        if (!path.startsWith(MAP_PREFIX)) return null;
        String rest = path.substring(MAP_PREFIX.length());
        if (rest.startsWith("thumbnail/")) return thumbnail(rest.substring("thumbnail/".length()));
        if (rest.startsWith("apply/")) return apply(rest.substring("apply/".length()));
        switch (rest) {
            case "list": {
                int pageSize = Math.max(1, intField(body, "pageSize", 10));
                int page = Math.max(1, intField(body, "page", 1));
                List<Object> records = new ArrayList<>();
                maps.values().stream().skip((long) (page - 1) * pageSize).limit(pageSize).forEach(m -> records.add(record(m)));
                return RobotStandIn.map("records", records, "total", maps.size(), "size", pageSize, "current", page);
            }
            case "list-all": {
                List<Object> records = new ArrayList<>();
                for (StoredMap m : maps.values()) records.add(record(m));
                return records;
            }
            case "thumbnail":
                return thumbnail(string(body, "mapId"));
            case "apply":
                return apply(string(body, "id"));
            case "update": {
                // The map list sends the new name as "name" (nickname ""); the build-map rename sends it as "nickname".
                StoredMap m = find(string(body, "id"));
                String nickname = string(body, "nickname").trim();
                String newName = nickname.isEmpty() ? string(body, "name").trim() : nickname;
                if (newName.isEmpty()) throw new RobotStandIn.ApiError(400, "map name must not be empty");
                m.nickname = newName;
                m.stamp = System.currentTimeMillis();
                return true;
            }
            case "delete":
            case "batch-delete": {
                Set<String> ids = new LinkedHashSet<>();
                JsonObject o = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
                if (o.has("ids") && o.get("ids").isJsonArray()) o.getAsJsonArray("ids").forEach(e -> ids.add(e.getAsString()));
                if (o.has("id")) ids.add(o.get("id").getAsString());
                if (ids.isEmpty()) throw new RobotStandIn.ApiError(400, "no map id given");
                // All or nothing: every id must name a map that is not in use.
                for (String id : ids) {
                    if (find(id).applied) throw new RobotStandIn.ApiError(400, "map in use cannot be deleted: " + id);
                }
                maps.keySet().removeAll(ids);
                return true;
            }
            case "download":
                return zip(find(string(body, "id")));
            case "import":
                return importZip(filePart(RobotStandIn.RAW_BODY.get(), "file"));
            default:
                return null;
        }
    }

    private StoredMap find(String id) {
        StoredMap m = maps.get(id);
        if (m == null) throw new RobotStandIn.ApiError(400, "no such map: " + id);
        return m;
    }

    private Map<String, Object> record(StoredMap m) {
        return RobotStandIn.map("apply", m.applied, "floorId", m.floorId, "id", m.id, "name", m.name,
                "nickname", m.nickname, "stamp", m.stamp);
    }

    private String thumbnail(String id) {
        return Base64.getEncoder().encodeToString(png(find(id).image));
    }

    private boolean apply(String id) {
        StoredMap target = find(id);
        for (StoredMap m : maps.values()) m.applied = m == target;
        robot.setMapName(target.name);
        return true;
    }

    // ---- for BuildMapRoutes: maps the robot makes (mapping, save as) and embellished images ----

    /** Adds a map the robot made under [id] and [name] (also its nickname); a null [image] draws one. */
    synchronized void addMap(String id, String name, BufferedImage image) {
        StoredMap m = new StoredMap();
        m.id = id;
        m.name = m.nickname = name;
        m.floorId = 1;
        m.stamp = System.currentTimeMillis();
        m.image = image != null ? image : floorPlan(id.hashCode());
        maps.put(id, m);
    }

    /** The name of map [id], or of the applied map when [id] is blank; a non-null [image] replaces its image. */
    synchronized String mapName(String id, BufferedImage image) {
        StoredMap m = !id.isBlank() ? find(id) : maps.values().stream().filter(s -> s.applied).findFirst()
                .orElseThrow(() -> new RobotStandIn.ApiError(400, "no map is applied"));
        if (image != null) {
            m.image = image;
            m.stamp = System.currentTimeMillis();
        }
        return m.name;
    }

    // ---- archives -----------------------------------------------------------------------------

    /** The map as a zip: map.json (its fields) and map.png (its image). */
    private byte[] zip(StoredMap m) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("map.json"));
            zip.write(RobotStandIn.GSON.toJson(record(m)).getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("map.png"));
            zip.write(png(m.image));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /** Adds the map of a zip made by download; a map with the same id is replaced (keeping its applied flag). */
    private boolean importZip(byte[] file) {
        JsonObject meta = null;
        BufferedImage image = null;
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(file))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                byte[] content = zip.readAllBytes();
                if (e.getName().equals("map.json")) meta = RobotStandIn.parse(new String(content, StandardCharsets.UTF_8)).getAsJsonObject();
                if (e.getName().equals("map.png")) image = ImageIO.read(new ByteArrayInputStream(content));
            }
        } catch (IOException | RuntimeException e) {
            throw new RobotStandIn.ApiError(400, "not a map archive: " + e.getMessage());
        }
        if (meta == null || image == null || string(meta, "id").isEmpty()) throw new RobotStandIn.ApiError(400, "not a map archive");
        StoredMap m = maps.getOrDefault(string(meta, "id"), new StoredMap());
        m.id = string(meta, "id");
        m.name = string(meta, "name");
        m.nickname = string(meta, "nickname");
        m.floorId = intField(meta, "floorId", 1);
        m.stamp = System.currentTimeMillis();
        m.image = image;
        maps.put(m.id, m);
        return true;
    }

    /** The content of the multipart form part named [name]; the body's first line is the boundary. */
    private static byte[] filePart(byte[] raw, String name) {
        String text = new String(raw == null ? new byte[0] : raw, StandardCharsets.ISO_8859_1); // one char per byte
        int lineEnd = text.indexOf("\r\n");
        if (!text.startsWith("--") || lineEnd < 0) throw new RobotStandIn.ApiError(400, "a multipart form is required");
        String boundary = "\r\n" + text.substring(0, lineEnd);
        for (int start = lineEnd + 2; start < text.length(); ) {
            int headersEnd = text.indexOf("\r\n\r\n", start);
            int end = text.indexOf(boundary, start);
            if (headersEnd < 0 || end < 0) break;
            if (text.substring(start, headersEnd).contains("name=\"" + name + "\"")) {
                return text.substring(headersEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1);
            }
            start = end + boundary.length() + 2;
        }
        throw new RobotStandIn.ApiError(400, "no form part named " + name);
    }

    // ---- images -------------------------------------------------------------------------------

    /** A room with a few inner walls, drawn from [seed]: white free space, black walls, grey unknown. */
    private static BufferedImage floorPlan(int seed) {
        Random random = new Random(seed);
        BufferedImage image = new BufferedImage(240, 160, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.GRAY);
        g.fillRect(0, 0, 240, 160);
        g.setColor(Color.WHITE);
        g.fillRect(10, 10, 220, 140);
        g.setColor(Color.BLACK);
        g.drawRect(10, 10, 220, 140);
        for (int i = 0; i < 4; i++) {
            int x = 30 + random.nextInt(180), y = 30 + random.nextInt(100);
            if (random.nextBoolean()) g.drawLine(x, y, Math.min(230, x + 20 + random.nextInt(60)), y);
            else g.drawLine(x, y, x, Math.min(150, y + 20 + random.nextInt(40)));
        }
        g.dispose();
        return image;
    }

    private static byte[] png(BufferedImage image) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    // ---- body fields --------------------------------------------------------------------------

    private static String string(JsonElement body, String key) {
        if (!body.isJsonObject()) return "";
        JsonElement e = body.getAsJsonObject().get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private static int intField(JsonElement body, String key, int fallback) {
        if (!body.isJsonObject()) return fallback;
        JsonElement e = body.getAsJsonObject().get(key);
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber() ? e.getAsInt() : fallback;
    }
}
