package cn.galritra.aubo_sdk.aubo.robot;

import cn.galritra.aubo_sdk.aubo.entity.TrajConfig;
import cn.galritra.aubo_sdk.aubo_sdk.Rpc;

import java.util.List;
import java.util.concurrent.ExecutionException;

import org.javatuples.Pair;
import org.javatuples.Quartet;

/**
 * Client for the remote RobotAlgorithm service of one robot. Tuple results are built positionally
 * from the reply list, so each tuple type fixes both the length of that list and the order of its
 * items.
 */
public class RobotAlgorithm {

    /**
     * Set only in the constructor and shared by every call.
     */
    private Rpc.RpcRemote rpcClient;
    private String robotName;

    public RobotAlgorithm(Rpc.RpcRemote rpcClient, String robotName) {
        this.rpcClient = rpcClient;
        this.robotName = robotName;
    }

    /**
     * 校准6维力数据
     *
     * @param weight  在负载末端载荷的重量
     * @param tcp     当前tcp的偏移量
     * @return errCode 调用成功与否的状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Quartet<List<Double>, List<Double>, Double, List<Double>> calibrateTcpForceSensor(List<Double> weight, List<Double> tcp)
            throws ExecutionException, InterruptedException {
        Object[] params = {weight, tcp};
        // Quartet.fromCollection requires a reply of exactly four elements and throws
        // IllegalArgumentException otherwise. The order is list, list, Double, list.
        return Quartet.fromCollection(rpcClient.request(robotName + ".RobotAlgorithm.calibrateTcpForceSensor", params, List.class));
    }

    /**
     * 计算Payload的质量，质心与惯量
     * 需要在machine上调用
     *
     * @param sampleData    传入的辨识数据类型[负载(重量数据),倾斜(0,1,2,3)]，这里默认传空
     * @param reqType       传入的算法辨识类型(1:圆，2:直线)，这里默认传空
     * @return errCode 调用成功与否的状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer payloadIdentify(String sampleData, String reqType)
            throws ExecutionException, InterruptedException {
        Object[] params = {sampleData, reqType};
        // Both strings are forwarded as given, with no parsing on this side.
        return rpcClient.request(robotName + ".RobotAlgorithm.payloadIdentify", params, Integer.class);
    }

    /**
     * 通过传入算法的状态类型，得到辨识完成的结果
     *
     * @return errCode 调用成功与否的状态码（若返回ret非0，请参考错误码提示进行排查）
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer payloadCalculateFinished() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotAlgorithm.payloadCalculateFinished", null, Integer.class);
    }

    /**
     * 获取接口辨识计算后的结果
     *
     * @return
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Quartet<Double, List<Double>, List<Double>, List<Double>> getPayloadIdentifyResult() throws ExecutionException, InterruptedException {
        // Four elements are expected: a Double followed by three lists. A reply of any other
        // length throws before anything is returned.
        return Quartet.fromCollection(rpcClient.request(robotName + ".RobotAlgorithm.getPayloadIdentifyResult", null, List.class));
    }

    /**
     * 计算得到静摩擦力矩，库伦摩擦力矩与粘滞摩擦系数
     * 需要在machine上调用
     *
     * @param posPulse
     * @param posPulseStop
     * @param negPulse
     * @param negPulseStop
     * @return
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Boolean frictionModelIdentify(List<List<Double>> posPulse, List<List<Double>> posPulseStop, List<List<Double>> negPulse, List<List<Double>> negPulseStop) throws ExecutionException, InterruptedException {
        Object[] params = {posPulse, posPulseStop, negPulse, negPulseStop};
        return rpcClient.request(robotName + ".RobotAlgorithm.frictionModelIdentify", params, Boolean.class);
    }

    /**
     * 计算得到接口坐标系标定后的值
     * @param jointPosStr       接口坐标系原始的位姿点，格式：（x,y,z,rx,ry,rz）
     * @param methodType        操作类型
     * @return errCode, calibPose 调用成功与否的状态码（若返回ret非0，请参考错误码提示进行排查）
     */
    public Pair<List<Double>, Integer> calibWorkpieceCoordinatePara(List<List<Double>> jointPosStr, Integer methodType)
            throws ExecutionException, InterruptedException {
        Object[] params = {jointPosStr, methodType};
        // The reply must hold exactly two items: the pose list first, then the status code.
        return Pair.fromCollection(rpcClient.request(robotName + ".RobotAlgorithm.calibWorkpieceCoordinatePara", params, List.class));
    }

