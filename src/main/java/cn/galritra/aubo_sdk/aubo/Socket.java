package cn.galritra.aubo_sdk.aubo;

import cn.galritra.aubo_sdk.aubo_sdk.Rpc;

import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.commons.lang3.StringUtils;

/**
 * Socket class for socket communication with the robot.
 */
public class Socket {
    /**
     * This class holds no robot name; connections are told apart only by socketName.
     */
    private Rpc.RpcRemote rpcClient; // Remote procedure call client for communication.

    /**
     * Constructs a Socket instance with the specified RPC client.
     *
     * @param rpcClient The RPC client used for communication with the robot.
     */
    public Socket(Rpc.RpcRemote rpcClient) {
        this.rpcClient = rpcClient;
    }

    /**
     * Opens a socket connection.
     *
     * @param address     The address to connect to.
     * @param port        The port to connect to.
     * @param socketName  The name of the socket (optional, defaults to "socket_0").
     * @return 0 if the socket was successfully opened, otherwise -1.
     * @throws ExecutionException    If the RPC call fails.
     * @throws InterruptedException   If the thread is interrupted while waiting for the RPC call to complete.
     */
    public Integer socketOpen(String address, Integer port, String socketName) throws ExecutionException, InterruptedException {
        // Both null and "" fall back to "socket_0", which is separate from the serial default
        // "serial_0". A blank name such as " " is kept. Address and port are not checked, so a
        // null port reaches the remote side as null.
        Object[] params = {address, port, StringUtils.isEmpty(socketName) ? "socket_0" : socketName};
        // Every request in this class uses the "Serial." prefix, the same remote group as the
        // Serial class. Renaming the prefix to match this class name would address a different
        // remote method.
        return rpcClient.request("Serial.socketOpen", params, Integer.class);
    }

    /**
     * Closes a socket connection.
     *
     * @param socketName The name of the socket (optional, defaults to "socket_0").
     * @return 0 on success, -1 on error.
     * @throws ExecutionException    If the RPC call fails.
     * @throws InterruptedException   If the thread is interrupted while waiting for the RPC call to complete.
     */
    public Integer socketClose(String socketName) throws ExecutionException, InterruptedException {
        Object[] params = {StringUtils.isEmpty(socketName) ? "socket_0" : socketName};
        // Closing without a name targets "socket_0", the same connection that a nameless
        // socketOpen created.
        return rpcClient.request("Serial.socketClose", params, Integer.class);
    }

    /**
     * Reads ASCII floats from the socket.
     *
     * @param floatCount The count of floats to read.
     * @param startPrefix    The second parameter of the read request.
     * @param socketName The name of the socket (optional, defaults to "socket_0").
     * @return The result of the read.
     * @throws ExecutionException    If the RPC call fails.
     * @throws InterruptedException   If the thread is interrupted while waiting for the RPC call to complete.
     */
    public Integer socketReadAsciiFloat(Integer floatCount, String startPrefix, String socketName) throws ExecutionException, InterruptedException {
        // Parameters go by position: count, then the second parameter, then the name. The reply is
        // a single Integer, so the floats themselves are not returned by this call.
        Object[] params = {floatCount, startPrefix, StringUtils.isEmpty(socketName) ? "socket_0" : socketName};
        return rpcClient.request("Serial.socketReadAsciiFloat", params, Integer.class);
    }

    /**
     * Reads binary integers from the socket.
     *
     * @param integerCount The count of integers to read.
     * @param startPrefix      The second parameter of the read request.
     * @param socketName   The name of the socket (optional, defaults to "socket_0").
     * @return The result of the read.
     * @throws ExecutionException    If the RPC call fails.
     * @throws InterruptedException   If the thread is interrupted while waiting for the RPC call to complete.
     */
    public Integer socketReadBinaryInteger(Integer integerCount, String startPrefix, String socketName) throws ExecutionException, InterruptedException {
        // Same argument layout as socketReadAsciiFloat; only the remote method differs.
        Object[] params = {integerCount, startPrefix, StringUtils.isEmpty(socketName) ? "socket_0" : socketName};
        return rpcClient.request("Serial.socketReadBinaryInteger", params, Integer.class);
    }

    /**
     * Reads bytes from the socket.
     *
     * @param byteCount The count of bytes to read.
     * @param startPrefix   The second parameter of the read request.
     * @param socketName The name of the socket (optional, defaults to "socket_0").
     * @return The result of the read.
     * @throws ExecutionException    If the RPC call fails.
     * @throws InterruptedException   If the thread is interrupted while waiting for the RPC call to complete.
     */
    public Integer socketReadByteList(Integer byteCount, String startPrefix, String socketName) throws ExecutionException, InterruptedException {
        // Same argument layout as socketReadAsciiFloat; a null count is sent as null.
        Object[] params = {byteCount, startPrefix, StringUtils.isEmpty(socketName) ? "socket_0" : socketName};
        return rpcClient.request("Serial.socketReadByteList", params, Integer.class);
    }

