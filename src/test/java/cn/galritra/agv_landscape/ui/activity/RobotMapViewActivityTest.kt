package cn.galritra.agv_landscape.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.bridge.robotPost
import cn.galritra.agv_landscape.app.connect.DeviceConnectManager
import cn.galritra.agv_landscape.app.util.RobotConnectionStore
import cn.galritra.agv_landscape.freshProcess
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.agv_landscape.ui.widget.CenterRelocationSelectPopupView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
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
 * The map view (relocating, free navigation) as the Home tab's map button and the
 * localization-loss popup open it, connected to the robot stand-in. The map page's side is played
 * by calling the bridge with the page's JSON; what native sends it is read from the WebView.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class RobotMapViewActivityTest {
    private lateinit var robot: RobotStandIn
    private var controller: ActivityController<RobotMapViewActivity>? = null
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun connect() {
        freshProcess()
        robot = RobotStandIn.start("127.0.0.1")
        RobotConnectionStore.save("127.0.0.1", "AMR-1")
        DeviceConnectManager.startConnect()
        // The applied map's stations, saved in the robot's map store as the map editor saves them.
        val mapId = listed("/api/map/list-all").single { it.getBoolean("apply") }.getString("id")
        val session = JSONObject(robotPost("/api/map/session/start", """{"mapId":"$mapId"}""")).getJSONObject("data").getString("sessionUuid")
        for (station in listOf(
            """"name":"ST1","nickname":"Dock A","type":"ST","pose":{"x":1.0,"y":0.0,"yaw":0.0}""",
            """"name":"ST2","nickname":"Shelf B","type":"ST","pose":{"x":1.0,"y":1.0,"yaw":1.57}""",
            """"name":"CP1","type":"CP","pose":{"x":-1.0,"y":0.5,"yaw":3.14}""",
        )) robotPost("/api/map/station/add", """{"mapId":"$mapId","sessionUuid":"$session",$station}""")
    }

    @After
    fun disconnect() {
        // Pushes stop first and the main looper delivers the last ones: an EventBus delivery left
        // queued at the end of a test would keep the bus from delivering to the main thread again.
        DeviceConnectManager.stopPingPang()
        shadowOf(Looper.getMainLooper()).idle()
        controller?.pause()?.stop()?.destroy()
        robot.stop()
    }

    @Test
    fun relocatesAtAPointPickedOnTheMapThenAtTheCurrentPose() {
        val map = open(relocationPopup = true)
        popup<CenterRelocationSelectPopupView>(map)!!.run {
            findViewById<View>(R.id.rb_select_position)!!.performClick()
            findViewById<View>(R.id.tv_center_confirm)!!.performClick()
        }
        assertEquals(1, map.mBind.mapEditTopPanelSwitcher.displayedChild)
        // The page answers native's polls with the point under its cross-hair.
        map.webToNativeRpcBridge("""{"request":false,"id":"w1","method":"getSelectionPointPosition","params":{"x":2.0,"y":1.0,"yaw":0.5}}""")
        map.mBind.includePanelMapTopRelocation.btnDone.performClick()
        waitUntil(advance = true, what = "relocation and its acknowledgement") { robot.localizationAcks() == 1 }
        assertArrayEquals(doubleArrayOf(2.0, 1.0, 0.5), robot.pose(), 1e-9)
        assertEquals(app.getString(R.string.relocation_success), ShadowToast.getTextOfLatestToast())
        assertEquals(0, map.mBind.mapEditTopPanelSwitcher.displayedChild)

        // Option 0 relocates at the pose last pushed (the one the page was sent), so the robot stays.
        waitUntil(advance = true, what = "the new pose on the page") { webSent(map).contains("getWSRobotPose") }
        map.mBind.mapEditNav.navPositioning.performClick()
        popup<CenterRelocationSelectPopupView>(map)!!.findViewById<View>(R.id.tv_center_confirm)!!.performClick()
        waitUntil(advance = true, what = "the second acknowledgement") { robot.localizationAcks() == 2 }
        assertArrayEquals(doubleArrayOf(2.0, 1.0, 0.5), robot.pose(), 1e-9)
    }

    @Test
    fun drivesToAStationChosenInTheListPausingAndResumingOnTheWay() {
        val map = open()
        val nav = map.mBind.includeMapViewNavigation
        nav.actNavTargetStation.onItemClickListener.onItemClick(null, null, 1, 1L)
        assertEquals("Shelf B", nav.actNavTargetStation.text.toString())
        nav.etNavLineSpeed.setText("1.0")
        nav.etNavAngSpeed.setText("1.5")
        nav.btnMapNavStart.performClick()
        waitUntil(advance = true, what = "running") { nav.btnMapNavPause.visibility == View.VISIBLE }
        nav.btnMapNavPause.performClick()
        waitUntil(advance = true, what = "paused") { nav.btnMapNavStart.text == app.getString(R.string.continue_navigation) }
        nav.btnMapNavStart.performClick()
        waitUntil(advance = true, what = "running again") { nav.btnMapNavPause.visibility == View.VISIBLE }
        // Arrival is seen only in the robot's pushes (navInfo.status FINISHED).
        waitUntil(advance = true, what = "arrival") { nav.btnMapNavStop.visibility == View.GONE }
        assertEquals(app.getString(R.string.start_amr_line_walking), nav.btnMapNavStart.text)
        assertArrayEquals(doubleArrayOf(1.0, 1.0, 1.57), robot.pose(), 1e-9)
    }

    @Test
    fun startRefusesNoStationAndSpeedsOutsideTheRangeAndRoundsTheFields() {
        val map = open()
        val nav = map.mBind.includeMapViewNavigation
        nav.btnMapNavStart.performClick()
        assertEquals(app.getString(R.string.please_select_station), ShadowToast.getTextOfLatestToast())
        nav.actNavTargetStation.onItemClickListener.onItemClick(null, null, 0, 0L)
        val range = app.getString(R.string.nav_speed_range_tip, "0.01", "1.50")
        for ((line, angular, tip) in listOf(
            Triple("fast", "0.5", app.getString(R.string.please_enter_correct_value)),
            Triple("1.51", "0.5", range),
            Triple("0.5", "0", range),
        )) {
            nav.etNavLineSpeed.setText(line)
            nav.etNavAngSpeed.setText(angular)
            nav.btnMapNavStart.performClick()
            assertEquals(tip, ShadowToast.getTextOfLatestToast())
        }
        // Both bounds pass; a refused start sent nothing, or this goal would be refused as a second one.
        nav.etNavLineSpeed.setText("0.01")
        nav.etNavAngSpeed.setText("1.5")
        nav.btnMapNavStart.performClick()
        assertEquals("1.50", nav.etNavAngSpeed.text.toString())
        waitUntil(advance = true, what = "running") { nav.btnMapNavPause.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.start_amr_line_walking), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun whileNavigatingRelocationAndMapTapsAreRefusedUntilStopIsConfirmed() {
        val map = open()
        val nav = map.mBind.includeMapViewNavigation
        tapStation(map, "ST1")
        assertEquals("Dock A", nav.actNavTargetStation.text.toString())
        nav.etNavLineSpeed.setText("0.1")
        nav.etNavAngSpeed.setText("0.5")
        nav.btnMapNavStart.performClick()
        waitUntil(advance = true, what = "running") { nav.btnMapNavPause.visibility == View.VISIBLE }

        map.mBind.mapEditNav.navPositioning.performClick()
        assertEquals(app.getString(R.string.stop_navigation_before_relocation), ShadowToast.getTextOfLatestToast())
        assertNull(popup<CenterRelocationSelectPopupView>(map))
        tapStation(map, "ST2")
        assertEquals("Dock A", nav.actNavTargetStation.text.toString())

        nav.btnMapNavStop.performClick()
        popup<CenterCommonPopupView>(map)!!.findViewById<View>(R.id.tv_center_input_confirm)!!.performClick()
        waitUntil(advance = true, what = "canceled") { nav.btnMapNavStop.visibility == View.GONE }
        assertTrue(robot.pose()[0] < 1.0)
        map.mBind.mapEditNav.navPositioning.performClick()
        assertTrue(popup<CenterRelocationSelectPopupView>(map) != null)
    }

    /** Opens the map view as the Home tab's map button does, and waits for its station list. */
    private fun open(relocationPopup: Boolean = false): RobotMapViewActivity {
        val intent = Intent(app, RobotMapViewActivity::class.java)
        if (relocationPopup) intent.putExtra(RobotMapViewActivity.EXTRA_SHOW_RELOCATION_POPUP, true)
        val map = Robolectric.buildActivity(RobotMapViewActivity::class.java, intent).also { controller = it }.setup().get()
        waitUntil(advance = true, what = "the station list") { map.mBind.includeMapViewNavigation.actNavTargetStation.adapter.count == 3 }
        return map
    }

    /** The page reports a tap on the station named [name] (by the id the robot keeps for it). */
    private fun tapStation(map: RobotMapViewActivity, name: String) {
        val id = listed("/api/map/stations").single { it.getString("name") == name }.getString("id")
        map.webToNativeRpcBridge("""{"request":true,"id":"w2","method":"syncNavStationInfo","params":{"id":"$id"}}""")
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The list the robot answers [path] with (its maps, the applied map's stations). */
    private fun listed(path: String) = JSONObject(robotPost(path, "{}")).getJSONArray("data").let { list -> (0 until list.length()).map(list::getJSONObject) }

    private fun webSent(map: Activity): String = shadowOf(map.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl ?: ""

    private inline fun <reified T : View> popup(map: Activity): T? {
        val decor = map.window.decorView as ViewGroup
        return (0 until decor.childCount).map(decor::getChildAt).filterIsInstance<T>().firstOrNull()
    }
}
