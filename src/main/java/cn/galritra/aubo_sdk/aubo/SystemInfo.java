package cn.galritra.aubo_sdk.aubo;

import cn.galritra.aubo_sdk.aubo_sdk.Rpc;

import java.util.concurrent.ExecutionException;

/**
 * SystemInfo class to retrieve various system information from the robot.
 */
public class SystemInfo {
    /**
     * Requests use fixed "SystemInfo." names; no robot name is part of any request here.
     */
    private Rpc.RpcRemote rpcClient; // Remote procedure call client for communication.

    /**
     * Constructs a SystemInfo instance with the specified RPC client.
     *
     * @param rpcClient The RPC client used for communication with the robot.
     */
    public SystemInfo(Rpc.RpcRemote rpcClient) {
        this.rpcClient = rpcClient;
    }

    /**
     * Retrieves the version code from the control system.
     *
     * @return The version code of the control software.
     * @throws ExecutionException    If the RPC call fails.
     * @throws InterruptedException   If the thread is interrupted while waiting for the RPC call to complete.
     */
    public Integer getControlSoftwareVersionCode() throws ExecutionException, InterruptedException {
        // Both version codes come back as plain Integers, and this class does not split them into
        // parts.
        return rpcClient.request("SystemInfo.getControlSoftwareVersionCode", null, Integer.class);
    }

    /**
     * Retrieves the interface version code of the control box.
     *
     * @return The interface version code as an integer.
     * @throws ExecutionException    If the RPC call fails.
     * @throws InterruptedException   If the thread is interrupted while waiting for the RPC call to complete.
     */
    public Integer getInterfaceVersionCode() throws ExecutionException, InterruptedException {
        return rpcClient.request("SystemInfo.getInterfaceVersionCode", null, Integer.class);
    }

    /**
     * Retrieves the build date of the control system software.
     *
     * @return A string representing the control system software build date.
     * @throws ExecutionException    If the RPC call fails.
     * @throws InterruptedException   If the thread is interrupted while waiting for the RPC call to complete.
     */
    public String getControlSoftwareBuildDate() throws ExecutionException, InterruptedException {
        // Build date and hash are returned as raw strings; no parsing or format check happens
        // here.
        return rpcClient.request("SystemInfo.getControlSoftwareBuildDate", null, String.class);
    }

    /**
     * Retrieves the version hash of the control system software.
     *
     * @return A string representing the control system software version hash.
     * @throws ExecutionException    If the RPC call fails.
     * @throws InterruptedException   If the thread is interrupted while waiting for the RPC call to complete.
     */
    public String getControlSoftwareVersionHash() throws ExecutionException, InterruptedException {
        return rpcClient.request("SystemInfo.getControlSoftwareVersionHash", null, String.class);
    }

    /**
     * Retrieves the current system time.
     *
     * @return The current system time represented as a long.
     * @throws ExecutionException    If the RPC call fails.
     * @throws InterruptedException   If the thread is interrupted while waiting for the RPC call to complete.
     */
    public Long getControlSystemTime() throws ExecutionException, InterruptedException {
        // The reply is read as Long, so values above Integer.MAX_VALUE (2147483647) fit without
        // truncation. No unit conversion is done here.
        return rpcClient.request("SystemInfo.getControlSystemTime", null, Long.class);
    }
}
