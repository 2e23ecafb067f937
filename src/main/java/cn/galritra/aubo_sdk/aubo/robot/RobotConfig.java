/*
 * Exposes one robot's configuration, which lives on a remote controller, as blocking Java calls
 * that each forward to a single remote method through the Rpc.RpcRemote client. Every method
 * builds the remote name as robotName + ".RobotConfig." + the method name. It packs its parameters
 * in declaration order into an Object array, or passes null when it has none, and asks request to
 * decode the reply into one given class. Nothing is cached or changed here between calls, so this
 * side imposes no call order. Setters and actions return the controller's Integer reply unchanged.
 */
package cn.galritra.aubo_sdk.aubo.robot;

import cn.galritra.aubo_sdk.aubo_sdk.Rpc;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.javatuples.Pair;
import org.javatuples.Quartet;

public class RobotConfig {
    /**
     * Every call goes through this client. The constructor stores the reference as given, so the
     * same client can also serve a RobotManage built for this robot.
     */
    private Rpc.RpcRemote rpcClient;
    /**
     * Prefix of every remote method name: with "rob1", getDof calls "rob1.RobotConfig.getDof". The
     * dot after it is added by each method, so a name that already ends in a dot produces two.
     */
    private String robotName;

    /**
     * Neither argument is checked. A null client fails only at the first call, with a
     * NullPointerException, and a null name is concatenated as the text "null".
     */
    public RobotConfig(Rpc.RpcRemote rpcClient, String robotName) {
        this.rpcClient = rpcClient;
        this.robotName = robotName;
    }

