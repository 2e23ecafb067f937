package cn.galritra.agv_landscape.ui.activity

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.connect.DeviceConnectManager
import cn.galritra.agv_landscape.app.util.RobotConnectionStore
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.DeleteId
import cn.galritra.agv_landscape.data.request.MapLisData
import cn.galritra.agv_landscape.data.request.PageData
import cn.galritra.agv_landscape.freshProcess
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.RobotStandIn

/** Build a new map on BuildMapActivity, against the robot stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class BuildMapActivityTest {
    /**
     * Built in the field initialiser, so the robot, the connection and the activity all exist
     * before any test method runs.
     */
    private val screen = ConnectedMapScreen(BuildMapActivity::class.java)
    private val activity = screen.activity

    @After
    fun close() = screen.close()

    /**
     * Only the last URL the WebView loaded is read, so a message counts only until native sends
     * the next one; each wait therefore checks right after the step that sends it.
     */
    private fun page() = screen.page(activity.mWebView)

    /** Starts mapping, finishes it and waits for the rename popup; returns the new map's name. */
    private fun buildMap(): String {
        screen.click(R.id.tv_start_build_map)
        // startBuildMap must reach the page before the done button is pressed, otherwise there is
        // no mapping to finish.
        screen.waitUntil("startBuildMap to the page") { "\"method\":\"startBuildMap\"" in page() }
        screen.click(R.id.btn_map_edit_floating_done)
        screen.waitUntil("the rename popup") { screen.view(R.id.btn_rename_confirm) != null }
        // finishBuildMap is checked only once the rename popup shows, because the popup comes up
        // after the finish has been handled.
        assertTrue("\"method\":\"finishBuildMap\"" in page())
        // The new map is taken as the last entry of the robot's list, so this assumes the robot
        // lists a freshly built map last.
        return screen.maps().last().name
    }

    /**
     * Sends a raw touch at (1,1) with downTime 0 and no meta state instead of a click, because the
     * jog pad acts separately on press (ACTION_DOWN) and release (ACTION_UP).
     */
    private fun pad(id: Int, action: Int) =
        screen.view(id)!!.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 1f, 1f, 0))

    @Test
    fun buildsAMapWhileJoggingAndSavesItUnderTheTypedName() {
        // Calls the bridge as the page would. The answer must carry the same id "web-1" so the
        // page can match it to its request.
        activity.webToNativeRpcBridge("""{"request":true,"id":"web-1","method":"getDeviceIP","params":{}}""")
        screen.waitUntil("the robot's IP to the page") { "\"id\":\"web-1\",\"method\":\"getDeviceIP\",\"params\":{\"deviceIP\":\"127.0.0.1\"}" in page() }
        screen.click(R.id.tv_start_build_map)
        screen.waitUntil("startBuildMap to the page") { "\"method\":\"startBuildMap\"" in page() }
        pad(R.id.btn_up, MotionEvent.ACTION_DOWN)
        screen.waitUntil("the robot's pose on the page") { "getWSRobotPose" in page() && screen.robot.pose()[0] > 0.05 }
        pad(R.id.btn_up, MotionEvent.ACTION_UP)
        // Releasing the pad must make the robot see at least one stop frame; a press without a
        // release would leave it driving.
        screen.waitUntil("the stop frame") { screen.robot.stopFrames() > 0 }
        assertEquals("UP drives straight ahead", 0.0, screen.robot.pose()[2], 1e-9)

        screen.click(R.id.btn_map_edit_floating_done)
        screen.waitUntil("the rename popup") { screen.view(R.id.btn_rename_confirm) != null }
        (screen.view(R.id.tiet_map_name) as EditText).setText("Lab")
        screen.click(R.id.btn_rename_confirm)
        screen.waitUntil("the popup to close") { screen.view(R.id.btn_rename_confirm) == null }
        assertEquals("Lab", screen.maps().last().nickname)
    }

    @Test
    fun jogWhileMappingTurnsForLeftAndRestoresTheCollisionLevelOnRelease() {
        screen.click(R.id.tv_start_build_map)
        pad(R.id.btn_left, MotionEvent.ACTION_DOWN)
        screen.waitUntil("the robot to turn") { screen.robot.pose()[2] > 0.05 && screen.robot.collisionLevel() == 0 }
        assertEquals("LEFT turns in place", 0.0, screen.robot.pose()[0], 1e-9)
        pad(R.id.btn_left, MotionEvent.ACTION_UP)
        // After the release the collision level must be back at 6, so jogging lowers the level
        // only while the pad is held.
        screen.waitUntil("the stop and the level back") { screen.robot.stopFrames() > 0 && screen.robot.collisionLevel() == 6 }
    }

    @Test
    fun saveAndApplyAppliesTheNewMap() {
        val name = buildMap()
        // Save-and-apply saves the name and also applies the map. The "Applied" toast and the
        // apply flag on that map are both checked.
        screen.click(R.id.btn_rename_confirm_and_apply)
        screen.waitUntil("the popup to close") { screen.view(R.id.btn_rename_confirm) == null }
        assertEquals("Applied", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.maps().single { it.name == name }.apply)
    }

    @Test
    fun renamePopupStaysOpenWhenTheRobotRefusesTheSave() {
        val name = buildMap()
        val id = screen.maps().single { it.name == name }.id
        // Deletes the new map on the robot behind the app's back, so that the app's save request
        // is refused with the robot's "no such map" message.
        runBlocking { RobotConnectRepository.deleteMap(DeleteId(id)).await() }
        screen.click(R.id.btn_rename_confirm)
        screen.waitUntil("the refusal") { "no such map" in ShadowToast.getTextOfLatestToast().orEmpty() }
        // A second refusal, this time through save-and-apply, yields the app's own "Save failed"
        // toast, and the popup must remain shown so the user can retry.
        screen.click(R.id.btn_rename_confirm_and_apply)
        screen.waitUntil("save failed") { ShadowToast.getTextOfLatestToast() == "Save failed" }
        assertTrue(screen.view(R.id.btn_rename_confirm)!!.isShown)
    }

    @Test
    fun cancelDropsTheMapAndLetsMappingStartAgain() {
        val before = screen.maps().size
        screen.click(R.id.tv_start_build_map)
        screen.waitUntil("startBuildMap to the page") { "\"method\":\"startBuildMap\"" in page() }
        screen.click(R.id.btn_map_edit_floating_cancel)
        // Confirms the cancel dialog. The page hears finishBuildMap at once, while the robot only
        // stops mapping once the request arrives.
        screen.click(R.id.tv_center_input_confirm)
        screen.waitUntil("finishBuildMap to the page") { "\"method\":\"finishBuildMap\"" in page() }
        // The page is told at once; the robot ends mapping when the app's request has reached it.
        screen.waitUntil("the robot's mapping cancelled") { !screen.robot.building() }
        screen.click(R.id.tv_start_build_map)
        screen.waitUntil("a second start") { "\"params\":{\"id\":2," in page() }
        assertEquals(before, screen.maps().size)
    }
}

