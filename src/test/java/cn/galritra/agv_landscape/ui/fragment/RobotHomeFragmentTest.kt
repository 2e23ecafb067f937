/*
 * Opens the launcher and drives its Home tab while the RecordingWebView shadow records what native
 * sends the map page. The page's side is played by calling the fragment's bridge with its JSON,
 * and sentToPage reads back the steeringJsBridge messages. An answer is a message whose request is
 * false. The robot is changed through robotPost, as another client would change it. The test then
 * waits for the pose, centring, map reload and log list to follow.
 */
package cn.galritra.agv_landscape.ui.fragment

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.galritra.agv_landscape.ConnectedApp
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.bridge.RecordingWebView
import cn.galritra.agv_landscape.app.bridge.freshPages
import cn.galritra.agv_landscape.app.bridge.robotPost
import cn.galritra.agv_landscape.app.bridge.sentToPage
import cn.galritra.agv_landscape.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The Home tab from the launcher, against the stand-in; the map page is played through its bridge. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land", shadows = [RecordingWebView::class])
class RobotHomeFragmentTest {
    private val connected = ConnectedApp()

    @Before
    fun pages() = freshPages()

    @After
    fun close() = connected.close()

    @Test
    fun theMapPageIsAnsweredAndFollowsTheRobotAndTheLogListFollowsTheRobotLog() {
        val main = connected.open()
        val home = main.supportFragmentManager.findFragmentByTag("f0") as RobotHomeFragment
        // Robolectric loads no page, so the client is told by hand that index.html finished
        // loading before the page's calls are made.
        shadowOf(home.mWebView).webViewClient.onPageFinished(home.mWebView, "file:///android_asset/web/dist/index.html")
        home.auboBridge!!.webToNativeRpcBridge("""{"request":true,"id":"w1","method":"getDeviceIP"}""")
        home.auboBridge!!.webToNativeRpcBridge("""{"request":true,"id":"w2","method":"getMapSource"}""")
        // A lambda, so each poll reads the messages sent so far; the destructuring below expects
        // w1's answer before w2's.
        val answers = { sentToPage("steeringJsBridge").filter { !it.getBoolean("request") } }
        waitUntil("the answers", advance = true) { answers().size == 2 }
        val (ip, source) = answers()
        assertEquals("w1 127.0.0.1", ip.getString("id") + " " + ip.getJSONObject("params").getString("deviceIP"))
        assertEquals("w2 3", source.getString("id") + " " + source.getJSONObject("params").getInt("source"))
        assertEquals("map1", home.mBind.tvRobotHomeGoMap.text.toString())
        assertEquals(R.mipmap.ic_robot_model_fm, shadowOf(home.mBind.ivRobotHomeModel.drawable).createdFromResId)

        // Relocating the robot directly must reach the page as a getWSRobotPose push carrying the
        // new x.
        robotPost("/api/agv/relocation", """{"x":2.0,"y":1.0,"yaw":0.5}""")
        waitUntil("the new pose on the page", advance = true) {
            sentToPage("steeringJsBridge", "getWSRobotPose").lastOrNull()?.getJSONObject("params")?.getDouble("x") == 2.0
        }
        home.mBind.ivRobotHomeLocationCar.performClick()
        waitUntil("centre on the robot", advance = true) { sentToPage("steeringJsBridge", "moveRobotCenterPosition").size == 1 }
        // Switching to another tab pauses Home; coming back must send refreshMap with refreshType
        // 0, the whole map.
        main.mBind.robotMainNavigation.selectedItemId = R.id.nv_amr_robot_app
        waitUntil("home paused") { !home.isResumed }
        main.mBind.robotMainNavigation.selectedItemId = R.id.nv_amr_robot_home
        waitUntil("the whole map reloaded on return", advance = true) {
            sentToPage("steeringJsBridge", "refreshMap").lastOrNull()?.getJSONObject("params")?.getInt("refreshType") == 0
        }

        val log = home.mBind.recycleRobotHome
        // Row 0 is the top of the list, where the newest entry shows.
        waitUntil("the robot's log", advance = true) { log.row(0).endsWith(" [INFO] Robot controller started") }
        // Another client of the robot enters a wrong password: the next poll, 3 s on, shows it on top.
        robotPost("/api/arcs/setting/password/verify", """{"password":"0000","type":"SettingPwd_SafetyPwd"}""")
        // 15 s leaves room for the 3 s poll.
        waitUntil("the new entry", seconds = 15, advance = true) { log.row(0).endsWith(" [WARN] Wrong safety password entered") }
        // The start entry and the warning.
        assertEquals(2, log.adapter!!.itemCount)
    }

    @Test
    fun theStartAndChargeButtonsOnlyAnnounceANewVersion() {
        val home = connected.open().supportFragmentManager.findFragmentByTag("f0") as RobotHomeFragment
        val soon = home.getString(R.string.preparing_new_version)
        for (button in listOf(home.mBind.mbtRobotHomePlay, home.mBind.mbtRobotHomeCharge)) {
            // Reset so each button's toast is checked alone, not left over from the other button.
            ShadowToast.reset()
            button.performClick()
            assertEquals(soon, ShadowToast.getTextOfLatestToast())
        }
    }

    /**
     * Empty when the row isn't laid out yet, so waitUntil keeps polling instead of failing on
     * null.
     */
    private fun RecyclerView.row(i: Int): String =
        findViewHolderForAdapterPosition(i)?.itemView?.findViewById<TextView>(R.id.tv_home_log_item)?.text?.toString() ?: ""
}
