package cn.galritra.aubo_sdk.aubo;

import cn.galritra.aubo_sdk.aubo.robot.ForceControl;
import cn.galritra.aubo_sdk.aubo.robot.IoControl;
import cn.galritra.aubo_sdk.aubo.robot.MotionControl;
import cn.galritra.aubo_sdk.aubo.robot.RobotAlgorithm;
import cn.galritra.aubo_sdk.aubo.robot.RobotConfig;
import cn.galritra.aubo_sdk.aubo.robot.RobotManage;
import cn.galritra.aubo_sdk.aubo.robot.RobotState;
import cn.galritra.aubo_sdk.aubo_sdk.Rpc;

/**
 * RobotInterface: Provides access to robot control modules.
 */
public class RobotInterface {
    /**
     * Every module built below holds this same client reference, so all requests made through this
     * interface go over one connection.
     */
    private Rpc.RpcRemote rpcClient;
    private RobotConfig robotConfig;
    private MotionControl motionControl;
    private ForceControl forceControl;
    private IoControl ioControl;
    private SyncMove syncMove;
    private RobotAlgorithm robotAlgorithm;
    private RobotManage robotManage;
    private RobotState robotState;
    private Trace trace;

    /**
     * Creates a new RobotInterface instance.
     *
     * @param rpcClient The RPC client for communication.
     * @param robotName The name of the robot.
     */
    public RobotInterface(Rpc.RpcRemote rpcClient, String robotName) {
        this.rpcClient = rpcClient;
        // All nine modules are created eagerly with the same client and robot name. Nothing here
        // checks either argument for null, so a null is simply handed to each module.
        this.robotConfig = new RobotConfig(rpcClient, robotName);
        this.motionControl = new MotionControl(rpcClient, robotName);
        this.forceControl = new ForceControl(rpcClient, robotName);
        this.ioControl = new IoControl(rpcClient, robotName);
        // SyncMove and Trace both store the robot name and add it to their remote method names.
        this.syncMove = new SyncMove(rpcClient, robotName);
        this.robotAlgorithm = new RobotAlgorithm(rpcClient, robotName);
        this.robotManage = new RobotManage(rpcClient, robotName);
        this.robotState = new RobotState(rpcClient, robotName);
        this.trace = new Trace(rpcClient, robotName);
    }

    /**
     * Get the RobotConfig module for robot configuration control.
     *
     * @return The RobotConfig instance.
     */
    public RobotConfig getRobotConfig() {
        // Each getter returns the instance built in the constructor, so repeated calls hand back
        // the same module, never a fresh one.
        return robotConfig;
    }

    /**
     * Get the MotionControl module for motion planning and execution.
     *
     * @return The MotionControl instance.
     */
    public MotionControl getMotionControl() {
        return motionControl;
    }

    /**
     * Get the ForceControl module for force detection and control.
     *
     * @return The ForceControl instance.
     */
    public ForceControl getForceControl() {
        return forceControl;
    }

    /**
     * Get the IoControl module for I/O operations.
     *
     * @return The IoControl instance.
     */
    public IoControl getIoControl() {
        return ioControl;
    }

    /**
     * Get the SyncMove module for sync move operations.
     *
     * @return The SyncMove instance.
     */
    public SyncMove getSyncMove() {
        return syncMove;
    }

    /**
     * Get the RobotAlgorithm module for robot algorithm operations.
     *
     * @return The RobotAlgorithm instance.
     */
    public RobotAlgorithm getRobotAlgorithm() {
        return robotAlgorithm;
    }

    /**
     * Get the RobotManage module for robot management operations.
     *
     * @return The RobotManage instance.
     */
    public RobotManage getRobotManage() {
        return robotManage;
    }

    /**
     * Get the RobotState module for accessing robot state information.
     *
     * @return The RobotState instance.
     */
    public RobotState getRobotState() {
        return robotState;
    }

    /**
     * Get the Trace module for tracing and logging functionality.
     *
     * @return The Trace instance.
     */
    public Trace getTrace() {
        return trace;
    }
}
