package cn.galritra.aubo_sdk.aubo.robot;

import cn.galritra.aubo_sdk.aubo.enums.TaskFrameType;
import cn.galritra.aubo_sdk.aubo_sdk.Rpc;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * description: 关于力控的api
 **/

public class ForceControl {
    /**
     * Each method issues one request named robotName + ".ForceControl." + a literal method name.
     * The string literal, not the Java method name, selects the remote call, so renaming a Java
     * method alone changes nothing on the wire. No argument is checked here, so vector lengths and
     * value ranges given in the comments below are not enforced on this side.
     */
    private Rpc.RpcRemote rpcClient;
    private String robotName;

    public ForceControl(Rpc.RpcRemote rpcClient, String robotName) {
        this.rpcClient = rpcClient;
        this.robotName = robotName;
    }

    // 打开力控
    /*
    允许参数: 无
    return: Integer
     */
    public Integer fcEnable() throws ExecutionException, InterruptedException {
        // Calls without arguments pass null for the parameter array, not an empty array.
        // ExecutionException and InterruptedException from the client propagate unchanged. A
        // caller that catches InterruptedException should restore the thread's interrupt flag.
        return rpcClient.request(
                robotName + ".ForceControl.fcEnable", null, Integer.class);
    }


    // 关闭力控
    /*
    允许参数: 无
    return: Integer
     */
    public Integer fcDisable() throws ExecutionException, InterruptedException {
        return rpcClient.request(
                robotName + ".ForceControl.fcDisable", null, Integer.class);
    }


    // 查询力控是否处于激活状态
    /*
    允许参数: 无
    return: Boolean
     */
    public Boolean isFcEnabled() throws ExecutionException, InterruptedException {
        return rpcClient.request(
                robotName + ".ForceControl.isFcEnabled", null, Boolean.class);
    }


    // 设置力控的目标力向量
    /*
    允许参数:
    @param forces 六维向量, 用于设置在任务坐标系下的目标力/力矩
    @param selection 六维向量, 1表示力控, 0表示位置控制
    @param limits 六维向量, 用于设置对应维度的力/角度限定值
    @param offsets 六维向量, 用于调节力传感器的漂移
    @param frameType 力控作用的坐标系类型
    return: Integer
     */
    public Integer setTargetForce(
            List<Double> forces,
            List<Boolean> selection,
            List<Double> limits,
            List<Double> offsets,
            TaskFrameType frameType
    ) throws ExecutionException, InterruptedException {
        // Arguments are sent by position, so this array must stay in the order the remote method
        // expects. Here it mirrors the Java parameter order. frameType goes in as the enum object,
        // and its encoding is left to the client.
        Object[] os = new Object[] {
                forces, selection, limits, offsets, frameType
        };
        return rpcClient.request(
                robotName + ".ForceControl.setTargetForce", os, Integer.class);
    }


    // 配置力控的每个方向的dynamic model
    /*
    允许参数:
    @param mass 六维向量表示每个方向的质量系数
    @param damping 六维向量表示每个方向的阻尼系数
    @param stiffness 六维向量表示每个方向的刚度系数
    return: Integer
     */
    public Integer setDynamicModel(
            List<Double> mass,
            List<Double> damping,
            List<Double> stiffness
    ) throws ExecutionException, InterruptedException {
        Object[] os = new Object[] {
                mass, damping, stiffness
        };
        return rpcClient.request(
                robotName + ".ForceControl.setDynamicModel", os, Integer.class);
    }


    // 获取力控的dynamic model数据
    /*
    允许参数: 无
    return: mass、damping、stiffness
     */
    public List<List<Double>> getDynamicModel(

    ) throws ExecutionException, InterruptedException {
        // List.class is raw, so the unchecked conversion to List<List<Double>> does no element
        // check. A mismatched payload surfaces only as a ClassCastException when an inner element
        // is read, not at this return.
        return rpcClient.request(
                robotName + ".ForceControl.getDynamicModel", null, List.class);
    }


