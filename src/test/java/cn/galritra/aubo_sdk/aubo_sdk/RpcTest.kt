package cn.galritra.aubo_sdk.aubo_sdk

import cn.galritra.aubo_sdk.aubo.Math
import cn.galritra.aubo_sdk.aubo.enums.RobotModeType
import cn.galritra.aubo_sdk.aubo.robot.IoControl
import com.google.gson.Gson
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import standin.RobotStandIn
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The SDK's JSON-RPC client against the arm controller of the robot stand-in (port 30004). */
class RpcTest {
    /**
     * Created per test instance, so every test has its own server, which stopRobot shuts down.
     */
    private val robot = RobotStandIn.start("127.0.0.1")

    @After
    fun stopRobot() = robot.stop()

    @Test
    fun readsTheArmsModeAndJointsAndReportsAMethodTheControllerLacksAsAnRpcError() {
        val rpc = Rpc()
        // A result of 0 from connect means the connection is up.
        assertEquals(0, rpc.connect("127.0.0.1", 30004).get())
        assertTrue(rpc.login("", "").get())
        val arm = rpc.getRobotInterface(rpc.robotNames.single())
        assertEquals(RobotModeType.Running, arm.robotState.robotModeType)
        assertEquals(listOf(0.0, -0.26, 1.74, 0.43, 1.57, 0.0), arm.robotState.jointPositions)

        // Reading dof calls a method the server does not answer, so the future fails with
        // ExecutionException whose cause message starts with RPC error:.
        val error = assertThrows(ExecutionException::class.java) { arm.robotConfig.dof }
        assertTrue(error.cause!!.message!!, error.cause!!.message!!.startsWith("RPC error:"))
        assertEquals(0, rpc.disconnect().get())
    }

    @Test
    fun disconnectTellsARegisteredListenerOnceThatItWasManualAndIsABadStateWhenNotConnected() {
        val rpc = Rpc()
        assertEquals(0, rpc.connect("127.0.0.1", 30004).get())
        val calls = LinkedBlockingQueue<Boolean>()
        // The listener receives true for a disconnect the client asked for.
        rpc.wsClient.registerDisconnectEvent { manual -> calls.add(manual) }
        assertEquals(0, rpc.disconnect().get())
        assertEquals(true, calls.poll(2, TimeUnit.SECONDS))
        // Nothing more arrives within 300 ms, showing the listener fired once.
        assertNull(calls.poll(300, TimeUnit.MILLISECONDS))
        // Disconnecting an Rpc that never connected gives -1.
        assertEquals(-1, Rpc().disconnect().get())
    }

    @Test
    fun fractionalAnalogValuesAndAnInversePoseAreReadAsDecimals() {
        // Keyed by JSON-RPC method name; a method not in the table is answered with a null result.
        val results = mapOf(
            "SystemInfo.getInterfaceVersionCode" to 1_000_000,
            "arm.IoControl.getStandardAnalogInput" to 2.5,
            "arm.IoControl.getToolAnalogInput" to 0.75,
            "arm.IoControl.getToolAnalogOutput" to 1.5,
            "Math.poseInverse" to listOf(-0.1, -0.2, -0.3, 0.0, 0.0, -1.57),
        )
        // The latch keeps the client from connecting before the server listens; port 0 lets the
        // system choose a free port, read back later through controller.port.
        val started = CountDownLatch(1)
        val controller = object : WebSocketServer(InetSocketAddress("127.0.0.1", 0)) {
            override fun onMessage(conn: WebSocket, message: String) {
                // Messages that are not JSON objects get no reply.
                if (!message.startsWith("{")) return
                val call = JsonParser.parseString(message).asJsonObject
                // The reply repeats the call's id so the client can match it to its request.
                conn.send(Gson().toJson(mapOf("jsonrpc" to "2.0", "id" to call["id"], "result" to results[call["method"].asString])))
            }
            override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {}
            override fun onClose(conn: WebSocket, code: Int, reason: String, remote: Boolean) {}
            override fun onError(conn: WebSocket?, ex: Exception) {}
            override fun onStart() = started.countDown()
        }
        controller.start()
        try {
            assertTrue(started.await(5, TimeUnit.SECONDS))
            val rpc = Rpc()
            assertEquals(0, rpc.connect("127.0.0.1", controller.port).get())
            val io = IoControl(rpc.wsClient, "arm")
            assertEquals(2.5, io.getStandardAnalogInput(0), 0.0)
            assertEquals(0.75, io.getToolAnalogInput(0), 0.0)
            assertEquals(1.5, io.getToolAnalogOutput(0), 0.0)
            // Only the sixth value of the inverted pose, -1.57, is checked.
            assertEquals(-1.57, Math(rpc.wsClient).poseInverse(listOf(0.1, 0.2, 0.3, 0.0, 0.0, 1.57))[5], 0.0)
            rpc.disconnect().get()
        } finally {
            // In finally so the server stops, waiting up to 500 ms, even when an assertion fails.
            controller.stop(500)
        }
    }
}
