package cn.galritra.aubo_sdk.aubo.robot;

import cn.galritra.aubo_sdk.aubo.entity.CircleParameters;
import cn.galritra.aubo_sdk.aubo_sdk.Rpc;

import java.util.List;
import java.util.concurrent.ExecutionException;

import org.javatuples.Pair;

/**
 * Thin client for the remote MotionControl service of one robot. Each method builds a remote
 * method name, packs its arguments into an array in a fixed order and returns the reply converted
 * to the declared type. No argument is checked or changed on this side, except the null type in
 * pathOffsetSet and jointOffsetSet.
 */
public class MotionControl {

    /**
     * Both fields are set only in the constructor, and every call on this instance goes through
     * the same client and robot name.
     */
    private Rpc.RpcRemote rpcClient;
    private String robotName;

    /**
     * Neither argument is checked here. A null robotName still builds method names, because string
     * concatenation turns it into the text "null", so the mistake only shows up as a failed remote
     * call.
     */
    public MotionControl(Rpc.RpcRemote rpcClient, String robotName) {
        this.rpcClient = rpcClient;
        this.robotName = robotName;
    }

    /**
     * 获取机器人末端法兰的名义半径
     *
     * @return
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Double getEqradius() throws ExecutionException, InterruptedException {
        // The remote name is the robot name plus a fixed suffix. For example, robotName "rob1"
        // gives "rob1.MotionControl.getEqradius". Calls with no arguments pass null instead of an
        // empty array.
        return rpcClient.request(robotName + ".MotionControl.getEqradius", null, Double.class);
    }

    /**
     * 设置机器人运行速度的比率
     *
     * @param rate 速率，取值范围请参照ROBOT_GLOBAL_SPEED_FRACTION_MIN和ROBOT_GLOBAL_SPEED_FRACTION_MAX
     * @return
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer setSpeedFraction(Double rate) throws ExecutionException, InterruptedException {
        // The rate is forwarded as given. The allowed range from the Javadoc is not enforced on
        // this side, so an out-of-range value reaches the remote service.
        Object[] params = {rate};
        // The Integer is the remote status code, returned unchanged; this method does not turn a
        // non-zero value into an exception.
        return rpcClient.request(robotName + ".MotionControl.setSpeedFraction", params, Integer.class);
    }

    /**
     * 获取机器人运行速度的比率值
     *
     * @return
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Double getSpeedFraction() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".MotionControl.getSpeedFraction", null, Double.class);
    }

    /**
     * 使能路点偏移模式
     *
     * @return
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer pathOffsetEnable() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".MotionControl.pathOffsetEnable", null, Integer.class);
    }

    /**
     * 设置路点偏移量单位和量值
     *
     * @param offset 偏移量，单位是米或角度
     * @param type   偏移量的类型：1（相对于基座标系的偏移）；2（相对于工具坐标系/TCP的偏移）
     * @return
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer pathOffsetSet(List<Double> offset, Integer type) throws ExecutionException, InterruptedException {
        // A null type falls back to 1, which the Javadoc describes as an offset relative to the
        // base frame. Any other value, including invalid ones, is passed through.
        if (type == null) type = 1;
        // Parameters are positional, so the offset must stay before the type. The offset list is
        // sent as given, with no length or unit check.
        Object[] params = {offset, type};
        return rpcClient.request(robotName + ".MotionControl.pathOffsetSet", params, Integer.class);
    }

    /**
     * 取消路点偏移模式
     *
     * @return
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer pathOffsetDisable() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".MotionControl.pathOffsetDisable", null, Integer.class);
    }

    /**
     * 使能关节偏移模式
     *
     * @return
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer jointOffsetEnable() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".MotionControl.jointOffsetEnable", null, Integer.class);
    }

    /**
     * 设置关节偏移量
     *
     * @param offset 偏移量，单位是米或角度
     * @param type   偏移量的类型：1（相对于基座标系的偏移）；2（相对于工具坐标系/TCP的偏移）
     * @return
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer jointOffsetSet(List<Double> offset, Integer type) throws ExecutionException, InterruptedException {
        // Same default as pathOffsetSet: a null type becomes 1 before the call.
        if (type == null) type = 1;
        Object[] params = {offset, type};
        return rpcClient.request(robotName + ".MotionControl.jointOffsetSet", params, Integer.class);
    }

    /**
     * 取消关节偏移模式
     *
     * @return
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer jointOffsetDisable() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".MotionControl.jointOffsetDisable", null, Integer.class);
    }

    /**
     * 获取运动队列大小
     *
     * @return
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer getQueueSize() throws ExecutionException, InterruptedException {
        // This and getTrajectoryQueueSize call two different remote names despite the identical
        // Javadoc, so one cannot replace the other.
        return rpcClient.request(robotName + ".MotionControl.getQueueSize", null, Integer.class);
    }

    /**
     * 获取运动队列大小
     *
     * @return
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer getTrajectoryQueueSize() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".MotionControl.getTrajectoryQueueSize", null, Integer.class);
    }

    /**
     * 获取当前路点的ID
     *
     * @return
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer getExecId() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".MotionControl.getExecId", null, Integer.class);
    }

    /**
     * 获取路点的周期
     *
     * @param id 路点的ID
     * @return 返回值为路点的ID（-1，表示没有一个路点的ID的所有的时间有效）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Double getDuration(Integer id) throws ExecutionException, InterruptedException {
        Object[] params = {id};
        return rpcClient.request(robotName + ".MotionControl.getDuration", params, Double.class);
    }

    /**
     * 获取路点执行的剩余时间
     *
     * @param id 路点的ID
     * @return 返回值为路点的ID（-1，表示没有一个路点的ID的所有的时间有效）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Double getMotionLeftTime(Integer id) throws ExecutionException, InterruptedException {
        Object[] params = {id};
        return rpcClient.request(robotName + ".MotionControl.getMotionLeftTime", params, Double.class);
    }

    /**
     * 立即停止当前运动或者暂停
     *
     * @param isPause 是否为暂停，false为立即停止当前运动，true为暂停当前运动，后续接续当前运动状态可以使用startMove
     * @param isPop   是否弹出未执行的运动
     * @return status 执行结果：0成功，其他状态失败
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer stopMove(Boolean isPause, Boolean isPop) throws ExecutionException, InterruptedException {
        // Both arguments are Boolean, so swapping them still compiles but swaps pause with stop
        // and popping pending motions with keeping them.
        Object[] params = {isPause, isPop};
        return rpcClient.request(robotName + ".MotionControl.stopMove", params, Integer.class);
    }

    /**
     * 继续上次未完成的运动
     *
     * @return status 执行结果：0成功，其他状态失败
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer startMove() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".MotionControl.startMove", null, Integer.class);
    }

    /**
     * 开始存储操作的路点
     *
     * @param clear
     * @return
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer storePath(Boolean clear) throws ExecutionException, InterruptedException {
        // The clear flag is forwarded as given, and a null is not replaced with a default.
        Object[] params = {clear};
        return rpcClient.request(robotName + ".MotionControl.storePath", params, Integer.class);
    }

    /**
     * 停止运动，清除后续运动中的路点
     *
     * @return
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer clearPath() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".MotionControl.clearPath", null, Integer.class);
    }

    /**
     * 恢复之前增加到路点队列中的软件运动路点
     *
     * @return
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer restoPath() throws ExecutionException, InterruptedException {
        // The remote name is spelled exactly as the method, "restoPath". Renaming the Java method
        // must not change this string.
        return rpcClient.request(robotName + ".MotionControl.restoPath", null, Integer.class);
    }

    /**
     * 获取机器人运动的进度
     *
     * @return
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Double getProgress() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".MotionControl.getProgress", null, Double.class);
    }

    /**
     * 设置工件坐标系
     *
     * @param name 工件坐标系名称
     * @param pose 工件坐标系位姿
     * @return
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer setWorkObjectHold(String name, List<Double> pose) throws ExecutionException, InterruptedException {
        Object[] params = {name, pose};
        return rpcClient.request(robotName + ".MotionControl.setWorkObjectHold", params, Integer.class);
    }

    /**
     * 获取工件坐标系
     *
     * @return 
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Pair<String, List<Double>> getWorkObjectHold() throws ExecutionException, InterruptedException {
        // Pair.fromCollection requires a reply list of exactly two elements and throws
        // IllegalArgumentException otherwise. The element types are not checked at runtime, so a
        // wrong type only fails where a caller reads the value.
        return Pair.fromCollection(rpcClient.request(robotName + ".MotionControl.getWorkObjectHold", null, List.class));
    }

    /**
     * 获取当前暂停路点的关节值
     *
     * @return
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public List<Double> getPauseJointPositions() throws ExecutionException, InterruptedException {
        // The raw List is accepted as List<Double> without a runtime check. An element of another
        // type raises ClassCastException only when it is read as a Double.
        return rpcClient.request(robotName + ".MotionControl.getPauseJointPositions", null, List.class);
    }

    /**
     * 设置机器人进入/退出实时控制模式(servo模式)
     *
     * @param enable 使能/关闭
     * @return errCode ret状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer setServoMode(Boolean enable) throws ExecutionException, InterruptedException {
        Object[] params = {enable};
        return rpcClient.request(robotName + ".MotionControl.setServoMode", params, Integer.class);
    }

    /**
     * 查询机器人是否处于实时控制模式(servo模式)
     *
     * @return errCode ret状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Boolean isServoModeEnabled() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".MotionControl.isServoModeEnabled", null, Boolean.class);
    }

    /**
     * 设置机器人进入servo模式后的运动状态
     *
     * @param jointPos 各关节目标位置，单位为弧度
     * @param jointVel 各关节目标速度，单位为弧度/秒
     * @param jointAcc 各关节目标加速度，单位为弧度/秒^2
     * @param time     时间，单位为秒
     * @param lookAheadTime 提前解释时间，单位为秒
     * @param gain     内部误差的比列因子，单位为无量纲
     * @return errCode ret状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer servoJoint(List<Double> jointPos, Double jointVel, Double jointAcc, Double time, Double lookAheadTime, Double gain)
            throws ExecutionException, InterruptedException {
        // The six values must stay in this order. jointPos is a list, while velocity,
        // acceleration, time, look-ahead time and gain are single scalars.
        Object[] params = {jointPos, jointVel, jointAcc, time, lookAheadTime, gain};
        return rpcClient.request(robotName + ".MotionControl.servoJoint", params, Integer.class);
    }

    /**
     * 机器人运行到servo模式下的指定关节位置
     *
     * @param jointPos          各关节目标位置，单位为弧度
     * @return errCode ret状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer followJoint(List<Double> jointPos) throws ExecutionException, InterruptedException {
        Object[] params = {jointPos};
        return rpcClient.request(robotName + ".MotionControl.followJoint", params, Integer.class);
    }

    /**
     * 机器人运行到servo模式下的指定TCP位姿
     *
     * @param pose          TCP目标位置，单位为米和弧度
     * @return errCode ret状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer followLine(List<Double> pose) throws ExecutionException, InterruptedException {
        Object[] params = {pose};
        return rpcClient.request(robotName + ".MotionControl.followLine", params, Integer.class);
    }

    /**
     * 设置机器人各关节以指定速度运动（直至收到停止命令）
     *
     * @param jointVel 各关节目标速度，角速度rad/s
     * @param jointAcc 各关节目标加速度，角加速度rad/s²
     * @param jointJerk 各关节目标冲击，角冲击rad/s³
     * @return errCode ret状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer speedJoint(List<Double> jointVel, Double jointAcc, Double jointJerk)
            throws ExecutionException, InterruptedException {
        // jointVel is a per-joint list, but acceleration and jerk are single scalars shared by all
        // joints.
        Object[] params = {jointVel, jointAcc, jointJerk};
        return rpcClient.request(robotName + ".MotionControl.speedJoint", params, Integer.class);
    }

    /**
     * 恢复机器人各关节以指定速度运动（直至收到停止命令）
     *
     * @param jointVel 各关节目标速度，角速度rad/s
     * @param jointAcc 各关节目标加速度，角加速度rad/s²
     * @param jointJerk 各关节目标冲击，角冲击rad/s³
     * @return errCode ret状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer resumeSpeedJoint(List<Double> jointVel, Double jointAcc, Double jointJerk)
            throws ExecutionException, InterruptedException {
        Object[] params = {jointVel, jointAcc, jointJerk};
        return rpcClient.request(robotName + ".MotionControl.resumeSpeedJoint", params, Integer.class);
    }

    /**
     * 设置末端线速度经加速度平滑后等比例缩放，再运行。直至收到停止命令。
     *
     * @param towardVel 末端线速度，单位为米每秒
     * @param tangentialVel 末端旋转速度，单位为弧度每秒
     * @param tangentialAcc 末端旋转加速度，单位为弧度每平方秒
     * @return errCode ret状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer speedLine(List<Double> towardVel, Double tangentialVel, Double tangentialAcc)
            throws ExecutionException, InterruptedException {
        // towardVel is a list and the two following values are scalars; the remote side reads them
        // by position.
        Object[] params = {towardVel, tangentialVel, tangentialAcc};
        return rpcClient.request(robotName + ".MotionControl.speedLine", params, Integer.class);
    }

    /**
     * 设置末端线速度经加速度平滑后等比例缩放，再运行。直至收到停止命令。
     *
     * @param towardVel 末端线速度，单位为米每秒
     * @param tangentialVel 末端旋转速度，单位为弧度每秒
     * @param tangentialAcc 末端旋转加速度，单位为弧度每平方秒
     * @return errCode ret状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer resumeSpeedLine(List<Double> towardVel, Double tangentialVel, Double tangentialAcc)
            throws ExecutionException, InterruptedException {
        Object[] params = {towardVel, tangentialVel, tangentialAcc};
        return rpcClient.request(robotName + ".MotionControl.resumeSpeedLine", params, Integer.class);
    }

    /**
     * 类似于movel，但是如果是并排关节空间的目标点，movel的运行结果将是随机的，moveSpline在规划时主动引导其中一个自由度运动，以保证运行结果是可预期的。
     *
     * @param jointPos target rad
     * @param moveVel  max vel m/s
     * @param moveAcc max acc m/s^2
     * @param blendRadius 过渡半径
     * @return errCode ret状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer moveSpline(List<Double> jointPos, Double moveVel, Double moveAcc, Double blendRadius)
            throws ExecutionException, InterruptedException {
        // The four values are sent in this order, and the blend radius is last.
        Object[] params = {jointPos, moveVel, moveAcc, blendRadius};
        return rpcClient.request(robotName + ".MotionControl.moveSpline", params, Integer.class);
    }

    /**
     * 机器人各关节运行到指定的位置
     *
     * @param jointPos          各关节目标位置，单位为弧度
     * @param jointVel          各关节运行的速度，单位为弧度/秒
     * @param jointAcc          各关节运行加速度，单位为弧度/秒^2
     * @param jointJerk         各关节运行的冲击暂时无效 单位为弧度/秒^3
     * @param robotVoiceIndex   语音的播报的索引，若该值为-1，则不播报(无效)
     * @return errCode ret状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer moveJoint(List<Double> jointPos, Double jointVel, Double jointAcc, Double jointJerk, Double robotVoiceIndex)
            throws ExecutionException, InterruptedException {
        // robotVoiceIndex is declared as a Double and forwarded as is. The Javadoc's -1 convention
        // is handled remotely, if at all.
        Object[] params = {jointPos, jointVel, jointAcc, jointJerk, robotVoiceIndex};
        return rpcClient.request(robotName + ".MotionControl.moveJoint", params, Integer.class);
    }

    /**
     * 恢复机器人各关节运行到指定的位置
     *
     * @param jointPos          各关节目标位置，单位为弧度
     * @param jointVel          各关节运行的速度，单位为弧度/秒
     * @param jointAcc          各关节运行加速度，单位为弧度/秒^2
     * @param jointJerk         各关节运行的冲击，单位为弧度/秒^3(加加速度 加加速度也叫加探)
     * @return errCode ret状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer resumeMoveJoint(List<Double> jointPos, Double jointVel, Double jointAcc, Double jointJerk)
            throws ExecutionException, InterruptedException {
        Object[] params = {jointPos, jointVel, jointAcc, jointJerk};
        return rpcClient.request(robotName + ".MotionControl.resumeMoveJoint", params, Integer.class);
    }

    /**
     * 机器人运行到指定的位置
     *
     * @param pose             TCP位姿（欧拉角）
     * @param moveVel          各关节运行的速度，单位为弧度/秒
     * @param moveAcc          各关节运行加速度，单位为弧度/秒^2
     * @param moveJerk         各关节运行的冲击暂时无效 单位为弧度/秒^3
     * @param robotVoiceIndex  语音的播报的索引，若该值为-1，则不播报(无效)
     * @return errCode ret状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer moveLine(List<Double> pose, Double moveVel, Double moveAcc, Double moveJerk, Double robotVoiceIndex)
            throws ExecutionException, InterruptedException {
        // Same positional layout as moveJoint, but with a pose list in place of joint positions.
        Object[] params = {pose, moveVel, moveAcc, moveJerk, robotVoiceIndex};
        return rpcClient.request(robotName + ".MotionControl.moveLine", params, Integer.class);
    }

    /**
     * 机器人运行到指定的位置
     *
     * @param pose             TCP位姿（欧拉角）
     * @param moveVel          各关节运行的速度，单位为弧度/秒
     * @param moveAcc          各关节运行加速度，单位为弧度/秒^2
     * @param moveJerk         各关节运行的冲击暂时无效 单位为弧度/秒^3
     * @return errCode ret状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer resumeMoveLine(List<Double> pose, Double moveVel, Double moveAcc, Double moveJerk)
            throws ExecutionException, InterruptedException {
        Object[] params = {pose, moveVel, moveAcc, moveJerk};
        return rpcClient.request(robotName + ".MotionControl.resumeMoveLine", params, Integer.class);
    }

    /**
     * 机器人TCP执行圆弧的功能
     *
     * @param pose1           圆弧的中间点
     * @param pose2           圆弧的终点位姿
     * @param velocity        各关节运行的速度，单位为弧度/秒
     * @param acceleration    各关节运行加速度，单位为弧度/秒^2
     * @param r               交融半径暂时无效
     * @param loopTimes       转动圈数暂无效
     * @return errCode ret状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer moveCircle(List<Double> pose1, List<Double> pose2, Double velocity, Double acceleration, Double r, Double loopTimes)
            throws ExecutionException, InterruptedException {
        // pose1 is the middle point of the arc and pose2 the end point; swapping them changes the
        // arc. The r and loopTimes values are still sent even though the Javadoc marks them as not
        // in effect.
        Object[] params = {pose1, pose2, velocity, acceleration, r, loopTimes};
        return rpcClient.request(robotName + ".MotionControl.moveCircle", params, Integer.class);
    }

    /**
     * 设置圆周运动的方式
     *
     * @param arcMode 0：TCP缓动 1：TCP自由 2：TCP刚性 3：法兰自由 4：法兰刚性
     * @return errCode ret状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer setCirclePathMode(Integer arcMode) throws ExecutionException, InterruptedException {
        Object[] params = {arcMode};
        return rpcClient.request(robotName + ".MotionControl.setCirclePathMode", params, Integer.class);
    }

    /**
     * 新的画圆弧指令
     *
     * @param circleParameters           画圆弧的参数
     * @return errCode ret状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer moveCircle2(CircleParameters circleParameters) throws ExecutionException, InterruptedException {
        // The whole parameter object is sent as one argument, not spread into separate values.
        Object[] params = {circleParameters};
        return rpcClient.request(robotName + ".MotionControl.moveCircle2", params, Integer.class);
    }

    /**
     * 创建一个缓冲路点
     *
     * @param name  路点名称
     * @param items  可分配的最大路点数
     * @param blendingRadius  每个路点到下一个面点的过度半晶
     * @return errCode ret状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer pathBufferAlloc(String name, Integer items, Integer blendingRadius) throws ExecutionException, InterruptedException {
        // The name is the key that pathBufferAppend, pathBufferEval, pathBufferValid,
        // pathBufferFree and movePathBuffer use to reach this buffer.
        Object[] params = {name, items, blendingRadius};
        return rpcClient.request(robotName + ".MotionControl.pathBufferAlloc", params, Integer.class);
    }

    /**
     * 添加一个路点队列中的缓冲器
     *
     * @param name        路点队列的名称
     * @param toolPose    工具位姿
     * @return errCode ret状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer pathBufferAppend(String name, List<List<Double>> toolPose) throws ExecutionException, InterruptedException {
        // toolPose is a list of poses, so several points can be appended in one call under the
        // given buffer name.
        Object[] params = {name, toolPose};
        return rpcClient.request(robotName + ".MotionControl.pathBufferAppend", params, Integer.class);
    }

    /**
     * 计算路点队列中2个路点的中间位置
     *
     * @param name        路点队列的名称
     * @param inputJointPos    输入的关节位置值
     * @param inputToolPose    输入的工具位姿
     * @param time             时间
     * @return errCode ret状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer pathBufferEval(String name, List<Double> inputJointPos, List<Double> inputToolPose, Double time) throws ExecutionException, InterruptedException {
        Object[] params = {name, inputJointPos, inputToolPose, time};
        // Only the status code comes back; any computed position is not returned by this wrapper.
        return rpcClient.request(robotName + ".MotionControl.pathBufferEval", params, Integer.class);
    }

    /**
     * 检查路点队列是否有效
     * @param name        路点队列的名称
     * @return errCode ret状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Boolean pathBufferValid(String name) throws ExecutionException, InterruptedException {
        Object[] params = {name};
        // The reply is read as a Boolean, not as a status code.
        return rpcClient.request(robotName + ".MotionControl.pathBufferValid", params, Boolean.class);
    }

    /**
     * 释放内存中的一个路点队列
     * @param name        路点队列的名称
     * @return errCode ret状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer pathBufferFree(String name) throws ExecutionException, InterruptedException {
        Object[] params = {name};
        return rpcClient.request(robotName + ".MotionControl.pathBufferFree", params, Integer.class);
    }

    /**
     * 得到队列中所有缓存路点队列的列表
     * @return errCode ret状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public List<String> pathBufferList() throws ExecutionException, InterruptedException {
        // The buffer names arrive as a raw List, and the String element type is not checked at
        // runtime.
        return rpcClient.request(robotName + ".MotionControl.pathBufferList", null, List.class);
    }

    /**
     * 移动一个路点队列中的缓冲路径
     * @param name        路点队列的名称
     * @return errCode ret状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer movePathBuffer(String name) throws ExecutionException, InterruptedException {
        Object[] params = {name};
        return rpcClient.request(robotName + ".MotionControl.movePathBuffer", params, Integer.class);
    }

    /**
     * 在无奇异位置且碰不到障碍物的情况下找一个交点
     *
     * @param pose1             TCP位姿
     * @param acceleration
     * @param velocity
     * @param offset1
     * @param offset2
     * @param blendRadius       交融半径
     * @param robotVoiceIndex   语音的播报的索引，若该值为-1，则不播报(无效)
     * @return errCode ret状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer moveIntersection(List<List<Double>> pose1, Double acceleration, Double velocity, Double offset1, Double offset2, Double blendRadius, Double robotVoiceIndex)
            throws ExecutionException, InterruptedException {
        // The order here puts acceleration before velocity, unlike moveLine and moveSpline where
        // velocity comes first. Keep the order when editing, because both are Doubles and a swap
        // compiles.
        Object[] params = {pose1, acceleration, velocity, offset1, offset2, blendRadius, robotVoiceIndex};
        return rpcClient.request(robotName + ".MotionControl.moveIntersection", params, Integer.class);
    }

    /**
     * 机器人各关节停止运行，按给定时间减速到零。
     *
     * @param time 速度减小到零的时间
     * @return errCode ret状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer stopJoint(Double time) throws ExecutionException, InterruptedException {
        Object[] params = {time};
        return rpcClient.request(robotName + ".MotionControl.stopJoint", params, Integer.class);
    }

    /**
     * 恢复机器人各关节停止运行，按给定时间减速到零。
     *
     * @param time 速度减小到零的时间
     * @return errCode ret状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer resumeStopJoint(Double time) throws ExecutionException, InterruptedException {
        Object[] params = {time};
        return rpcClient.request(robotName + ".MotionControl.resumeStopJoint", params, Integer.class);
    }

    /**
     * 机器人TCP沿直线运行，按给定時间减速到零。
     *
     * @param acceleration acceleration statue
     * @param deceleration deceleration
     * @return errCode ret状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer stopLine(Double acceleration, Double deceleration) throws ExecutionException, InterruptedException {
        // Acceleration comes first and deceleration second; both are Doubles, so a swap still
        // compiles.
        Object[] params = {acceleration, deceleration};
        return rpcClient.request(robotName + ".MotionControl.stopLine", params, Integer.class);
    }

    /**
     * 恢复机器人TCP沿直线运行，按给定時间减速到零。
     *
     * @param acceleration acceleration statue
     * @param deceleration deceleration
     * @return errCode ret状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer resumeStopLine(Double acceleration, Double deceleration) throws ExecutionException, InterruptedException {
        Object[] params = {acceleration, deceleration};
        return rpcClient.request(robotName + ".MotionControl.resumeStopLine", params, Integer.class);
    }

    /**
     * 让机器人执行在末端坐标系下指定位置和摆幅的摆焊工艺
     *
     * @param jsonStr 摆焊信息的相关配置
     * @return errCode ret状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer weaveStart(String jsonStr) throws ExecutionException, InterruptedException {
        // The JSON text is forwarded without parsing or validation, so malformed content is only
        // rejected remotely, if at all.
        Object[] params = {jsonStr};
        return rpcClient.request(robotName + ".MotionControl.weaveStart", params, Integer.class);
    }

    /**
     * 停止向robot发送摆焊运动的相关控制信息
     *
     * @return errCode ret状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer weaveEnd() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".MotionControl.weaveEnd", null, Integer.class);
    }

    /**
     * 设置获取未来路点的间隔
     *
     * @param samplePeriod 时间长度，单位为秒
     * @return errCode ret状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer setFuturePointSamplePeriod(Double samplePeriod) throws ExecutionException, InterruptedException {
        Object[] params = {samplePeriod};
        // The period, in seconds, is forwarded unchanged and is not checked for zero or negative
        // values.
        return rpcClient.request(robotName + ".MotionControl.setFuturePointSamplePeriod", params, Integer.class);
    }

    /**
     * 获取未来路点
     *
     * @return errCode ret状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public List<List<Double>> getFuturePathPointsJoint() throws ExecutionException, InterruptedException {
        // The nested raw List is not checked: neither the inner lists nor their Double elements
        // are verified until they are read.
        return rpcClient.request(robotName + ".MotionControl.getFuturePathPointsJoint", null, List.class);
    }

}
