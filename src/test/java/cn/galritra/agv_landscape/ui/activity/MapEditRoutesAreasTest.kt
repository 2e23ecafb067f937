package cn.galritra.agv_landscape.ui.activity

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Base64
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.enum_.MapEditStatus
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.GetMapThumbnailData
import cn.galritra.agv_landscape.data.request.MapLisData
import cn.galritra.agv_landscape.ui.widget.BottomConfirmCancelPopupView
import cn.galritra.agv_landscape.ui.widget.CenterRadioButtonPopupView
import cn.galritra.agv_landscape.waitUntil
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import kotlinx.coroutines.runBlocking
import java.io.ByteArrayOutputStream

/** Map editing II in the editor the map list opens; the map page is played through the bridge. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land", shadows = [MapEditActivityTest.MapPage::class])
class MapEditRoutesAreasTest : MapEditorTestBase() {
    /** A route picked between two stations, its direction set, added, reshaped on the map, deleted. */
    @Test
    fun addsARouteBetweenTwoStationsThenReshapesAndDeletesIt() {
        // Builds a route from the form and the page's end-station pick, then reshapes it through a
        // page message and deletes it.
        val e = open("Workshop")
        // Both stations sit at the origin; only their ids are kept, for the draft check.
        val (st1, st2) = listOf("ST1", "ST2").map { station(e, it, 0.0) }
        e.mBind.mapEditNav.navSite.performClick()
        e.mBind.includePanelMapEditStationAndRouteEditList.linEditListAddRoute.performClick()
        val form = e.mBind.includePanelMapRouteEdit
        // The form can only pick stations once both have been loaded into its dropdown.
        waitUntil(advance = true, what = "the stations to pick from") { form.actvEndStation.adapter?.count == 2 }
        form.actvStartStation.onItemClickListener.onItemClick(null, null, 0, 0L)
        // The page picks the end station on the map; native takes its sync.
        val sync = last(e, "updateAddRouteData").getJSONObject("params")
        page(e, "updateAddRouteData", sync.put("endStation", stations(e).getJSONObject(1)).toString())
        assertEquals("ST2", form.actvEndStation.text.toString())
        // The segmented selector needs a width before an index can be selected.
        waitUntil(advance = true, what = "the laid out selector") { form.segRouteDirection.width > 0 }
        form.segRouteDirection.setSelectedIndex(1) // end to start
        val draft = last(e, "updateAddRouteData").getJSONObject("params").getJSONObject("route")
        // Index 1 (end to start) is sent as direction "2".
        assertEquals(listOf(st1, st2, "2"), listOf("startStationId", "endStationId", "direction").map(draft::getString))

        e.mBind.includePanelMapTopRouteEdit.btnDone.performClick()
        // last() throws when no message matches, so this asserts that native asked the page to
        // complete the route.
        last(e, "completeAddRoute")
        page(e, "completeAddRoute", JSONArray().put(draft).toString())
        waitUntil(advance = true, what = "the route added") { e.mBind.mapEditPanelSwitcher.displayedChild == 1 }
        val route = paths(e).getJSONObject(0)
        // The stored route is named start-end and saved as a straight line.
        assertEquals(listOf("ST1-ST2", "2", "LINE"), listOf("name", "direction", "shape").map(route::getString))

        // Tapped on the map, then bent by dragging on the page.
        page(e, "selectionRoute", JSONObject().put("origin", route).toString())
        // A copy made through toString is bent, so the stored route object stays as it was; the
        // shape becomes BEZIER with one control point at (1, 0.5).
        page(e, "updateRouteData", JSONObject().put("origin", JSONObject(route.toString()).put("shape", "BEZIER")
            .put("controlPoints", JSONArray().put(JSONObject().put("x", 1.0).put("y", 0.5)))).toString())
        waitUntil(advance = true, what = "the reshaped route") { paths(e).getJSONObject(0).getJSONArray("controlPoints").length() == 1 }

        e.mBind.includePanelMapTopGuide.btnDelete.performClick()
        popup<BottomConfirmCancelPopupView>(e).findViewById<View>(R.id.btn_confirm)!!.performClick()
        waitUntil(advance = true, what = "the route deleted") { paths(e).length() == 0 }
    }

    /** Undo and redo put back the session's last change; the action's kind picks what the page reloads. */
    @Test
    fun undoAndRedoPutBackTheLastChangeAndRefreshWhatItTouched() {
        // Undoes four seeded changes one by one, checking each refresh type and the robot's
        // counts, then redoes once.
        val e = open("Workshop")
        val (st1, st2) = listOf("ST1", "ST2").map { station(e, it, 0.0) }
        // A route between the two stations is seeded directly in the robot under the editor's
        // session, so it joins the undo history.
        post("/api/map/path/batch-add", JSONArray().put(edit(e).put("startStationId", st1).put("endStationId", st2)).toString())
        post("/api/map/virtual-area/batch-edit", edit(e).put("virtualArea", JSONArray().put(area("FORBIDDEN", 0.0))).toString())

        // Area -> AREA (2), route -> ALL (0, there is no ROUTE), station -> STATION (1).
        for ((refresh, left) in listOf(2 to "1/2/0", 0 to "0/2/0", 1 to "0/1/0", 1 to "0/0/0")) {
            // Counting refreshes before the click lets the wait detect the new one even when its
            // type repeats.
            val before = refreshes(e).size
            e.mBind.includePanelMapTopGuide.btnGuideUndo.performClick()
            waitUntil(advance = true, what = "the undo") { refreshes(e).size > before }
            assertEquals(refresh, refreshes(e).last())
            assertEquals(left, "${paths(e).length()}/${stations(e).length()}/${areas(e).length()}")
        }
        e.mBind.includePanelMapTopGuide.btnGuideUndo.performClick()
        // A fifth undo finds the history empty.
        waitUntil(advance = true, what = "nothing to undo") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.map_edit_nothing_to_undo) }
        e.mBind.includePanelMapTopGuide.btnGuideRedo.performClick()
        // Redo brings back the last change undone, the first station, and refreshes stations.
        waitUntil(advance = true, what = "the redone station") { stations(e).length() == 1 }
        assertEquals(1, refreshes(e).last())
    }

    /** A slow-down area's options go to the page, and the areas it saves go to the robot. */
    @Test
    fun aSlowDownAreasOptionsGoToThePageAndItsSavedAreasToTheRobot() {
        // Sends a slow-down area's options to the page, then saves two areas the page returns.
        val e = open("Workshop")
        e.mBind.mapEditNav.navArea.performClick()
        val ui = e.mBind.includePanelMapAreaEditList
        ui.linEditListDecelerationArea.performClick()
        // The deceleration entry asks the page for area type 1.
        assertEquals(1, last(e, "addArea").getJSONObject("params").getInt("areaType"))
        fillAreaOptions(e, "0.8")
        val options = last(e, "editArea").getJSONObject("params")
        // Speeds are sent as typed (0.8, 0.5), while translation speed, acceleration and
        // deceleration are multiplied by 1000: 1.2 becomes 1200, 0.3 becomes 300 and 0.4 becomes
        // 400.
        assertEquals(listOf(0.8, 1200.0, 0.5, 300.0, 400.0), listOf("widthSpeed", "maxTranslationSpeed", "maxRotationSpeed", "acceleration", "deceleration").map(options::getDouble))

        // Both areas are stored, in the order the page listed them.
        page(e, "saveAddArea", JSONArray().put(area("SLOW_DOWN", 0.8)).put(area("FORBIDDEN", 0.0)).toString())
        waitUntil(advance = true, what = "the saved areas") { areas(e).length() == 2 }
        assertEquals(listOf("SLOW_DOWN", "FORBIDDEN"), (0..1).map { areas(e).getJSONObject(it).getString("type") })
    }

    /** The slow-down speed must lie strictly between 0 and 1.5 m/s; a save the robot refuses is reported. */
    @Test
    fun anAreaSpeedOutsideTheLimitsIsNotSentAndARefusedSaveIsReported() {
        val e = open("Workshop")
        e.mBind.mapEditNav.navArea.performClick()
        e.mBind.includePanelMapAreaEditList.linEditListDecelerationArea.performClick()
        // Both bounds are rejected, so the valid range is open at each end.
        for (speed in listOf("1.5", "0")) {
            fillAreaOptions(e, speed)
            assertEquals(app.getString(R.string.deceleration_zone_max_speed_range), ShadowToast.getTextOfLatestToast())
        }
        assertEquals(0, sent(e).count { it.getString("method") == "editArea" })

        // A speed of 1.5 sent straight from the page is refused by the robot, and the editor
        // reports it rather than storing it.
        page(e, "saveAddArea", JSONArray().put(area("SLOW_DOWN", 1.5)).toString())
        waitUntil(advance = true, what = "the refusal") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.modify_failure) }
        assertEquals(0, areas(e).length())
    }

    /** Rotating the applied map turns what stands on it about the origin. */
    @Test
    fun rotatingTheMapTurnsItsStationsAboutTheOrigin() {
        val e = open("Hall") // the applied map: the rotation names no map
        // The station starts at (2, 0) facing yaw 0.
        station(e, "ST1", 2.0)
        e.mBind.mapEditNav.navDecor.performClick()
        e.mBind.includePanelMapMoreEditList.linMoreRotateMap.performClick() // hidden by the code; reached by its listener
        e.mBind.includePanelMapRotateEdit.etMapRotateAngle.setText("90")
        e.mBind.includePanelMapTopRotateMap.btnDone.performClick()
        waitUntil(advance = true, what = "the rotation") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.modify_success) }
        val pose = stations(e).getJSONObject(0).getJSONObject("pose")
        // A 90 degree turn about the origin takes (2, 0) to (0, 2) and adds π/2 to the yaw.
        listOf(0.0, 2.0, Math.PI / 2).zip(listOf("x", "y", "yaw")).forEach { (v, k) -> assertEquals(k, v, pose.getDouble(k), 1e-6) }
        assertEquals(3, e.mBind.mapEditPanelSwitcher.displayedChild)
        assertEquals(true, sent(e).any { it.getString("method") == "saveAndConfirm" })
    }

    /** Its entry hidden while the flag is off: the page's stations, in order, become stations joined by routes. */
    @Test
    fun continuousDeploymentJoinsThePagesStationsInOrder() {
        val e = open("Workshop")
        e.mBind.mapEditNav.navSite.performClick()
        e.mBind.includePanelMapEditStationAndRouteEditList.linMapEditContinuousDeploymentRoute.performClick()
        e.mBind.includePanelMapTopRouteEdit.btnDone.performClick()
        last(e, "completeContinuousDeploymentRoute")
        // Three unnamed stations at x 0, 1 and 2; the editor names them ST1 to ST3.
        page(e, "completeContinuousDeploymentRoute", JSONObject().put("stations", JSONArray((0..2).map {
            JSONObject().put("type", "ST").put("pose", JSONObject().put("x", it).put("y", 0).put("yaw", 0))
        })).toString())
        waitUntil(advance = true, what = "the joined stations") { e.mBind.mapEditPanelSwitcher.displayedChild == 1 }
        assertEquals(3, stations(e).length())
        // Each consecutive pair is joined, so n stations give n - 1 routes.
        assertEquals(listOf("ST1-ST2", "ST2-ST3"), (0..1).map { paths(e).getJSONObject(it).getString("name") })
        // The whole map is refreshed, refresh type 0.
        assertEquals(0, refreshes(e).last())
    }

    /** In the editor: the page's drawing merged onto the map image overwrites the edited map. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun embellishingInTheEditorOverwritesTheEditedMapsImage() {
        val e = open("Workshop")
        e.mBind.mapEditNav.navDecor.performClick()
        e.mBind.includePanelMapMoreEditList.linMoreEmbellishMap.performClick()
        e.mBind.includePanelMapEmbellishEdit.brush3.performClick()
        // The third brush is sent as brush type 2.
        assertEquals(2, last(e, "selectBrush").getJSONObject("params").getInt("brushType"))
        e.mBind.includePanelMapTopEmbellishMap.btnDone.performClick()
        last(e, "saveEmbellishMap")
        // A white original, and a transparent drawing with a black dot at (0, 0); merged, the map
        // should be black there and white elsewhere.
        page(e, "saveEmbellishMap", JSONObject().put("originalMap", png(Color.WHITE, Color.WHITE)).put("drawMap", png(Color.TRANSPARENT, Color.BLACK)).toString())
        val choice = popup<CenterRadioButtonPopupView>(e)
        // The save option writes over the edited map itself.
        choice.findViewById<View>(R.id.rb_map_save)!!.performClick()
        choice.findViewById<View>(R.id.tv_center_confirm)!!.performClick()
        waitUntil(advance = true, what = "the saved map") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.save_embellish_map_success) }
        assertEquals(0, e.mBind.mapEditPanelSwitcher.displayedChild)
        // The saved image is fetched back from the robot through the repository, decoded from
        // Base64 and turned into a bitmap.
        val map = runBlocking { RobotConnectRepository.getMapThumbnailData(GetMapThumbnailData(4, edit(e).getString("mapId"), 4)).await() }
            .let { Base64.decode(it, Base64.DEFAULT) }.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        assertEquals(listOf(Color.BLACK, Color.WHITE), listOf(map.getPixel(0, 0), map.getPixel(1, 1)))
    }

    /** In the editor: leaving with strokes the page has not saved warns; Cancel stays, Confirm leaves without saving. */
    @Test
    fun leavingEmbellishingWithUnsavedStrokesWarnsThenStaysOrLeaves() {
        // Each round taps Cancel, has the page refuse the exit, then answers the warning: Cancel
        // keeps the embellishing panel and Confirm returns to panel 0.
        val e = open("Workshop")
        e.mBind.mapEditNav.navDecor.performClick()
        e.mBind.includePanelMapMoreEditList.linMoreEmbellishMap.performClick()
        val embellishing = e.mBind.mapEditPanelSwitcher.displayedChild
        for ((button, panel) in listOf(R.id.btn_cancel to embellishing, R.id.btn_confirm to 0)) {
            e.mBind.includePanelMapTopEmbellishMap.btnCancel.performClick()
            page(e, "exitEmbellishMap", """{"isExitAllowed":false}""") // the page has unsaved strokes
            val warning = popup<BottomConfirmCancelPopupView>(e)
            warning.findViewById<View>(button)!!.performClick()
            waitUntil(advance = true, what = "the warning closed") { !warning.isShow }
            assertEquals(panel, e.mBind.mapEditPanelSwitcher.displayedChild)
        }
        // One exitEmbellishMap per Cancel tap, two rounds in all.
        assertEquals(2, sent(e).count { it.getString("method") == "exitEmbellishMap" })
        // Leaving closes the edit with an END status.
        assertEquals(MapEditStatus.END.value, last(e, "editMap").getJSONObject("params").getInt("editStatus"))
    }

    // ---- helpers ----

    /** A 4x4 PNG data URI, [dot] at (0,0) on [ground]. */
    private fun png(ground: Int, dot: Int): String {
        // A 4x4 ARGB bitmap filled with ground, with only the (0, 0) pixel set to dot.
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(ground); setPixel(0, 0, dot) }
        val bytes = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // NO_WRAP keeps the Base64 on one line, so the data URI has no line breaks.
        return "data:image/png;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    /**
     * Fills every option and submits the max speed with the done action, which triggers
     * validation; idling lets the toast or the message land.
     */
    private fun fillAreaOptions(e: MapEditActivity, speed: String) = with(e.mBind.includePanelMapAreaEditList) {
        listOf(etMaxTranslationSpeed to "1.2", etMaxRotationSpeed to "0.5", etAreaAcceleration to "0.3", etAreaDeceleration to "0.4", etMaxSpeed to speed)
            .forEach { (field, text) -> field.setText(text) }
        etMaxSpeed.onEditorAction(EditorInfo.IME_ACTION_DONE)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A polygon area on the triangle (0,0), (1,0), (1,1).
     */
    private fun area(type: String, speed: Double) = JSONObject().put("recalVertext", JSONArray()).put("shape", "POLYGON").put("type", type)
        .put("widthSpeed", speed).put("vertex", JSONArray(listOf(0 to 0, 1 to 0, 1 to 1).map { (x, y) -> JSONObject().put("x", x).put("y", y) }))

    /**
     * Unlike the other test class's helper, this one always sends a request, never an answer.
     */
    private fun page(e: MapEditActivity, method: String, params: String) {
        e.webToNativeRpcBridge("""{"request":true,"id":"web-1","method":"$method","params":$params}""")
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Throws NoSuchElementException when native never sent method, so callers also use it as an
     * assertion.
     */
    private fun last(e: Activity, method: String) = sent(e).last { it.getString("method") == method }

    /**
     * The refreshType of every refreshMap message, oldest first.
     */
    private fun refreshes(e: MapEditActivity) = sent(e).filter { it.getString("method") == "refreshMap" }.map { it.getJSONObject("params").getInt("refreshType") }

    /** The editor's map and edit session, as an edit's body starts. */
    private fun edit(e: MapEditActivity) = JSONObject().put("mapId", e.intent.getParcelableExtra<MapLisData>("mapListToEdit")!!.id)
        .put("sessionUuid", e.intent.getStringExtra(MapEditActivity.EXTRA_SESSION_UUID))

    /** Adds station [name] at (x, 0) in the editor's session; its id. */
    private fun station(e: MapEditActivity, name: String, x: Double): String {
        post("/api/map/station/add", edit(e).put("name", name).put("pose", JSONObject().put("x", x).put("y", 0).put("yaw", 0)).toString())
        // Looks the new station up by name; single() fails if the name is missing or repeated.
        return (0 until stations(e).length()).map(stations(e)::getJSONObject).single { it.getString("name") == name }.getString("id")
    }

    /**
     * Every list query is scoped to the editor's map and session.
     */
    private fun list(e: MapEditActivity, path: String) = JSONObject(post(path, edit(e).toString())).getJSONArray("data")
    private fun stations(e: MapEditActivity) = list(e, "/api/map/stations")
    private fun paths(e: MapEditActivity) = list(e, "/api/map/paths")
    private fun areas(e: MapEditActivity) = list(e, "/api/map/virtual-area/list")
}
