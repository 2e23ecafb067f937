package cn.galritra.aubo_sdk.aubo;

import cn.galritra.aubo_sdk.aubo.enums.TraceLevel;
import cn.galritra.aubo_sdk.aubo_sdk.Rpc;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

/**
 * Trace: Provides methods for managing trace messages and alerts.
 */
public class Trace {
    private Rpc.RpcRemote rpcClient;
    /**
     * Every request prefixes this name: with robotName "rob1", alarm calls "rob1.Trace.alarm".
     * String concatenation turns a null name into "null.Trace.alarm".
     */
    private String robotName;

    /**
     * Creates a new Trace instance.
     *
     * @param rpcClient The RPC client for communication.
     * @param robotName The name of the robot.
     */
    public Trace(Rpc.RpcRemote rpcClient, String robotName) {
        this.rpcClient = rpcClient;
        this.robotName = robotName;
    }

    /**
     * Generates an alarm message with a level and code.
     *
     * @param level The alarm level.
     * @param code The alarm code.
     * @param partlist A list of arguments for the alarm.
     * @throws ExecutionException    If an error occurs during the RPC call.
     * @throws InterruptedException   If the operation is interrupted.
     */
    public Integer alarm(TraceLevel level, Integer code, List<String> partlist) throws ExecutionException, InterruptedException {
        // Level, code and argument list go by position. The TraceLevel enum is passed as is, with
        // no conversion here.
        Object[] params = {level, code, partlist};
        return rpcClient.request(robotName + ".Trace.alarm", params, Integer.class);
    }

    /**
     * Sends a text message.
     *
     * @param message The message to be displayed.
     * @throws ExecutionException    If an error occurs during the RPC call.
     * @throws InterruptedException   If the operation is interrupted.
     */
    public Integer textmsg(String message) throws ExecutionException, InterruptedException {
        Object[] params = {message};
        return rpcClient.request(robotName + ".Trace.textmsg", params, Integer.class);
    }

    /**
     * Generates a popup message for the user.
     *
     * @param level The level of the popup message.
     * @param title The title of the popup.
     * @param text The text to be displayed in the popup.
     * @param timeout The timeout duration for the popup.
     * @throws ExecutionException    If an error occurs during the RPC call.
     * @throws InterruptedException   If the operation is interrupted.
     */
    public Integer popup(TraceLevel level, String title, String text, Integer timeout) throws ExecutionException, InterruptedException {
        // The order is level, title, text, timeout. A null timeout is sent as null.
        Object[] params = {level, title, text, timeout};
        return rpcClient.request(robotName + ".Trace.popup", params, Integer.class);
    }

    /**
     * Peeks at trace messages.
     *
     * @param numCharacters The first parameter of the peek request.
     * @param skipCharacters The second parameter of the peek request; 0 if null.
     * @throws ExecutionException    If an error occurs during the RPC call.
     * @throws InterruptedException   If the operation is interrupted.
     */
    public Integer peek(Long numCharacters, Long skipCharacters) throws ExecutionException, InterruptedException {
        // A null skip count becomes 0L, while numCharacters has no default and is sent as given.
        // For example, peek(100L, null) sends [100, 0].
        Object[] params = {numCharacters, Objects.isNull(skipCharacters) ? 0L : skipCharacters.longValue()};
        return rpcClient.request(robotName + ".Trace.peek", params, Integer.class);
    }
}
