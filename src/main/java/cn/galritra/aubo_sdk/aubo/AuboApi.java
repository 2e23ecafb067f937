/*
 * Entry point holding one set of remote-call helpers that all share a single RPC client. init must
 * run first: it stores the client and builds the system, runtime, math, serial, socket and
 * register helpers. updateRobotNames then asks the controller for robot and axis names, builds a
 * per-name interface for each, and sets the logged-in flag. logout drops the per-name objects and
 * the flag, but keeps the helpers and client, so updateRobotNames can run again without a new
 * init.
 */
package cn.galritra.aubo_sdk.aubo;

import cn.galritra.aubo_sdk.aubo.execptions.RobotException;
import cn.galritra.aubo_sdk.aubo.execptions.RobotNotLoggedException;
import cn.galritra.aubo_sdk.aubo_sdk.Rpc;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

public class AuboApi {
    private SystemInfo systemInfo;
    private RuntimeMachine runtimeMachine;
    /**
     * Resolves to this package's Math class, not java.lang.Math, because a type in the same
     * package shadows the implicit java.lang import.
     */
    private Math math;
    private Socket socket;
    private Serial serial;
    private RegisterControl registerControl;

    private Map<String, RobotInterface> robotInterfaces = Maps.newHashMap();
    private Map<String, AxisInterface> axisInterfaces = Maps.newHashMap();

    private Rpc.RpcRemote client;
    private Boolean hasLogin = false;

    private List<String> robotNames = Lists.newArrayList();
    /**
     * Stays null until the first updateRobotNames, so getAxisNames returns null before then.
     */
    private List<String> axisNames;

    public List<String> getRobotNames() {
        return robotNames;
    }

    public List<String> getAxisNames() {
        return axisNames;
    }

    public void init(Rpc.RpcRemote client) {
        this.client = client;
        systemInfo = new SystemInfo(client);
        runtimeMachine = new RuntimeMachine(client);
        math = new Math(client);
        serial = new Serial(client);
        socket = new Socket(client);
        registerControl = new RegisterControl(client);
    }

    /**
     * This getter and the helper getters below return null until init has run.
     */
    public SystemInfo getSystemInfo() {
        return systemInfo;
    }

    public RuntimeMachine getRuntimeMachine() {
        return runtimeMachine;
    }

    public RegisterControl getRegisterControl() {
        return registerControl;
    }

    public Math getMath() {
        return math;
    }

    public Socket getSocket() {
        return socket;
    }

    public Serial getSerial() {
        return serial;
    }

    /**
     * Throws for any name not registered by an earlier updateRobotNames, including every name
     * after logout.
     */
    public RobotInterface getRobotInterface(String name) throws RobotNotLoggedException {
        if (Objects.isNull(robotInterfaces) || !robotInterfaces.containsKey(name)) {
            throw new RobotNotLoggedException("Cannot find RobotInterfaces for " + name);
        }
        return robotInterfaces.get(name);
    }

    public List<String> getRobotNamesFromControl() throws ExecutionException, InterruptedException {
        if (Objects.nonNull(client)) {
            // The raw List.class reply means element types are not checked here; they are whatever
            // the client decodes.
            return client.request("getRobotNames", null, List.class);
        }
        // With no client yet, an empty list is returned and no request is made.
        return Lists.newArrayList();
    }

    public List<String> getAxisNamesFromControl() throws ExecutionException, InterruptedException {
        if (Objects.nonNull(client)) {
            return client.request("getAxisNames", null, List.class);
        }
        return Lists.newArrayList();
    }

    public boolean updateRobotNames() throws IOException, RobotException, ExecutionException, InterruptedException {
        if (Objects.isNull(client)) {
            throw new RobotException("current Api not init");
        }
        robotNames = getRobotNamesFromControl();
        // Entries are added or replaced by name, so a name missing from the new list keeps its
        // interface from an earlier call. If a later request throws, the robot map may already be
        // updated while hasLogin keeps its old value.
        for (int i = 0; i < robotNames.size(); i++) {
            RobotInterface ri = new RobotInterface(client, robotNames.get(i));
            robotInterfaces.put(robotNames.get(i), ri);
        }
        axisNames = getAxisNamesFromControl();
        for (int i = 0; i < axisNames.size(); i++) {
            AxisInterface ai = new AxisInterface(client, axisNames.get(i));
            axisInterfaces.put(axisNames.get(i), ai);
        }
        hasLogin = true;
        return true;
    }

    public boolean hasLogined() {
        return hasLogin;
    }

    public boolean logout() {
        // Fresh empty collections replace the old ones, so lists returned earlier by getRobotNames
        // keep their contents.
        robotInterfaces = Maps.newHashMap();
        robotNames = Lists.newArrayList();
        axisInterfaces = Maps.newHashMap();
        axisNames = Lists.newArrayList();
        hasLogin = false;
        return true;
    }

}