    // 设置用于判断是否达到力条件的阈值
    /*
    允许参数:
    @param pose 六维向量 (x,y,z,0,0,0) 作用点位姿
    @param direction 六维向量, 用于指定接触力的方向
    @param enable 用于标识该接触条件是否生效
    @param threshold 用于设置力/转矩阈值
    return: Integer
     */
    public Integer setCondForce(
            List<Double> pose,
            List<Double> direction,
            Boolean enable,
            Double threshold
    ) throws ExecutionException, InterruptedException {
        Object[] os = new Object[] {
                pose, direction, enable, threshold
        };
        return rpcClient.request(
                robotName + ".ForceControl.setCondForce", os, Integer.class);
    }


    // 设置用于判断是否达到 Orientation 的条件
    /*
    允许参数:
    @param axis 长度为3的方向向量, 用于表征姿态轴
    @param angleMin 旋转角度最小值
    @param angleMax 旋转角度最大值
    @param enable 用于标识该条件是否生效
    @param threshold 用于设置力/转矩阈值
    return: Integer
     */
    public Integer setCondOrient(
            List<Double> axis,
            Double angleMin,
            Double angleMax,
            Boolean enable,
            Double threshold
    ) throws ExecutionException, InterruptedException {
        // threshold comes after enable here, as in setCondForce and setCondTcpSpeed. Keep each
        // array in its own method's order rather than copying it from a neighbour.
        Object[] os = new Object[] {
                axis, angleMin, angleMax, enable, threshold
        };
        return rpcClient.request(
                robotName + ".ForceControl.setCondOrient", os, Integer.class);
    }


    // 设置用于判断是否达到 Plane 的条件
    /*
    允许参数:
    @param plane 六维向量, 用于设置用于判断是否超出的平面, 前3个数字是平面法线方向, 后3个数字是平面的位置坐标
    @param threshold 用于设置力/转矩阈值
    return: Integer
     */
    public Integer setCondPlane(
            List<Double> plane,
            Double threshold
    ) throws ExecutionException, InterruptedException {
        Object[] os = new Object[] {
                plane, threshold
        };
        return rpcClient.request(
                robotName + ".ForceControl.setCondPlane", os, Integer.class);
    }


    // 设置用于判断是否达到 Cylinder 的条件
    /*
    允许参数:
    @param center 长度为6的向量, 用于定义圆柱体的底部圆心
    @param radius 圆柱的半径
    @param inside 是否在圆柱内部
    @param threshold 用于设置力/转矩阈值
    return: Integer
     */
    public Integer setCondCylinder(
            List<Double> center,
            Double radius,
            Boolean inside,
            Double threshold
    ) throws ExecutionException, InterruptedException {
        Object[] os = new Object[] {
                center, radius, inside, threshold
        };
        return rpcClient.request(
                robotName + ".ForceControl.setCondCylinder", os, Integer.class);
    }


    // 设置用于判断是否达到 Sphere 的条件
    /*
    允许参数:
    @param center 用于定义球体的中心
    @param radius 球体的半径
    @param inside 是否在球体内部
    @param threshold 用于设置力/转矩阈值
    return: Integer
     */
    public Integer setCondSphere(
            List<Double> center,
            Double radius,
            Boolean inside,
            Double threshold
    ) throws ExecutionException, InterruptedException {
        Object[] os = new Object[] {
                center, radius, inside, threshold
        };
        return rpcClient.request(
                robotName + ".ForceControl.setCondSphere", os, Integer.class);
    }


    // 设置用于判断是否达到 TCP Speed 的条件
    /*
    允许参数:
    @param pose 六维向量 (x,y,z,0,0,0), 用于设置线性运动方向的方向/坐标向量
    @param speed 六维向量 (rx,ry,rz,0,0,0), 用于设置线性运动的方向/坐标向量
    @param enable 用于标识该接触条件是否生效
    @param threshold 用于设置力/转矩阈值
    return: Integer
     */
    public Integer setCondTcpSpeed(
            List<Double> pose,
            List<Double> speed,
            Boolean enable,
            Double threshold
    ) throws ExecutionException, InterruptedException {
        Object[] os = new Object[] {
                pose, speed, enable, threshold
        };
        return rpcClient.request(
                robotName + ".ForceControl.setCondTcpSpeed", os, Integer.class);
    }


