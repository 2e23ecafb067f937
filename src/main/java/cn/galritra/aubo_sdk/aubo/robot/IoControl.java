/*
 * Forwards robot I/O queries and settings to a remote service. Each public method builds a remote
 * method name by joining the stored robot name, the fixed segment ".IoControl." and its own name.
 * It packs its arguments, in declaration order, into an Object array, or passes null when it has
 * none. It returns whatever rpcClient.request yields for the result class given. The two fields
 * are set once in the constructor and shared by every call, and no method keeps other state, so
 * the class imposes no call order of its own.
 */
package cn.galritra.aubo_sdk.aubo.robot;

import cn.galritra.aubo_sdk.aubo.enums.StandardInputAction;
import cn.galritra.aubo_sdk.aubo.enums.StandardOutputRunState;
import cn.galritra.aubo_sdk.aubo_sdk.Rpc;

import java.util.concurrent.ExecutionException;

/**
 * Holds no state beyond the client and the robot name, so addressing a second robot takes a second
 * instance built with that robot's name.
 */
public class IoControl {
    /**
     * Channel that every method sends through; only the constructor assigns it, and nothing checks
     * it for null, so a null client surfaces as a NullPointerException on the first call.
     */
    private Rpc.RpcRemote rpcClient;
    /**
     * Prefix of every remote method name: with a robot name of "rob1", getToolDigitalInputNum
     * calls "rob1.IoControl.getToolDigitalInputNum".
     */
    private String robotName;

    /**
     * Keeps both references exactly as given, with no validation; a null robot_name is not
     * rejected, and string concatenation would turn it into the text "null" at the front of each
     * method name.
     */
    public IoControl(Rpc.RpcRemote rpc_client, String robot_name) {
        this.rpcClient = rpc_client;
        this.robotName = robot_name;
    }

    /**
     * 读取标准板数字输入数量
     *
     * @return int 返回标准板数字输入数量
     */
    public Integer getStandardDigitalInputNum() throws ExecutionException, InterruptedException {
        // No arguments are needed, so null goes in place of the parameter array, and the reply is
        // read as an Integer.
        return this.rpcClient.request(robotName + ".IoControl.getStandardDigitalInputNum", null, Integer.class);
    }

    /**
     * 读取工具端数字输入数量
     *
     * @return int 返回工具端数字输入数量
     */
    public Integer getToolDigitalInputNum() throws ExecutionException, InterruptedException {
        // Same no-argument pattern as the standard-board count; only the remote method name
        // differs.
        return this.rpcClient.request(robotName + ".IoControl.getToolDigitalInputNum", null, Integer.class);
    }

    /**
     * 读取可配置数字输入数量
     *
     * @return int 返回可配置数字输入数量
     */
    public Integer getConfigurableDigitalInputNum() throws ExecutionException, InterruptedException {
        // All count getters share this shape, and none of them caches its result, so each call
        // makes a fresh remote request.
        return this.rpcClient.request(robotName + ".IoControl.getConfigurableDigitalInputNum", null, Integer.class);
    }

    /**
     * 读取标准板数字输出数量
     *
     * @return int 返回标准板数字输出数量
     */
    public Integer getStandardDigitalOutputNum() throws ExecutionException, InterruptedException {
        return this.rpcClient.request(robotName + ".IoControl.getStandardDigitalOutputNum", null, Integer.class);
    }

    /**
     * 读取工具端数字输出数量
     *
     * @return int 返回工具端数字输出数量
     */
    public Integer getToolDigitalOutputNum() throws ExecutionException, InterruptedException {
        return this.rpcClient.request(robotName + ".IoControl.getToolDigitalOutputNum", null, Integer.class);
    }

    /**
     * 设置工具端数字输入输出开关
     *
     * @param portIndex 端口号，取值范围[0, 1]
     * @param isInput 输入输出开关，true: 输入，false: 输出
     * @return int
     */
    public Integer setToolIoInput(Integer portIndex, Boolean isInput) throws ExecutionException, InterruptedException {
        // The remote side receives arguments by position, so portIndex must stay first and isInput
        // second, the same layout used by every port-plus-value method here.
        Object[] params = {portIndex, isInput};
        // The Integer reply is passed back untouched; nothing here checks it, so a rejected switch
        // is visible only through that value.
        return this.rpcClient.request(robotName + ".IoControl.setToolIoInput", params, Integer.class);
    }

