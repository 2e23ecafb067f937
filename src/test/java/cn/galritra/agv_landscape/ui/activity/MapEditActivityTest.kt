package cn.galritra.agv_landscape.ui.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.connect.DeviceConnectManager
import cn.galritra.agv_landscape.app.util.RobotConnectionStore
import cn.galritra.agv_landscape.data.enum_.MapEditStatus
import cn.galritra.agv_landscape.data.enum_.MapEditType
import cn.galritra.agv_landscape.data.request.MapLisData
import cn.galritra.agv_landscape.restartBridgeRefill
import cn.galritra.agv_landscape.ui.widget.BottomConfirmCancelPopupView
import cn.galritra.agv_landscape.ui.widget.CenterChargingStationNewPopupView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView
import org.robolectric.shadows.ShadowToast
import standin.RobotStandIn
import java.net.HttpURLConnection
import java.net.URL
import cn.galritra.agv_landscape.waitUntil
import kotlin.math.abs

/**
 * Map editing from the map list's "edit map" against the robot stand-in. The map page's
 * side is played by calling the bridge with the page's JSON; what native sends it is read from
 * the WebView.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land", shadows = [MapEditActivityTest.MapPage::class])
class MapEditActivityTest : MapEditorTestBase() {
    /** The map page's WebView, keeping every message native loads into it (the robot's pose arrives often). */
    @Implements(WebView::class)
    class MapPage : ShadowWebView() {
        /**
         * Parsed messages in the order native loaded them; sent() returns this list and tests take
         * its last matching entry, so that order is what the assertions rely on.
         */
        val received = mutableListOf<JSONObject>()

        @Implementation
        override fun loadUrl(url: String) {
            // Only URLs that call nativeToWebRpcBridge("...") are recorded; every other URL just
            // passes on to super.
            if (url.contains("nativeToWebRpcBridge(\"")) {
                // The argument is cut out between the opening quote and the last closing quote and
                // parenthesis, then unescaped: escaped quotes first, then doubled backslashes. For
                // example, nativeToWebRpcBridge("{\"method\":\"refreshMap\"}") becomes
                // {"method":"refreshMap"}.
                received += JSONObject(url.substringAfter("nativeToWebRpcBridge(\"").substringBeforeLast("\")").replace("\\\"", "\"").replace("\\\\", "\\"))
            }
            // Calling super keeps ShadowWebView's own bookkeeping of loaded URLs intact.
            super.loadUrl(url)
        }
    }

    /**
     * Opens from the list, answers the page's startup questions, then checks how the side nav
     * switches panels and locks during a station edit.
     */
    @Test
    fun editMapOpensTheEditorWhosePageGetsMapAndSessionAndWhoseSideNavLocksWhileEditing() {
        val e = open("Workshop")
        assertEquals("Workshop", e.mBind.includePanelMapTopGuide.tvMapName.text.toString())
        // The map id the page asks for must be the one the list put in the intent.
        assertEquals(mapId(e), ask(e, "getMapId").getString("mapId"))
        assertEquals(e.intent.getStringExtra(MapEditActivity.EXTRA_SESSION_UUID), ask(e, "getSessionUuid").getString("sessionUuid"))
        // The page reports that it has finished initializing, and the view model flag must follow.
        page(e, true, "mapInitialized", """{"isInitCompleted":true}""")
        assertTrue(e.mViewModel.mapInitialized)

        val nav = e.mBind.mapEditNav
        nav.navSite.performClick()
        assertEquals(1, e.mBind.mapEditPanelSwitcher.displayedChild)
        assertTrue(nav.navSite.isSelected && !nav.navView.isSelected)
        // Adding a station locks the side nav on the item it was started from.
        e.mBind.includePanelMapEditStationAndRouteEditList.linEditListAddStation.performClick()
        assertEquals(listOf(false, true, false, false), listOf(nav.navView, nav.navSite, nav.navArea, nav.navDecor).map { it.isEnabled })
        assertFalse(nav.navPositioning.isEnabled)
        // While the mode is active, even the one enabled item refuses with a toast instead of
        // switching.
        nav.navSite.performClick()
        assertEquals(app.getString(R.string.please_exit_current_mode), ShadowToast.getTextOfLatestToast())
        // Cancelling the station edit leaves the mode, which re-enables the whole nav.
        e.mBind.includePanelMapTopStationEdit.btnCancel.performClick()
        assertTrue(nav.navView.isEnabled && nav.navPositioning.isEnabled)
        nav.navArea.performClick()
        assertEquals(2, e.mBind.mapEditPanelSwitcher.displayedChild)
        // The last editMap message is taken because earlier switches may also have sent one; the
        // area panel starts an area edit session.
        val edit = sent(e).last { it.getString("method") == "editMap" }.getJSONObject("params")
        assertEquals(listOf(MapEditType.MAP_EDIT_TYPE_AREA_MAP.value, MapEditStatus.START.value), listOf(edit.getInt("editType"), edit.getInt("editStatus")))
    }

    /**
     * Walks a station through add, edit with undo and redo, and delete, checking the robot's
     * stored copy after each save.
     */
    @Test
    fun addsAStationAtThePickedPointThenEditsUndoesAndDeletesIt() {
        val e = open("Workshop")
        val map = mapId(e)
        val fields = e.mBind.includePanelMapStationEdit
        e.mBind.mapEditNav.navSite.performClick()
        e.mBind.includePanelMapEditStationAndRouteEditList.linEditListAddStation.performClick()
        // The default name arrives asynchronously, so the test waits for it with the looper
        // advancing.
        waitUntil(advance = true, what = "the generated name") { fields.etStationEditName.text.toString() == "ST1" }
        // The user drags the pick point; native polls the page for it until the finger lifts.
        page(e, true, "pickPointGestureState", """{"state":0}""")
        // request false: this is the page's answer to native's poll, which puts the pick point at
        // (2.5, -1.25).
        page(e, false, "getSelectionPointPosition", """{"x":2.5,"y":-1.25,"yaw":0.0}""")
        page(e, true, "pickPointGestureState", """{"state":1}""")
        fields.etStationEditName.setText("Dock 7")
        // The yaw is typed in degrees; the assertion below expects the stored yaw of 90 to be π/2
        // radians.
        fields.etStationEditYaw.setText("90")
        e.mBind.includePanelMapTopStationEdit.btnDone.performClick()
        waitUntil(advance = true, what = "the saved station's panel closed") { e.mBind.mapEditPanelSwitcher.displayedChild == 1 }
        val added = stations(map).getJSONObject(0)
        // The generated name stays as name, while the typed text is saved as nickname.
        assertEquals(listOf("ST1", "Dock 7", "ST"), listOf("name", "nickname", "type").map(added::getString))
        assertPose(added, 2.5, -1.25, Math.PI / 2)

        // Tapped on the map (the page sends the station with its session), then edited.
        page(e, true, "selectionStation", added.put("sessionUuid", ask(e, "getSessionUuid").getString("sessionUuid")).toString())
        e.mBind.spbtEditStation.performClick()
        fields.etStationEditX.setText("3")
        // The IME done action commits the X change as one undoable step.
        fields.etStationEditX.onEditorAction(EditorInfo.IME_ACTION_DONE)
        e.mBind.includePanelMapTopStationEdit.btnEditUndo.performClick()
        // Undo restores the value formatted to three decimals, and redo brings back the text
        // exactly as typed.
        assertEquals("2.500", fields.etStationEditX.text.toString())
        e.mBind.includePanelMapTopStationEdit.btnEditRedo.performClick()
        assertEquals("3", fields.etStationEditX.text.toString())
        fields.etStationEditName.setText("Dock 8")
        // Dropdown position 1 selects the type that is saved as CP, as the assertion below shows.
        fields.actvType.onItemClickListener.onItemClick(null, null, 1, 1L)
        e.mBind.includePanelMapTopStationEdit.btnDone.performClick()
        waitUntil(advance = true, what = "the saved edit's panel closed") { e.mBind.mapEditTopPanelSwitcher.displayedChild == 0 }
        assertEquals(listOf("Dock 8", "CP"), listOf("nickname", "type").map(stations(map).getJSONObject(0)::getString))
        // Only x changed to 3; y and yaw keep their values from the first save.
        assertPose(stations(map).getJSONObject(0), 3.0, -1.25, Math.PI / 2)

        e.mBind.includePanelMapTopGuide.btnDelete.performClick()
        popup<BottomConfirmCancelPopupView>(e).findViewById<View>(R.id.btn_confirm)!!.performClick()
        waitUntil(advance = true, what = "the deletion") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.delete_success) }
        assertEquals(0, stations(map).length())
    }

    /** The map view lists the charging point added in the editor and drives the robot there. */
    @Test
    fun addsAChargingPointAtThePileTheRobotStandsByThenTheMapViewDrivesThere() {
        val e = open("Hall") // the applied map, where the robot is
        e.mBind.mapEditNav.navSite.performClick()
        e.mBind.includePanelMapEditStationAndRouteEditList.linEditListAddChargingSation.performClick()
        popup<CenterChargingStationNewPopupView>(e).findViewById<View>(R.id.btn_charging_confirm)!!.performClick()
        waitUntil(advance = true, what = "the charging point") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.charging_station_success) }
        val cp = stations(mapId(e)).getJSONObject(0)
        assertEquals(listOf("CP1", "CP"), listOf("name", "type").map(cp::getString))
        assertPose(cp, 0.5, 0.0, 0.0)
        assertTrue(sent(e).any { it.getString("method") == "refreshMap" })

        // A separate map view activity reads the stations from the robot, so the editor's charging
        // point has to show up in its target list.
        val nav = start(Robolectric.buildActivity(RobotMapViewActivity::class.java)).mBind.includeMapViewNavigation
        waitUntil(advance = true, what = "the station list") { nav.actNavTargetStation.adapter.count == 1 }
        nav.actNavTargetStation.onItemClickListener.onItemClick(null, null, 0, 0L)
        nav.etNavLineSpeed.setText("1.0")
        nav.etNavAngSpeed.setText("1.0")
        nav.btnMapNavStart.performClick()
        waitUntil(advance = true, what = "the robot at the charging point") { abs(robot.pose()[0] - 0.5) < 1e-9 }
    }

    /** Code 10220104 (no pile within reach) turns the popup into its "move the robot" form; it stays open. */
    @Test
    fun aChargingPileOutOfReachAsksToMoveTheRobot() {
        // Relocating the robot to (4, 3) before opening the editor puts it out of the pile's
        // reach.
        post("/api/agv/relocation", """{"x":4.0,"y":3.0,"yaw":0.0}""")
        val e = open("Hall")
        e.mBind.mapEditNav.navSite.performClick()
        e.mBind.includePanelMapEditStationAndRouteEditList.linEditListAddChargingSation.performClick()
        val popup = popup<CenterChargingStationNewPopupView>(e)
        popup.findViewById<View>(R.id.btn_charging_confirm)!!.performClick()
        waitUntil(advance = true, what = "the refusal") { popup.findViewById<View>(R.id.lin_charging_move)!!.visibility == View.VISIBLE }
        // The confirm and cancel row is hidden in favour of the move form, and nothing is saved.
        assertEquals(View.GONE, popup.findViewById<View>(R.id.lin_charging_confirm_cancel)!!.visibility)
        assertEquals(app.getString(R.string.charging_station_failed), popup.findViewById<TextView>(R.id.tv_charging_title)!!.text.toString())
        assertEquals(0, stations(mapId(e)).length())
    }

    // ---- helpers ----

    /** The map the list handed the editor. */
    private fun mapId(e: MapEditActivity) = e.intent.getParcelableExtra<MapLisData>("mapListToEdit")!!.id

    /** The page calls native: a request, or (request false) its answer to one of native's. */
    private fun page(e: MapEditActivity, request: Boolean, method: String, params: String) {
        // The id is fixed at web-1; request decides whether native treats the message as a call or
        // as an answer.
        e.webToNativeRpcBridge("""{"request":$request,"id":"web-1","method":"$method","params":$params}""")
        // Idling the main looper runs the work the bridge posts, so assertions see its results.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The params of native's answer to the page's request [method]. */
    private fun ask(e: MapEditActivity, method: String): JSONObject {
        page(e, true, method, "{}")
        // Native's reply carries the same method name with request false; taking the last one
        // gives the answer to this particular ask.
        return sent(e).last { it.getString("method") == method && !it.getBoolean("request") }.getJSONObject("params")
    }

    /** The stations the robot keeps for the map. */
    private fun stations(mapId: String): JSONArray =
        JSONObject(post("/api/map/stations", """{"mapId":"$mapId"}""")).getJSONArray("data")

    /**
     * Each coordinate is compared within 1e-6, and the key name is used as the failure message.
     */
    private fun assertPose(station: JSONObject, x: Double, y: Double, yaw: Double) {
        val p = station.getJSONObject("pose")
        listOf(x, y, yaw).zip(listOf("x", "y", "yaw")).forEach { (v, k) -> assertEquals(k, v, p.getDouble(k), 1e-6) }
    }
}

