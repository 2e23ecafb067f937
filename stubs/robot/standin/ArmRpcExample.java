// Example: the SDK's Rpc client against the stand-in's arm controller (ws://127.0.0.1:30004).
// Starts the stand-in in-process, connects, logs in, and prints robot mode and joint positions.
package standin;

import cn.galritra.aubo_sdk.aubo.RobotInterface;
import cn.galritra.aubo_sdk.aubo_sdk.Rpc;

public final class ArmRpcExample {
    public static void main(String[] args) throws Exception {
        RobotStandIn standIn = RobotStandIn.start();
        try {
            Rpc rpc = new Rpc();
            System.out.println("connect: " + rpc.connect("127.0.0.1", 30004).get()); // 0: connected
            System.out.println("ping: " + rpc.hasConnected().get());
            System.out.println("login: " + rpc.login("", "").get());
            String name = rpc.getRobotNames().get(0);
            RobotInterface robot = rpc.getRobotInterface(name);
            System.out.println(name + " robot mode: " + robot.getRobotState().getRobotModeType());
            System.out.println(name + " joint positions: " + robot.getRobotState().getJointPositions());
            System.out.println("runtime state: " + rpc.getRuntimeMachine().getStatus());
            rpc.disconnect().get();
        } finally {
            standIn.stop();
        }
    }
}
