/*
 * Unchecked exception that carries a message and no cause.
 */
package cn.galritra.aubo_sdk.aubo.execptions;

public class RobotNotLoggedException extends RuntimeException {
    public RobotNotLoggedException(String message) {
        super(message);
    }
}