/** What the editor's tests share: the robot stand-in and the connection, and the editor opened from the map list. */
abstract class MapEditorTestBase {
    protected lateinit var robot: RobotStandIn
    /**
     * Controllers in the order they were started; stopRobot walks them in reverse, so the editor
     * closes before the list that launched it.
     */
    private val started = mutableListOf<ActivityController<*>>()
    protected val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun connect() {
        robot = RobotStandIn.start("127.0.0.1")
        RobotConnectionStore.save("127.0.0.1", "AMR-1")
        restartBridgeRefill()
    }

    @After
    fun stopRobot() {
        // Each activity goes through pause, stop and destroy, newest first.
        started.reversed().forEach { it.pause().stop().destroy() }
        // These tests run in a sandbox of their own (the page's shadow): its connection must not
        // outlive them and reach the robots of the tests that follow.
        DeviceConnectManager.stopPingPang()
        // The robot stops last, after the activities and the ping loop that could still reach it.
        robot.stop()
    }

    /** Selects [nickname] on the map list and taps "edit map"; builds the editor the list starts. */
    protected fun open(nickname: String): MapEditActivity {
        val list = start(Robolectric.buildActivity(MapListActivity::class.java))
        val rv = list.findViewById<RecyclerView>(R.id.recycler_view_map_list)!!
        // A lambda, so each call searches the currently attached RecyclerView children again; a
        // row that is not on screen is not found.
        val row = { (0 until rv.childCount).map(rv::getChildAt).firstOrNull { it.findViewById<TextView>(R.id.tv_map_list_name)!!.text.toString() == nickname } }
        waitUntil(advance = true, what = "the map list") { row() != null }
        row()!!.performClick()
        list.findViewById<View>(R.id.tv_edit_map)!!.performClick()
        // peek only waits for the start without consuming it; nextStartedActivity then takes it.
        waitUntil(advance = true, what = "the editor started") { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MapEditActivity::class.java.name, intent.component?.className)
        // The editor is built with the list's own intent, so its map and session extras are
        // exactly the ones the list sent.
        return start(Robolectric.buildActivity(MapEditActivity::class.java, intent))
    }

    /**
     * The controller is recorded before setup, so teardown still reaches it if setup throws.
     */
    protected fun <T : Activity> start(c: ActivityController<T>): T = c.also { started += it }.setup().get()

    /** The messages native sent the page. */
    protected fun sent(a: Activity): List<JSONObject> {
        // Idling first lets any pending loadUrl calls reach the shadow's list.
        shadowOf(Looper.getMainLooper()).idle()
        return Shadow.extract<MapEditActivityTest.MapPage>(a.findViewById<WebView>(R.id.webView)).received
    }

    protected inline fun <reified T : View> popup(a: Activity): T {
        shadowOf(Looper.getMainLooper()).idle()
        // Popups are found as children of the window's decor view; first() throws if none of type
        // T is attached.
        val decor = a.window.decorView as ViewGroup
        return (0 until decor.childCount).map(decor::getChildAt).filterIsInstance<T>().first()
    }

    protected fun post(path: String, json: String): String {
        val c = URL("http://127.0.0.1:8180$path").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write(json.toByteArray()) }
        // Reading the response sends the request; an HTTP error status makes HttpURLConnection
        // throw here, which fails the test.
        return c.inputStream.use { String(it.readBytes()) }
    }
}