    /**
     * 查询工具端数字输入输出开关状态
     *
     * @param portIndex 端口号，取值范围[0, 1]
     * @return Boolean 开关状态，true: 输入，false: 输出
     */
    public Boolean isToolIoInput(Integer portIndex) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex};
        // Because the setter's reply is not interpreted locally, calling this getter afterwards is
        // the way to read back which direction the port now has.
        return this.rpcClient.request(robotName + ".IoControl.isToolIoInput", params, Boolean.class);
    }

    /**
     * 读取可配置数字输出数量
     *
     * @return int 返回可配置数字输出数量
     */
    public Integer getConfigurableDigitalOutputNum() throws ExecutionException, InterruptedException {
        // Reply is read as an Integer; the portIndex is not checked against it on this side.
        return this.rpcClient.request(robotName + ".IoControl.getConfigurableDigitalOutputNum", null, Integer.class);
    }

    /**
     * 读取标准板模拟输入数量
     *
     * @return int 返回标准板模拟输入数量
     */
    public Integer getStandardAnalogInputNum() throws ExecutionException, InterruptedException {
        // Analog counts use the same no-argument, Integer-reply request as the digital counts.
        return this.rpcClient.request(robotName + ".IoControl.getStandardAnalogInputNum", null, Integer.class);
    }

    /**
     * 读取工具端模拟输入数量
     *
     * @return int 返回工具端模拟输入数量
     */
    public Integer getToolAnalogInputNum() throws ExecutionException, InterruptedException {
        return this.rpcClient.request(robotName + ".IoControl.getToolAnalogInputNum", null, Integer.class);
    }

    /**
     * 读取标准板模拟输出数量
     *
     * @return int 返回标准板模拟输出数量
     */
    public Integer getStandardAnalogOutputNum() throws ExecutionException, InterruptedException {
        return this.rpcClient.request(robotName + ".IoControl.getStandardAnalogOutputNum", null, Integer.class);
    }

    /**
     * 读取工具端模拟输出数量
     *
     * @return int 返回工具端模拟输出数量
     */
    public Integer getToolAnalogOutputNum() throws ExecutionException, InterruptedException {
        // Tool analog ports are documented with the single index 0, so this count is the figure to
        // check before passing an index to the tool analog methods.
        return this.rpcClient.request(robotName + ".IoControl.getToolAnalogOutputNum", null, Integer.class);
    }

    /**
     * 数字输入动作恢复默认值
     *
     * @return int
     */
    public Integer setDigitalInputActionDefault() throws ExecutionException, InterruptedException {
        // Applies to all digital inputs at once, so no port index is sent and the parameter array
        // is null.
        return this.rpcClient.request(robotName + ".IoControl.setDigitalInputActionDefault", null, Integer.class);
    }

    /**
     * 设置标准数字输入的动作
     *
     * @param portIndex, 端口号，取值范围{[0, 15]}
     * @param action, 数字输入的动作，设置类型为StandardInputAction，为枚举类型
     * @return int
     */
    public Integer setStandardDigitalInputAction(Integer portIndex, StandardInputAction action) throws ExecutionException, InterruptedException {
        // The StandardInputAction constant goes into the array as an object; how it is encoded for
        // transport is left to the RPC client.
        Object[] params = {portIndex, action};
        // The standard, tool and configurable action setters build identical arrays and differ
        // only in the remote method name they target.
        return this.rpcClient.request(robotName + ".IoControl.setStandardDigitalInputAction", params, Integer.class);
    }

    /**
     * 设置工具端数字输入的动作
     *
     * @param portIndex, 端口号，取值范围{[0, 1]}
     * @param action, 数字输入的动作，设置类型为StandardInputAction，为枚举类型
     * @return int
     */
    public Integer setToolDigitalInputAction(Integer portIndex, StandardInputAction action) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex, action};
        // portIndex is sent as given; the documented range [0, 1] for tool ports is not enforced
        // here, so an index such as 5 still reaches the remote call.
        return this.rpcClient.request(robotName + ".IoControl.setToolDigitalInputAction", params, Integer.class);
    }

    /**
     * 设置可配置数字输入的动作
     *
     * @param portIndex, 端口号，取值范围{[0, 15]}
     * @param action, 数字输入的动作，设置类型为StandardInputAction，为枚举类型
     * @return int
     */
    public Integer setConfigurableDigitalInputAction(Integer portIndex, StandardInputAction action) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex, action};
        // Same two-element array as the other action setters; the Integer reply is returned
        // without inspection.
        return this.rpcClient.request(robotName + ".IoControl.setConfigurableDigitalInputAction", params, Integer.class);
    }

    /**
     * 获取标准板数字输入的动作
     *
     * @param portIndex, 端口号，取值范围{[0, 15]}
     * @return StandardInputAction, 数字输入的动作，为枚举类型
     */
    public StandardInputAction getStandardDigitalInputAction(Integer portIndex) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex};
        // Passing StandardInputAction.class asks the client to convert the reply into that enum,
        // so the result can be handed straight back to setStandardDigitalInputAction.
        return this.rpcClient.request(robotName + ".IoControl.getStandardDigitalInputAction", params, StandardInputAction.class);
    }

    /**
     * 获取工具端数字输入的动作
     *
     * @param portIndex, 端口号，取值范围{[0, 1]}
     * @return StandardInputAction, 数字输入的动作，为枚举类型
     */
    public StandardInputAction getToolDigitalInputAction(Integer portIndex) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex};
        // Single-element array holding only the port index; the tool variant expects indexes 0 or
        // 1.
        return this.rpcClient.request(robotName + ".IoControl.getToolDigitalInputAction", params, StandardInputAction.class);
    }

    /**
     * 获取可配置数字输入的动作
     *
     * @param portIndex, 端口号，取值范围{[0, 15]}
     * @return StandardInputAction, 数字输入的动作，为枚举类型
     */
    public StandardInputAction getConfigurableDigitalInputAction(Integer portIndex) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex};
        // Returns the configurable input's action as the same enum the setter accepts.
        return this.rpcClient.request(robotName + ".IoControl.getConfigurableDigitalInputAction", params, StandardInputAction.class);
    }

    /**
     * 设置数字输出默认的运行状态
     *
     * @return int
     */
    public Integer setDigitalOutputRunstateDefault() throws ExecutionException, InterruptedException {
        // Like setDigitalInputActionDefault, this covers every digital output in one request and
        // so sends null for parameters.
        return this.rpcClient.request(robotName + ".IoControl.setDigitalOutputRunstateDefault", null, Integer.class);
    }

    /**
     * 设置标准板数字输出的运行状态
     *
     * @param portIndex, 端口号，取值范围{[0, 15]}
     * @param state, 数字输出的运行状态，为枚举类型
     * @return int
     */
    public Integer setStandardDigitalOutputRunstate(Integer portIndex, StandardOutputRunState state) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex, state};
        // Port index first and run state second; the enum is placed in the array directly.
        return this.rpcClient.request(robotName + ".IoControl.setStandardDigitalOutputRunstate", params, Integer.class);
    }

    /**
     * 设置工具端数字输出的运行状态
     *
     * @param portIndex, 端口号，取值范围{[0, 1]}
     * @param state, 数字输出的运行状态，为枚举类型
     * @return int
     */
    public Integer setToolDigitalOutputRunstate(Integer portIndex, StandardOutputRunState state) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex, state};
        // The tool variant differs only in the remote method name and its documented index range
        // of [0, 1].
        return this.rpcClient.request(robotName + ".IoControl.setToolDigitalOutputRunstate", params, Integer.class);
    }

    /**
     * 设置可配置数字输出的运行状态
     *
     * @param portIndex, 端口号，取值范围{[0, 15]}
     * @param state, 数字输出的运行状态，为枚举类型
     * @return int
     */
    public Integer setConfigurableDigitalOutputRunstate(Integer portIndex, StandardOutputRunState state) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex, state};
        // The reply is an Integer returned as is, in the same way as the other run-state setters.
        return this.rpcClient.request(robotName + ".IoControl.setConfigurableDigitalOutputRunstate", params, Integer.class);
    }

    /**
     * 获取标准板数字输出的运行状态
     *
     * @param portIndex, 端口号，取值范围{[0, 15]}
     * @return StandardOutputRunState, 返回数字输出的运行状态，为枚举类型
     */
    public StandardOutputRunState getStandardDigitalOutputRunstate(Integer portIndex) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex};
        // Reply is converted to StandardOutputRunState, so the value compares directly with the
        // constant passed to the matching setter.
        return this.rpcClient.request(robotName + ".IoControl.getStandardDigitalOutputRunstate", params, StandardOutputRunState.class);
    }

    /**
     * 获取工具端数字输出的运行状态
     *
     * @param portIndex, 端口号，取值范围{[0, 1]}
     * @return StandardOutputRunState, 返回数字输出的运行状态，为枚举类型
     */
    public StandardOutputRunState getToolDigitalOutputRunstate(Integer portIndex) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex};
        // Same one-argument request as the standard-board getter, aimed at the tool-side method.
        return this.rpcClient.request(robotName + ".IoControl.getToolDigitalOutputRunstate", params, StandardOutputRunState.class);
    }

    /**
     * 获取可配置数字输出的运行状态
     *
     * @param portIndex, 端口号，取值范围{[0, 15]}
     * @return StandardOutputRunState, 返回数字输出的运行状态，为枚举类型
     */
    public StandardOutputRunState getConfigurableDigitalOutputRunstate(Integer portIndex) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex};
        // Configurable outputs accept indexes 0 to 15, the same range as the standard board.
        return this.rpcClient.request(robotName + ".IoControl.getConfigurableDigitalOutputRunstate", params, StandardOutputRunState.class);
    }

    /**
     * 设置标准板模拟输出的运行状态
     *
     * @param portIndex, 端口号，取值范围{[0, 1]}
     * @param state, 模拟输出的运行状态，为枚举类型
     * @return int
     */
    public Integer setStandardAnalogOutputRunstate(Integer portIndex, StandardOutputRunState state) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex, state};
        // Analog outputs reuse StandardOutputRunState, the same enum as the digital outputs, so
        // one set of constants serves both.
        return this.rpcClient.request(robotName + ".IoControl.setStandardAnalogOutputRunstate", params, Integer.class);
    }

    /**
     * 设置工具端模拟输出的运行状态
     *
     * @param portIndex, 端口号，取值范围{[0, 0]}
     * @param state, 模拟输出的运行状态，为枚举类型
     * @return int
     */
    public Integer setToolAnalogOutputRunstate(Integer portIndex, StandardOutputRunState state) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex, state};
        // Only index 0 is documented for the tool analog output, yet the index is still sent, so
        // callers pass 0 rather than omitting it.
        return this.rpcClient.request(robotName + ".IoControl.setToolAnalogOutputRunstate", params, Integer.class);
    }

    /**
     * 获取标准板模拟输出的运行状态
     *
     * @param portIndex, 端口号，取值范围{[0, 1]}
     * @return StandardOutputRunState, 返回模拟输出的运行状态，为枚举类型
     */
    public StandardOutputRunState getStandardAnalogOutputRunstate(Integer portIndex) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex};
        // Returns the run state of a standard analog output as an enum value.
        return this.rpcClient.request(robotName + ".IoControl.getStandardAnalogOutputRunstate", params, StandardOutputRunState.class);
    }

    /**
     * 获取工具端模拟输出的运行状态
     *
     * @param portIndex, 端口号，取值范围{[0, 0]}
     * @return StandardOutputRunState, 返回模拟输出的运行状态，为枚举类型
     */
    public StandardOutputRunState getToolAnalogOutputRunstate(Integer portIndex) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex};
        // The single tool analog output is read with index 0.
        return this.rpcClient.request(robotName + ".IoControl.getToolAnalogOutputRunstate", params, StandardOutputRunState.class);
    }

    /**
     * 设置标准板模拟输入配置的类型，如电压、电流
     *
     * @param portIndex, 端口号，取值范围{[0, 1]}
     * @param domain, 模拟输入输出配置的类型，取值范围:{[0, 1]}
     *                     0: Voltage
     *                     1: Current
     * @return int
     */
    public Integer setStandardAnalogInputDomain(Integer portIndex, Integer domain) throws ExecutionException, InterruptedException {
        // domain travels as a plain Integer rather than an enum, so nothing here stops a value
        // outside 0 and 1 from being sent.
        Object[] params = {portIndex, domain};
        return this.rpcClient.request(robotName + ".IoControl.setStandardAnalogInputDomain", params, Integer.class);
    }

    /**
     * 设置工具端模拟输入配置的类型，如电压、电流
     *
     * @param portIndex, 端口号，取值范围{[0, 0]}
     * @param domain, 模拟输入输出配置的类型，取值范围:{[0, 1]}
     *                     0: Voltage
     *                     1: Current
     * @return int
     */
    public Integer setToolAnalogInputDomain(Integer portIndex, Integer domain) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex, domain};
        // Same layout as the standard-board domain setter, with the tool's only index being 0.
        return this.rpcClient.request(robotName + ".IoControl.setToolAnalogInputDomain", params, Integer.class);
    }

    /**
     * 获取标准板模拟输入配置的类型，如电压、电流
     *
     * @param portIndex, 端口号，取值范围[0, 1]
     * @return int, 返回模拟输入输出配置的类型，取值范围:{[0, 1]}
     *                     0: Voltage
     *                     1: Current
     */
    public Integer getStandardAnalogInputDomain(Integer portIndex) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex};
        // Returns the raw Integer code; a reply of 1 corresponds to the current entry listed
        // above, and 0 to voltage.
        return this.rpcClient.request(robotName + ".IoControl.getStandardAnalogInputDomain", params, Integer.class);
    }

    /**
     * 获取工具端模拟输入配置的类型，如电压、电流
     *
     * @param portIndex, 端口号，取值范围[0, 0]
     * @return int, 返回模拟输入输出配置的类型，取值范围:{[0, 1]}
     *           0: Voltage
     *           1: Current
     */
    public Integer getToolAnalogInputDomain(Integer portIndex) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex};
        // Same Integer code as the standard-board getter, read for tool port 0.
        return this.rpcClient.request(robotName + ".IoControl.getToolAnalogInputDomain", params, Integer.class);
    }

    /**
     * 设置标准板模拟输出配置的类型，如电压、电流
     *
     * @param portIndex, 端口号，取值范围{[0, 1]}
     * @param domain, 模拟输入输出配置的类型，取值范围:{[0, 1]}
     *                     0: Voltage
     *                     1: Current
     * @return int
     */
    public Integer setStandardAnalogOutputDomain(Integer portIndex, Integer domain) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex, domain};
        // Configures an output, not an input: the arrays are identical, and only the remote method
        // name separates this from setStandardAnalogInputDomain.
        return this.rpcClient.request(robotName + ".IoControl.setStandardAnalogOutputDomain", params, Integer.class);
    }

    /**
     * 设置工具端模拟输出配置的类型，如电压、电流
     *
     * @param portIndex, 端口号，取值范围{[0, 0]}
     * @param domain, 模拟输入输出配置的类型，取值范围:{[0, 1]}
     *                     0: Voltage
     *                     1: Current
     * @return int
     */
    public Integer setToolAnalogOutputDomain(Integer portIndex, Integer domain) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex, domain};
        // Tool analog output domain; port 0 is the only documented index.
        return this.rpcClient.request(robotName + ".IoControl.setToolAnalogOutputDomain", params, Integer.class);
    }

    /**
     * 设置工具端的输出电压的类型
     *
     * @param domain, 电压类型:{[0, 2]}
     *             0: 0V
     *             1: 12V
     *             2: 24V
     * @return int
     */
    public Integer setToolVoltageOutputDomain(Integer domain) throws ExecutionException, InterruptedException {
        // The tool supply setting has no port, so the array holds only the domain code; for
        // example, sending 2 selects the 24V entry listed above.
        Object[] params = {domain};
        return this.rpcClient.request(robotName + ".IoControl.setToolVoltageOutputDomain", params, Integer.class);
    }

    /**
     * 获取工具端的输出电压的类型
     *
     * @return Integer, 返回工具端的输出电压的类型
     */
    public Integer getToolVoltageOutputDomain() throws ExecutionException, InterruptedException {
        // Returns the same 0 to 2 code that setToolVoltageOutputDomain takes, not a reading in
        // volts; a reply of 1 matches the 12V entry.
        return this.rpcClient.request(robotName + ".IoControl.getToolVoltageOutputDomain", null, Integer.class);
    }

    /**
     * 获取标准板模拟输出配置的类型，如电压、电流
     *
     * @param portIndex 端口号，取值范围[0, 1]
     * @return int, 返回模拟输入输出配置的类型，取值范围:{[0, 1]}
     *                     0: Voltage
     *                     1: Current
     */
    public Integer getStandardAnalogOutputDomain(Integer portIndex) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex};
        // Returns the standard output's domain code as an Integer, 0 or 1.
        return this.rpcClient.request(robotName + ".IoControl.getStandardAnalogOutputDomain", params, Integer.class);
    }

    /**
     * 获取工具端模拟输出配置的类型，如电压、电流
     *
     * @param portIndex 端口号，取值范围[0, 0]
     * @return int, 返回模拟输入输出配置的类型，取值范围:{[0, 1]}
     *           0: Voltage
     *           1: Current
     */
    public Integer getToolAnalogOutputDomain(Integer portIndex) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex};
        // Reads the domain code of tool analog output 0.
        return this.rpcClient.request(robotName + ".IoControl.getToolAnalogOutputDomain", params, Integer.class);
    }

    /**
     * 设置标准数字输出
     *
     * @param portIndex 端口号，取值范围[0, 15]
     * @param value true:输出高电平，false:输出低电平
     * @return int 参考错误代码表
     */
    public Integer setStandardDigitalOutput(Integer portIndex, Boolean value) throws ExecutionException, InterruptedException {
        // The Boolean level is sent as the second element; true and false map to high and low as
        // documented.
        Object[] params = {portIndex, value};
        // The reply is held in errorCode only to give it a name; it is returned without being
        // compared to any success value.
        Integer errorCode = this.rpcClient.request(robotName + ".IoControl.setStandardDigitalOutput", params, Integer.class);
        return errorCode;
    }

    /**
     * 设置标准数字输出脉冲
     *
     * @param portIndex 端口号，取值范围[0, 15]
     * @param value true:输出高电平，false:输出低电平
     * @param period 脉冲周期
     * @return int 参考错误代码表
     */
    public Integer setStandardDigitalOutputPulse(Integer portIndex, Boolean value, Double period) throws ExecutionException, InterruptedException {
        // period is a Double sent third, after the port and the level; its unit is not fixed by
        // this class and is interpreted remotely.
        Object[] params = {portIndex, value, period};
        // Pulse and plain-output setters differ only in the extra period element and the remote
        // method name.
        Integer errorCode = this.rpcClient.request(robotName + ".IoControl.setStandardDigitalOutputPulse", params, Integer.class);
        return errorCode;
    }

    /**
     * 设置工具数字输出
     *
     * @param portIndex 端口号，取值范围[0, 1]
     * @param value true:输出高电平，false:输出低电平
     * @return int 参考错误代码表
     */
    public Integer setToolDigitalOutput(Integer portIndex, Boolean value) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex, value};
        // Tool digital output write; indexes 0 and 1 are the documented ports.
        Integer errorCode = this.rpcClient.request(robotName + ".IoControl.setToolDigitalOutput", params, Integer.class);
        return errorCode;
    }

    /**
     * 设置工具数字输出脉冲
     *
     * @param portIndex 端口号，取值范围[0, 1]
     * @param value true:输出高电平，false:输出低电平
     * @param period 脉冲周期
     * @return int 参考错误代码表
     */
    public Integer setToolDigitalOutputPulse(Integer portIndex, Boolean value, Double period) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex, value, period};
        // Three-element array, with port, level and period in that order, sent to the tool-side
        // pulse method.
        Integer errorCode = this.rpcClient.request(robotName + ".IoControl.setToolDigitalOutputPulse", params, Integer.class);
        return errorCode;
    }

    /**
     * 设置可配置数字输出
     *
     * @param portIndex 端口号，取值范围[0, 15]
     * @param value true:输出高电平，false:输出低电平
     * @return int 参考错误代码表
     */
    public Integer setConfigurableDigitalOutput(Integer portIndex, Boolean value) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex, value};
        // Configurable output write, using the same layout as the standard-board version.
        Integer errorCode = this.rpcClient.request(robotName + ".IoControl.setConfigurableDigitalOutput", params, Integer.class);
        return errorCode;
    }

    /**
     * 设置可配置数字输出脉冲
     *
     * @param portIndex 端口号，取值范围[0, 15]
     * @param value true:输出高电平，false:输出低电平
     * @param period 脉冲周期
     * @return int 参考错误代码表
     */
    public Integer setConfigurableDigitalOutputPulse(Integer portIndex, Boolean value, Double period) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex, value, period};
        // The error code from the configurable pulse request is passed back unchanged.
        Integer errorCode = this.rpcClient.request(robotName + ".IoControl.setConfigurableDigitalOutputPulse", params, Integer.class);
        return errorCode;
    }

    /**
     * 设置标准模拟输出
     *
     * @param portIndex 端口号，取值范围[0, 1]
     * @param value 输出值，6V电压或9mA电流
     * @return int 参考错误代码表
     */
    public Integer setStandardAnalogOutput(Integer portIndex, Double value) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex, value};
        // The Double is sent unchanged; no unit conversion or range check happens on this side.
        Integer errorCode = this.rpcClient.request(robotName + ".IoControl.setStandardAnalogOutput", params, Integer.class);
        return errorCode;
    }

    /**
     * 设置工具模拟输出
     *
     * @param portIndex 端口号，取值范围[0, 0]
     * @param value 输出值，6V电压或9mA电流
     * @return int 参考错误代码表
     */
    public Integer setToolAnalogOutput(Integer portIndex, Double value) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex, value};
        // Tool analog output write for port 0; the reply is returned as the error code.
        Integer errorCode = this.rpcClient.request(robotName + ".IoControl.setToolAnalogOutput", params, Integer.class);
        return errorCode;
    }

    /**
     * 读取标准数字输入
     *
     * @param portIndex 端口号，取值范围[0, 15]
     * @return Boolean true:输入高电平，false:输入低电平
     */
    public Boolean getStandardDigitalInput(Integer portIndex) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex};
        // Reads one port; for several ports, getStandardDigitalInputs returns them all in one
        // request.
        return this.rpcClient.request(robotName + ".IoControl.getStandardDigitalInput", params, Boolean.class);
    }

    /**
     * 读取标准数字输入,bit0~15，每个bit为一个数字输入值
     *
     * @return int
     */
    public Integer getStandardDigitalInputs() throws ExecutionException, InterruptedException {
        // Each bit of the Integer is one input, so port n is (value >> n) & 1; a reply of 5
        // (binary 101) means ports 0 and 2 are high and the others low.
        return this.rpcClient.request(robotName + ".IoControl.getStandardDigitalInputs", null, Integer.class);
    }

    /**
     * 读取工具数字输入
     *
     * @param portIndex 端口号，取值范围[0, 1]
     * @return Boolean true:输入高电平，false:输入低电平
     */
    public Boolean getToolDigitalInput(Integer portIndex) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex};
        // Per-port read of a tool input, giving the same value as bit portIndex of
        // getToolDigitalInputs.
        return this.rpcClient.request(robotName + ".IoControl.getToolDigitalInput", params, Boolean.class);
    }

    /**
     * 读取工具数字输入,bit0~1，每个bit为一个数字输入值
     *
     * @return int
     */
    public Integer getToolDigitalInputs() throws ExecutionException, InterruptedException {
        // Only bits 0 and 1 carry tool inputs; a reply of 2 (binary 10) means port 1 is high and
        // port 0 is low.
        return this.rpcClient.request(robotName + ".IoControl.getToolDigitalInputs", null, Integer.class);
    }

    /**
     * 读取可配置数字输入
     *
     * @param portIndex 端口号，取值范围[0, 15]
     * @return Boolean true:输入高电平，false:输入低电平
     */
    public Boolean getConfigurableDigitalInput(Integer portIndex) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex};
        // Per-port read of a configurable input, for indexes 0 to 15.
        return this.rpcClient.request(robotName + ".IoControl.getConfigurableDigitalInput", params, Boolean.class);
    }

    /**
     * 读取可配置数字输入,bit0~15，每个bit为一个数字输入值
     *
     * @return int
     */
    public Integer getConfigurableDigitalInputs() throws ExecutionException, InterruptedException {
        // Bit n holds configurable input n; testing port 15 takes (value >> 15) & 1.
        return this.rpcClient.request(robotName + ".IoControl.getConfigurableDigitalInputs", null, Integer.class);
    }

    /**
     * 读取标准模拟输入
     *
     * @param portIndex 端口号，取值范围[0, 1]
     * @return Double 输入值，6V电压或9mA电流
     */
    public Double getStandardAnalogInput(Integer portIndex) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex};
        // The reply is parsed as a Double, the same type that setStandardAnalogOutput sends.
        return this.rpcClient.request(robotName + ".IoControl.getStandardAnalogInput", params, Double.class);
    }

    /**
     * 读取工具模拟输入
     *
     * @param portIndex 端口号，取值范围[0, 0]
     * @return Double 输入值，6V电压或9mA电流
     */
    public Double getToolAnalogInput(Integer portIndex) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex};
        // Tool analog input read; the index is still passed, even though only port 0 is
        // documented.
        return this.rpcClient.request(robotName + ".IoControl.getToolAnalogInput", params, Double.class);
    }

    /**
     * 读取标准数字输出
     *
     * @param portIndex 端口号，取值范围[0, 15]
     * @return Boolean true:输出高电平，false:输出低电平
     */
    public Boolean getStandardDigitalOutput(Integer portIndex) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex};
        // Reads back the level last driven on a standard output, as a Boolean.
        return this.rpcClient.request(robotName + ".IoControl.getStandardDigitalOutput", params, Boolean.class);
    }

    /**
     * 读取标准数字输出,bit0~15，每个bit为一个数字输出值
     *
     * @return int
     */
    public Integer getStandardDigitalOutputs() throws ExecutionException, InterruptedException {
        // Bit n matches what getStandardDigitalOutput returns for port n; a reply of 0x8001 means
        // ports 0 and 15 are high.
        return this.rpcClient.request(robotName + ".IoControl.getStandardDigitalOutputs", null, Integer.class);
    }

    /**
     * 读取工具数字输出
     *
     * @param portIndex 端口号，取值范围[0, 1]
     * @return Boolean true:输出高电平，false:输出低电平
     */
    public Boolean getToolDigitalOutput(Integer portIndex) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex};
        // Tool output level for port 0 or 1.
        return this.rpcClient.request(robotName + ".IoControl.getToolDigitalOutput", params, Boolean.class);
    }

    /**
     * 读取工具数字输出,bit0~1，每个bit为一个数字输出值
     *
     * @return int
     */
    public Integer getToolDigitalOutputs() throws ExecutionException, InterruptedException {
        // Bits 0 and 1 hold the two tool outputs; a reply of 3 means both are high.
        return this.rpcClient.request(robotName + ".IoControl.getToolDigitalOutputs", null, Integer.class);
    }

    /**
     * 读取可配置数字输出
     *
     * @param portIndex 端口号，取值范围[0,15]
     * @return Boolean  true:输出高电平，false:输出低电平
     */
    public Boolean getConfigurableDigitalOutput(Integer portIndex) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex};
        // Configurable output level for one port.
        return this.rpcClient.request(robotName + ".IoControl.getConfigurableDigitalOutput", params, Boolean.class);
    }

    /**
     * 读取可配置数字输出,bit0~15，每个bit为一个数字输出值
     *
     * @return int
     */
    public Integer getConfigurableDigitalOutputs() throws ExecutionException, InterruptedException {
        // Bitmask of the configurable outputs, using the same bit-per-port layout as the standard
        // board.
        return this.rpcClient.request(robotName + ".IoControl.getConfigurableDigitalOutputs", null, Integer.class);
    }

    /**
     * 读取标准模拟输出
     *
     * @param portIndex 端口号，取值范围[0,1]
     * @return Double  输出值，6V电压或9mA电流
     */
    public Double getStandardAnalogOutput(Integer portIndex) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex};
        // Reads back the standard analog output value as a Double.
        return this.rpcClient.request(robotName + ".IoControl.getStandardAnalogOutput", params, Double.class);
    }

    /**
     * 读取工具模拟输出
     *
     * @param portIndex 端口号，取值范围[0,0]
     * @return Double  输出值，6V电压或9mA电流
     */
    public Double getToolAnalogOutput(Integer portIndex) throws ExecutionException, InterruptedException {
        Object[] params = {portIndex};
        // Reads back tool analog output 0 as a Double.
        return this.rpcClient.request(robotName + ".IoControl.getToolAnalogOutput", params, Double.class);
    }

    /**
     * 获取可配置静态链接输入的数量
     *
     * @return int 返回静态链接输入数量
     */
    public Integer getStaticLinkInputNum() throws ExecutionException, InterruptedException {
        // Static link counts use the same no-argument, Integer-reply request as the other counts.
        return this.rpcClient.request(robotName + ".IoControl.getStaticLinkInputNum", null, Integer.class);
    }

    /**
     * 获取可配置静态链接输出的数量
     *
     * @return int 返回静态链接输出数量
     */
    public Integer getStaticLinkOutputNum() throws ExecutionException, InterruptedException {
        // Number of static link outputs, read as an Integer.
        return this.rpcClient.request(robotName + ".IoControl.getStaticLinkOutputNum", null, Integer.class);
    }

    /**
     * 读取静态链接输入,bit0 ~ bit15，每个bit为一个静态链接输入值
     *
     * @return int
     */
    public Integer getStaticLinkInputs() throws ExecutionException, InterruptedException {
        // Bits 0 to 15 each hold one static link input; a reply of 1 means only input 0 is set.
        return this.rpcClient.request(robotName + ".IoControl.getStaticLinkInputs", null, Integer.class);
    }

    /**
     * 读取静态链接输出,bit0 ~ bit15，每个bit为一个静态链接输出值
     *
     * @return int
     */
    public Integer getStaticLinkOutputs() throws ExecutionException, InterruptedException {
        // Static link output mask with the same bit layout; port n is (value >> n) & 1.
        return this.rpcClient.request(robotName + ".IoControl.getStaticLinkOutputs", null, Integer.class);
    }


}