/**
 * A map screen started with the intent the Application tab builds, after connecting as the app
 * does (RobotConnectionStore.save, then the robot WebSocket), with the robot stand-in running.
 */
internal class ConnectedMapScreen<T : Activity>(cls: Class<T>) {
    /**
     * Declared before controller, so the robot is listening before the connection and the activity
     * that use it are created.
     */
    val robot: RobotStandIn = RobotStandIn.start("127.0.0.1")
    /**
     * freshProcess clears state left by earlier tests. The connection must be saved and started
     * before the activity is built, because the screen expects a live robot link while it sets up.
     */
    private val controller = run {
        freshProcess()
        RobotConnectionStore.save("127.0.0.1", "AMR-1")
        DeviceConnectManager.startConnect()
        Robolectric.buildActivity(cls).setup()
    }
    val activity: T = controller.get()

    /** The last message native sent to the page, unescaped. */
    fun page(webView: WebView): String = shadowOf(webView).lastLoadedUrl.orEmpty().replace("\\\"", "\"")

    /**
     * Searches the whole decor view, so views of popups added to the window are found as well as
     * the layout's; it returns null once a popup has closed.
     */
    fun view(id: Int): View? = activity.window.decorView.findViewById(id)

    /**
     * The view must exist: a missing id fails with a NullPointerException instead of being clicked
     * silently.
     */
    fun click(id: Int) = view(id)!!.performClick()

    /**
     * Blocks the test thread until the robot's map list answers, so counts and names come straight
     * from the robot rather than from the screen.
     */
    fun maps(): List<MapLisData> = runBlocking { RobotConnectRepository.getMapListData(PageData(99, 1)).await() }

    /** Runs the main looper, its clock kept in step with the robot's, until [done]. */
    fun waitUntil(what: String, done: () -> Boolean) = cn.galritra.agv_landscape.waitUntil(what, advance = true, done = done)

    fun close() {
        // Tears down in reverse of setup: the activity goes first, then the connection ping, then
        // the robot it talks to.
        controller.pause().stop().destroy()
        DeviceConnectManager.stopPingPang()
        robot.stop()
    }
}
