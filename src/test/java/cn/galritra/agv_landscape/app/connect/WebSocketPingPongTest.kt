/*
 * Tests WebSocketPingPong against a RobotStandIn's WebSocket. @Before installs a callback that
 * adds a short tag for each event to heard, a thread-safe list the test can read while tags are
 * being added. @After closes the socket and stops any robot that was started. One test checks that
 * each frame type reaches its own callback. The other checks that only the sixth failure in a row
 * is reported and that an open resets the count.
 */
package cn.galritra.agv_landscape.app.connect

import cn.galritra.agv_landscape.waitUntil
import com.google.gson.JsonElement
import okhttp3.WebSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.RobotStandIn
import java.util.concurrent.CopyOnWriteArrayList

/** The robot's WebSocket (8186): messages handed on by type, and when a run of failures is reported. */
@RunWith(RobolectricTestRunner::class)
class WebSocketPingPongTest {
    private var robot: RobotStandIn? = null
    private val heard = CopyOnWriteArrayList<String>()

    @Before
    fun listen() {
        WebSocketPingPong.initialize("ws://127.0.0.1:8186", object : PingPongCallback {
            // Tags carry one field of the frame, the robot's sn or the arm's robotMode, so a test
            // can match what arrived, for example "robot FM0001".
            override fun onMessageData(data: JsonElement) { heard += "robot " + data.asJsonObject["sn"].asString }
            override fun onCalibrationData(data: JsonElement) { heard += "laser" }
            override fun onARCSStatusData(data: JsonElement) { heard += "arm " + data.asJsonObject["robotMode"].asString }
            override fun onUnknownType(type: String, data: JsonElement) { heard += "type $type" }
            override fun onWS(webSocket: WebSocket) { heard += "attempt" }
            override fun onOpen(webSocket: WebSocket) { heard += "open" }
            override fun onFailure(webSocket: WebSocket) { heard += "failure" }
            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) { heard += "closed" }
        })
        WebSocketPingPong.setIsClosed(false)
    }

    @After
    fun close() {
        WebSocketPingPong.close()
        robot?.stop()
    }

    @Test
    fun robotArmAndLaserFramesGoToTheirOwnCallbacks() {
        robot = RobotStandIn.start("127.0.0.1")
        WebSocketPingPong.start()
        // Status frames arrive without a request, but the laser callback must stay silent until it
        // is asked for.
        waitUntil("the robot's and the arm's status") { "robot FM0001" in heard && "arm Running" in heard }
        assertFalse("laser" in heard)
        WebSocketPingPong.sendMessage("""{"type":7}""") // starts laser data collection: type 8 frames
        waitUntil("the laser calibration frames") { "laser" in heard }
    }

    @Test
    fun onlyTheSixthFailureInARowIsReportedAndAnOpenStartsTheCountAgain() {
        // No robot is started yet, so every attempt fails.
        WebSocketPingPong.start() // nothing listens yet: an attempt a second, each failing
        waitUntil("a reported failure", seconds = 10) { "failure" in heard }
        // An exact list: six attempts and a single failure report, with no failure tag for the
        // first five attempts.
        assertEquals(List(6) { "attempt" } + "failure", heard)
        robot = RobotStandIn.start("127.0.0.1")
        // Started only after the failures, so a later retry finds the robot listening.
        waitUntil("the next attempt to open") { "open" in heard }
        // numFailure is back to zero once the open has been seen.
        assertEquals(0, WebSocketPingPong.numFailure)
    }
}
