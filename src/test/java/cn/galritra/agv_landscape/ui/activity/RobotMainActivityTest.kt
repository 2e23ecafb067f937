/*
 * Checks the connected main screen that ConnectedApp opens. It covers the status bar and status
 * popup fed by the robot's pushed status, leaving by the back key or by disconnect, reconnecting
 * after the socket is lost, the popup shown when the robot's serial number changes, and jogging
 * from the status popup. The robot is driven directly (reachability, dropped clients, serial
 * number, frame counts), and the screen's reaction is polled with waitUntil. connected.next
 * returns the next started activity, so a test can follow the screen that replaces the main one.
 */
package cn.galritra.agv_landscape.ui.activity

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import cn.galritra.agv_landscape.ConnectedApp
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.connect.WebSocketPingPong
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.agv_landscape.ui.widget.PromptCenterPopupView
import cn.galritra.agv_landscape.ui.widget.ReconnectRobotPopupView
import cn.galritra.agv_landscape.ui.widget.RobotInfoStatusPopupView
import cn.galritra.agv_landscape.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The connected main screen from the launcher, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class RobotMainActivityTest {
    private val connected = ConnectedApp()
    private val robot get() = connected.robot

    @After
    fun close() = connected.close()

    @Test
    fun statusBarAndStatusPopupShowThePushedStatus() {
        val main = connected.open()
        // all six pages are built at once, each with its view
        assertTrue((0..5).all { main.supportFragmentManager.findFragmentByTag("f$it")?.view != null })
        val bar = main.mBind.robotInfoStatusBar
        // The name arrives with the pushed status, so the test waits on it; battery and safety
        // come from the same push.
        waitUntil("the robot's name") { bar.text(R.id.tv_robot_main_name) == "AMR-1" }
        assertEquals("80%", bar.text(R.id.tv_robot_main_batteryLevel))
        assertEquals(main.getString(R.string.safety_mode_normal), bar.text(R.id.tv_safety_label))

        bar.performClick()
        val popup = popup<RobotInfoStatusPopupView>(main)!!
        assertEquals("AMR-1", popup.text(R.id.tv_robot_main_name))
        // The popup shows more than the bar, such as the location score with one decimal and a
        // percent sign.
        assertEquals("96.5%", popup.text(R.id.tv_agv_locationScore))
        assertEquals(main.getString(R.string.robot_mode_running), popup.text(R.id.tv_robotics_robot_mode))
    }

    @Test
    fun backKeyAsksAndTheStatusPopupDisconnectsToTheDiscoveryScreen() {
        val main = connected.open()
        // Back only asks, and cancel keeps the screen.
        main.onBackPressedDispatcher.onBackPressed()
        popup<CenterCommonPopupView>(main)!!.requireViewById<View>(R.id.tv_center_input_cancel).performClick()
        assertFalse(main.isFinishing)

        main.mBind.robotInfoStatusBar.performClick()
        popup<RobotInfoStatusPopupView>(main)!!.requireViewById<View>(R.id.tv_disconnect_robot).performClick()
        val confirm = popup<CenterCommonPopupView>(main)!!
        assertEquals(main.getString(R.string.disconnect_connection), confirm.text(R.id.tv_center_input_title))
        // Confirming the disconnect finishes the main screen and starts the discovery screen.
        confirm.requireViewById<View>(R.id.tv_center_input_confirm).performClick()
        assertTrue(main.isFinishing)
        connected.next(APPMainActivity::class.java)
        assertNull(WebSocketPingPong.webSocket) // closed as the main screen went
    }

    @Test
    fun aLostConnectionShowsTheReconnectPopupUntilTheSocketOpensAgain() {
        val main = connected.open()
        robot.setReachable(false) // more than four failed attempts in a row
        waitUntil("the reconnect popup", seconds = 10) { popup<ReconnectRobotPopupView>(main)?.isShow == true }
        val reconnect = popup<ReconnectRobotPopupView>(main)!!
        // Closing the reconnect popup asks first; continue keeps the popup and the retries going.
        reconnect.requireViewById<View>(R.id.iv_robot_loading_close).performClick()
        val prompt = popup<PromptCenterPopupView>(main)!!
        assertEquals(main.getString(R.string.continue_connection), prompt.text(R.id.tv_popup_robotview_right))
        prompt.requireViewById<View>(R.id.tv_popup_robotview_right).performClick()
        assertTrue(reconnect.isShow)
        robot.setReachable(true)
        // Once the robot is reachable again, the reopened socket hides the popup.
        waitUntil("the socket open again") { !reconnect.isShow }

        robot.dropClients() // closed by the robot
        waitUntil("the reconnect popup again") { reconnect.isShow }
        reconnect.requireViewById<View>(R.id.iv_robot_loading_close).performClick()
        // The left choice gives up and returns to the discovery screen.
        prompt.requireViewById<View>(R.id.tv_popup_robotview_left).performClick()
        assertTrue(main.isFinishing)
        connected.next(APPMainActivity::class.java)
    }

    @Test
    fun aDifferentSnInTheStatusShowsTheNetworkSwitchPopupWhoseChoicesStartOneScreen() {
        val main = connected.open()
        // The main screen records the serial number of the robot it joined, and only a value
        // different from it raises the popup.
        waitUntil("the main screen to take this robot's SN") { AMRSingle.lastRobotSn == "FM0001" }
        robot.setSn("FM0002")
        switched(main).requireViewById<View>(R.id.tv_center_input_confirm).performClick() // Continue
        assertTrue(main.isFinishing)
        val next = connected.next(RobotMainActivity::class.java, settleAfter = true) // the old one goes last
        // Only one screen is started by the choice.
        assertNull(shadowOf(connected.app).peekNextStartedActivity())

        robot.setSn("FM0003") // seen only over the new screen's live connection
        // Cancel leads to the discovery screen instead.
        switched(next).requireViewById<View>(R.id.tv_center_input_cancel).performClick()
        assertTrue(next.isFinishing)
        connected.next(APPMainActivity::class.java)
        assertNull(shadowOf(connected.app).peekNextStartedActivity())
    }

    private fun switched(main: Activity): View {
        // Matches only the common popup titled with the network switch text, since other common
        // popups can be attached too.
        fun popup() = (main.window.decorView as ViewGroup).children.filterIsInstance<CenterCommonPopupView>()
            .lastOrNull { it.text(R.id.tv_center_input_title) == main.getString(R.string.network_connection_switched) }
        waitUntil("the network switch popup") { popup() != null }
        return popup()!!
    }

    @Test
    fun holdingAJogKeyOfTheStatusPopupMovesTheRobotWithCollisionOffUntilTheRobotsLevelIsBack() {
        val main = connected.open() // the robot holds level 6
        main.mBind.robotInfoStatusBar.performClick()
        val up = popup<RobotInfoStatusPopupView>(main)!!.requireViewById<View>(R.id.btn_up)
        up.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN))
        // Pressing a jog key first sets the robot's collision level to 0.
        waitUntil("collision detection off") { robot.collisionLevel() == 0 }
        repeat(3) { ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS) }
        // Worked count: one frame on press, plus one for each of the three 300 ms idles, gives 4.
        waitUntil("a jog frame every 300 ms") { robot.moveFrames() == 4 }

        up.dispatchTouchEvent(touch(MotionEvent.ACTION_UP))
        // Release sends one stop frame and restores the robot's previous level, 6.
        waitUntil("the stop frame and collision detection back") { robot.stopFrames() == 1 && robot.collisionLevel() == 6 }
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        // The count stays at 4 after a further 600 ms, so no frames are sent after release, and
        // the pose's first value has grown.
        assertEquals(4, robot.moveFrames())
        assertTrue(robot.pose()[0] > 0)
    }

    /**
     * A single-point event at (10, 10) stamped with the current uptime, used to press and release
     * the jog key.
     */
    private fun touch(action: Int) =
        MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10f, 10f, 0)

    private fun View.text(id: Int) = requireViewById<TextView>(id).text.toString()

    private inline fun <reified T : View> popup(activity: Activity): T? =
        (activity.window.decorView as ViewGroup).children.filterIsInstance<T>().lastOrNull()
}