    /**
     * 正向动力学的计算，在给定各关节的位置和速度得到力矩
     *
     * @param jointPos  各关节的位置，单位为弧度
     * @param jointVel 各关节的速度，单位为弧度/秒
     * @return 若返回ret非0，请参考错误码提示进行排查
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Pair<List<Double>, Integer> forwardDynamics(List<Double> jointPos, List<Double> jointVel) throws ExecutionException, InterruptedException {
        Object[] params = {jointPos, jointVel};
        // As with the other Pair results, the first item is the result list and the second the
        // status code. Read the code before using the list.
        return Pair.fromCollection(rpcClient.request(robotName + ".RobotAlgorithm.forwardDynamics", params, List.class));
    }

    /**
     * 正向运动学的计算，在给定各关节的位置得到TCP位姿
     *
     * @param jointPos  各关节的位置，单位为弧度
     * @return pose, ret 1行6列的向量表示TCP位姿（欧拉角） 若返回ret非0，请参考错误码提示进行排查
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Pair<List<Double>, Integer> forwardKinematics(List<Double> jointPos) throws ExecutionException, InterruptedException {
        Object[] params = {jointPos};
        return Pair.fromCollection(rpcClient.request(robotName + ".RobotAlgorithm.forwardKinematics", params, List.class));
    }

    /**
     * 正向工具运动学的计算，在给定各关节的位置得到工具位姿
     * @param jointPos  各关节的位置，单位为弧度
     * @return
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Pair<List<Double>, Integer> forwardToolKinematics(List<Double> jointPos) throws ExecutionException, InterruptedException {
        Object[] params = {jointPos};
        return Pair.fromCollection(rpcClient.request(robotName + ".RobotAlgorithm.forwardToolKinematics", params, List.class));
    }

    /**
     * 逆向运动学的计算，得到距离当前角度最近的一组解
     *
     * @param pose        1行6列向量表示TCP位姿，单位为米和弧度
     * @param refJointPos 参考的各关节的位置，单位为弧度
     * @return jointPos,  ret 各关节的角度 若返回ret非0，请参考错误码提示进行排查
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Pair<List<Double>, Integer> inverseKinematics(List<Double> pose, List<Double> refJointPos) throws ExecutionException, InterruptedException {
        Object[] params = {pose, refJointPos};
        // refJointPos only chooses among solutions; the pose is the target.
        return Pair.fromCollection(rpcClient.request(robotName + ".RobotAlgorithm.inverseKinematics", params, List.class));
    }

    /**
     * 逆向运动逆, 得到所有姿态的解
     *
     * @param pose 1行6列的向量表示TCP位姿（欧拉角） 若返回ret非0，请参考错误码提示进行排查
     * @return
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Pair<List<List<Double>>, Integer> inverseKinematicsAll(List<Double> pose) throws ExecutionException, InterruptedException {
        Object[] params = {pose};
        // The first item is a list of joint solutions and may hold several rows. The element types
        // are unchecked.
        return Pair.fromCollection(rpcClient.request(robotName + ".RobotAlgorithm.inverseKinematicsAll", params, List.class));
    }

    /**
     * 逆向工具运动学的计算，得到距离当前角度最近的一组解
     *
     * @param toolPose       1行6列的向量表示TCP位姿（欧拉角） 若返回ret非0，请参考错误码提示进行排查
     * @param refJointPos    参考各关节的位置，单位为弧度
     * @return jointPos,    各关节的角度
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Pair<List<Double>, Integer> inverseToolKinematics(List<Double> toolPose, List<Double> refJointPos) throws ExecutionException, InterruptedException {
        Object[] params = {toolPose, refJointPos};
        return Pair.fromCollection(rpcClient.request(robotName + ".RobotAlgorithm.inverseToolKinematics", params, List.class));
    }

    /**
     * 逆向工具运动逆, 得到所有姿态的解
     *
     * @param toolPose       6维向量表示TCP位姿（欧拉角），单位为米和弧度
     * @return
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Pair<List<List<Double>>, Integer> inverseToolKinematicsAll(List<Double> toolPose) throws ExecutionException, InterruptedException {
        Object[] params = {toolPose};
        return Pair.fromCollection(rpcClient.request(robotName + ".RobotAlgorithm.inverseToolKinematicsAll", params, List.class));
    }

    /**
     * 生成多个关节满足需求的路点
     *
     * @param startJointPos    开始位置关节值
     * @param totalTime        总时间
     * @param endJointPos      结束位置关节值
     * @param distanceInterval 间隔距离
     * @param timeInterval     间隔时间
     * @return jointPoint
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public List<List<Double>> pathMovej(List<Double> startJointPos, Double totalTime, List<Double> endJointPos, Double distanceInterval, Double timeInterval) throws ExecutionException, InterruptedException {
        Object[] params = {startJointPos, totalTime, endJointPos, distanceInterval, timeInterval};
        // The generated points come back as an unchecked nested list.
        return rpcClient.request(robotName + ".RobotAlgorithm.pathMovej", params, List.class);
    }

    /**
     * 3点交融生成路点，周期为机器人控制周期
     *
     * @param mode   模式(0:向量，1:欧拉角)
     * @param pose1  位置1
     * @param pose2  位置2
     * @param pose3  位置3
     * @param v      最大线速度
     * @param radius 交融半径
     * @return
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public List<List<Double>> pathBlend3Points(Integer mode, List<Double> pose1, List<Double> pose2, List<Double> pose3, Double v, Double radius) throws ExecutionException, InterruptedException {
        // mode leads the parameter array and v and radius trail it; all six are positional.
        Object[] params = {mode, pose1, pose2, pose3, v, radius};
        return rpcClient.request(robotName + ".RobotAlgorithm.pathBlend3Points", params, List.class);
    }

    /**
     * 生成用于负载辨识的轨迹
     * @param trajectoryId
     * @param config
     * @return
     */
    public Integer generatePayloadIdentifyTraj(String trajectoryId, TrajConfig config) throws ExecutionException, InterruptedException {
        Object[] params = {trajectoryId, config};
        // The config object is sent as a single argument, next to the trajectory id.
        return rpcClient.request(robotName + ".RobotAlgorithm.generatePayloadIdentifyTraj", params, Integer.class);
    }

    //判断负载辨识轨迹是否生成完毕
    public Integer payloadIdentifyTrajGenFinished() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotAlgorithm.payloadIdentifyTrajGenFinished", null, Integer.class);
    }
}