    /**
     * Passes null rather than an empty array for the arguments. Every other getter without
     * parameters in this class does the same.
     */
    public Integer getDof() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getDof", null, Integer.class);
    }

    public String getName() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getName", null, String.class);
    }

    public Double getCycletime() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getCycletime", null, Double.class);
    }

    /**
     * The array is [value, fraction], so the controller tells the level and the fraction apart
     * only by their position. Swapping them at a call site would not compile, because the two
     * types differ.
     */
    public Integer setSlowDownFraction(Integer value, Double fraction) throws ExecutionException, InterruptedException {
        Object args[] = new Object[]{value, fraction};
        return rpcClient.request(robotName + ".RobotConfig.setSlowDownFraction", args, Integer.class);
    }

    /**
     * Despite its name, this overload reads the fraction for the given level through the remote
     * getter. It sends only value and decodes the reply as Double rather than Integer.
     */
    public Double setSlowDownFraction(Integer value) throws ExecutionException, InterruptedException {
        Object args[] = new Object[]{value};
        return rpcClient.request(robotName + ".RobotConfig.getSlowDownFraction", args, Double.class);
    }

    public Double getDefaultToolAcc() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getDefaultToolAcc", null, Double.class);
    }

    public Double getDefaultToolSpeed() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getDefaultToolSpeed", null, Double.class);
    }

    public Double getDefaultJointAcc() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getDefaultJointAcc", null, Double.class);
    }

    public Double getDefaultJointSpeed() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getDefaultJointSpeed", null, Double.class);
    }

    public String getRobotType() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getRobotType", null, String.class);
    }

    public String getRobotSubType() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getRobotSubType", null, String.class);
    }

    public String getControlBoxType() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getControlBoxType", null, String.class);
    }

    /**
     * The whole list is the single array element, so the controller receives one argument holding,
     * for example, six pose values, not six separate arguments.
     */
    public Integer setMountingPose(List<Double> pose) throws ExecutionException, InterruptedException {
        Object args[] = new Object[]{pose};
        return rpcClient.request(robotName + ".RobotConfig.setMountingPose", args, Integer.class);
    }

    public List<Double> getMountingPose() throws ExecutionException, InterruptedException {
        // The reply is decoded with the raw List.class, so the Double element type in the
        // signature is assumed here and not checked. A mismatched element shows up only when a
        // caller reads it. The same holds for every List and Map getter below.
        return rpcClient.request(robotName + ".RobotConfig.getMountingPose", null, List.class);
    }

    public Integer setCollisionLevel(Integer value) throws ExecutionException, InterruptedException {
        Object args[] = new Object[]{value};
        return rpcClient.request(robotName + ".RobotConfig.setCollisionLevel", args, Integer.class);
    }

    public Integer getCollisionLevel() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getCollisionLevel", null, Integer.class);
    }

    public Integer setCollisionStopType(Integer value) throws ExecutionException, InterruptedException {
        Object args[] = new Object[]{value};
        return rpcClient.request(robotName + ".RobotConfig.setCollisionStopType", args, Integer.class);
    }

    public Integer getCollisionStopType() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getCollisionStopType", null, Integer.class);
    }

    public Integer setHomePosition(List<Double> position) throws ExecutionException, InterruptedException {
        Object args[] = new Object[]{position};
        return rpcClient.request(robotName + ".RobotConfig.setHomePosition", args, Integer.class);
    }

    public List<Double> getHomePosition() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getHomePosition", null, List.class);
    }

    public Integer setFreedriveDamp(List<Double> damp) throws ExecutionException, InterruptedException {
        Object args[] = new Object[]{damp};
        return rpcClient.request(robotName + ".RobotConfig.setFreedriveDamp", args, Integer.class);
    }

    public List<Double> getFreedriveDamp() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getFreedriveDamp", null, List.class);
    }

    /**
     * The Boolean is forwarded unchanged as the only argument. The reply is decoded as a raw Map,
     * so neither the String keys nor the List<Double> values are checked on arrival.
     */
    public Map<String, List<Double>> getKinematicsParam(Boolean all) throws ExecutionException, InterruptedException {
        Object args[] = new Object[]{all};
        return rpcClient.request(robotName + ".RobotConfig.getKinematicsParam", args, Map.class);
    }

    public Map<String, List<Double>> getKinematicsCompensate(Boolean compact) throws ExecutionException, InterruptedException {
        Object args[] = new Object[]{compact};
        return rpcClient.request(robotName + ".RobotConfig.getKinematicsCompensate", args, Map.class);
    }

    /**
     * The map travels as one argument, so all its entries reach the controller in a single call
     * rather than one call per key.
     */
    public Integer setKinematicsCompensate(Map<String, List<Double>> compensate) throws ExecutionException, InterruptedException {
        Object args[] = new Object[]{compensate};
        return rpcClient.request(robotName + ".RobotConfig.setKinematicsCompensate", args, Integer.class);
    }

    public Integer setPersistentParameters(String parameters) throws ExecutionException, InterruptedException {
        Object args[] = new Object[]{parameters};
        return rpcClient.request(robotName + ".RobotConfig.setPersistentParameters", args, Integer.class);
    }

    public Integer setHardwareCustomParameters(String parameters) throws ExecutionException, InterruptedException {
        Object args[] = new Object[]{parameters};
        return rpcClient.request(robotName + ".RobotConfig.setHardwareCustomParameters", args, Integer.class);
    }

    /**
     * Sends a string and receives a string. The parameter travels as the only argument, so the
     * remote side decides what the reply holds.
     */
    public String getHardwareCustomParameters(String parameters) throws ExecutionException, InterruptedException {
        Object args[] = new Object[]{parameters};
        return rpcClient.request(robotName + ".RobotConfig.getHardwareCustomParameters", args, String.class);
    }

    /**
     * Takes no input and sends null as the arguments; the controller acts on its own current state
     * and answers with an Integer.
     */
    public Integer setRobotZero() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.setRobotZero", null, Integer.class);
    }

    public List<String> getTcpForceSensorNames() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getTcpForceSensorNames", null, List.class);
    }

    /**
     * The name is sent as plain text. getTcpForceSensorNames lists the names the controller
     * reports, and nothing here checks that the chosen one is among them.
     */
    public Integer selectTcpForceSensor(String name) throws ExecutionException, InterruptedException {
        Object args[] = new Object[]{name};
        return rpcClient.request(robotName + ".RobotConfig.selectTcpForceSensor", args, Integer.class);
    }

    public Integer setTcpForceSensorPose(List<Double> pose) throws ExecutionException, InterruptedException {
        Object args[] = new Object[]{pose};
        return rpcClient.request(robotName + ".RobotConfig.setTcpForceSensorPose", args, Integer.class);
    }

    public List<Double> getTcpForceSensorPose() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getTcpForceSensorPose", null, List.class);
    }

    public Boolean hasTcpForceSensor() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.hasTcpForceSensor", null, Boolean.class);
    }

    public Integer setTcpForceOffset(List<Double> offset) throws ExecutionException, InterruptedException {
        Object args[] = new Object[]{offset};
        return rpcClient.request(robotName + ".RobotConfig.setTcpForceOffset", args, Integer.class);
    }

    public List<Double> getTcpForceOffset() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getTcpForceOffset", null, List.class);
    }

    /**
     * Mirrors the TCP sensor methods for the base sensor, using the same one-argument and
     * no-argument call shapes.
     */
    public List<String> getBaseForceSensorNames() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getBaseForceSensorNames", null, List.class);
    }

    public Integer selectBaseForceSensor(String name) throws ExecutionException, InterruptedException {
        Object args[] = new Object[]{name};
        return rpcClient.request(robotName + ".RobotConfig.selectBaseForceSensor", args, Integer.class);
    }

    public Boolean hasBaseForceSensor() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.hasBaseForceSensor", null, Boolean.class);
    }

    public Integer setBaseForceOffset(List<Double> offset) throws ExecutionException, InterruptedException {
        Object args[] = new Object[]{offset};
        return rpcClient.request(robotName + ".RobotConfig.setBaseForceOffset", args, Integer.class);
    }

    public List<Double> getBaseForceOffset() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getBaseForceOffset", null, List.class);
    }

    /**
     * Decoded as Long rather than Integer, so a checksum above Integer.MAX_VALUE is returned
     * without truncation.
     */
    public Long getSafetyParametersCheckSum() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getSafetyParametersCheckSum", null, Long.class);
    }

    /**
     * Typed as Object, so any value compiles. It is placed unchanged as the sole array element,
     * and its shape is checked only by whatever request and the controller do with it.
     */
    public Integer confirmSafetyParameters(Object config) throws ExecutionException, InterruptedException {
        Object args[] = new Object[]{config};
        return rpcClient.request(robotName + ".RobotConfig.confirmSafetyParameters", args, Integer.class);
    }

    public List<Double> getJointMaxPositions() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getJointMaxPositions", null, List.class);
    }

    public List<Double> getJointMinPositions() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getJointMinPositions", null, List.class);
    }

    public List<Double> getJointMaxSpeeds() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getJointMaxSpeeds", null, List.class);
    }

    public List<Double> getJointMaxAccelerations() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getJointMaxAccelerations", null, List.class);
    }

    public List<Double> getTcpMaxSpeeds() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getTcpMaxSpeeds", null, List.class);
    }

    public List<Double> getTcpMaxAccelerations() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getTcpMaxAccelerations", null, List.class);
    }

    public Integer setGravity(List<Double> gravity) throws ExecutionException, InterruptedException {
        Object args[] = new Object[]{gravity};
        return rpcClient.request(robotName + ".RobotConfig.setGravity", args, Integer.class);
    }

    public List<Double> getGravity() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getGravity", null, List.class);
    }

    public Integer setTcpOffset(List<Double> offset) throws ExecutionException, InterruptedException {
        Object args[] = new Object[]{offset};
        return rpcClient.request(robotName + ".RobotConfig.setTcpOffset", args, Integer.class);
    }

    public List<Double> getTcpOffset() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotConfig.getTcpOffset", null, List.class);
    }

    /**
     * The array is [mass, cog, inertia]. cog and inertia are both List<Double>, so passing them
     * swapped still compiles, and only the order at the call site keeps them right.
     */
    public Integer setToolInertial(Double mass, List<Double> cog, List<Double> inertia) throws ExecutionException, InterruptedException {
        Object args[] = new Object[]{mass, cog, inertia};
        return rpcClient.request(robotName + ".RobotConfig.setToolInertial", args, Integer.class);
    }

    /**
     * The array is [mass, cog, aom, inertia], in that order. The three lists share one type, so
     * the compiler cannot catch a swap between them.
     */
    public Integer setPayload(Double mass, List<Double> cog, List<Double> aom, List<Double> inertia) throws ExecutionException, InterruptedException {
        Object args[] = new Object[]{mass, cog, aom, inertia};
        return rpcClient.request(robotName + ".RobotConfig.setPayload", args, Integer.class);
    }

    /**
     * Quartet.fromCollection maps the reply list in order onto value0 to value3. For example,
     * [2.5, cog, aom, inertia] puts 2.5 in value0. javatuples throws IllegalArgumentException
     * unless the list has exactly four elements.
     */
    public Quartet<Double, List<Double>, List<Double>, List<Double>> getPayload() throws ExecutionException, InterruptedException {
        return Quartet.fromCollection(
                rpcClient.request(robotName + ".RobotConfig.getPayload", null, List.class));
    }

    /**
     * The list is sent as one argument, and the Boolean answer comes from the controller; no range
     * check happens in this code.
     */
    public Boolean toolSpaceInRange(List<Double> spacePos) throws ExecutionException, InterruptedException {
        Object args[] = new Object[]{spacePos};
        return rpcClient.request(robotName + ".RobotConfig.toolSpaceInRange", args, Boolean.class);
    }

    /**
     * The path is sent as text only. This code neither opens nor checks the file, so the path must
     * make sense on the controller's side.
     */
    public Integer firmwareUpdate(String filePath) throws ExecutionException, InterruptedException {
        Object args[] = new Object[]{filePath};
        return rpcClient.request(robotName + ".RobotConfig.firmwareUpdate", args, Integer.class);
    }

    /**
     * Pair.fromCollection takes the first reply element as value0 (String) and the second as
     * value1 (Double). A reply that does not have exactly two elements makes javatuples throw
     * IllegalArgumentException.
     */
    public Pair<String, Double> getFirmwareUpdateProcess() throws ExecutionException, InterruptedException {
        return Pair.fromCollection(
                rpcClient.request(robotName + ".RobotConfig.getFirmwareUpdateProcess", null, List.class));
    }
}
