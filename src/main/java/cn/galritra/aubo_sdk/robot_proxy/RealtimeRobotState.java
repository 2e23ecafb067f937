/*
 * Keeps a live copy of up to four robot arms' state by subscribing to three RTDE channels and
 * writing each received value into that robot's RobotInfo slot. configSubscribe builds, for each
 * robot name the RPC client reports, a list of topic names and a matching list of Consumer
 * callbacks for each channel. It then subscribes the three channels and hands rtdeMsgCallback to
 * the RTDE client, which passes each message entry to the callback at the same position.
 * selectRobot sets the shared robotIndex, which configSubscribe needs first; the getters that read
 * RobotInfo return fixed defaults until it is set. Runtime-state changes go to one registered
 * listener, and modbus values, errors and names are held once for the whole object rather than per
 * robot.
 */
package cn.galritra.aubo_sdk.robot_proxy;

import cn.galritra.aubo_sdk.aubo.enums.JointServoModeType;
import cn.galritra.aubo_sdk.aubo.enums.JointStateType;
import cn.galritra.aubo_sdk.aubo.enums.RobotModeType;
import cn.galritra.aubo_sdk.aubo.enums.RuntimeState;
import cn.galritra.aubo_sdk.aubo.enums.SafetyInputAction;
import cn.galritra.aubo_sdk.aubo.enums.SafetyModeType;
import cn.galritra.aubo_sdk.aubo.enums.SafetyOutputRunState;
import cn.galritra.aubo_sdk.aubo.enums.StandardInputAction;
import cn.galritra.aubo_sdk.aubo.enums.StandardOutputRunState;
import cn.galritra.aubo_sdk.aubo.execptions.SubscribeException;
import cn.galritra.aubo_sdk.aubo_sdk.Rpc;
import cn.galritra.aubo_sdk.aubo_sdk.Rtde;
import cn.galritra.aubo_sdk.aubo_sdk.RtdeRecipe;
import cn.galritra.aubo_sdk.aubo_sdk.RtdeRecipe.TopicOutputPoolEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Function description: Handles real-time subscription and broadcasting of variables. It maintains the
 * subscription mechanism while registering callback functions that are executed during
 * {@link #rtdeMsgCallback(int, List)}. Each callback corresponds to a specific variable recipe
 * (e.g., a Java field) and parses/assigns the specified variable. After the thread executes a variable
 * recipe, it sequentially calls each callback function.
 *
 **/
public class RealtimeRobotState {
    /** Supported maximum robot arm count */
    private static final int MAX_ROBOT_INDEX = 4;

    /**
     * Shared by all instances; it logs the warning when nothing is selected, subscription
     * failures, listener exceptions and modbus name errors.
     */
    private static final Logger log = LoggerFactory.getLogger(RealtimeRobotState.class);

    /**
     * Function description: Maintains callbacks for runtime state changes,
     * 运行状态变化时的回调
     */
    private static class RuntimeStateChangedEvent {
        /**
         * Receives the new RuntimeState each time the topic-1 runtime_state value differs from the
         * one stored before.
         */
        Consumer<RuntimeState> callback;
        /**
         * Decides how the subscription callback calls the listener: when non-null the call goes
         * through invokeCallbackWithThis, which catches and logs exceptions; when null the
         * consumer is called directly, so its exceptions propagate.
         */
        Object thisObj;

        RuntimeStateChangedEvent(Consumer<RuntimeState> callback, Object thisObj) {
            this.callback = callback;
            this.thisObj = thisObj;
        }
    }

    /**
     * Function description: Maintains callbacks for version information changes.
     */
    private static class VersionInfoEvent {
        /**
         * Holds one consumer; each register call builds a new holder that replaces the previous
         * one rather than adding a second listener.
         */
        Consumer<Object> callback;
        Object thisObj;

        VersionInfoEvent(Consumer<Object> callback, Object thisObj) {
            this.callback = callback;
            this.thisObj = thisObj;
        }
    }

    /**
     * Function description: Holds detailed robot state parameters. Each variable has a zero
     * or enum default and can be read directly or subscribed externally; updates are written
     * back to the corresponding objects.
     */
    public static class RobotInfo {
        String operationalMode = "Disabled";
        boolean linkModeEnabled = false;
        boolean freedriveEnabled = false;

        String robotType = "";
        String robotSubtype = "";
        String cbType = "";

        // Arm states
        double[] actualQ = new double[6];
        /**
         * Six-element arrays are only starting values. Each RTDE update assigns a new array whose
         * length equals the number of entries received, so code that reads these must not assume
         * six entries once data has arrived.
         */
        double[] actualCurrent = new double[6];
        double[] actualTcpPose = new double[6];
        double[] actualTcpSpeed = new double[6];
        double[] actualToolPose = new double[6];
        double[] actualTcpForce = new double[6];
        double[] actualTcpForceSensor = new double[6];

        double[] jointVoltages = new double[6];
        double[] jointTemperatures = new double[6];
        /**
         * The constructor fills this with the Idle code, so a selected robot reports Idle joints
         * until its first joint_mode update arrives on channel 92.
         */
        int[] jointMode = new int[6];

        /**
         * Starts as NoController, while parseRobotMode falls back to Disconnected for text it
         * cannot match, so the value before any update differs from the value after an unreadable
         * update.
         */
        RobotModeType robotMode = RobotModeType.NoController;
        /**
         * Starts as Normal here, but getSafetyModeType returns Undefined when no robot is
         * selected, so the two cases give different answers.
         */
        SafetyModeType safetyMode = SafetyModeType.Normal;

        /**
         * Written from channel 92 as scalar doubles; the current value is also what getMainCurrent
         * returns.
         */
        double actualMainVoltage = 0.0;
        double actualRobotVoltage = 0.0;
        double actualRobotCurrent = 0.0;

        double cbTemperature = 0.0;
        double cbHumidity = 0.0;
        double collisionLevel = 0.0;
        double slowDownLevel = 0.0;

        // Version information
        String toolUuid = "";
        String mbUuid = "";
        String sbUuid = "";
        String pedestalUuid = "";
        /**
         * The constructor fills every entry with "", so getJointUniqueIds gives empty strings for
         * a selected robot, while its no-selection fallback holds null entries.
         */
        String[] jointUuids = new String[6];
        double[] jointFw = new double[6];
        double[] jointHw = new double[6];

        double toolFw = 0.0;
        double toolHw = 0.0;
        double mIfbFw = 0.0;
        double mIfbHw = 0.0;
        double sIfbFw = 0.0;
        double sIfbHw = 0.0;
        double pedestalFw = 0.0;
        double pedestalHw = 0.0;

        // IO counts
        int standardDigitalInputNum = 0;
        int toolDigitalInputNum = 0;
        int configurableDigitalInputNum = 0;
        int standardDigitalOutputNum = 0;
        int toolDigitalOutputNum = 0;
        int configurableDigitalOutputNum = 0;
        int standardAnalogInputNum = 0;
        int toolAnalogInputNum = 0;
        int standardAnalogOutputNum = 0;
        int toolAnalogOutputNum = 0;
        int staticLinkInputNum = 0;
        int staticLinkOutputNum = 0;

        // Kinematics and motion state
        int dof = 6;
        /**
         * Both DH maps start empty; the DH getters return them as they are, so a selected robot
         * yields an empty map while the no-selection fallback has five zero-filled keys.
         */
        Map<String, double[]> realDh = new HashMap<>();
        Map<String, double[]> theoryDh = new HashMap<>();
        double speedFraction = 0.0;
        double actualPayload = 0.0;

        // Joint and TCP limits
        double[] jointMaxPositions = new double[6];
        double[] jointMinPositions = new double[6];
        double[] jointMaxSpeeds = new double[6];
        double[] jointMaxAccelerations = new double[6];
        double[] tcpMaxSpeeds = new double[6];
        double[] tcpMaxAccelerations = new double[6];

        /**
         * Stored per robot; getGravity returns this array itself, so a write into the returned
         * array changes the stored vector.
         */
        double[] gravity = new double[]{0, 0, -9.81};

        // Digital/analog IO data
        boolean[] standardDigitalInputData = new boolean[64];
        /**
         * All eight digital arrays start with 64 false entries; each topic-3 update replaces them
         * through toBooleanVector, with 64 entries for standard, tool and configurable bits and 32
         * for the link bits.
         */
        boolean[] toolDigitalInputData = new boolean[64];
        boolean[] configurableDigitalInputData = new boolean[64];
        boolean[] linkDigitalInputData = new boolean[64];
        boolean[] standardDigitalOutputData = new boolean[64];
        boolean[] toolDigitalOutputData = new boolean[64];
        boolean[] configurableDigitalOutputData = new boolean[64];
        boolean[] linkDigitalOutputData = new boolean[64];

        /**
         * Analog arrays start with no entries, so the analog getters return 0.0 for any index
         * until the first channel-93 message fills them with however many values it carries.
         */
        double[] standardAnalogInputData = new double[0];
        double[] toolAnalogInputData = new double[0];
        double[] standardAnalogOutputData = new double[0];
        double[] toolAnalogOutputData = new double[0];
        int handleIoStatus = 0;

        boolean simulationEnabled = false;

        /**
         * Only jointMode and jointUuids need explicit filling; the other arrays and fields rely on
         * Java's zero, false and null defaults or on their initialisers above.
         */
        public RobotInfo() {
            java.util.Arrays.fill(jointMode, JointStateType.Idle.getCode());
            java.util.Arrays.fill(jointUuids, "");
        }
    }

    /**
     * Channel id for the fast-changing state: runtime state, line number and 13 pose, speed, force
     * and mode fields per robot, requested with rate value 20.
     */
    private final int TOPIC1_CHANNEL = 91;
    private final int TOPIC1_FREQUENCY = 20;
    /**
     * Kept in step with topic1Callbacks: entry i of a channel-91 message is handed to callback i,
     * so both lists must be added to together and in the same order.
     */
    private List<String> topic1Names = new ArrayList<>();
    private List<Consumer<Object>> topic1Callbacks = new ArrayList<>();

    private final int TOPIC2_CHANNEL = 92;
    /**
     * Channel for joint voltages, temperatures, modes and power readings, requested with rate
     * value 1000, the highest of the three.
     */
    private final int TOPIC2_FREQUENCY = 1000;
    private List<String> topic2Names = new ArrayList<>();
    private List<Consumer<Object>> topic2Callbacks = new ArrayList<>();

    private final int TOPIC3_CHANNEL = 93;
    /**
     * Channel for modbus signals, collision level, control-box readings and all digital and analog
     * IO, requested with rate value 100.
     */
    private final int TOPIC3_FREQUENCY = 100;
    private List<String> topic3Names = new ArrayList<>();
    private List<Consumer<Object>> topic3Callbacks = new ArrayList<>();

    private String name = "";
    /**
     * -1 means no robot is selected; the per-robot getters accept only 0 to MAX_ROBOT_INDEX - 1
     * and otherwise return their defaults.
     */
    private int robotIndex = -1;
    /**
     * Stays -1 until the first line_number entry arrives on channel 91.
     */
    private int line = -1;
    /**
     * Previous runtime state; each new value is compared against it so the listener fires only on
     * a change.
     */
    private RuntimeState runtimeState = RuntimeState.Stopped;

    /**
     * The topic-3 callbacks replace these lists with new ones instead of editing them, so a list
     * already handed out by a getter keeps the values it had.
     */
    private List<Double> modbusSignals = new ArrayList<>();
    private List<Double> modbusSignalsErrors = new ArrayList<>();
    /**
     * Filled only by updateModbusSignalNames, not by the RTDE subscription.
     */
    private List<String> modbusNames = new ArrayList<>();

    private VersionInfoEvent jointVersionInfoUpdatedEvent;
    private VersionInfoEvent interfaceBoardVersionInfoUpdatedEvent;
    private RuntimeStateChangedEvent sigRuntimeStateChangedEvent;

    /**
     * One slot per supported arm, indexed by the robot's position in the RPC client's name list.
     */
    private RobotInfo[] info = new RobotInfo[MAX_ROBOT_INDEX];
    private Rpc rpcClient;
    private Rtde rtdeClient;
    private final RtdeRecipe rtdeRecipe;

    /**
     * Function description: Initializes real-time state management and allocates robot
     * and IO state buffers as well as callback containers for monitoring events.
     *
     * @param rpcClient RPC client for remote calls
     * @param rtdeClient RTDE client for real-time data
     */
    public RealtimeRobotState(Rpc rpcClient, Rtde rtdeClient) {
        // Both clients are stored for later use: the RPC client supplies robot names and modbus
        // names, and the RTDE client carries subscriptions and message delivery.
        this.rpcClient = rpcClient;
        this.rtdeClient = rtdeClient;
        this.rtdeRecipe = RtdeRecipe.getInstance();

        // All four slots are created up front so the callbacks and getters find a RobotInfo at any
        // index below MAX_ROBOT_INDEX without null checks.
        for (int i = 0; i < MAX_ROBOT_INDEX; i++) {
            this.info[i] = new RobotInfo();
        }
    }

    // Get system status and version
    public int getLineNumber() {
        return line;
    }

    public RuntimeState getRuntimeState() {
        return runtimeState;
    }

    public int getDof() {
        // The same guard is used by every getter that reads RobotInfo: robotIndex must lie in
        // 0..3, otherwise a fixed default is returned without touching any slot.
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].dof;
        }
        return 0;
    }

    public boolean isSimulationEnabled() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].simulationEnabled;
        }
        return false;
    }

    public double getSpeedFraction() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].speedFraction;
        }
        return 0.0;
    }

    public double getPayload() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].actualPayload;
        }
        return 0.0;
    }

    public RobotModeType getRobotModeType() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].robotMode;
        }
        return RobotModeType.NoController;
    }

    public SafetyModeType getSafetyModeType() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].safetyMode;
        }
        return SafetyModeType.Undefined;
    }

    // Tool pose retrieval
    public double[] getTcpPose() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            // Returns the stored array, not a copy. Updates assign a new array, so a caller
            // keeping this reference sees the pose from when it asked, and writing into it changes
            // the stored value until the next update.
            return info[robotIndex].actualTcpPose;
        }
        // A new zero array on each call, so nothing a caller writes into it reaches the stored
        // state.
        return new double[6];
    }

    public double[] getToolPose() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].actualToolPose;
        }
        return new double[6];
    }

    public double[] getTcpSpeed() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].actualTcpSpeed;
        }
        return new double[6];
    }

    public double[] getTcpForce() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].actualTcpForce;
        }
        return new double[6];
    }

    public double[] getTcpForceSensor() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].actualTcpForceSensor;
        }
        return new double[6];
    }

    public double[] getElbowPosition() {
        // TODO: Implement elbow position retrieval
        log.debug("RealtimeRobotState::getElbowPosition is not yet completed.");
        return new double[6]; // Return empty data
    }

    public double[] getElbowVelocity() {
        // TODO: Implement elbow velocity retrieval
        log.debug("RealtimeRobotState::getElbowVelocity is not yet completed.");
        return new double[6]; // Return empty data
    }

    public double[] getBaseForce() {
        // TODO: Implement base force retrieval
        log.debug("RealtimeRobotState::getBaseForce is not yet completed.");
        return new double[6]; // Return empty data
    }

    // Get target pose
    public double[] getTcpTargetPose() {
        // TODO: Implement target TCP pose retrieval
        log.debug("RealtimeRobotState::getTcpTargetPose is not yet completed.");
        return new double[6]; // Return empty data
    }

    public double[] getTcpTargetSpeed() {
        // TODO: Implement target TCP speed retrieval
        log.debug("RealtimeRobotState::getTcpTargetSpeed is not yet completed.");
        return new double[6]; // Return empty data
    }

    public double[] getTcpTargetForce() {
        // TODO: Implement target TCP force retrieval
        log.debug("RealtimeRobotState::getTcpTargetForce is not yet completed.");
        return new double[6]; // Return empty data
    }

    // Get joint state
    public int[] getJointState() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            // Before any joint_mode update this array holds Idle codes from the RobotInfo
            // constructor; the no-selection branch below reports Poweroff codes instead.
            return info[robotIndex].jointMode;
        }
        int[] jointState = new int[6];
        // Six Poweroff codes are built freshly on each call when no robot is selected.
        java.util.Arrays.fill(jointState, JointStateType.Poweroff.getCode());
        return jointState;
    }

    public JointServoModeType[] getJointServoMode() {
        // TODO: Implement joint servo mode retrieval
        log.debug("RealtimeRobotState::getJointServoMode is not yet completed.");
        JointServoModeType[] servoModes = new JointServoModeType[6];
        JointServoModeType[] values = JointServoModeType.values();
        java.util.Arrays.fill(servoModes, values[0]); // Set default value
        return servoModes;
    }

    public double[] getJointPositions() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            // Joint angles from actual_q on channel 91; the array is replaced on each update, so
            // its length follows the received message.
            return info[robotIndex].actualQ;
        }
        return new double[6];
    }

    public double[] getJointSpeeds() {
        // TODO: Implement joint speed retrieval
        log.debug("RealtimeRobotState::getJointSpeeds is not yet completed.");
        return new double[6]; // Return empty data
    }

    public double[] getJointAccelerations() {
        // TODO: Implement joint acceleration retrieval
        log.debug("RealtimeRobotState::getJointAccelerations is not yet completed.");
        return new double[6]; // Return empty data
    }

    public double[] getJointTorqueSensors() {
        // TODO: Implement joint torque sensor data retrieval
        log.debug("RealtimeRobotState::getJointTorqueSensors is not yet completed.");
        return new double[6]; // Return empty data
    }

    public double[] getBaseForceSensor() {
        // TODO: Implement base force sensor data retrieval
        log.debug("RealtimeRobotState::getBaseForceSensor is not yet completed.");
        return new double[6]; // Return empty data
    }

    public double[] getTcpForceSensors() {
        // TODO: Implement TCP force sensors retrieval
        log.debug("RealtimeRobotState::getTcpForceSensors is not yet completed.");
        return new double[6]; // Return empty data
    }

    public double[] getJointCurrents() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].actualCurrent;
        }
        return new double[6];
    }

    public double[] getJointVoltages() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].jointVoltages;
        }
        return new double[6];
    }

    public double[] getJointTemperatures() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].jointTemperatures;
        }
        return new double[6];
    }

    public double[] getJointFirmwareVersions() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].jointFw;
        }
        return new double[6];
    }

    public double[] getJointHardwareVersions() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].jointHw;
        }
        return new double[6];
    }

    public String getToolUniqueId() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].toolUuid;
        }
        return "";
    }

    public String getMasterBoardUniqueId() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].mbUuid;
        }
        return "";
    }

    public String getSlaveBoardUniqueId() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].sbUuid;
        }
        return "";
    }

    public String getPedestalUniqueId() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].pedestalUuid;
        }
        return "";
    }

    public String[] getJointUniqueIds() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].jointUuids;
        }
        // Entries in this fallback array are null, unlike the empty strings a selected robot's
        // array starts with.
        return new String[6];
    }

    public double getMasterBoardFirmwareVersion() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].mIfbFw;
        }
        return 0.0;
    }

    public double getMasterBoardHardwareVersion() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].mIfbHw;
        }
        return 0.0;
    }

    public double getSlaveBoardFirmwareVersion() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].sIfbFw;
        }
        return 0.0;
    }

    public double getSlaveBoardHardwareVersion() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].sIfbHw;
        }
        return 0.0;
    }

    public double getToolFirmwareVersion() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].toolFw;
        }
        return 0.0;
    }

    public double getToolHardwareVersion() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].toolHw;
        }
        return 0.0;
    }

    public double getPedestalFirmwareVersion() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].pedestalFw;
        }
        return 0.0;
    }

    public double getPedestalHardwareVersion() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].pedestalHw;
        }
        return 0.0;
    }

    public Map<String, double[]> getRealDHParam() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].realDh;
        }
        // With no selection a new map is built with keys a, d, alpha, theta and beta, each a zero
        // array of six.
        Map<String, double[]> emptyDh = new HashMap<>();
        emptyDh.put("a", new double[6]);
        emptyDh.put("d", new double[6]);
        emptyDh.put("alpha", new double[6]);
        emptyDh.put("theta", new double[6]);
        emptyDh.put("beta", new double[6]);
        return emptyDh;
    }

    public Map<String, double[]> getTheoryDHParam() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].theoryDh;
        }
        Map<String, double[]> emptyDh = new HashMap<>();
        emptyDh.put("a", new double[6]);
        emptyDh.put("d", new double[6]);
        emptyDh.put("alpha", new double[6]);
        emptyDh.put("theta", new double[6]);
        emptyDh.put("beta", new double[6]);
        return emptyDh;
    }

    public double[] getJointTargetPositions() {
        // TODO: Implement joint target position retrieval
        log.debug("RealtimeRobotState::getJointTargetPositions is not yet completed.");
        return new double[6]; // Return empty data
    }

    public double[] getJointTargetSpeeds() {
        // TODO: Implement joint target speed retrieval
        log.debug("RealtimeRobotState::getJointTargetSpeeds is not yet completed.");
        return new double[6]; // Return empty data
    }

    public double[] getJointTargetAccelerations() {
        // TODO: Implement joint target acceleration retrieval
        log.debug("RealtimeRobotState::getJointTargetAccelerations is not yet completed.");
        return new double[6]; // Return empty data
    }

    public double[] getJointTargetTorques() {
        // TODO: Implement joint target torque retrieval
        log.debug("RealtimeRobotState::getJointTargetTorques is not yet completed.");
        return new double[6]; // Return empty data
    }

    public double[] getJointTargetCurrents() {
        // TODO: Implement joint target current retrieval
        log.debug("RealtimeRobotState::getJointTargetCurrents is not yet completed.");
        return new double[6]; // Return empty data
    }

    public double[] getJointMaxPositions() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].jointMaxPositions;
        }
        return new double[6];
    }

    public double[] getJointMinPositions() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].jointMinPositions;
        }
        return new double[6];
    }

    public double[] getJointMaxSpeeds() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].jointMaxSpeeds;
        }
        return new double[6];
    }

    public double[] getJointMaxAccelerations() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].jointMaxAccelerations;
        }
        return new double[6];
    }

    public double[] getTcpMaxSpeeds() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].tcpMaxSpeeds;
        }
        return new double[6];
    }

    public double[] getTcpMaxAccelerations() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].tcpMaxAccelerations;
        }
        return new double[6];
    }

    // Control box and other details
    public double getControlBoxTemperature() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].cbTemperature;
        }
        return 0.0;
    }

    public double getControlBoxHumidity() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].cbHumidity;
        }
        return 0.0;
    }

    public double getMainVoltage() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].actualMainVoltage;
        }
        return 0.0;
    }

    public double getMainCurrent() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].actualRobotCurrent;
        }
        return 0.0;
    }

    public double getCollisionLevel() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].collisionLevel;
        }
        return 0.0;
    }

    public double getRobotVoltage() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].actualRobotVoltage;
        }
        return 0.0;
    }

    public double getRobotCurrent() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].actualRobotCurrent;
        }
        return 0.0;
    }

    public int getStandardDigitalInputNum() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].standardDigitalInputNum;
        }
        return 0;
    }

    public int getToolDigitalInputNum() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].toolDigitalInputNum;
        }
        return 0;
    }

    public int getConfigurableDigitalInputNum() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].configurableDigitalInputNum;
        }
        return 0;
    }

    public int getStandardDigitalOutputNum() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].standardDigitalOutputNum;
        }
        return 0;
    }

    public int getToolDigitalOutputNum() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].toolDigitalOutputNum;
        }
        return 0;
    }

    public int getConfigurableDigitalOutputNum() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].configurableDigitalOutputNum;
        }
        return 0;
    }

    public int getStandardAnalogInputNum() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].standardAnalogInputNum;
        }
        return 0;
    }

    public int getToolAnalogInputNum() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].toolAnalogInputNum;
        }
        return 0;
    }

    public int getStandardAnalogOutputNum() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].standardAnalogOutputNum;
        }
        return 0;
    }

    public int getToolAnalogOutputNum() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].toolAnalogOutputNum;
        }
        return 0;
    }

    // Robot input/output actions
    public SafetyInputAction getConfigurableInputAction(int pinIndex) {
        // TODO: Implement safety input action retrieval
        log.debug("RealtimeRobotState::getConfigurableInputAction is not yet completed.");
        return SafetyInputAction.Unassigned; // Return default value
    }

    public SafetyOutputRunState getConfigurableOutputRunstate(int pinIndex) {
        // TODO: Implement safety output runstate retrieval
        log.debug("RealtimeRobotState::getConfigurableOutputRunstate is not yet completed.");
        return SafetyOutputRunState.Unassigned; // Return default value
    }

    public int setStandardDigitalInputAction(int index, StandardInputAction action) {
        // TODO: Implement digital input action setting
        log.debug("RealtimeRobotState::setStandardDigitalInputAction is not yet completed.");
        return -1; // Return default value
    }

    public int setToolDigitalInputAction(int index, StandardInputAction action) {
        // TODO: Implement tool digital input action setting
        log.debug("RealtimeRobotState::setToolDigitalInputAction is not yet completed.");
        return -1; // Return default value
    }

    public int setConfigurableDigitalInputAction(int index, StandardInputAction action) {
        // TODO: Implement configurable digital input action setting
        log.debug("RealtimeRobotState::setConfigurableDigitalInputAction is not yet completed.");
        return -1; // Return default value
    }

    public StandardInputAction getStandardDigitalInputAction(int index) {
        // TODO: Implement digital input action retrieval
        log.debug("RealtimeRobotState::getStandardDigitalInputAction is not yet completed.");
        return StandardInputAction.Default; // Return default value
    }

    public StandardInputAction getToolDigitalInputAction(int index) {
        // TODO: Implement tool digital input action retrieval
        log.debug("RealtimeRobotState::getToolDigitalInputAction is not yet completed.");
        return StandardInputAction.Default; // Return default value
    }

    public StandardInputAction getConfigurableDigitalInputAction(int index) {
        // TODO: Implement configurable digital input action retrieval
        log.debug("RealtimeRobotState::getConfigurableDigitalInputAction is not yet completed.");
        return StandardInputAction.Default; // Return default value
    }

    public int setStandardDigitalOutputRunstate(int index, StandardOutputRunState runstate) {
        // TODO: Implement digital output runstate setting
        log.debug("RealtimeRobotState::setStandardDigitalOutputRunstate is not yet completed.");
        return -1; // Return default value
    }

    public int setToolDigitalOutputRunstate(int index, StandardOutputRunState runstate) {
        // TODO: Implement tool digital output runstate setting
        log.debug("RealtimeRobotState::setToolDigitalOutputRunstate is not yet completed.");
        return -1; // Return default value
    }

    public int setConfigurableDigitalOutputRunstate(int index, StandardOutputRunState runstate) {
        // TODO: Implement configurable digital output runstate setting
        log.debug("RealtimeRobotState::setConfigurableDigitalOutputRunstate is not yet completed.");
        return -1; // Return default value
    }

    public StandardOutputRunState getStandardDigitalOutputRunstate(int index) {
        // TODO: Implement digital output runstate retrieval
        log.debug("RealtimeRobotState::getStandardDigitalOutputRunstate is not yet completed.");
        return StandardOutputRunState.None; // Return default value
    }

    public StandardOutputRunState getToolDigitalOutputRunstate(int index) {
        // TODO: Implement tool digital output runstate retrieval
        log.debug("RealtimeRobotState::getToolDigitalOutputRunstate is not yet completed.");
        return StandardOutputRunState.None; // Return default value
    }

    public StandardOutputRunState getConfigurableDigitalOutputRunstate(int index) {
        // TODO: Implement configurable digital output runstate retrieval
        log.debug("RealtimeRobotState::getConfigurableDigitalOutputRunstate is not yet completed.");
        return StandardOutputRunState.None; // Return default value
    }

    public int setStandardAnalogOutputRunstate(int index, StandardOutputRunState runstate) {
        // TODO: Implement analog output runstate setting
        log.debug("RealtimeRobotState::setStandardAnalogOutputRunstate is not yet completed.");
        return -1; // Return default value
    }

    public int setToolAnalogOutputRunstate(int index, StandardOutputRunState runstate) {
        // TODO: Implement tool analog output runstate setting
        log.debug("RealtimeRobotState::setToolAnalogOutputRunstate is not yet completed.");
        return -1; // Return default value
    }

    public StandardOutputRunState getStandardAnalogOutputRunstate(int index) {
        // TODO: Implement analog output runstate retrieval
        log.debug("RealtimeRobotState::getStandardAnalogOutputRunstate is not yet completed.");
        return StandardOutputRunState.None; // Return default value
    }

    public StandardOutputRunState getToolAnalogOutputRunstate(int index) {
        // TODO: Implement tool analog output runstate retrieval
        log.debug("RealtimeRobotState::getToolAnalogOutputRunstate is not yet completed.");
        return StandardOutputRunState.None; // Return default value
    }

    public int setStandardAnalogInputDomain(int index, int domain) {
        // TODO: Implement analog input domain setting
        log.debug("RealtimeRobotState::setStandardAnalogInputDomain is not yet completed.");
        return -1; // Return default value
    }

    public int setToolAnalogInputDomain(int index, int domain) {
        // TODO: Implement tool analog input domain setting
        log.debug("RealtimeRobotState::setToolAnalogInputDomain is not yet completed.");
        return -1; // Return default value
    }

    public int getStandardAnalogInputDomain(int index) {
        // TODO: Implement analog input domain retrieval
        log.debug("RealtimeRobotState::getStandardAnalogInputDomain is not yet completed.");
        return -1; // Return default value
    }

    public int getToolAnalogInputDomain(int index) {
        // TODO: Implement tool analog input domain retrieval
        log.debug("RealtimeRobotState::getToolAnalogInputDomain is not yet completed.");
        return -1; // Return default value
    }

    public int setStandardAnalogOutputDomain(int index, int domain) {
        // TODO: Implement analog output domain setting
        log.debug("RealtimeRobotState::setStandardAnalogOutputDomain is not yet completed.");
        return -1; // Return default value
    }

    public int setToolAnalogOutputDomain(int index, int domain) {
        // TODO: Implement tool analog output domain setting
        log.debug("RealtimeRobotState::setToolAnalogOutputDomain is not yet completed.");
        return -1; // Return default value
    }

    public int getStandardAnalogOutputDomain(int index) {
        // TODO: Implement analog output domain retrieval
        log.debug("RealtimeRobotState::getStandardAnalogOutputDomain is not yet completed.");
        return -1; // Return default value
    }

    public int getToolAnalogOutputDomain(int index) {
        // TODO: Implement tool analog output domain retrieval
        log.debug("RealtimeRobotState::getToolAnalogOutputDomain is not yet completed.");
        return -1; // Return default value
    }

    public int setStandardDigitalOutput(int index, boolean value) {
        // TODO: Implement digital output setting
        log.debug("RealtimeRobotState::setStandardDigitalOutput is not yet completed.");
        return -1; // Return default value
    }

    public int setToolDigitalOutput(int index, boolean value) {
        // TODO: Implement tool digital output setting
        log.debug("RealtimeRobotState::setToolDigitalOutput is not yet completed.");
        return -1; // Return default value
    }

    public int setConfigurableDigitalOutput(int index, boolean value) {
        // TODO: Implement configurable digital output setting
        log.debug("RealtimeRobotState::setConfigurableDigitalOutput is not yet completed.");
        return -1; // Return default value
    }

    public int setStandardAnalogOutput(int index, double value) {
        // TODO: Implement analog output setting
        log.debug("RealtimeRobotState::setStandardAnalogOutput is not yet completed.");
        return -1; // Return default value
    }

    public int setToolAnalogOutput(int index, double value) {
        // TODO: Implement tool analog output setting
        log.debug("RealtimeRobotState::setToolAnalogOutput is not yet completed.");
        return -1; // Return default value
    }

    public boolean getStandardDigitalInput(int index) {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            // Indices at or beyond the current length give false; the array holds 64 entries both
            // before and after updates, so index 64 or more is always false here.
            if (index >= info[robotIndex].standardDigitalInputData.length) {
                return false;
            }
            return info[robotIndex].standardDigitalInputData[index];
        }
        return false;
    }

    public boolean getToolDigitalInput(int index) {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            if (index >= info[robotIndex].toolDigitalInputData.length) {
                return false;
            }
            return info[robotIndex].toolDigitalInputData[index];
        }
        return false;
    }

    public boolean getConfigurableDigitalInput(int index) {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            if (index >= info[robotIndex].configurableDigitalInputData.length) {
                return false;
            }
            return info[robotIndex].configurableDigitalInputData[index];
        }
        return false;
    }

    public boolean getStandardDigitalOutput(int index) {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            if (index >= info[robotIndex].standardDigitalOutputData.length) {
                return false;
            }
            return info[robotIndex].standardDigitalOutputData[index];
        }
        return false;
    }

    public boolean getToolDigitalOutput(int index) {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            if (index >= info[robotIndex].toolDigitalOutputData.length) {
                return false;
            }
            return info[robotIndex].toolDigitalOutputData[index];
        }
        return false;
    }

    public boolean getConfigurableDigitalOutput(int index) {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            if (index >= info[robotIndex].configurableDigitalOutputData.length) {
                return false;
            }
            return info[robotIndex].configurableDigitalOutputData[index];
        }
        return false;
    }

    public double getStandardAnalogInput(int index) {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            // Before the first channel-93 update the array is empty and every index returns 0.0;
            // afterwards the bound is the number of values that update carried.
            if (index >= info[robotIndex].standardAnalogInputData.length) {
                return 0.0;
            }
            return info[robotIndex].standardAnalogInputData[index];
        }
        return 0.0;
    }

    public double getToolAnalogInput(int index) {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            if (index >= info[robotIndex].toolAnalogInputData.length) {
                return 0.0;
            }
            return info[robotIndex].toolAnalogInputData[index];
        }
        return 0.0;
    }

    public double getStandardAnalogOutput(int index) {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            if (index >= info[robotIndex].standardAnalogOutputData.length) {
                return 0.0;
            }
            return info[robotIndex].standardAnalogOutputData[index];
        }
        return 0.0;
    }

    public double getToolAnalogOutput(int index) {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            if (index >= info[robotIndex].toolAnalogOutputData.length) {
                return 0.0;
            }
            return info[robotIndex].toolAnalogOutputData[index];
        }
        return 0.0;
    }

    public int getHandleIoStatus() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].handleIoStatus;
        }
        return 0;
    }

    public int getStaticLinkInputNum() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].staticLinkInputNum;
        }
        return 0;
    }

    public int getStaticLinkOutputNum() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].staticLinkOutputNum;
        }
        return 0;
    }

    public boolean getStaticLinkInput(int index) {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            // The bound here is the array length of the link input data.
            if (index >= info[robotIndex].linkDigitalInputData.length) {
                return false;
            }
            // Link arrays start with 64 entries but toBooleanVector rebuilds them with 32, so
            // after the first update indices 32 to 63 return false.
            return info[robotIndex].linkDigitalInputData[index];
        }
        return false;
    }

    public boolean getStaticLinkOutput(int index) {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            // The bound is the array length of the output data.
            if (index >= info[robotIndex].linkDigitalOutputData.length) {
                return false;
            }
            return info[robotIndex].linkDigitalOutputData[index];
        }
        return false;
    }

    private boolean[] toVec(int value, int len) {
        boolean[] result = new boolean[len];
        for (int i = 0; i < len; i++) {
            result[i] = ((1 << i) & value) == 0 ? false : true;
        }

        return result;
    }

    /**
     * Delivers one RTDE message per call: the channel picks which callback list to use, and the
     * entry at position i goes to callback i. With one robot, a channel-91 message has 15 entries:
     * runtime_state, line_number, then the 13 R1_ fields in the order configSubscribe added them.
     */
    private void rtdeMsgCallback(int channel, List<Object> msg) {
        // Messages on channels other than 91, 92 and 93 are ignored.
        if (channel == TOPIC1_CHANNEL) {
            for (int i = 0; i < msg.size(); i++) {
                // The loop relies on the message having no more entries than callbacks registered
                // for that channel. An exception thrown by any callback leaves this loop, so the
                // entries after it in the same message are not applied.
                topic1Callbacks.get(i).accept(msg.get(i));
            }
        } else if (channel == TOPIC2_CHANNEL) {
            for (int i = 0; i < msg.size(); i++) {
                topic2Callbacks.get(i).accept(msg.get(i));
            }
        } else if (channel == TOPIC3_CHANNEL) {
            for (int i = 0; i < msg.size(); i++) {
                topic3Callbacks.get(i).accept(msg.get(i));
            }
        }
    }

    /**
     * 注册机器人运行状态变化回调
     * @param callback 回调函数
     * @param thisObj 上下文对象，可选
     */
    public void registerSigRuntimeStateChangedEvent(Consumer<RuntimeState> callback, Object thisObj) {
        // Only one listener is kept; a second call replaces the first.
        this.sigRuntimeStateChangedEvent = new RuntimeStateChangedEvent(callback, thisObj);
    }

    public void registerJointVersionInfoUpdatedEvent(Consumer<Object> callback, Object thisObj) {
        this.jointVersionInfoUpdatedEvent = new VersionInfoEvent(callback, thisObj);
    }

    public void registerInterfaceBoardVersionInfoUpdatedEvent(Consumer<Object> callback, Object thisObj) {
        this.interfaceBoardVersionInfoUpdatedEvent = new VersionInfoEvent(callback, thisObj);
    }

    /**
     * Function description: Configures all RTDE subscriptions for the selected robot, mapping
     * topics to internal fields and registering callbacks.
     *
     * @return CompletableFuture containing the subscription result (0 for success, -1 for failure)
     */
    public CompletableFuture<Integer> configSubscribe() {
        // Runs on the common fork-join pool. Exceptions thrown before the try block, for example
        // by getRobotNames, complete the future exceptionally instead of returning -1.
        return CompletableFuture.supplyAsync(() -> {
            // Subscriptions cover every robot, but a selection is still required, so selectRobot
            // must complete before this is called.
            if (robotIndex < 0 || robotIndex >= MAX_ROBOT_INDEX) {
                log.info("Please select a robot arm before subscribing");
                return -1;
            }
            int index = 0;
            // Every robot the RPC client names gets its own set of prefixed topics, whichever
            // robot is selected.
            final int num = rpcClient.getRobotNames().size();

            // Clear previous configuration
            topic1Names.clear();
            // Emptying all six lists lets a repeated call rebuild the subscription from scratch;
            // appending to old entries would push names and callbacks out of step with message
            // positions.
            topic2Names.clear();
            topic3Names.clear();
            topic1Callbacks.clear();
            topic2Callbacks.clear();
            topic3Callbacks.clear();

            // These two unprefixed entries are added before any robot fields, so runtime state is
            // always position 0 and line number position 1 of a channel-91 message.
            topic1Names.add(TopicOutputPoolEnum.runtime_state.name());
            topic1Names.add(TopicOutputPoolEnum.line_number.name());
            topic1Callbacks.add((msg) -> {
                // The entry is turned into text and matched to an enum name; unknown text becomes
                // Stopped.
                RuntimeState result = parseRuntimeState(msg.toString());
                // The listener fires only on a transition; a repeated state is stored again
                // without any notification.
                if (runtimeState != result) {
                    if (sigRuntimeStateChangedEvent != null) {
                        if (sigRuntimeStateChangedEvent.thisObj != null) {
                            // Call the callback, logging any exception it throws
                            invokeCallbackWithThis(sigRuntimeStateChangedEvent.callback, sigRuntimeStateChangedEvent.thisObj, result);
                        } else {
                            // Call the method directly
                            sigRuntimeStateChangedEvent.callback.accept(result);
                        }
                    }
                }
                // Assigned after the listener runs, so during the callback getRuntimeState still
                // returns the previous state.
                runtimeState = result;
            });
            topic1Callbacks.add((msg) -> {
                // Any Number is accepted; fractional values are truncated by intValue.
                line = ((Number) msg).intValue();
            });

            // Two unprefixed modbus entries come first on channel 93, so per-robot topic-3 fields
            // start at position 2.
            topic3Names.add(TopicOutputPoolEnum.modbus_signals.name());
            topic3Names.add(TopicOutputPoolEnum.modbus_signals_errors.name());
            topic3Callbacks.add((msg) -> {
                modbusSignals = convertToDoubleList((Object[]) msg);
            });
            topic3Callbacks.add((msg) -> {
                modbusSignalsErrors = convertToDoubleList((Object[]) msg);
            });
            // For n robots this adds 13 fields per robot to channel 91, 6 to channel 92 and 15 to
            // channel 93; two robots give 28, 12 and 32 message entries.
            while (index < num) {
                // The lambdas need an effectively final copy of the loop counter; each one keeps
                // its own value, so robot 1's callbacks write info[1] even after index has moved
                // on.
                final int robotIndaex = index;
                // Becomes the topic name R1_is_simulation_enabled for robot 0; the entry must be a
                // Boolean or the cast throws inside the dispatch loop.
                addTopic1Field(index, TopicOutputPoolEnum.is_simulation_enabled.name(), (msg) -> info[robotIndaex].simulationEnabled = (Boolean) msg);
                addTopic1Field(index, TopicOutputPoolEnum.target_speed_fraction.name(), (msg) -> info[robotIndaex].speedFraction = ((Number) msg).doubleValue());
                addTopic1Field(index, TopicOutputPoolEnum.actual_payload.name(), (msg) -> info[robotIndaex].actualPayload = ((Number) msg).doubleValue());
                // Array entries must arrive as an Object[] of Numbers; convertToDoubleArray builds
                // a new array that replaces the old one.
                addTopic1Field(index, TopicOutputPoolEnum.actual_q.name(), (msg) -> info[robotIndaex].actualQ = convertToDoubleArray((Object[]) msg));
                addTopic1Field(index, TopicOutputPoolEnum.actual_current.name(), (msg) -> info[robotIndaex].actualCurrent = convertToDoubleArray((Object[]) msg));
                addTopic1Field(index, TopicOutputPoolEnum.robot_mode.name(), (msg) -> info[robotIndaex].robotMode = parseRobotMode(msg.toString()));
                addTopic1Field(index, TopicOutputPoolEnum.safety_mode.name(), (msg) -> info[robotIndaex].safetyMode = parseSafetyMode(msg.toString()));
                addTopic1Field(index, TopicOutputPoolEnum.actual_TCP_pose.name(), (msg) -> info[robotIndaex].actualTcpPose = convertToDoubleArray((Object[]) msg));
                addTopic1Field(index, TopicOutputPoolEnum.actual_TCP_speed.name(), (msg) -> info[robotIndaex].actualTcpSpeed = convertToDoubleArray((Object[]) msg));
                addTopic1Field(index, TopicOutputPoolEnum.actual_tool_pose.name(), (msg) -> info[robotIndaex].actualToolPose = convertToDoubleArray((Object[]) msg));
                addTopic1Field(index, TopicOutputPoolEnum.handle_status.name(), (msg) -> info[robotIndaex].handleIoStatus = ((Number) msg).intValue());
                addTopic1Field(index, TopicOutputPoolEnum.actual_TCP_force.name(), (msg) -> info[robotIndaex].actualTcpForce = convertToDoubleArray((Object[]) msg));
                addTopic1Field(index, TopicOutputPoolEnum.actual_TCP_force_sensor.name(), (msg) -> info[robotIndaex].actualTcpForceSensor = convertToDoubleArray((Object[]) msg));

                // Channel-92 fields are named with the same R<n>_ prefix and read positions
                // 0..6n-1 of that channel's messages.
                addTopic2Field(index, TopicOutputPoolEnum.actual_joint_voltage.name(), (msg) -> info[robotIndaex].jointVoltages = convertToDoubleArray((Object[]) msg));
                addTopic2Field(index, TopicOutputPoolEnum.joint_temperatures.name(), (msg) -> info[robotIndaex].jointTemperatures = convertToDoubleArray((Object[]) msg));
                addTopic2Field(index, TopicOutputPoolEnum.joint_mode.name(), (msg) -> info[robotIndaex].jointMode = convertToIntArray((Object[]) msg));
                addTopic2Field(index, TopicOutputPoolEnum.actual_main_voltage.name(), (msg) -> info[robotIndaex].actualMainVoltage = ((Number) msg).doubleValue());
                addTopic2Field(index, TopicOutputPoolEnum.actual_robot_voltage.name(), (msg) -> info[robotIndaex].actualRobotVoltage = ((Number) msg).doubleValue());
                addTopic2Field(index, TopicOutputPoolEnum.actual_robot_current.name(), (msg) -> info[robotIndaex].actualRobotCurrent = ((Number) msg).doubleValue());

                // Channel-93 fields for this robot follow the two modbus entries and any earlier
                // robots' 15 fields.
                addTopic3Field(index, TopicOutputPoolEnum.collision_level.name(), (msg) -> info[robotIndaex].collisionLevel = ((Number) msg).doubleValue());
                addTopic3Field(index, TopicOutputPoolEnum.masterboard_temperature.name(), (msg) -> info[robotIndaex].cbTemperature = ((Number) msg).doubleValue());
                addTopic3Field(index, TopicOutputPoolEnum.controlbox_humidity.name(), (msg) -> info[robotIndaex].cbHumidity = ((Number) msg).doubleValue());
                // The bit field is read as a long and split into 64 flags, bit 0 becoming input 0.
                addTopic3Field(index, TopicOutputPoolEnum.standard_digital_input_bits.name(), (msg) -> info[robotIndaex].standardDigitalInputData = toBooleanVector(((Number) msg).longValue(), 64));
                addTopic3Field(index, TopicOutputPoolEnum.tool_digital_input_bits.name(), (msg) -> info[robotIndaex].toolDigitalInputData = toBooleanVector(((Number) msg).longValue(), 64));
                addTopic3Field(index, TopicOutputPoolEnum.configurable_digital_input_bits.name(), (msg) -> info[robotIndaex].configurableDigitalInputData = toBooleanVector(((Number) msg).longValue(), 64));
                // Link bits are split into 32 flags, so the link arrays shrink from 64 to 32
                // entries on the first update.
                addTopic3Field(index, TopicOutputPoolEnum.link_digital_input_bits.name(), (msg) -> info[robotIndaex].linkDigitalInputData = toBooleanVector(((Number) msg).longValue(), 32));
                addTopic3Field(index, TopicOutputPoolEnum.standard_digital_output_bits.name(), (msg) -> info[robotIndaex].standardDigitalOutputData = toBooleanVector(((Number) msg).longValue(), 64));
                addTopic3Field(index, TopicOutputPoolEnum.tool_digital_output_bits.name(), (msg) -> info[robotIndaex].toolDigitalOutputData = toBooleanVector(((Number) msg).longValue(), 64));
                addTopic3Field(index, TopicOutputPoolEnum.configurable_digital_output_bits.name(), (msg) -> info[robotIndaex].configurableDigitalOutputData = toBooleanVector(((Number) msg).longValue(), 64));
                addTopic3Field(index, TopicOutputPoolEnum.link_digital_output_bits.name(), (msg) -> info[robotIndaex].linkDigitalOutputData = toBooleanVector(((Number) msg).longValue(), 32));
                addTopic3Field(index, TopicOutputPoolEnum.standard_analog_input_values.name(), (msg) -> info[robotIndaex].standardAnalogInputData = convertToDoubleArray((Object[]) msg));
                addTopic3Field(index, TopicOutputPoolEnum.tool_analog_input_values.name(), (msg) -> info[robotIndaex].toolAnalogInputData = convertToDoubleArray((Object[]) msg));
                addTopic3Field(index, TopicOutputPoolEnum.standard_analog_output_values.name(), (msg) -> info[robotIndaex].standardAnalogOutputData = convertToDoubleArray((Object[]) msg));
                addTopic3Field(index, TopicOutputPoolEnum.tool_analog_output_values.name(), (msg) -> info[robotIndaex].toolAnalogOutputData = convertToDoubleArray((Object[]) msg));

                index++;
            }

            // Subscribe to each channel
            try {
                // The three channels are subscribed in order; if one throws, the later ones are
                // not attempted and the catch returns -1.
                rtdeClient.subscribeTopicWithChannel(Arrays.asList(topic1Names.toArray(new String[0])), TOPIC1_FREQUENCY, TOPIC1_CHANNEL);
                rtdeClient.subscribeTopicWithChannel(Arrays.asList(topic2Names.toArray(new String[0])), TOPIC2_FREQUENCY, TOPIC2_CHANNEL);
                rtdeClient.subscribeTopicWithChannel(Arrays.asList(topic3Names.toArray(new String[0])), TOPIC3_FREQUENCY, TOPIC3_CHANNEL);
                // The message handler is registered only after all three subscriptions succeed,
                // and it reads the callback lists filled above.
                rtdeClient.registeredRealtimeRobotStateMsgCallBack(this::rtdeMsgCallback);

                return 0;
            } catch (Exception e) {
                log.error("Configuration of subscriptions failed: {}", e.getMessage());
                return -1;
            }
        });
    }

    private void addTopic2Field(int robotIndex, String varName, Consumer<Object> callback) {
        // The parameter shadows the robotIndex field. The prefix is one-based: position 1 with
        // joint_temperatures gives R2_joint_temperatures.
        String flag = "R" + (robotIndex + 1) + "_";
        topic2Names.add(flag + varName);
        topic2Callbacks.add(callback);
    }

    private void addTopic3Field(int robotIndex, String varName, Consumer<Object> callback) {
        String flag = "R" + (robotIndex + 1) + "_";
        topic3Names.add(flag + varName);
        topic3Callbacks.add(callback);
    }

    /**
     * Adds the name and its callback together, which keeps the two channel-91 lists the same
     * length and order.
     */
    private void addTopic1Field(int robotIndex, String varName, Consumer<Object> callback) {
        String flag = "R" + (robotIndex + 1) + "_";
        topic1Names.add(flag + varName);
        topic1Callbacks.add(callback);
    }

    /**
     * Catches any exception from the consumer and logs only its message, so a failing listener
     * does not stop the remaining entries of the message being applied.
     */
    private void invokeCallbackWithThis(Consumer<RuntimeState> callback, Object thisObj, RuntimeState param) {
        try {
            callback.accept(param);
        } catch (Exception e) {
            log.error("Callback call error: " + e.getMessage());
        }
    }

    /**
     * The text is matched against the enum constant names. A string that matches no constant yields
     * Stopped instead of throwing.
     */
    private RuntimeState parseRuntimeState(String stateStr) {
        try {
            return RuntimeState.valueOf(stateStr);
        } catch (IllegalArgumentException e) {
            return RuntimeState.Stopped; // Default value
        }
    }

    /**
     * valueOf needs an exact, case-sensitive constant name; text that matches no constant gives
     * Disconnected.
     */
    private RobotModeType parseRobotMode(String modeStr) {
        try {
            return RobotModeType.valueOf(modeStr);
        } catch (IllegalArgumentException e) {
            return RobotModeType.Disconnected; // Default value
        }
    }

    /**
     * Unmatched text gives Normal, the same value a RobotInfo holds before its first update.
     */
    private SafetyModeType parseSafetyMode(String modeStr) {
        try {
            return SafetyModeType.valueOf(modeStr);
        } catch (IllegalArgumentException e) {
            return SafetyModeType.Normal; // Default value
        }
    }

    /**
     * Bit i becomes entry i. For bits = 5 and size = 4 the result is true, false, true, false. The
     * i < 64 bound matters because Java uses only the low six bits of a long shift count, so bits
     * >> 64 would equal bits; entries past 64 stay false.
     */
    private boolean[] toBooleanVector(long bits, int size) {
        boolean[] result = new boolean[size];
        for (int i = 0; i < size && i < 64; i++) {
            // The shift binds tighter than &, so this reads (bits >> i) & 1.
            result[i] = (bits >> i & 1) == 1;
        }
        return result;
    }

    private int[] convertToIntArray(Object[] array) {
        // A null input gives an empty array, and entries that are not Numbers stay 0 instead of
        // throwing.
        if (array == null) return new int[0];
        int[] result = new int[array.length];
        for (int i = 0; i < array.length; i++) {
            if (array[i] instanceof Number) {
                result[i] = ((Number) array[i]).intValue();
            }
        }
        return result;
    }

    private double[] convertToDoubleArray(Object[] array) {
        // There is no null or type check here: a null array throws NullPointerException and a
        // non-Number entry throws ClassCastException, and either one leaves the dispatch loop.
        double[] result = new double[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = ((Number) array[i]).doubleValue();
        }
        return result;
    }

    private List<Double> convertToDoubleList(Object[] array) {
        // Builds a new list each time, so the modbus getters never see an earlier list change in
        // place.
        List<Double> result = new ArrayList<>();
        for (Object obj : array) {
            result.add(((Number) obj).doubleValue());
        }
        return result;
    }

    /**
     * The channels are released in order; a SubscribeException from one skips the rest. The
     * callback lists and message handler stay in place, and a later configSubscribe rebuilds them.
     */
    public void cancelSubscribe() throws SubscribeException {
        rtdeClient.unsubscribeChannel(TOPIC1_CHANNEL);
        rtdeClient.unsubscribeChannel(TOPIC2_CHANNEL);
        rtdeClient.unsubscribeChannel(TOPIC3_CHANNEL);
    }

    /**
     *
     * @param index 机器人下标
     * @return Integer
     */
    public CompletableFuture<Integer> selectRobot(int index) {
        // The bound is the RPC client's robot count, not MAX_ROBOT_INDEX, so an index of four or
        // more passes here while the RobotInfo getters keep returning their defaults.
        if (index >= rpcClient.getRobotNames().size() || index < 0) {
            return CompletableFuture.completedFuture(-1);
        }
        // Re-selecting the current robot succeeds without reading the name list again.
        if (index == robotIndex) {
            return CompletableFuture.completedFuture(0);
        }
        // The subscription already covers all robots, so switching selection only changes which
        // RobotInfo slot the getters read; no resubscription takes place here.
        name = rpcClient.getRobotNames().get(index);
        robotIndex = index;

        // Completes at once on the caller's thread.
        return CompletableFuture.completedFuture(0);
    }

    public List<String> getRobotNames() {
        // Asks the RPC client on each call rather than keeping a copy.
        return rpcClient.getRobotNames();
    }

    public int getRobotIndex() {
        return robotIndex;
    }

    public String getRobotName() {
        return name;
    }

    /**
     * Function description: Login-time update hook; currently performs no update and
     * always completes with 0.
     *
     * @return CompletableFuture with update result code (0 for success, -1 for failure)
     */
    public CompletableFuture<Integer> updateRobotInformationOnLogin() {
        return CompletableFuture.supplyAsync(() -> {
            try {
                return 0;
            } catch (Exception e) {
                log.error("update Robot Information On Login Error: {}", e.getMessage());
                return -1;
            }
        });
    }

    /**
     *
     * @param numOfRobots 机器人数量
     * @return CompletableFuture<Integer>
     */
    public CompletableFuture<Integer> updateRobotInformationOnRobotPoweron(int numOfRobots) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                return 0;
            } catch (Exception e) {
                log.error("update Robot Information On Robot Poweron Error: {}", e.getMessage());
                return -1;
            }
        });
    }

    // Reset state
    public void reset() {
        // Clears only the selection; RobotInfo slots keep their last values, which are visible
        // again if the same robot is selected later.
        name = "";
        robotIndex = -1;
        // Notifies only when the state actually changes, and calls the consumer directly, so an
        // exception it throws reaches the caller of reset.
        if (runtimeState != RuntimeState.Stopped) {
            runtimeState = RuntimeState.Stopped;
            if (sigRuntimeStateChangedEvent != null) {
                sigRuntimeStateChangedEvent.callback.accept(runtimeState);
            }
        }
    }

    public CompletableFuture<Void> updateModbusSignalNames() {
        return CompletableFuture.runAsync(() -> {
            // Without a login nothing is fetched and the earlier names stay in place; the future
            // still completes normally.
            if (rpcClient.hasLogined()) {
                try {
                    List<String> names = rpcClient.getRegisterControl().modbusGetSignalNames();
                    // The fetched list replaces the old one rather than being merged with it.
                    modbusNames = names;
                } catch (Exception e) {
                    // A failure is logged and the previous names are kept; the future completes
                    // normally, not exceptionally.
                    log.error("Error updating modbus signal names: {}", e.getMessage());
                }
            }
        });
    }

    public List<String> getModbusSignalNames() {
        // Returns the stored list itself, replaced only by updateModbusSignalNames.
        return modbusNames;
    }

    public List<Double> getModbusSignalValues() {
        return modbusSignals;
    }

    public List<Double> getModbusSignalErrors() {
        return modbusSignalsErrors;
    }

    public double[] getGravity() {
        if (robotIndex >= 0 && robotIndex < MAX_ROBOT_INDEX) {
            return info[robotIndex].gravity;
        }
        // A new default vector on each call, so writes to it do not reach any robot's stored
        // gravity.
        return new double[]{0.0, 0.0, -9.81};
    }

    public CompletableFuture<Integer> updateGravity(int robotIndex) {
        return CompletableFuture.completedFuture(0);
    }

}
