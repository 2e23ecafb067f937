/*
 * Client-side proxy for pose and rotation calculations. Each method packs its arguments, in order,
 * into an Object array and sends it through the shared RPC client under a "Math."-prefixed method
 * name, returning the decoded reply. No math is computed locally. The only local logic is
 * poseEqual's default tolerance and the conversion of two-element replies into Pair values.
 */
package cn.galritra.aubo_sdk.aubo;

import cn.galritra.aubo_sdk.aubo_sdk.Rpc;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import org.javatuples.Pair;

public class Math {

    /**
     * The same client instance that AuboApi.init hands to every other helper.
     */
    private Rpc.RpcRemote rpcClient;

    public Math(Rpc.RpcRemote rpcClient) {
        this.rpcClient = rpcClient;
    }

    /**********************计算************************/

    public List<Double> poseAdd(List<Double> startPose, List<Double> offsetPose) throws ExecutionException, InterruptedException {
        Object[] params = {startPose, offsetPose};
        // Poses are passed as plain Double lists whose length is not checked here. The List reply
        // is raw, so its element types are not verified either.
        return rpcClient.request("Math.poseAdd", params, List.class);
    }

    public List<Double> poseSub(List<Double> pose1, List<Double> pose2) throws ExecutionException, InterruptedException {
        Object[] params = {pose1, pose2};
        return rpcClient.request("Math.poseSub", params, List.class);
    }

    public List<Double> interpolatePose(List<Double> startPose, List<Double> endPose, Double r) throws ExecutionException, InterruptedException {
        Object[] params = {startPose, endPose, r};
        // r is sent as the third argument with no local range check.
        return rpcClient.request("Math.interpolatePose", params, List.class);
    }

    public List<Double> poseTrans(List<Double> startPose, List<Double> endPose) throws ExecutionException, InterruptedException {
        Object[] params = {startPose, endPose};
        return rpcClient.request("Math.poseTrans", params, List.class);
    }

    public List<Double> poseTransInv(List<Double> startPose, List<Double> endPose) throws ExecutionException, InterruptedException {
        Object[] params = {startPose, endPose};
        return rpcClient.request("Math.poseTransInv", params, List.class);
    }

    public List<Double> poseInverse(List<Double> pose) throws ExecutionException, InterruptedException {
        Object[] params = {pose};
        return rpcClient.request("Math.poseInverse", params, List.class);
    }

    public Double poseDistance(List<Double> pose1, List<Double> pose2) throws ExecutionException, InterruptedException {
        Object[] params = {pose1, pose2};
        return rpcClient.request("Math.poseDistance", params, Double.class);
    }

    public Double poseAngleDistance(List<Double> pose1, List<Double> pose2) throws ExecutionException, InterruptedException {
        Object[] params = {pose1, pose2};
        return rpcClient.request("Math.poseAngleDistance", params, Double.class);
    }

    public Boolean poseEqual(List<Double> pose1, List<Double> pose2, Double tolerance) throws ExecutionException, InterruptedException {
        // A null tolerance becomes 5e-05 before sending. For example, poseEqual(a, b, null) sends
        // {a, b, 5e-05}, while an explicit 0.001 is sent unchanged.
        if (Objects.isNull(tolerance)){
            tolerance = 5e-05;
        }
        Object[] params = {pose1, pose2, tolerance};
        return rpcClient.request("Math.poseEqual", params, Boolean.class);
    }

    public List<Double> transferRefFrame(List<Double> start_frame_pose, List<Double> end_frame_pose, Integer timeout_msec) throws ExecutionException, InterruptedException {
        // timeout_msec goes out as a boxed Integer, so a null timeout is placed in the array as
        // null.
        Object[] params = {start_frame_pose, end_frame_pose, timeout_msec};
        return rpcClient.request("Math.transferRefFrame", params, List.class);
    }

    public List<Double> poseRotation(List<Double> startPose, List<Double> r) throws ExecutionException, InterruptedException {
        Object[] params = {startPose, r};
        return rpcClient.request("Math.poseRotation", params, List.class);
    }

    public List<Double> rpyToQuaternion(List<Double> rpy) throws ExecutionException, InterruptedException {
        Object[] params = {rpy};
        return rpcClient.request("Math.rpyToQuaternion", params, List.class);
    }

    public List<Double> quaternionToRpy(List<Double> quaternion) throws ExecutionException, InterruptedException {
        Object[] params = {quaternion};
        return rpcClient.request("Math.quaternionToRpy", params, List.class);
    }

    public Pair<List<Double>, Integer> tcpOffsetIdentify(List<List<Double>> pointList) throws ExecutionException, InterruptedException {
        Object[] params = {pointList};
        // Pair.fromCollection needs exactly two elements and throws IllegalArgumentException
        // otherwise. The Pair's generic types are unchecked, so a reply whose first element is not
        // a list, or whose second is not an integer, fails only when the caller reads that
        // element.
        return Pair.fromCollection(rpcClient.request("Math.tcpOffsetIdentify", params, List.class));
    }

    public Pair<List<Double>, Integer> calibrateCoordinate(List<List<Double>> pointsPose, Integer type) throws ExecutionException, InterruptedException {
        Object[] params = {pointsPose, type};
        // Same two-element reply handling as tcpOffsetIdentify; type is forwarded untouched after
        // the point list.
        return Pair.fromCollection(rpcClient.request("Math.calibrateCoordinate", params, List.class));
    }

    public Pair<List<Double>, Integer> calculateCircleFourthPoint(List<Double> firstPose, List<Double> secondPose, List<Double> thirdPose, Integer coordinateType) throws ExecutionException, InterruptedException {
        Object[] params = {firstPose, secondPose, thirdPose, coordinateType};
        // The three poses and coordinateType are sent in that order, and the reply must again hold
        // exactly two elements.
        return Pair.fromCollection(rpcClient.request("Math.calculateCircleFourthPoint", params, List.class));
    }

}
