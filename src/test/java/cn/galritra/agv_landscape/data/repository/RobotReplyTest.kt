package cn.galritra.agv_landscape.data.repository

import android.os.Looper
import cn.galritra.agv_landscape.app.util.RobotConnectionStore
import cn.galritra.agv_landscape.data.response.SetCollisionLevelData
import cn.galritra.agv_landscape.ui.viewmodel.CommonViewModel
import cn.galritra.baseframe.ext.getCode
import cn.galritra.baseframe.ext.getMsg
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.RobotStandIn

/** The robot's reply envelope as the repository and the request helper read it. */
@RunWith(RobolectricTestRunner::class)
class RobotReplyTest {
    private lateinit var robot: RobotStandIn

    @Before
    fun connect() {
        robot = RobotStandIn.start("127.0.0.1")
        RobotConnectionStore.save("127.0.0.1", "AMR-1")
    }

    @After
    fun stopRobot() {
        robot.stop()
    }

    @Test
    fun successRepliesGiveTheirData() = runBlocking {
        robot.setName("Dock robot")
        val info = RobotConnectRepository.getRobotInfo().await()
        assertEquals("Dock robot", info.name)
        // serialNo is RobotStandIn's own value, since only the name is set here.
        assertEquals("FM0001", info.serialNo)
        assertTrue(RobotConnectRepository.setCollisionLevel(SetCollisionLevelData(3)).await())
        // Read back from the robot, which proves the request changed the level and did not just
        // reply with success.
        assertEquals(3, robot.collisionLevel())
    }

    @Test
    fun failedRepliesCarryTheRobotsCodeAndMessage() = runBlocking {
        try {
            // A name made of a single space is refused by the robot as empty.
            RobotConnectRepository.setAGVName(" ").await()
            fail("an empty name must be refused")
        } catch (e: Exception) {
            // getCode and getMsg read the robot's code and message off the thrown exception.
            assertEquals(400, e.getCode())
            assertEquals("name must not be empty", e.getMsg())
        }
    }

    @Test
    fun aRequestWithoutErrorHandlerShowsTheMessage() {
        // 99 is outside 0..10, so the robot refuses it; no error handler is passed to the request.
        CommonViewModel().setCollisionLevel(SetCollisionLevelData(99))
        val deadline = System.currentTimeMillis() + 5000
        // Idles the main looper for up to 5 s until a toast appears, since the reply comes back
        // from the robot while the test waits.
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals("collision level must be 0..10", ShadowToast.getTextOfLatestToast())
        // Still 6: the refused request left the robot's level as it was.
        assertEquals(6, robot.collisionLevel())
    }
}