    /**
     * Reads a string from the socket.
     *
     * @param stopParameter    The first parameter of the read request.
     * @param socketName      The name of the socket (optional, defaults to "socket_0").
     * @param beginTrigger     The start trigger for reading (optional).
     * @param endTrigger    The end trigger for reading (optional).
     * @param ignoreEmptyOutput  Flag passed with the read request.
     * @return The result of the read.
     * @throws ExecutionException    If the RPC call fails.
     * @throws InterruptedException   If the thread is interrupted while waiting for the RPC call to complete.
     */
    public Integer socketReadString(String stopParameter, String socketName, String beginTrigger, String endTrigger, Boolean ignoreEmptyOutput) throws ExecutionException, InterruptedException {
        // As in serialReadString, the connection name sits second, ahead of the optional triggers.
        // The triggers are passed through even when null.
        Object[] params = {stopParameter, StringUtils.isEmpty(socketName) ? "socket_0" : socketName, beginTrigger, endTrigger, ignoreEmptyOutput};
        return rpcClient.request("Serial.socketReadString", params, Integer.class);
    }

    /**
     * Reads all available bytes from the socket as a string.
     *
     * @param startPrefix The first parameter of the read request.
     * @param socketName The name of the socket (optional, defaults to "socket_0").
     * @return The result of the read.
     * @throws ExecutionException    If the RPC call fails.
     * @throws InterruptedException   If the thread is interrupted while waiting for the RPC call to complete.
     */
    public Integer socketReadAllString(String startPrefix, String socketName) throws ExecutionException, InterruptedException {
        Object[] params = {startPrefix, StringUtils.isEmpty(socketName) ? "socket_0" : socketName};
        // Only a prefix and the name are sent; no length limit is given here.
        return rpcClient.request("Serial.socketReadAllString", params, Integer.class);
    }

    /**
     * Sends a byte through the socket.
     *
     * @param byteValue The byte value to send.
     * @param socketName The name of the socket (optional, defaults to "socket_0").
     * @return The number of bytes written or -1 if an error occurs.
     * @throws ExecutionException    If the RPC call fails.
     * @throws InterruptedException   If the thread is interrupted while waiting for the RPC call to complete.
     */
    public Integer socketSendByte(Character byteValue, String socketName) throws ExecutionException, InterruptedException {
        // No range check is made on the Character; any char value is passed through.
        Object[] params = {byteValue, StringUtils.isEmpty(socketName) ? "socket_0" : socketName};
        return rpcClient.request("Serial.socketSendByte", params, Integer.class);
    }

    /**
     * Sends an integer through the socket.
     *
     * @param integerValue The integer value to send.
     * @param socketName The name of the socket (optional, defaults to "socket_0").
     * @return The number of bytes written or -1 if an error occurs.
     * @throws ExecutionException    If the RPC call fails.
     * @throws InterruptedException   If the thread is interrupted while waiting for the RPC call to complete.
     */
    public Integer socketSendInt(Integer integerValue, String socketName) throws ExecutionException, InterruptedException {
        Object[] params = {integerValue, StringUtils.isEmpty(socketName) ? "socket_0" : socketName};
        return rpcClient.request("Serial.socketSendInt", params, Integer.class);
    }

    /**
     * Sends a line through the socket.
     *
     * @param lineValue The line value to send.
     * @param socketName The name of the socket (optional, defaults to "socket_0").
     * @return The number of bytes written or -1 if an error occurs.
     * @throws ExecutionException    If the RPC call fails.
     * @throws InterruptedException   If the thread is interrupted while waiting for the RPC call to complete.
     */
    public Integer socketSendLine(String lineValue, String socketName) throws ExecutionException, InterruptedException {
        // Line and string sending build identical arguments; only the remote method name differs.
        Object[] params = {lineValue, StringUtils.isEmpty(socketName) ? "socket_0" : socketName};
        return rpcClient.request("Serial.socketSendLine", params, Integer.class);
    }

    /**
     * Sends a string through the socket.
     *
     * @param stringValue The string to send.
     * @param socketName  The name of the socket (optional, defaults to "socket_0").
     * @return The number of bytes written or -1 if an error occurs.
     * @throws ExecutionException    If the RPC call fails.
     * @throws InterruptedException   If the thread is interrupted while waiting for the RPC call to complete.
     */
    public Integer socketSendString(String stringValue, String socketName) throws ExecutionException, InterruptedException {
        Object[] params = {stringValue, StringUtils.isEmpty(socketName) ? "socket_0" : socketName};
        return rpcClient.request("Serial.socketSendString", params, Integer.class);
    }

    /**
     * Sends a list of characters through the socket.
     *
     * @param stopParameter      Flag passed with the send request.
     * @param stringList         The list of characters to send.
     * @param socketName         The name of the socket (optional, defaults to "socket_0").
     * @return The number of bytes written or -1 if an error occurs.
     * @throws ExecutionException    If the RPC call fails.
     * @throws InterruptedException   If the thread is interrupted while waiting for the RPC call to complete.
     */
    public Integer socketSendAllString(Boolean stopParameter, List<Character> stringList, String socketName) throws ExecutionException, InterruptedException {
        // The flag comes before the character list. A null or empty list is sent unchanged.
        Object[] params = {stopParameter, stringList, StringUtils.isEmpty(socketName) ? "socket_0" : socketName};
        return rpcClient.request("Serial.socketSendAllString", params, Integer.class);
    }
}
