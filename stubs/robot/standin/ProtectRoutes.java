// Part of the robot controller stand-in (a device that cannot be had here): the settings kept behind
// passwords. The arm's passwords by kind (the safety password "SettingPwd_SafetyPwd"): whether one
// is set, verifying one, setting one (a set password changes only with the old one); and the
// protected functions: writing the robot's serial number, the licence (the MAC it is bound to, and
// the upload of a licence file) and switching off the arm's power-off detection.
// The licence is checked as the robot would: the stand-in holds no vendor key, so it reads the file
// it receives and grants no licence.
package standin;

import com.google.gson.JsonElement;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ProtectRoutes implements RobotStandIn.Routes {
    /** The MAC of the robot's network card that a licence is bound to. */
    static final String MAC = "02:00:7F:00:00:01";

    private final RobotStandIn robot;
    private final Map<String, String> passwords = new LinkedHashMap<>(); // kind -> password; guarded by this
    private final List<String> kinds = new ArrayList<>();                // kinds asked about, in order
    private boolean powerOffDetection = true;

    ProtectRoutes(RobotStandIn robot) {
        this.robot = robot;
    }

    /** Stores the password of a kind, or clears it (null). */
    synchronized void setPassword(String kind, String password) {
        if (password == null) passwords.remove(kind);
        else passwords.put(kind, password);
    }

    @Override
    public synchronized Object route(String path, JsonElement body) {
        switch (path) {
            case "/api/arcs/setting/password/info": {
                String kind = kind(body);
                boolean set = passwords.containsKey(kind);
                return RobotStandIn.map("hasPwd", set, "id", set ? new ArrayList<>(passwords.keySet()).indexOf(kind) + 1 : 0,
                        "type", kinds.indexOf(kind));
            }
            case "/api/arcs/setting/password/verify": {
                String stored = passwords.get(kind(body));
                boolean ok = stored != null && stored.equals(text(body, "password"));
                robot.routes(HomeArcsRoutes.class).log(ok ? 0 : 1, ok ? "Safety password accepted" : "Wrong safety password entered");
                return ok;
            }
            case "/api/arcs/setting/password/save": {
                String kind = kind(body), newPassword = text(body, "newPassword");
                if (newPassword.isEmpty()) throw new RobotStandIn.ApiError(400, "the new password must not be empty");
                String stored = passwords.get(kind);
                if (stored != null && !stored.equals(text(body, "oldPassword"))) {
                    throw new RobotStandIn.ApiError(403, "the old password is wrong");
                }
                passwords.put(kind, newPassword);
                return true;
            }
            case "/api/settings/sn-code": {
                String sn = text(body, "snCode");
                if (!sn.matches("[A-Za-z0-9]{16,18}")) {
                    throw new RobotStandIn.ApiError(400, "a serial number is 16 to 18 letters and digits");
                }
                robot.setSn(sn);
                return true;
            }
            case "/api/settings/license/mac":
                return MAC;
            case "/api/settings/license/upload":
                return licence(new String(filePart(RobotStandIn.RAW_BODY.get()), StandardCharsets.UTF_8));
            case "/api/arcs/setting/disable-poweroff-detection":
                powerOffDetection = false;
                return true;
            default:
                return null;
        }
    }

    /** A licence file is CSV, one device a line, the line naming its MAC; its key is the vendor's. */
    private static boolean licence(String csv) {
        String mac = MAC.replace(":", "");
        for (String line : csv.split("\r?\n")) {
            for (String field : line.split(",")) {
                if (field.trim().replace(":", "").replace("-", "").equalsIgnoreCase(mac)) {
                    return false; // a licence for this robot, whose key the stand-in cannot check
                }
            }
        }
        throw new RobotStandIn.ApiError(400, "the licence file holds no licence for " + MAC);
    }

    private String kind(JsonElement body) {
        String kind = text(body, "type");
        if (kind.isEmpty()) throw new RobotStandIn.ApiError(400, "a password kind (type) is required");
        if (!kinds.contains(kind)) kinds.add(kind);
        return kind;
    }

    /** The bytes of the part named "file" of a multipart form. */
    private static byte[] filePart(byte[] raw) {
        String text = new String(raw == null ? new byte[0] : raw, StandardCharsets.ISO_8859_1); // one char per byte
        int lineEnd = text.indexOf("\r\n");
        if (!text.startsWith("--") || lineEnd < 0) throw new RobotStandIn.ApiError(400, "a multipart form is required");
        String boundary = "\r\n" + text.substring(0, lineEnd);
        for (int start = lineEnd + 2; start < text.length(); ) {
            int headersEnd = text.indexOf("\r\n\r\n", start), end = text.indexOf(boundary, start);
            if (headersEnd < 0 || end < 0) break;
            if (text.substring(start, headersEnd).contains("name=\"file\"")) {
                return text.substring(headersEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1);
            }
            start = end + boundary.length() + 2;
        }
        throw new RobotStandIn.ApiError(400, "no form part named file");
    }

    private static String text(JsonElement body, String key) {
        if (!body.isJsonObject()) return "";
        JsonElement e = body.getAsJsonObject().get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }
}
