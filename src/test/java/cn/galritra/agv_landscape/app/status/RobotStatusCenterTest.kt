/*
 * Tests RobotStatusCenter against a RobotStandIn. Once a connection to the saved address is up,
 * uiState must hold the values from the robot's and the arm's frames. After the socket breaks and
 * the ping is stopped, uiState must be back to its defaults. The robot starts when the class is
 * instantiated, and @After stops the connection before the robot.
 */
package cn.galritra.agv_landscape.app.status

import cn.galritra.agv_landscape.app.connect.DeviceConnectManager
import cn.galritra.agv_landscape.app.connect.WebSocketPingPong
import cn.galritra.agv_landscape.app.util.RobotConnectionStore
import cn.galritra.agv_landscape.freshProcess
import cn.galritra.agv_landscape.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.RobotStandIn

/** What the robot's (type 3) and the arm's (type 9) frames put in the status every screen shows. */
@RunWith(RobolectricTestRunner::class)
class RobotStatusCenterTest {
    private val robot = RobotStandIn.start("127.0.0.1")

    @After
    fun stop() {
        DeviceConnectManager.stopPingPang()
        robot.stop()
    }

    @Test
    fun robotAndArmFramesFillTheStateAndADisconnectClearsIt() {
        robot.setSn("FM0042")
        // Saved before startConnect(), which is then expected to reach this robot.
        RobotConnectionStore.save("127.0.0.1")
        // Called before ensureStarted(), so the status center's collectors start anew in this
        // test.
        freshProcess()
        RobotStatusCenter.ensureStarted()
        DeviceConnectManager.startConnect()
        // Waits for both frame types: robotSn comes from the robot's frame and lastArcsStatus from
        // the arm's.
        waitUntil("both frames") { RobotStatusCenter.uiState.value.let { it.robotSn == "FM0042" && it.lastArcsStatus != null } }
        val state = RobotStatusCenter.uiState.value
        // lastArcsStatus is taken from the state itself, so only its presence is checked. Every
        // other value is one RobotStandIn sends, with the SN set above.
        val expected = RobotStatusUiState(
            navStatusRaw = "FINISHED", runningModeRaw = "", batteryCapacity = 80f, batteryStatusCode = 0,
            arcsRobotModeRaw = "Running", arcsSafetyModeRaw = "Normal", isSimulationEnabled = false,
            runtimeStateRaw = "Stopped", lastArcsStatus = state.lastArcsStatus, locationScore = 96.5,
            robotSn = "FM0042", deviceStatus = 100, errorCode = 0, showLocalizationLossDialog = false
        )
        // robotName is blanked before comparing, so every other field must match exactly.
        assertEquals(expected, state.copy(robotName = ""))

        robot.setReachable(false) // no frame can come in after the disconnect below
        // A failure count above zero shows the socket has noticed the robot is gone.
        waitUntil("the broken socket") { WebSocketPingPong.numFailure > 0 }
        DeviceConnectManager.stopPingPang()
        // Runs the work posted on the main looper, so the cleared state has reached uiState before
        // the check.
        ShadowLooper.idleMainLooper()
        assertEquals(RobotStatusUiState(), RobotStatusCenter.uiState.value)
    }
}
