package cn.galritra.aubo_sdk.aubo;

import cn.galritra.aubo_sdk.aubo_sdk.Rpc;

import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.commons.lang3.StringUtils;

/**
 * Serial class for serial port communication with the robot.
 */
public class Serial {
    /**
     * Requests from this class carry no robot name; the connection is chosen only by the
     * socketName argument.
     */
    private Rpc.RpcRemote rpcClient; // Remote procedure call client for communication.

    /**
     * Constructs a Serial instance with the specified RPC client.
     *
     * @param rpcClient The RPC client used for communication with the robot.
     */
    public Serial(Rpc.RpcRemote rpcClient) {
        this.rpcClient = rpcClient;
    }

    /**
     * Opens a serial port.
     *
     * @param portNumber    The serial port number.
     * @param baudRate      The baud rate for communication.
     * @param dataBits      The data bits for communication.
     * @param parity        The parity for communication.
     * @param socketName    The name of the serial connection (optional, defaults to "serial_0").
     * @return 0 if serial was successfully opened, otherwise -1.
     * @throws ExecutionException    If the RPC call fails.
     * @throws InterruptedException   If the thread is interrupted while waiting for the RPC call to complete.
     */
    public Integer serialOpen(String portNumber, Integer baudRate, Integer dataBits, Integer parity, String socketName) throws ExecutionException, InterruptedException {
        // StringUtils.isEmpty is true for both null and "", so either falls back to "serial_0". A
        // blank name such as " " is not empty and is sent as given. Parameters go by position:
        // port, baud rate, data bits, parity, then name.
        Object[] params = {portNumber, baudRate, dataBits, parity, StringUtils.isEmpty(socketName) ? "serial_0" : socketName};
        return rpcClient.request("Serial.serialOpen", params, Integer.class);
    }

    /**
     * Closes a serial connection.
     *
     * @param socketName The name of the serial connection (optional, defaults to "serial_0").
     * @return 0 on success, -1 on error.
     * @throws ExecutionException    If the RPC call fails.
     * @throws InterruptedException   If the thread is interrupted while waiting for the RPC call to complete.
     */
    public Integer serialClose(String socketName) throws ExecutionException, InterruptedException {
        // Every method here applies the same default. A call without a name therefore always
        // addresses the "serial_0" connection that a nameless serialOpen created.
        Object[] params = {StringUtils.isEmpty(socketName) ? "serial_0" : socketName};
        return rpcClient.request("Serial.serialClose", params, Integer.class);
    }

    /**
     * Reads a byte from the serial port.
     *
     * @param variable   The variable to read into.
     * @param socketName The name of the serial connection (optional, defaults to "serial_0").
     * @return The read byte or -1 if no byte is available.
     * @throws ExecutionException    If the RPC call fails.
     * @throws InterruptedException   If the thread is interrupted while waiting for the RPC call to complete.
     */
    public Integer serialReadByte(String variable, String socketName) throws ExecutionException, InterruptedException {
        // Only the connection name gets a default; the variable name is sent exactly as given,
        // null included.
        Object[] params = {variable, StringUtils.isEmpty(socketName) ? "serial_0" : socketName};
        return rpcClient.request("Serial.serialReadByte", params, Integer.class);
    }

    /**
     * Reads a specified number of bytes from the serial port.
     *
     * @param byteCount  The count of bytes to read.
     * @param variable   The variable to read into.
     * @param socketName The name of the serial connection (optional, defaults to "serial_0").
     * @return The result of the read.
     * @throws ExecutionException    If the RPC call fails.
     * @throws InterruptedException   If the thread is interrupted while waiting for the RPC call to complete.
     */
    public Integer serialReadByteList(Integer byteCount, String variable, String socketName) throws ExecutionException, InterruptedException {
        // The byte count comes before the variable name. A null count is sent as null, with no
        // local check.
        Object[] params = {byteCount, variable, StringUtils.isEmpty(socketName) ? "serial_0" : socketName};
        return rpcClient.request("Serial.serialReadByteList", params, Integer.class);
    }

