// Part of the robot controller stand-in (a device that cannot be had here): the arm's state machine
// behind the type 9 pushes and the paths that change it. Power: PowerOff -> power-on (payload) ->
// Booting -> Idle -> start-up (brake release) -> BrakeReleasing -> Running; power-off -> PowerOffing
// -> PowerOff. Program: runtime/status moves runtimeState by its transition (run-to-pause,
// pause-to-step, run-to-stop, pause-to-stop, pause-resume-run, stop-to-run) and refuses one that does
// not start from the present state; a stop passes through Stopping. Simulation mode, the software
// emergency stop (stops the program, cuts the arm's power), the protective stop's release and the
// chassis' recharge retry. A test or run puts the robot into a protective stop, localization loss or
// an error code, and starts the program as the ARCS page would, with the public methods below.
package standin;

import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class ArmStateRoutes extends RobotStandIn.LockedRoutes {
    private static final long BOOT_MS = 300, BRAKE_MS = 300, POWER_OFF_MS = 200, STOP_MS = 200;
    private static final double RATED_PAYLOAD = 5.0; // kg, the payload the arm is configured for
    private static final double PAYLOAD_LIMIT = 1.2; // times the rated payload

    /** transition -> {the runtime states it starts from..., the state it leads to}. */
    private static final Map<String, List<String>> TRANSITIONS = Map.of(
            "run-to-pause", List.of("Running", "Paused"),
            "pause-to-step", List.of("Paused", "Paused"),
            "run-to-stop", List.of("Running", "Stopping"),
            "pause-to-stop", List.of("Paused", "Stopping"),
            "pause-resume-run", List.of("Paused", "Running"),
            "stop-to-run", List.of("Stopped", "Idle", "Running"));

    // Guarded by robot.
    private double payloadMass = 1.5;
    private int steps, softStops, recharges;

    ArmStateRoutes(RobotStandIn robot) {
        super(robot);
    }

    @Override
    Object answer(String path, JsonObject o) {
        switch (path) {
            case "/api/arcs/charge/default-payload":
                return payload(payloadMass);
            case "/api/arcs/charge/current-robot-config":
                return RobotStandIn.map("payload", payload(RATED_PAYLOAD));
            case "/api/arcs/charge/power-on":
                return powerOn(o);
            case "/api/arcs/charge/power-off":
                if (!robot.robotMode.equals("PowerOff")) later("PowerOffing", "PowerOff", POWER_OFF_MS);
                stopProgram();
                return true;
            case "/api/arcs/charge/start-up":
                if (!robot.robotMode.equals("Idle")) throw refused("release the brakes");
                later("BrakeReleasing", "Running", BRAKE_MS);
                return true;
            case "/api/arcs/charge/set-simulation-mode":
                if (!o.has("simulationMode")) throw new RobotStandIn.ApiError(400, "simulationMode is required");
                robot.simulation = o.get("simulationMode").getAsBoolean();
                return true;
            case "/api/arcs/setting/runtime/status":
            case "/api/program/setProgramStatus":
                return changeProgram(o.has("transition") ? o.get("transition").getAsString() : "");
            case "/api/arcs/setting/set-unlock-protective-stop":
                if (!robot.safetyMode.equals("ProtectiveStop")) {
                    throw new RobotStandIn.ApiError(400, "the arm is not in a protective stop but " + robot.safetyMode);
                }
                robot.safetyMode = "Normal";
                return true;
            case "/api/arcs/setting/soft-emergency-stop":
                softStops++;
                stopProgram();
                robot.robotMode = "PowerOff";
                return true;
            case "/api/agv/recharge":
                recharges++;
                robot.errorCode = 0; // the charging pile is looked for again
                return true;
            default:
                return null;
        }
    }

    private boolean powerOn(JsonObject o) {
        if (!robot.robotMode.equals("PowerOff")) throw refused("power on");
        double mass = o.has("mass") && !o.get("mass").isJsonNull() ? o.get("mass").getAsDouble() : -1;
        if (mass < 0 || mass > RATED_PAYLOAD * PAYLOAD_LIMIT) {
            throw new RobotStandIn.ApiError(400, "payload mass must be 0.." + RATED_PAYLOAD * PAYLOAD_LIMIT + " kg");
        }
        payloadMass = mass;
        later("Booting", "Idle", BOOT_MS);
        return true;
    }

    private boolean changeProgram(String transition) {
        List<String> t = TRANSITIONS.get(transition);
        if (t == null) throw new RobotStandIn.ApiError(400, "no such transition: " + transition);
        if (!t.subList(0, t.size() - 1).contains(robot.runtimeState)) {
            throw new RobotStandIn.ApiError(400, "the program is " + robot.runtimeState + ", cannot " + transition);
        }
        if (transition.equals("pause-to-step")) steps++;
        robot.runtimeState = t.get(t.size() - 1);
        if (robot.runtimeState.equals("Stopping")) stopProgram();
        return true;
    }

    /** A running or paused program stops, through Stopping. */
    private void stopProgram() {
        if (robot.runtimeState.equals("Stopped") || robot.runtimeState.equals("Idle")) return;
        robot.runtimeState = "Stopping";
        robot.timer.schedule(() -> {
            synchronized (robot) {
                if (robot.runtimeState.equals("Stopping")) robot.runtimeState = "Stopped";
            }
        }, STOP_MS, TimeUnit.MILLISECONDS);
    }

    /** The arm goes into the passing robot mode now and on to the next one after ms, unless moved on meanwhile. */
    private void later(String passing, String next, long ms) {
        robot.robotMode = passing;
        robot.timer.schedule(() -> {
            synchronized (robot) {
                if (robot.robotMode.equals(passing)) robot.robotMode = next;
            }
        }, ms, TimeUnit.MILLISECONDS);
    }

    private RobotStandIn.ApiError refused(String what) {
        return new RobotStandIn.ApiError(400, "the arm is " + robot.robotMode + ", cannot " + what);
    }

    private static Map<String, Object> payload(double mass) {
        return RobotStandIn.map("mass", mass, "cog", new double[] {0, 0, 0.05},
                "inertiaMatrix", new double[] {0, 0, 0, 0, 0, 0}, "name", "tool", "aom", new double[] {0, 0, 0});
    }

    // ---- what a test or run does to the robot, and reads back ----------------------------------

    /** The ARCS page starts the program it was told to play: the arm must be on and safe, or simulated. */
    public void runProgram() {
        synchronized (robot) {
            boolean ready = robot.simulation || robot.robotMode.equals("Running") && robot.safetyMode.equals("Normal");
            if (!ready) throw new IllegalStateException("the arm cannot run a program: " + robot.robotMode + "/" + robot.safetyMode);
            changeProgram(robot.runtimeState.equals("Paused") ? "pause-resume-run" : "stop-to-run");
        }
    }

    /** The arm hits something: a protective stop. */
    public void protectiveStop() {
        synchronized (robot) { robot.safetyMode = "ProtectiveStop"; }
    }

    /** The chassis no longer knows where it is on its map. */
    public void loseLocalization() {
        synchronized (robot) { robot.localizationLost = true; }
    }

    /** The chassis reports an error code (0: none). */
    public void raiseError(int code) {
        synchronized (robot) { robot.errorCode = code; }
    }

    public String state() {
        synchronized (robot) { return robot.robotMode + "/" + robot.safetyMode + "/" + robot.runtimeState + (robot.simulation ? "/simulation" : ""); }
    }

    public double payloadMass() {
        synchronized (robot) { return payloadMass; }
    }

    public int steps() {
        synchronized (robot) { return steps; }
    }

    public int softStops() {
        synchronized (robot) { return softStops; }
    }

    public int recharges() {
        synchronized (robot) { return recharges; }
    }
}
