/*
 * Holds the shared RPC client for one axis; the name argument is accepted but not stored.
 */
package cn.galritra.aubo_sdk.aubo;

import cn.galritra.aubo_sdk.aubo_sdk.Rpc;

public class AxisInterface {

    private Rpc.RpcRemote rpcClient;

    public AxisInterface(Rpc.RpcRemote rpcClient, String name) {
        this.rpcClient = rpcClient;
    }

}
