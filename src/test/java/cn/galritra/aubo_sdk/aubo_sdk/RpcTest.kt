package cn.galritra.aubo_sdk.aubo_sdk

import cn.galritra.aubo_sdk.aubo.enums.RobotModeType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.RobotStandIn
import java.util.concurrent.ExecutionException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The SDK's JSON-RPC client against the arm controller of the robot stand-in (port 30004). */
class RpcTest {
    private val robot = RobotStandIn.start("127.0.0.1")

    @After
    fun stopRobot() = robot.stop()

    @Test
    fun readsTheArmsModeAndJointsAndReportsAMethodTheControllerLacksAsAnRpcError() {
        val rpc = Rpc()
        assertEquals(0, rpc.connect("127.0.0.1", 30004).get())
        assertTrue(rpc.login("", "").get())
        val arm = rpc.getRobotInterface(rpc.robotNames.single())
        assertEquals(RobotModeType.Running, arm.robotState.robotModeType)
        assertEquals(listOf(0.0, -0.26, 1.74, 0.43, 1.57, 0.0), arm.robotState.jointPositions)

        val error = assertThrows(ExecutionException::class.java) { arm.robotConfig.dof }
        assertTrue(error.cause!!.message!!, error.cause!!.message!!.startsWith("RPC error:"))
        assertEquals(0, rpc.disconnect().get())
    }

    @Test
    fun disconnectTellsARegisteredListenerOnceThatItWasManualAndIsABadStateWhenNotConnected() {
        val rpc = Rpc()
        assertEquals(0, rpc.connect("127.0.0.1", 30004).get())
        val calls = LinkedBlockingQueue<Boolean>()
        rpc.wsClient.registerDisconnectEvent { manual -> calls.add(manual) }
        assertEquals(0, rpc.disconnect().get())
        assertEquals(true, calls.poll(2, TimeUnit.SECONDS))
        assertNull(calls.poll(300, TimeUnit.MILLISECONDS))
        assertEquals(-1, Rpc().disconnect().get())
    }
}