    /**
     * Reads a string from the serial port.
     *
     * @param stopCharacter      The first parameter of the read request.
     * @param socketName         The name of the serial connection (optional, defaults to "serial_0").
     * @param startPrefix        The prefix to start reading from (optional).
     * @param endPrefix          The prefix to end reading at (optional).
     * @param includeEndPrefix   Flag passed with the read request.
     * @return The result of the read.
     * @throws ExecutionException    If the RPC call fails.
     * @throws InterruptedException   If the thread is interrupted while waiting for the RPC call to complete.
     */
    public Integer serialReadString(String stopCharacter, String socketName, String startPrefix, String endPrefix, Boolean includeEndPrefix) throws ExecutionException, InterruptedException {
        // Here the connection name is the second element, not the last. The optional start and end
        // markers follow it unchanged, even when null.
        Object[] params = {stopCharacter, StringUtils.isEmpty(socketName) ? "serial_0" : socketName, startPrefix, endPrefix, includeEndPrefix};
        return rpcClient.request("Serial.serialReadString", params, Integer.class);
    }

    /**
     * Sends a byte through the serial port.
     *
     * @param byteValue The byte value to send.
     * @param socketName The name of the serial connection (optional, defaults to "serial_0").
     * @return The number of bytes written or -1 if an error occurs.
     * @throws ExecutionException    If the RPC call fails.
     * @throws InterruptedException   If the thread is interrupted while waiting for the RPC call to complete.
     */
    public Integer serialSendByte(Character byteValue, String socketName) throws ExecutionException, InterruptedException {
        // No range check is made on the Character, so any char value is passed through as given.
        Object[] params = {byteValue, StringUtils.isEmpty(socketName) ? "serial_0" : socketName};
        return rpcClient.request("Serial.serialSendByte", params, Integer.class);
    }

    /**
     * Sends an integer through the serial port.
     *
     * @param integerValue The integer value to send.
     * @param socketName The name of the serial connection (optional, defaults to "serial_0").
     * @return The number of bytes written or -1 if an error occurs.
     * @throws ExecutionException    If the RPC call fails.
     * @throws InterruptedException   If the thread is interrupted while waiting for the RPC call to complete.
     */
    public Integer serialSendInt(Integer integerValue, String socketName) throws ExecutionException, InterruptedException {
        // The integer is sent as one value; this method chooses no byte order or width.
        Object[] params = {integerValue, StringUtils.isEmpty(socketName) ? "serial_0" : socketName};
        return rpcClient.request("Serial.serialSendInt", params, Integer.class);
    }

    /**
     * Sends a line through the serial port.
     *
     * @param lineValue The line value to send.
     * @param socketName The name of the serial connection (optional, defaults to "serial_0").
     * @return The number of bytes written or -1 if an error occurs.
     * @throws ExecutionException    If the RPC call fails.
     * @throws InterruptedException   If the thread is interrupted while waiting for the RPC call to complete.
     */
    public Integer serialSendLine(String lineValue, String socketName) throws ExecutionException, InterruptedException {
        // Sending a line and sending a string build identical arguments; only the remote method
        // name differs.
        Object[] params = {lineValue, StringUtils.isEmpty(socketName) ? "serial_0" : socketName};
        return rpcClient.request("Serial.serialSendLine", params, Integer.class);
    }

    /**
     * Sends a string through the serial port.
     *
     * @param stringValue The string to send.
     * @param socketName  The name of the serial connection (optional, defaults to "serial_0").
     * @return The number of bytes written or -1 if an error occurs.
     * @throws ExecutionException    If the RPC call fails.
     * @throws InterruptedException   If the thread is interrupted while waiting for the RPC call to complete.
     */
    public Integer serialSendString(String stringValue, String socketName) throws ExecutionException, InterruptedException {
        Object[] params = {stringValue, StringUtils.isEmpty(socketName) ? "serial_0" : socketName};
        return rpcClient.request("Serial.serialSendString", params, Integer.class);
    }

    /**
     * Sends a list of characters through the serial port.
     *
     * @param stopParameter      Flag passed with the send request.
     * @param stringList         The list of characters to send.
     * @param socketName         The name of the serial connection (optional, defaults to "serial_0").
     * @return The number of bytes written or -1 if an error occurs.
     * @throws ExecutionException    If the RPC call fails.
     * @throws InterruptedException   If the thread is interrupted while waiting for the RPC call to complete.
     */
    public Integer serialSendAllString(Boolean stopParameter, List<Character> stringList, String socketName) throws ExecutionException, InterruptedException {
        // The flag comes before the character list. A null or empty list is sent unchanged.
        Object[] params = {stopParameter, stringList, StringUtils.isEmpty(socketName) ? "serial_0" : socketName};
        return rpcClient.request("Serial.serialSendAllString", params, Integer.class);
    }
}
