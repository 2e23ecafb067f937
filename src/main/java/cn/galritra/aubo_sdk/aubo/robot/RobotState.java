package cn.galritra.aubo_sdk.aubo.robot;

import cn.galritra.aubo_sdk.aubo.enums.RobotModeType;
import cn.galritra.aubo_sdk.aubo_sdk.Rpc;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Follows the same pattern as RobotConfig. Each method sends robotName + ".RobotState." plus its
 * name and returns the decoded reply.
 */
public class RobotState {
    private Rpc.RpcRemote rpcClient;
    private String robotName;

    public RobotState(Rpc.RpcRemote rpcClient, String robotName) {
        this.rpcClient = rpcClient;
        this.robotName = robotName;
    }

    public RobotModeType getRobotModeType() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotState.getRobotModeType", null, RobotModeType.class);
    }

    public List<Double> getJointPositions() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotState.getJointPositions", null, List.class);
    }
}
