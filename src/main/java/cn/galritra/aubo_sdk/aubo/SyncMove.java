package cn.galritra.aubo_sdk.aubo;

import cn.galritra.aubo_sdk.aubo_sdk.Rpc;

import java.util.HashSet;
import java.util.concurrent.ExecutionException;

/**
 * SyncMove: Provides methods for synchronous movement of the robot.
 */
public class SyncMove {
    private Rpc.RpcRemote rpcClient;
    private String robotName;

    /**
     * Creates a new SyncMove instance.
     *
     * @param rpcClient The RPC client for communication.
     * @param robotName The name of the robot.
     */
    public SyncMove(Rpc.RpcRemote rpcClient, String robotName) {
        this.rpcClient = rpcClient;
        this.robotName = robotName;
    }

    /**
     * Synchronizes tasks.
     *
     * @throws ExecutionException    If an error occurs during the RPC call.
     * @throws InterruptedException   If the operation is interrupted.
     */
    public Integer sync() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".SyncMove.sync", null, Integer.class);
    }

    /**
     * Activates synchronous motion.
     *
     * @param logGroup The identifier passed as first parameter.
     * @param portSet  The set of task names to synchronize with.
     * @throws ExecutionException    If an error occurs during the RPC call.
     * @throws InterruptedException   If the operation is interrupted.
     */
    public Integer syncMoveOn(String logGroup, HashSet<String> portSet) throws ExecutionException, InterruptedException {
        // The names are sent as a collection. A HashSet cannot hold duplicates, so each task name
        // appears at most once, in no fixed order.
        Object[] params = {logGroup, portSet};
        return rpcClient.request(robotName + ".SyncMove.syncMoveOn", params, Integer.class);
    }

    /**
     * Defines the next synchronized movement segment.
     *
     * @param zoneRadius The segment parameter.
     * @throws ExecutionException    If an error occurs during the RPC call.
     * @throws InterruptedException   If the operation is interrupted.
     */
    public Integer syncMoveSegment(Integer zoneRadius) throws ExecutionException, InterruptedException {
        // The value is sent unchanged; null is not replaced with a default.
        Object[] params = {zoneRadius};
        return rpcClient.request(robotName + ".SyncMove.syncMoveSegment", params, Integer.class);
    }

    /**
     * Deactivates synchronous motion.
     *
     * @param switchOff The flag to switch off the synchronization.
     * @throws ExecutionException    If an error occurs during the RPC call.
     * @throws InterruptedException   If the operation is interrupted.
     */
    public Integer syncMoveOff(Integer switchOff) throws ExecutionException, InterruptedException {
        // switchOff is an Integer, not a Boolean, and is sent as given, null included.
        Object[] params = {switchOff};
        return rpcClient.request(robotName + ".SyncMove.syncMoveOff", params, Integer.class);
    }

    /**
     * Undoes synchronous motion.
     *
     * @throws ExecutionException    If an error occurs during the RPC call.
     * @throws InterruptedException   If the operation is interrupted.
     */
    public Integer syncMoveUndo() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".SyncMove.syncMoveUndo", null, Integer.class);
    }

    /**
     * Waits for tasks to arrive at a synchronization point.
     *
     * @param logGroup The identifier passed as first parameter.
     * @param portSet  The set of task names to wait for.
     * @throws ExecutionException    If an error occurs during the RPC call.
     * @throws InterruptedException   If the operation is interrupted.
     */
    public Integer waitSyncTasks(String logGroup, HashSet<String> portSet) throws ExecutionException, InterruptedException {
        // Same argument layout as syncMoveOn: identifier first, then the task name set. The same
        // no-duplicate, unordered rule applies.
        Object[] params = {logGroup, portSet};
        return rpcClient.request(robotName + ".SyncMove.waitSyncTasks", params, Integer.class);
    }

    /**
     * Checks if synchronous mode is active.
     *
     * @return true if sync mode is on, false otherwise.
     * @throws ExecutionException    If an error occurs during the RPC call.
     * @throws InterruptedException   If the operation is interrupted.
     */
    public Boolean isSyncMoveOn() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".SyncMove.isSyncMoveOn", null, Boolean.class);
    }

    /**
     * Suspends synchronous motion.
     *
     * @throws ExecutionException    If an error occurs during the RPC call.
     * @throws InterruptedException   If the operation is interrupted.
     */
    public Integer syncMoveSuspend() throws ExecutionException, InterruptedException {
        // Suspend and resume take no arguments. This class keeps no state, so it does not check
        // that a suspend came before a resume.
        return rpcClient.request(robotName + ".SyncMove.syncMoveSuspend", null, Integer.class);
    }

    /**
     * Resumes suspended synchronous motion.
     *
     * @throws ExecutionException    If an error occurs during the RPC call.
     * @throws InterruptedException   If the operation is interrupted.
     */
    public Integer syncMoveResume() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".SyncMove.syncMoveResume", null, Integer.class);
    }
}
