/*
 * Forwards power, drive-mode, simulation, operational-mode, recording and link-mode commands for
 * one robot to a remote controller, with one remote call per method. Each method builds robotName
 * + ".RobotManage." + its own name and passes its one argument in a single-element array, or null
 * when it has none. The reply is decoded into the declared class. No state changes here between
 * calls, so any required sequence, for instance between poweron and startup, is enforced only by
 * the controller.
 */
package cn.galritra.aubo_sdk.aubo.robot;

import cn.galritra.aubo_sdk.aubo.enums.OperationalModeType;
import cn.galritra.aubo_sdk.aubo.enums.RobotControlModeType;
import cn.galritra.aubo_sdk.aubo_sdk.Rpc;

import java.util.concurrent.ExecutionException;

public class RobotManage {
    /**
     * Stored as given; every method sends its request through it.
     */
    private Rpc.RpcRemote rpcClient;
    /**
     * Prefix for remote names: with "rob1", poweron calls "rob1.RobotManage.poweron".
     */
    private String robotName;

    public RobotManage(Rpc.RpcRemote rpcClient, String robotName) {
        this.rpcClient = rpcClient;
        this.robotName = robotName;
    }

    public Integer poweron() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName+".RobotManage.poweron",null, Integer.class);
    }

    public Integer startup() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName+".RobotManage.startup",null, Integer.class);
    }

    public Integer poweroff() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName+".RobotManage.poweroff",null, Integer.class);
    }

    /**
     * One method covers both states: true and false both go as the single argument, and
     * isBackdriveEnabled reads the result back.
     */
    public Integer backdrive(Boolean enable) throws ExecutionException, InterruptedException {
        Object args[] = new Object[]{enable};
        return rpcClient.request(robotName+".RobotManage.backdrive",args, Integer.class);
    }

    public Integer freedrive(Boolean enable) throws ExecutionException, InterruptedException {
        Object args[] = new Object[]{enable};
        return rpcClient.request(robotName+".RobotManage.freedrive",args, Integer.class);
    }

    public Integer setSim(Boolean enable) throws ExecutionException, InterruptedException {
        Object args[] = new Object[]{enable};
        return rpcClient.request(robotName+".RobotManage.setSim",args, Integer.class);
    }

    /**
     * The enum constant itself goes into the array, so its wire form depends on how request
     * encodes it. getOperationalMode decodes the reply back into the same enum class.
     */
    public Integer setOperationalMode(OperationalModeType mode) throws ExecutionException, InterruptedException {
        Object args[] = new Object[]{mode};
        return rpcClient.request(robotName+".RobotManage.setOperationalMode",args, Integer.class);
    }

    public OperationalModeType getOperationalMode() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName+".RobotManage.getOperationalMode",null, OperationalModeType.class);
    }

    /**
     * Read-only here: no method in this class sets the control mode.
     */
    public RobotControlModeType getRobotControlMode() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName+".RobotManage.getRobotControlMode",null, RobotControlModeType.class);
    }

    public Boolean isFreedriveEnabled() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName+".RobotManage.isFreedriveEnabled",null, Boolean.class);
    }

    public Boolean isBackdriveEnabled() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName+".RobotManage.isBackdriveEnabled",null, Boolean.class);
    }

    public Boolean isSimulationEnabled() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName+".RobotManage.isSimulationEnabled",null, Boolean.class);
    }

    /**
     * Despite the set prefix, it takes no argument and sends null.
     */
    public Integer setUnlockProtectiveStop() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName+".RobotManage.setUnlockProtectiveStop",null, Integer.class);
    }

    public Integer restartInterfaceBoard() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName+".RobotManage.restartInterfaceBoard",null, Integer.class);
    }

    public Integer startRecord(String path) throws ExecutionException, InterruptedException {
        Object args[] = new Object[]{path};
        return rpcClient.request(robotName+".RobotManage.startRecord",args, Integer.class);
    }

    public Integer stopRecord() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName+".RobotManage.stopRecord",null, Integer.class);
    }

    /**
     * Both pausing and resuming use this one call, chosen by the Boolean.
     */
    public Integer pauseRecord(Boolean pause) throws ExecutionException, InterruptedException {
        Object args[] = new Object[]{pause};
        return rpcClient.request(robotName+".RobotManage.pauseRecord",args, Integer.class);
    }

    /**
     * Pairs with isLinkModeEnabled, which reports the state this call requests.
     */
    public Integer setLinkModeEnable(Boolean enable) throws ExecutionException, InterruptedException {
        Object args[] = new Object[]{enable};
        return rpcClient.request(robotName+".RobotManage.setLinkModeEnable",args, Integer.class);
    }

    public Boolean isLinkModeEnabled() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName+".RobotManage.isLinkModeEnabled",null, Boolean.class);
    }
}