    // 设置力条件开始生效
    /*
    允许参数: 无
    return: Integer
     */
    public Integer setCondActive(
    ) throws ExecutionException, InterruptedException {
        return rpcClient.request(
                robotName + ".ForceControl.setCondActive", null, Integer.class);
    }


    // 查询触发条件是否达到阈值.在力控或拖拽示教中使用的函数
    /*
    允许参数: 无
    return: Boolean
     */
    public Boolean isCondFullfiled(
    ) throws ExecutionException, InterruptedException {
        // The remote side is addressed by this exact string, so the literal must stay as written
        // even if the Java method is renamed.
        return rpcClient.request(
                robotName + ".ForceControl.isCondFullfiled", null, Boolean.class);
    }


    // 设置用于监督系数的距离限幅条件
    /*
    允许参数:
    @param pose 3或6维向量, 用于设置点到平面的法向向量
    @param forceLimit 大于0的系数
    return: Integer
     */
    public Integer setSupvForce(
            List<Double> pose,
            List<Double> forceLimit
    ) throws ExecutionException, InterruptedException {
        // forceLimit is sent as a list, not a single number. A single coefficient has to be
        // wrapped in a list to call this.
        Object[] os = new Object[] {
                pose, forceLimit
        };
        return rpcClient.request(
                robotName + ".ForceControl.setSupvForce", os, Integer.class);
    }


    // 设置用于监督系数的旋转角度限幅条件
    /*
    允许参数:
    @param axis 长度为3的方向向量, 用于标识姿态轴
    @param angleMin 旋转角度最小值
    @param angleMax 旋转角度最大值
    @param enable 用于标识该条件是否生效
    return: Integer
     */
    public Integer setSupvOrient(
            List<Double> axis,
            Double angleMin,
            Double angleMax,
            Boolean enable
    ) throws ExecutionException, InterruptedException {
        Object[] os = new Object[] {
                axis, angleMin, angleMax, enable
        };
        return rpcClient.request(
                robotName + ".ForceControl.setSupvOrient", os, Integer.class);
    }


    // 设置用于监督系数的查询BOX的条件
    /*
    允许参数:
    @param minPos 长度为3或者6的向量
    @param maxPos
    return: Integer
     */
    public Integer setSupvPosBox(
            List<Double> minPos,
            List<Double> maxPos
    ) throws ExecutionException, InterruptedException {
        Object[] os = new Object[] {
                minPos, maxPos
        };
        return rpcClient.request(
                robotName + ".ForceControl.setSupvPosBox", os, Integer.class);
    }


    // 设置用于监督系数的查询Cylinder的条件
    /*
    允许参数:
    @param center 六维向量, 用于定义圆柱体的底部圆心位置(x,y,z)和圆柱方向(rx,ry,rz)
    @param size 长度为2的向量, 分别是半径和高度
    return: Integer
     */
    public Integer setSupvPosCylinder(
            List<Double> center,
            List<Double> size
    ) throws ExecutionException, InterruptedException {
        Object[] os = new Object[] {
                center, size
        };
        return rpcClient.request(
                robotName + ".ForceControl.setSupvPosCylinder", os, Integer.class);
    }


    // 设置用于监督系数的查询Sphere的条件
    /*
    允许参数:
    @param center 长度为3的向量, 用于定义球形中心
    @param radius 半径
    return: Integer
     */
    public Integer setSupvPosSphere(
            List<Double> center,
            List<Double> radius
    ) throws ExecutionException, InterruptedException {
        // radius is a List here, unlike the Double radius of setCondSphere. One radius value has
        // to be wrapped in a list.
        Object[] os = new Object[] {
                center, radius
        };
        return rpcClient.request(
                robotName + ".ForceControl.setSupvPosSphere", os, Integer.class);
    }


