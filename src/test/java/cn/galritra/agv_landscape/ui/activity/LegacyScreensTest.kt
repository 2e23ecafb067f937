/*
 * Opens screens directly with Robolectric rather than through the app's navigation: the AI
 * assistant popup and page, route deployment, map areas, and the AMRMainActivity shell. They run
 * against the robot RobotStandIn serves on 127.0.0.1. Each test saves the connection first, and
 * every activity it starts is recorded so teardown can destroy it. The web pages' side is played
 * through reflection on their JavaScript bridges or through postMessage. Native's replies are
 * parsed back out of the javascript: URL the WebView last loaded. The main looper is drained
 * explicitly after each step that posts work.
 */
package cn.galritra.agv_landscape.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.connect.DeviceConnectManager
import cn.galritra.agv_landscape.app.util.RobotConnectionStore
import cn.galritra.agv_landscape.freshProcess
import cn.galritra.agv_landscape.ui.fragment.RobotAiAssistantFragment
import cn.galritra.agv_landscape.ui.fragment.RobotSetFragment
import cn.galritra.agv_landscape.ui.widget.AiAssistantPopupView
import cn.galritra.agv_landscape.ui.widget.CenterInputPopupView
import cn.galritra.agv_landscape.ui.widget.ConnectRoutePopupView
import com.lxj.xpopup.XPopup
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.RobotStandIn
import cn.galritra.agv_landscape.waitUntil

