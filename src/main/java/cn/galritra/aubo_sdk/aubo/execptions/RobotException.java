/*
 * Unchecked exception that carries a message and no cause.
 */
package cn.galritra.aubo_sdk.aubo.execptions;

public class RobotException extends RuntimeException {
    public RobotException(String message) {
        super(message);
    }
}
