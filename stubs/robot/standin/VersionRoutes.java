// Part of the robot controller stand-in (a device that cannot be had here): the controller's software
// versions (installed ones, the one in use, switch and uninstall), its online upgrade, upgrades and
// log exports through a USB disk plugged into the robot (a device too: the stand-in pretends to
// have one, with two upgrade files on it, and says there is none when told so), and the vendor's
// app distribution (the app's download domain, a setting pointed here). Installs and exports
// advance with time; pulling the disk before they end makes them fail.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VersionRoutes implements RobotStandIn.Routes {
    private static final String CONTROLLER_APP_ID = "agv-controller";
    private static final String ONLINE_VERSION = "2.2.0";
    private static final String APP_ID = "cn.robotics.agv_nologo"; // this tablet app on the vendor's site
    private static final long RUN_MS = 1500;            // an install or export runs this long
    private static final String DISK_NAME = "USB-DISK", DISK_PATH = "/media/usb0";
    private static final long DISK_TOTAL = 16L << 30;   // bytes
    private static final long LOG_BYTES = 3L << 20;     // what a robot log export writes to the disk

    /** A file on the disk; software or firmware ("fireware", the robot's spelling). */
    private record DiskFile(String name, String type, String version, long size) {
        String path() { return DISK_PATH + "/" + name; }
    }

    /** An install or export under way: started at [startMs], ends after RUN_MS. */
    private static final class Run {
        final long startMs = System.currentTimeMillis();
        final Runnable onEnd;
        boolean failed, ended;
        Run(Runnable onEnd) { this.onEnd = onEnd; }
    }

    // guarded by this
    private final List<String> installed = new ArrayList<>(List.of("2.0.3", "2.1.0"));
    private String current = "2.1.0";
    private final Map<String, String> firmware = new LinkedHashMap<>(Map.of(
            "master_board", "3.2.1", "left_motor", "1.0.4", "right_motor", "1.0.4"));
    private boolean diskPresent = true;
    private long diskUsed = 2L << 30;
    private final List<DiskFile> files = List.of(
            new DiskFile("AGV-Controller-2.3.0.tar.gz", "software", "2.3.0", 512L << 20),
            new DiskFile("AGV-Firmware-3.3.0.bin", "fireware", "3.3.0", 4L << 20));
    private final Map<String, Run> onlineTasks = new HashMap<>();
    private final Map<String, Run> usbInstalls = new HashMap<>();  // by file name
    private final Map<String, Run> exports = new HashMap<>();      // by log type
    private int appLogFiles;
    private long robotLogHours = -2; // -2: none asked yet, -1: all logs
    private String appVersion = "1.1.0"; // the app's latest build on the vendor's site

    VersionRoutes(RobotStandIn robot) {
    }

    /** Puts [version] of the app on the vendor's site as its latest build. */
    public synchronized void setAppVersion(String version) { appVersion = version; }
    /** Plugs the USB disk into the robot (true) or pulls it out (false). */
    public synchronized void setUsbDisk(boolean present) { diskPresent = present; }
    /** The controller version in use. */
    public synchronized String currentVersion() { return current; }
    /** The version of a firmware part ("master_board", "left_motor", "right_motor"). */
    synchronized String firmware(String part) { return firmware.get(part); }
    /** How many log files the last app log export carried. */
    public synchronized int appLogFiles() { return appLogFiles; }
    /** The time range of the last robot log export in hours, -1 for all logs. */
    public synchronized long robotLogHours() { return robotLogHours; }

    @Override
    public synchronized Object route(String path, JsonElement body) {
        JsonObject o = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        if (path.startsWith("/storage/tx/download/")) {
            if (!path.endsWith("/apk-" + appVersion)) throw new RobotStandIn.ApiError(404, "no such file");
            return apk();
        }
        switch (path) {
            case "/api/update/current-version":
                return RobotStandIn.map("softwareVersion", current,
                        "masterBoardFirewareVersion", firmware.get("master_board"),
                        "leftMotorFirewareVersion", firmware.get("left_motor"),
                        "rightMotorFirewareVersion", firmware.get("right_motor"),
                        "appId", CONTROLLER_APP_ID);
            case "/api/update/software-version-list":
                return new ArrayList<>(installed);
            case "/api/update/switch-software-version": {
                String version = text(o, "version");
                if (!installed.contains(version)) return false;
                current = version;
                return true;
            }
            case "/api/update/uninstall-software-version": {
                String version = text(o, "version");
                if (version.equals(current)) return false; // the version in use stays
                return installed.remove(version);
            }
            case "/api/update/online/latest":
                checkAppId(query("appId"), CONTROLLER_APP_ID);
                return RobotStandIn.map("hasUpdate", !installed.contains(ONLINE_VERSION),
                        "latest", RobotStandIn.map("version", ONLINE_VERSION,
                                "changelog", "Faster relocation; safer docking."));
            case "/api/update/online/install": {
                checkAppId(text(o, "appId"), CONTROLLER_APP_ID);
                if (installed.contains(ONLINE_VERSION)) return RobotStandIn.map("started", false, "taskId", "");
                String taskId = "task-" + (onlineTasks.size() + 1);
                onlineTasks.put(taskId, new Run(() -> installed.add(ONLINE_VERSION)));
                return RobotStandIn.map("started", true, "taskId", taskId);
            }
            case "/api/update/online/install-process": {
                Run run = onlineTasks.get(text(o, "taskId"));
                if (run == null) return installProcess(ONLINE_VERSION, 0, false, false, "no such task");
                return installProcess(ONLINE_VERSION, percent(run, false), true, run.ended, null);
            }
            case "/api/update/disk/list": {
                String type = query("diskType");
                List<Map<String, Object>> list = new ArrayList<>();
                if (diskPresent) {
                    for (DiskFile f : files) {
                        if (!f.type.equals(type)) continue;
                        list.add(RobotStandIn.map("name", f.name, "path", f.path(),
                                "size", (f.size >> 20) + " MB", "version", f.version));
                    }
                }
                return RobotStandIn.map("hasUDisk", diskPresent, "files", list);
            }
            case "/api/update/disk/install": {
                DiskFile f = diskFile(text(o, "name"), text(o, "path"));
                List<String> parts = strings(o.get("types"));
                if (f == null || (f.type.equals("fireware") && parts.isEmpty())) return false;
                usbInstalls.put(f.name, new Run(() -> {
                    if (f.type.equals("software")) { if (!installed.contains(f.version)) installed.add(f.version); }
                    else for (String part : parts) if (firmware.containsKey(part)) firmware.put(part, f.version);
                }));
                return true;
            }
            case "/api/update/disk/install-process": {
                String name = text(o, "name");
                Run run = usbInstalls.get(name);
                if (run == null) return installProcess(name, 0, false, false, "no install of " + name);
                int process = percent(run, true);
                return installProcess(name, process, !run.failed, run.ended,
                        run.failed ? "the USB disk was removed" : null);
            }
            case "/api/log/disk-info": {
                List<Map<String, Object>> disks = new ArrayList<>();
                if (diskPresent) {
                    disks.add(RobotStandIn.map("name", DISK_NAME, "path", DISK_PATH,
                            "freeSize", DISK_TOTAL - diskUsed, "totalSize", DISK_TOTAL));
                }
                return RobotStandIn.map("disks", disks);
            }
            case "/api/log/export-app-log": {
                String raw = new String(RobotStandIn.RAW_BODY.get(), StandardCharsets.ISO_8859_1);
                int count = 0;
                for (Matcher m = Pattern.compile("name=\"file\"; filename=").matcher(raw); m.find(); ) count++;
                Matcher p = Pattern.compile("name=\"path\"\r\n(?:[^\r\n]+\r\n)*\r\n([^\r\n]*)").matcher(raw);
                String target = p.find() ? p.group(1) : "";
                boolean ok = count > 0 && diskPresent && target.startsWith(DISK_PATH);
                if (ok) {
                    appLogFiles = count;
                    long bytes = raw.length();
                    exports.put("app", new Run(() -> diskUsed += bytes));
                }
                return RobotStandIn.map("data", ok);
            }
            case "/api/log/export-arcs-agvc-log": {
                String start = text(o, "startTime"), end = text(o, "endTime");
                long hours = -1;
                if (!start.isEmpty() || !end.isEmpty()) {
                    long from = time(start), to = time(end);
                    if (from >= to) throw new RobotStandIn.ApiError(400, "startTime must come before endTime");
                    hours = (to - from) / 3_600_000L;
                }
                boolean ok = diskPresent && text(o, "saveFilePath").startsWith(DISK_PATH);
                if (ok) {
                    robotLogHours = hours;
                    exports.put("arcs_agvc", new Run(() -> diskUsed += LOG_BYTES));
                }
                return RobotStandIn.map("data", ok);
            }
            case "/api/log/export-process": {
                Run run = exports.get(query("type"));
                if (run == null) return RobotStandIn.map("status", false, "process", 0, "endTag", false);
                int process = percent(run, true);
                return RobotStandIn.map("status", !run.failed, "process", process, "endTag", run.ended);
            }
            case "/api/distribution/latest":
                checkAppId(query("appId"), APP_ID);
                return RobotStandIn.map("version", appVersion, "size", String.valueOf(apk().length),
                        "versionFile", RobotStandIn.map("id", "apk-" + appVersion));
            default:
                return null;
        }
    }

    /** Progress of [run] now, 0..100; ends it (once) at 100, or fails it if it needs the disk and the disk is gone. */
    private int percent(Run run, boolean needsDisk) {
        int process = (int) Math.min(100, (System.currentTimeMillis() - run.startMs) * 100 / RUN_MS);
        if (run.ended || run.failed) return run.ended ? 100 : process;
        if (needsDisk && !diskPresent) {
            run.failed = true;
        } else if (process == 100) {
            run.ended = true;
            run.onEnd.run();
        }
        return process;
    }

    private static Map<String, Object> installProcess(String name, int process, boolean ok, boolean end, String msg) {
        return RobotStandIn.map("name", name, "installStatus", ok, "process", process, "endStatus", end, "msg", msg);
    }

    private DiskFile diskFile(String name, String path) {
        if (!diskPresent) return null;
        for (DiskFile f : files) if (f.name.equals(name) && f.path().equals(path)) return f;
        return null;
    }

    /** The app's package built for the vendor's site: its bytes follow from its id and version. */
    private byte[] apk() {
        byte[] line = ("stand-in build " + appVersion + " of " + APP_ID + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] apk = new byte[line.length * 4096];
        for (int i = 0; i < apk.length; i++) apk[i] = line[i % line.length];
        return apk;
    }

    private static void checkAppId(String asked, String known) {
        if (!known.equals(asked)) throw new RobotStandIn.ApiError(404, "no such app: " + asked);
    }

    private static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(text).getTime();
        } catch (ParseException e) {
            throw new RobotStandIn.ApiError(400, "a time must read yyyy-MM-dd HH:mm:ss: " + text);
        }
    }

    /** The named parameter of the request's query, "" if absent. */
    private static String query(String key) {
        String q = RobotStandIn.QUERY.get();
        if (q == null) return "";
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(key)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static List<String> strings(JsonElement e) {
        List<String> list = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : (JsonArray) e) list.add(x.getAsString());
        return list;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }
}
