/*
 * Unchecked exception with only the default constructor: no message or cause.
 */
package cn.galritra.aubo_sdk.aubo.execptions;

public class RpcRemoteException extends RuntimeException {
}