/**
 * The screens the first commit holds but no path of the app reaches (jobs.md §3 I): the AI
 * assistant, route deployment, map areas and the older AMR shell, each
 * started as its caller would, against the robot stand-in. The web pages' side is played by
 * calling their bridges with the pages' JSON; what native sends them is read from the WebView.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class LegacyScreensTest {
    /**
     * Assigned in connect so each test starts its own robot after freshProcess has reset process
     * state.
     */
    private lateinit var robot: RobotStandIn
    /**
     * Every controller start creates, so teardown can reach activities the test no longer holds.
     */
    private val started = mutableListOf<ActivityController<*>>()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun connect() {
        // Resets process state before the robot starts and the connection is saved, so nothing
        // from an earlier test points at an old robot.
        freshProcess()
        robot = RobotStandIn.start("127.0.0.1")
        RobotConnectionStore.save("127.0.0.1", "AMR-1")
    }

    @After
    fun disconnect() {
        // Tears down newest first and skips activities already destroyed, such as screens that
        // finished themselves.
        started.reversed().filterNot { it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        DeviceConnectManager.stopPingPang()
        robot.stop()
    }

    @Test
    fun aiAssistantPopupAnswersItsPageAndHandsTheSessionToTheAssistantPage() {
        val main = start(RobotMainActivity::class.java)
        // The assistant page as page 6 would hold it (the adapter has no page 6: the flag stays off).
        val page = RobotAiAssistantFragment.newInstance()
        // The fragment is added straight into the activity's content view, so its WebView exists
        // for the session hand-off checked at the end.
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // The wake word calls this; the detector stand-in never hears one.
        RobotMainActivity::class.java.getDeclaredMethod("showAiAssistantPopup").apply { isAccessible = true }.invoke(main)
        idle()
        val popup = popup<AiAssistantPopupView>(main)
        val web = popup.findViewById<LinearLayout>(R.id.lin_robot_web)!!.getChildAt(0) as WebView

        assertEquals("127.0.0.1", pageCall(web, """{"id":"a1","method":"getDeviceIP"}""").getJSONObject("params").getString("deviceIP"))
        assertEquals(13, pageCall(web, """{"id":"a2","action":"getMapSource"}""").getJSONObject("params").getInt("source"))
        pageCall(web, """{"id":"a3","method":"updateAiAssistantSessionId","params":{}}""")
        assertTrue(popup.isShow)
        pageCall(web, """{"id":"a4","method":"updateAiAssistantSessionId","data":{"sessionId":"s-42"}}""")
        assertFalse(popup.isShow)
        // The assistant page sends the session once its own page has loaded.
        val pageWeb = page.mBind.linRobotAiWeb.getChildAt(0) as WebView
        // Signals that the page finished loading, which is the point where the assistant page
        // sends the session id it was handed.
        shadowOf(pageWeb).webViewClient.onPageFinished(pageWeb, shadowOf(pageWeb).lastLoadedUrl)
        idle()
        val sent = sentTo(pageWeb)
        assertEquals("updateAiAssistantSessionId", sent.getString("method"))
        assertEquals("s-42", sent.getJSONObject("params").getString("sessionId"))
    }

    @Test
    fun connectingTwoStationsAddsTheRouteAndOneStationTwiceIsRefused() {
        val deploy = start(DeploymentRouteActivity::class.java)
        val popup = ConnectRoutePopupView(deploy)
        popup.setOnPopupActionListener(ConnectRoutePopupListener(popup, deploy))
        XPopup.Builder(deploy).asCustom(popup).show()
        // Both ends set to the same station must be refused with a toast, the popup must stay, and
        // no route request is made, so addRouteBoolean stays null.
        deploy.mViewModel.addRouteData.startStationId = "st-1"
        deploy.mViewModel.addRouteData.endStationId = "st-1"
        popup.findViewById<View>(R.id.tv_popup_route_confirm)!!.performClick()
        idle()
        assertEquals(app.getString(R.string.please_select_different_sites), ShadowToast.getTextOfLatestToast())
        assertTrue(popup.isShow)
        assertNull(deploy.mViewModel.addRouteBoolean.value)

        deploy.mViewModel.addRouteData.endStationId = "st-2"
        popup.findViewById<View>(R.id.tv_popup_route_confirm)!!.performClick()
        // With two different stations the popup closes at once, while the route's success arrives
        // later from the robot, hence the advancing wait.
        assertFalse(popup.isShow)
        waitUntil(advance = true, what = "the route added") { deploy.mViewModel.addRouteBoolean.value == true }
    }

    @Test
    fun savedAreasRefreshTheAreaLayerAndTheRobotsRefusalIsShown() {
        val area = start(MapAreaActivity::class.java)
        area.mBind.ivMapAreaConfirm.performClick()
        idle()
        assertEquals("saveAddArea", sentTo(area.mWebView).getString("method"))
        // The page answers with its areas; a slow-down area at the chassis' top speed is refused.
        for ((speed, toast) in listOf(0.5 to R.string.modify_success, 1.5 to R.string.modify_failure)) {
            val areas = """[{"recalVertext":[],"shape":"POLYGON","type":"SLOW_DOWN","widthSpeed":$speed,""" +
                    """"vertex":[{"x":0.0,"y":0.0},{"x":1.0,"y":0.0},{"x":1.0,"y":1.0}]}]"""
            area.postMessage(JSONObject().put("action", "saveAddArea").put("data", areas).toString())
            waitUntil(advance = true, what = "the save's answer") { ShadowToast.getTextOfLatestToast() == app.getString(toast) }
        }
        val refresh = sentTo(area.mWebView)
        assertEquals("refreshMap", refresh.getString("method"))
        assertEquals(2, refresh.getJSONObject("params").getInt("refreshType"))
    }

    @Test
    fun slowDownSpeedIsTakenOnlyBetweenZeroAndTopSpeed() {
        val area = start(MapAreaActivity::class.java)
        area.mBind.editAreaSpeed.performClick()
        val popup = popup<CenterInputPopupView>(area)
        // Both 1.5 and 0 are refused with the range toast and the popup stays open. 1.49 is then
        // taken and sent to the page as editArea's widthSpeed.
        for (refused in listOf("1.5", "0")) {
            popup.findViewById<EditText>(R.id.edit_center_input)!!.setText(refused)
            popup.findViewById<View>(R.id.tv_center_input_confirm)!!.performClick()
            assertEquals(app.getString(R.string.deceleration_zone_max_speed_range), ShadowToast.getTextOfLatestToast())
            assertTrue(popup.isShow)
        }
        popup.findViewById<EditText>(R.id.edit_center_input)!!.setText("1.49")
        popup.findViewById<View>(R.id.tv_center_input_confirm)!!.performClick()
        idle()
        assertFalse(popup.isShow)
        val sent = sentTo(area.mWebView)
        assertEquals("editArea", sent.getString("method"))
        assertEquals(1.49, sent.getJSONObject("params").getDouble("widthSpeed"), 1e-9)
    }

    @Test
    fun settingsPageOfTheOlderShellLeadsToMapsRobotInfoAndRealtimeStatus() {
        // The older shell needs a live robot link, so the connection is started before it is
        // built.
        DeviceConnectManager.startConnect()
        val shell = start(AMRMainActivity::class.java)
        shell.mBind.amrMainNavigation.selectedItemId = R.id.nv_amr_main_setting
        // Selecting the settings item must switch the pager to page 1.
        assertEquals(1, shell.mBind.amrMainViewPager.currentItem)
        idle()
        val settings = shell.supportFragmentManager.fragments.filterIsInstance<RobotSetFragment>().single()

        settings.mBind.itemRobotMapManagement.performClick()
        val maps = next(MapManagementActivity::class.java)
        // The map screen must list the robot's three maps once they load.
        waitUntil(advance = true, what = "the robot's maps") { maps.mBind.recyclerViewMapList.adapter!!.itemCount == 3 }

        settings.mBind.itemRobotAdvancedSet.performClick()
        val advanced = next(AdvancedSetActivity::class.java)
        advanced.mBind.linRobotInfo.performClick()
        val info = next(RobotInfoActivity::class.java)
        waitUntil(advance = true, what = "the robot's information") { info.mBind.tvRobotInfoName.text.toString() == "AMR-1" }
        assertEquals("FM0001", info.mBind.tvRobotinfoSerialNumber.text.toString())

        advanced.mBind.linRealtimeStatus.performClick()
        val status = next(RealtimeStatusActivity::class.java)
        waitUntil(advance = true, what = "the robot's status") { status.mBind.tvRobotRealtimeMapId.text.toString() == "map1" }
        assertEquals("0.000 m", status.mBind.tvRobotRealtimeX.text.toString())
        assertEquals("52.00 V", status.mBind.tvRobotRealtimeMapVoltage.text.toString())
    }

    private fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).also { started += it }.setup().get()

    /** Builds the activity the app started last, which must be [cls]. */
    private fun <T : Activity> next(cls: Class<T>): T {
        // Reading the intent also removes it, so each call gets the next activity the app started.
        // If the class differs, the assertion fails.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(cls.name, intent?.component?.className)
        return start(cls, intent)
    }

    /** Calls the assistant page's bridge as the page does, and returns native's answer. */
    private fun pageCall(web: WebView, json: String): JSONObject {
        val bridge = shadowOf(web).getJavascriptInterface("steeringJsBridge")
        // The bridge is looked up by its registered name and invoked by reflection, because its
        // class is not a type the test can name.
        bridge.javaClass.getMethod("webToNativeRpcBridge", String::class.java).apply { isAccessible = true }.invoke(bridge, json)
        idle()
        return sentTo(web)
    }

    /** The last message native sent the page (the JSON inside its javascript: URL). */
    private fun sentTo(web: WebView): JSONObject {
        val url = shadowOf(web).lastLoadedUrl ?: ""
        // Takes the text between nativeToWebRpcBridge(" and the last ")}. It turns \" back into
        // quotes first, then \\ into \, and parses the result as JSON. For example,
        // {\"id\":\"a1\"} becomes {"id":"a1"}.
        return JSONObject(url.substringAfter("nativeToWebRpcBridge(\"").substringBeforeLast("\")}")
            .replace("\\\"", "\"").replace("\\\\", "\\"))
    }

    private inline fun <reified T : View> popup(activity: Activity): T =
        (activity.window.decorView as ViewGroup).let { d -> (0 until d.childCount).map(d::getChildAt) }.filterIsInstance<T>().single()

    /**
     * Runs all tasks already due on the main looper without moving its clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