    // 设置用于监督系数的重定向速度条件
    /*
    允许参数:
    @param axis 长度为3的方向向量, 用于标识姿态轴
    @param enable 用于标识该条件是否生效
    @param speed 用于设置限定的最大角速度值
    return: Integer
     */
    public Integer setSupvReoriSpeed(
            List<Double> axis,
            Boolean enable,
            Double speed
    ) throws ExecutionException, InterruptedException {
        Object[] os = new Object[] {
                axis, enable, speed
        };
        return rpcClient.request(
                robotName + ".ForceControl.setSupvReoriSpeed", os, Integer.class);
    }


    // 设置用于监督系数的位移速度条件
    /*
    允许参数:
    @param axis 长度为3的方向向量, 用于标识姿态轴
    @param enable 用于标识该条件是否生效
    @param speed 用于设置限定的最大速度值
    return: Integer
     */
    public Integer setSupvTcpSpeed(
            List<Double> axis,
            Boolean enable,
            Double speed
    ) throws ExecutionException, InterruptedException {
        Object[] os = new Object[] {
                axis, enable, speed
        };
        return rpcClient.request(
                robotName + ".ForceControl.setSupvTcpSpeed", os, Integer.class);
    }


    // 配置力控的滤波器参数
    /*
    允许参数:
    @param coefficients 滤波系数, 要大于0且小于1, 越接近0滤波效果越明显
    return: Integer
     */
    public Integer setLpFilter(
            List<Double> coefficients
    ) throws ExecutionException, InterruptedException {
        // The whole coefficient list is the single element of the array. The remote side therefore
        // receives one list argument, not one argument per coefficient.
        Object[] os = new Object[] {
                coefficients
        };
        return rpcClient.request(
                robotName + ".ForceControl.setLpFilter", os, Integer.class);
    }


    //重置力控的滤波器参数
    /*
    允许参数: 无
    return: Integer
     */
    public Integer resetLpFilter(

    ) throws ExecutionException, InterruptedException {
        return rpcClient.request(
                robotName + ".ForceControl.resetLpFilter", null, Integer.class);
    }


    // 设置力控内部参数
    /* 允许参数:
    @param index
    @param ratio
     * return: Integer
     */
    public Integer speedChangeTune(
            Integer index
            , Double ratio
    ) throws ExecutionException, InterruptedException {
        // index and ratio are forwarded as given, with no range check on this side.
        Object[] os = new Object[]{
                index, ratio
        };
        return rpcClient.request(
                robotName + ".ForceControl.speedChangeTune", os, Integer.class);
    }

    // 使能动态加减速
    /* 允许参数:
    @param ratio
     * return: Integer
     */
    public Integer speedChangeEnable(
            Double ratio
    ) throws ExecutionException, InterruptedException {
        // Even a single argument goes inside an Object array, as in every call here that has
        // parameters.
        Object[] os = new Object[]{
                ratio
        };
        return rpcClient.request(
                robotName + ".ForceControl.speedChangeEnable", os, Integer.class);
    }

    // 关闭动态加减速
    /* 允许参数: 无
     * return: Integer
     */
    public Integer speedChangeDisable(

    ) throws ExecutionException, InterruptedException {
        return rpcClient.request(
                robotName + ".ForceControl.speedChangeDisable", null, Integer.class);
    }


    // 阻尼参数设置
    /* 允许参数:
    @param damping
    @param factor
     * return: Integer
     */
    public Integer setDamping(
            List<Double> damping
            , Double factor
    ) throws ExecutionException, InterruptedException {
        // The damping vector comes first and the scalar factor second. Swapping them would still
        // compile, because the array holds Objects.
        Object[] os = new Object[]{
                damping, factor
        };
        return rpcClient.request(
                robotName + ".ForceControl.setDamping", os, Integer.class);
    }

    // 阻尼参数重置
    /* 允许参数: 无
     * return: Integer
     */
    public Integer resetDamping(

    ) throws ExecutionException, InterruptedException {
        return rpcClient.request(
                robotName + ".ForceControl.resetDamping", null, Integer.class);
    }
}
