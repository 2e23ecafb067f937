/*
 * Thin proxy for the controller's register and variable services. Every method sends one request
 * named "RegisterControl." plus its own name through the shared RPC client and returns the decoded
 * reply. Access comes in three kinds. Numbered input and output registers are addressed by a Long.
 * Named variables are looked up by string, with a default value sent along on reads. The rest
 * manage Modbus signals. Setters and commands return the remote Integer reply uninterpreted.
 * Nothing is validated or cached locally.
 */
package cn.galritra.aubo_sdk.aubo;

import cn.galritra.aubo_sdk.aubo.enums.StandardInputAction;
import cn.galritra.aubo_sdk.aubo.enums.StandardOutputRunState;
import cn.galritra.aubo_sdk.aubo_sdk.Rpc;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class RegisterControl {
    /**
     * Every method routes through this client and declares the ExecutionException and
     * InterruptedException that its request call can throw.
     */
    private Rpc.RpcRemote rpcClient;

    public RegisterControl(Rpc.RpcRemote rpcClient) {
        this.rpcClient = rpcClient;
    }

    /**********************获取设置数字量输入************************/

    public Boolean getBoolInput(Long registerAddress) throws ExecutionException, InterruptedException {
        // The address is the only argument. Because it is a boxed Long, a null address goes out as
        // null rather than failing here.
        Object[] params = {registerAddress};
        return rpcClient.request("RegisterControl.getBoolInput", params, Boolean.class);
    }

    public Integer setBoolInput(Long registerAddress, Boolean value) throws ExecutionException, InterruptedException {
        // Setters send address then value, in that order, and return the Integer reply without
        // checking it.
        Object[] params = {registerAddress, value};
        return rpcClient.request("RegisterControl.setBoolInput", params, Integer.class);
    }

    public Integer getInt32Input(Long registerAddress) throws ExecutionException, InterruptedException {
        Object[] params = {registerAddress};
        return rpcClient.request("RegisterControl.getInt32Input", params, Integer.class);
    }

    public Integer setInt32Input(Long registerAddress, Integer value) throws ExecutionException, InterruptedException {
        Object[] params = {registerAddress, value};
        return rpcClient.request("RegisterControl.setInt32Input", params, Integer.class);
    }


    public Float getFloatInput(Long registerAddress) throws ExecutionException, InterruptedException {
        Object[] params = {registerAddress};
        // The expected reply class is Float.class, so the register is read back as a
        // single-precision value, unlike the Double accessors further down.
        return rpcClient.request("RegisterControl.getFloatInput", params, Float.class);
    }

    public Integer setFloatInput(Long registerAddress, Float value) throws ExecutionException, InterruptedException {
        Object[] params = {registerAddress, value};
        return rpcClient.request("RegisterControl.setFloatInput", params, Integer.class);
    }


    public Double getDoubleInput(Long registerAddress) throws ExecutionException, InterruptedException {
        Object[] params = {registerAddress};
        return rpcClient.request("RegisterControl.getDoubleInput", params, Double.class);
    }

    public Integer setDoubleInput(Long registerAddress, Double value) throws ExecutionException, InterruptedException {
        Object[] params = {registerAddress, value};
        return rpcClient.request("RegisterControl.setDoubleInput", params, Integer.class);
    }

    /**********************获取设置数字量输出************************/

    public Boolean getBoolOutput(Long registerAddress)  throws ExecutionException, InterruptedException {
        // Output accessors mirror the input ones: same address argument and same Integer reply on
        // writes; only the remote method name differs.
        Object[] params = {registerAddress};
        return rpcClient.request("RegisterControl.getBoolOutput", params, Boolean.class);
    }

    public Integer setBoolOutput(Long registerAddress, Boolean value) throws ExecutionException, InterruptedException {
        Object[] params = {registerAddress, value};
        return rpcClient.request("RegisterControl.setBoolOutput", params, Integer.class);
    }

    public Integer getInt32Output(Long registerAddress) throws ExecutionException, InterruptedException {
        Object[] params = {registerAddress};
        return rpcClient.request("RegisterControl.getInt32Output", params, Integer.class);
    }

    public Integer setInt32Output(Long registerAddress, Integer value) throws ExecutionException, InterruptedException {
        Object[] params = {registerAddress, value};
        return rpcClient.request("RegisterControl.setInt32Output", params, Integer.class);
    }


    public Float getFloatOutput(Long registerAddress) throws ExecutionException, InterruptedException {
        Object[] params = {registerAddress};
        return rpcClient.request("RegisterControl.getFloatOutput", params, Float.class);
    }

    public Integer setFloatOutput(Long registerAddress, Float value) throws ExecutionException, InterruptedException {
        Object[] params = {registerAddress, value};
        return rpcClient.request("RegisterControl.setFloatOutput", params, Integer.class);
    }

    public Double getDoubleOutput(Long registerAddress) throws ExecutionException, InterruptedException {
        Object[] params = {registerAddress};
        return rpcClient.request("RegisterControl.getDoubleOutput", params, Double.class);
    }

    public Integer setDoubleOutput(Long registerAddress, Double value) throws ExecutionException, InterruptedException {
        Object[] params = {registerAddress, value};
        return rpcClient.request("RegisterControl.setDoubleOutput", params, Integer.class);
    }

    public Integer getInt16Register(Long registerAddress) throws ExecutionException, InterruptedException {
        // Int16 values travel as a Java Integer. Nothing here limits them to the 16-bit range, so
        // 70000, for example, is sent unchanged.
        Object[] params = {registerAddress};
        return rpcClient.request("RegisterControl.getInt16Register", params, Integer.class);
    }

    public Integer setInt16Register(Long registerAddress, Integer value) throws ExecutionException, InterruptedException {
        Object[] params = {registerAddress, value};
        return rpcClient.request("RegisterControl.setInt16Register", params, Integer.class);
    }


    public Boolean variableUpdated(String name, Long  modifiedCounter) throws ExecutionException, InterruptedException {
        // Nothing is compared locally; the caller's counter goes out after the name and the
        // Boolean reply comes back as decoded.
        Object[] params = {name, modifiedCounter};
        return rpcClient.request("RegisterControl.variableUpdated", params, Boolean.class);
    }

    public Boolean hasNamedVariable(String name) throws ExecutionException, InterruptedException {
        // Useful before a typed getter below, since each typed read names its value type only
        // through the remote method it calls.
        Object[] params = {name};
        return rpcClient.request("RegisterControl.hasNamedVariable", params, Boolean.class);
    }

    public String getNamedVariableType(String name) throws ExecutionException, InterruptedException {
        Object[] params = {name};
        return rpcClient.request("RegisterControl.getNamedVariableType", params, String.class);
    }

    public Boolean getBool(String name, Boolean defaultValue) throws ExecutionException, InterruptedException {
        // Named reads send the default value along with the name. What comes back for a missing
        // variable is decided remotely, not here.
        Object[] params = {name, defaultValue};
        return rpcClient.request("RegisterControl.getBool", params, Boolean.class);
    }

    public Integer setBool(String name, Boolean value) throws ExecutionException, InterruptedException {
        Object[] params = {name, value};
        return rpcClient.request("RegisterControl.setBool", params, Integer.class);
    }

    public List<Character> getVecChar(String name, List<Character> defaultValue) throws ExecutionException, InterruptedException {
        Object[] params = {name, defaultValue};
        // List reads use the raw List.class, so the declared Character element type is not
        // enforced. Iterating the result as Character throws ClassCastException if the decoded
        // elements are another type.
        return rpcClient.request("RegisterControl.getVecChar", params, List.class);
    }

    public Integer setVecChar(String name, List<Character> value) throws ExecutionException, InterruptedException {
        Object[] params = {name, value};
        return rpcClient.request("RegisterControl.setVecChar", params, Integer.class);
    }


    public Integer getInt32(String name, Integer defaultValue) throws ExecutionException, InterruptedException {
        Object[] params = {name, defaultValue};
        return rpcClient.request("RegisterControl.getInt32", params, Integer.class);
    }

    public Integer setInt32(String name, Integer value) throws ExecutionException, InterruptedException {
        Object[] params = {name, value};
        return rpcClient.request("RegisterControl.setInt32", params, Integer.class);
    }


    public List<Long> getVecInt32(String name, List<Long> defaultValue) throws ExecutionException, InterruptedException {
        // Int32 vectors are typed List<Long>, while the scalar getInt32 and setInt32 use Integer;
        // converting between them needs an explicit widening or narrowing.
        Object[] params = {name, defaultValue};
        return rpcClient.request("RegisterControl.getVecInt32", params, List.class);
    }

    public Integer setVecInt32(String name, List<Long> values) throws ExecutionException, InterruptedException {
        Object[] params = {name, values};
        return rpcClient.request("RegisterControl.setVecInt32", params, Integer.class);
    }

    public Float getFloat(String name, Float defaultValue) throws ExecutionException, InterruptedException {
        Object[] params = {name, defaultValue};
        return rpcClient.request("RegisterControl.getFloat", params, Float.class);
    }

    public Integer setFloat(String name, Float value) throws ExecutionException, InterruptedException {
        Object[] params = {name, value};
        return rpcClient.request("RegisterControl.setFloat", params, Integer.class);
    }

    public List<Float> getVecFloat(String name, List<Float> defaultValue) throws ExecutionException, InterruptedException {
        Object[] params = {name, defaultValue};
        return rpcClient.request("RegisterControl.getVecFloat", params, List.class);
    }

    public Integer setVecFloat(String name, List<Float> value) throws ExecutionException, InterruptedException {
        Object[] params = {name, value};
        return rpcClient.request("RegisterControl.setVecFloat", params, Integer.class);
    }

    public Double getDouble(String name, Double defaultValue) throws ExecutionException, InterruptedException {
        Object[] params = {name, defaultValue};
        return rpcClient.request("RegisterControl.getDouble", params, Double.class);
    }

    public Integer setDouble(String name, Double value) throws ExecutionException, InterruptedException {
        Object[] params = {name, value};
        return rpcClient.request("RegisterControl.setDouble", params, Integer.class);
    }


    public List<Double> getVecDouble(String name, List<Double> defaultValue) throws ExecutionException, InterruptedException {
        Object[] params = {name, defaultValue};
        return rpcClient.request("RegisterControl.getVecDouble", params, List.class);
    }

    public Integer setVecDouble(String name, List<Double> value) throws ExecutionException, InterruptedException {
        Object[] params = {name, value};
        return rpcClient.request("RegisterControl.setVecDouble", params, Integer.class);
    }


    public String getString(String name, String defaultValue) throws ExecutionException, InterruptedException {
        // A null defaultValue is placed in the params array as null and sent as is.
        Object[] params = {name, defaultValue};
        return rpcClient.request("RegisterControl.getString", params, String.class);
    }

    public Integer setString(String name, String value) throws ExecutionException, InterruptedException {
        Object[] params = {name, value};
        return rpcClient.request("RegisterControl.setString", params, Integer.class);
    }


    public Integer clearNamedVariable(String name) throws ExecutionException, InterruptedException {
        // Removes a variable by name only; the Integer reply is returned unchanged.
        Object[] params = {name};
        return rpcClient.request("RegisterControl.clearNamedVariable", params, Integer.class);
    }

    public Integer modbusAddSignal(String unit, Integer type, Integer address, Integer watchdog, String label, Boolean enable) throws ExecutionException, InterruptedException {
        // Six arguments go out in exactly this order: unit, type, address, watchdog, label,
        // enable. Reordering them here changes what the remote side receives.
        Object[] params = {unit, type, address, watchdog, label, enable};
        return rpcClient.request("RegisterControl.modbusAddSignal", params, Integer.class);
    }

    public Integer modbusDeleteSignal(String label) throws ExecutionException, InterruptedException {
        // Deletion and status lookup take the same label string that modbusAddSignal sends.
        Object[] params = {label};
        return rpcClient.request("RegisterControl.modbusDeleteSignal", params, Integer.class);
    }

    public Integer modbusDeleteAllSignals() throws ExecutionException, InterruptedException {
        // No-argument calls pass null rather than an empty array as params, as the other
        // no-argument calls in this class do.
        return rpcClient.request("RegisterControl.modbusDeleteAllSignals", null, Integer.class);
    }

    public Integer modbusGetSignalStatus(String label) throws ExecutionException, InterruptedException {
        Object[] params = {label};
        return rpcClient.request("RegisterControl.modbusGetSignalStatus", params, Integer.class);
    }

    public List<String> modbusGetSignalNames() throws ExecutionException, InterruptedException {
        // Each of these four list reads is a separate request, so combining them gives values
        // fetched at different moments. Their element types come from the raw List.class and are
        // unchecked.
        return rpcClient.request("RegisterControl.modbusGetSignalNames", null, List.class);
    }

    public List<Integer> modbusGetSignalTypes() throws ExecutionException, InterruptedException {
        return rpcClient.request("RegisterControl.modbusGetSignalTypes", null, List.class);
    }

    public List<Integer> modbusGetSignalValues() throws ExecutionException, InterruptedException {
        return rpcClient.request("RegisterControl.modbusGetSignalValues", null, List.class);
    }

    public List<Integer> modbusGetSignalErrors() throws ExecutionException, InterruptedException {
        return rpcClient.request("RegisterControl.modbusGetSignalErrors", null, List.class);
    }

    public Integer modbusSendCustomCommand(String ip, Integer address, Integer port, List<Short> command) throws ExecutionException, InterruptedException {
        // The command is a list of Short values, sent last after ip, address and port.
        Object[] params = {ip, address, port, command};
        return rpcClient.request("RegisterControl.modbusSendCustomCommand", params, Integer.class);
    }

    public Integer modbusSetDigitalInputAction(String label, String action, StandardInputAction input1) throws ExecutionException, InterruptedException {
        // The enum constant is placed in params as the object itself; how it is encoded is left to
        // the RPC client.
        Object[] params = {label, action, input1};
        return rpcClient.request("RegisterControl.modbusSetDigitalInputAction", params, Integer.class);
    }

    public Integer modbusSetOutputRunstate(String signalStandard, String signalName, StandardOutputRunState runState) throws ExecutionException, InterruptedException {
        // signalStandard and signalName are sent before the run state enum, which is passed as an
        // object like the input action above.
        Object[] params = {signalStandard, signalName, runState};
        return rpcClient.request("RegisterControl.modbusSetOutputRunstate", params, Integer.class);
    }

    public Integer modbusSetOutputSignal(String name, Integer value) throws ExecutionException, InterruptedException {
        Object[] params = {name, value};
        return rpcClient.request("RegisterControl.modbusSetOutputSignal", params, Integer.class);
    }

    public Integer modbusSetOutputSignalPulse(String robotName, Integer pulseLength, Double pulseSteps) throws ExecutionException, InterruptedException {
        // pulseLength is an Integer and pulseSteps a Double, sent after robotName in that order.
        Object[] params = {robotName, pulseLength, pulseSteps};
        return rpcClient.request("RegisterControl.modbusSetOutputSignalPulse", params, Integer.class);
    }

    public Integer modbusSetSignalUpdateFrequency(String robotName, Integer submissionState) throws ExecutionException, InterruptedException {
        // submissionState is forwarded unchanged as the second argument.
        Object[] params = {robotName, submissionState};
        return rpcClient.request("RegisterControl.modbusSetSignalUpdateFrequency", params, Integer.class);
    }
}
