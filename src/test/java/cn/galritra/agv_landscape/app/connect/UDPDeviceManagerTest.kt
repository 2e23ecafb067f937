/*
 * Checks how UDPDeviceManager expires robots it has heard. A RobotStandIn beacons under a set
 * name, and the manager's list must show it at 127.0.0.1. After the robot stops, the entry must
 * stay listed for a while and then go.
 */
package cn.galritra.agv_landscape.app.connect

import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.RobotStandIn

/** A robot heard by UDP stays listed until it has been silent for more than 6 s. */
@RunWith(RobolectricTestRunner::class)
class UDPDeviceManagerTest {
    private fun heard(name: String) =
        UDPDeviceManager.getDeviceWithIPs().any { it.first == "127.0.0.1" && it.second.commonInfo.name == name }

    /**
     * Polls in real time every 50 ms without running the main looper, and fails once the deadline
     * has passed.
     */
    private fun waitUntil(ms: Long, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + ms
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) fail("not within $ms ms")
            Thread.sleep(50)
        }
    }

    @Test
    fun aSilentRobotExpiresAfterSixSeconds() {
        val robot = RobotStandIn.start("127.0.0.1")
        try {
            robot.setName("Beaconing robot")
            waitUntil(10_000) { heard("Beaconing robot") }
        } finally {
            // Stopped in finally, so the beacon ends even when it was never heard.
            robot.stop()
        }
        // At 4.5 s after the stop the robot must still be listed, which is under the 6 s limit.
        // The next 5 s wait lets it drop once more than 6 s have passed, at the latest about 9.5 s
        // after the stop.
        Thread.sleep(4500)
        assertTrue(heard("Beaconing robot"))
        waitUntil(5000) { !heard("Beaconing robot") }
    }
}
