/*
 * Robolectric tests that drive the program tab's web bridge from both ends. Each test plays the
 * page by passing JSON requests to webToNativeRpcBridge through page(). It reads what native
 * pushed back on the "auboJsBridge" channel through sent() and answer(). freshPages() is called
 * before the activity opens, and ConnectedApp closes the activity after every test. Fragments are
 * looked up by tag on each access rather than held, so after a tab switch or a rebuild the getters
 * return whichever fragment is attached at that moment.
 */
package cn.galritra.agv_landscape.ui.fragment

import android.Manifest
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.widget.EditText
import androidx.core.view.children
import cn.galritra.agv_landscape.ConnectedApp
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.bridge.RecordingWebView
import cn.galritra.agv_landscape.app.bridge.freshPages
import cn.galritra.agv_landscape.app.bridge.sentToPage
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import cn.galritra.agv_landscape.ui.widget.CenterInputPasswordPopupView
import cn.galritra.agv_landscape.ui.widget.CenterSelectStationOnMapPopupView
import cn.galritra.agv_landscape.waitUntil
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The arm's web page (ARCS, page 2) and the Application tab's arm cards that
 * open it, from the launcher against the stand-in. The page's side is played by calling
 * the bridge with its JSON; what native sends it is read as the page gets it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land", shadows = [RecordingWebView::class])
class RobotTaskFragmentTest {
    private val connected = ConnectedApp()
    private lateinit var main: RobotMainActivity
    /**
     * Looked up by tag "f2" on every read. The tests expect this page at pager index 2. The cast
     * throws if no fragment carries the tag.
     */
    private val task get() = main.supportFragmentManager.findFragmentByTag("f2") as RobotTaskFragment
    private val app get() = main.supportFragmentManager.findFragmentByTag("f1") as RobotApplicationFragment
    /**
     * Only present after an arm card on the Application tab has been clicked, which is why the
     * tests wait for the container's view before touching route.mBind.
     */
    private val route get() = app.childFragmentManager.findFragmentById(R.id.lin_application_route) as ApplicationRouteFragment

    @Before
    fun open() {
        // Called before open(), so whatever the pages record afterwards belongs to this test.
        freshPages()
        main = connected.open()
    }

    @After
    fun close() = connected.close()

    @Test
    fun theProgramPageOpensOnceThePageIsReadyAnswersItsQuestionsAndRebuildsItself() {
        // Selecting the program item moves the pager to index 2 and tells the page its activity
        // state before the page has reported ready.
        main.mBind.robotMainNavigation.selectedItemId = R.id.nv_amr_robot_task
        waitUntil("the page told it is shown", advance = true) { sent("webActivityState").lastOrNull()?.p("activityState") == "RESUMED" }
        assertEquals(2, main.mBind.robotMainViewPager.currentItem)
        // Until the page calls closeSplashView, native holds the route back.
        assertEquals(0, sent("goToPage").size) // the page is not ready yet
        // The page's ready signal; the held "Program" route and the language are sent in response.
        page("closeSplashView")
        waitUntil("the route and the language", advance = true) { sent("setLanguage").size == 1 }
        assertEquals("Program", sent("goToPage").single().p("route"))
        assertEquals("en", sent("setLanguage").single().p("language"))

        // Each question uses its own name as the request id, so answer(q) later finds the reply to
        // exactly that request.
        for (q in listOf("isNativeApp", "currentConnectedDevice", "getClientDeviceInfo")) page(q, q)
        waitUntil("the answers", advance = true) { sent("getClientDeviceInfo").isNotEmpty() }
        // The three answers are joined into one string, so a single assertion shows all of them
        // when one differs.
        assertEquals("steering 127.0.0.1 cn.robotics.agv_nologo", answer("isNativeApp").p("htmlSource") + " " +
            answer("currentConnectedDevice").p("ipAddress") + " " + answer("getClientDeviceInfo").p("packageName"))

        // Kept so the test can check that the rebuild destroys the old view and does not reuse it.
        val old = task.mWebView
        // These checks run with no looper idle in between, so the reload destroys the old view,
        // registers this same fragment as "auboJsBridge" on a new one and loads the asset URL
        // before page() returns.
        page("reloadWebscope")
        assertTrue(shadowOf(old).wasDestroyCalled())
        assertSame(task, shadowOf(task.mWebView).getJavascriptInterface("auboJsBridge"))
        assertTrue(shadowOf(task.mWebView).lastLoadedUrl.startsWith("file:///android_asset/web/dist_arcs/index.html?"))
        // The new page has not reported ready yet, so this I/O route must wait.
        main.mBind.robotMainNavigation.selectedItemId = R.id.nv_amr_robot_communication // while the new page loads
        // A second of idle time still leaves the count at 1, the route from before the reload.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(1, sent("goToPage").size) // held for the new page
        page("closeSplashView")
        // Only the new page's closeSplashView releases the held route, so the count becomes 2 and
        // the last route is "Io".
        waitUntil("the held I/O route", advance = true) { sent("goToPage").size == 2 }
        assertEquals("Io", sent("goToPage").last().p("route"))
    }

    @Test
    fun aRendererTheSystemEndsIsRebuiltAndARouteWaitsForTheNewPage() {
        page("closeSplashView")
        val old = task.mWebView
        // A detail saying the renderer did not crash and had bound priority, which stands for the
        // system ending the renderer.
        val killed = object : RenderProcessGoneDetail() {
            override fun didCrash() = false
            override fun rendererPriorityAtExit() = WebView.RENDERER_PRIORITY_BOUND
        }
        assertTrue(shadowOf(old).webViewClient.onRenderProcessGone(old, killed)) // the app's process lives on
        assertTrue(shadowOf(old).wasDestroyCalled())
        assertSame(task, shadowOf(task.mWebView).getJavascriptInterface("auboJsBridge"))
        // The count is taken here because the earlier closeSplashView may already have produced a
        // route. The later checks compare against this number, not against zero.
        val routes = sent("goToPage").size
        main.mBind.robotMainNavigation.selectedItemId = R.id.nv_amr_robot_communication
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(routes, sent("goToPage").size) // held for the new page
        page("closeSplashView")
        waitUntil("the held I/O route", advance = true) { sent("goToPage").size == routes + 1 }
    }

    @Test
    fun theIoItemShowsTheIoRouteOfTheSamePage() {
        // The page reports ready first, so the I/O route goes out right away and is not held.
        page("closeSplashView")
        main.mBind.robotMainNavigation.selectedItemId = R.id.nv_amr_robot_communication
        waitUntil("the I/O route", advance = true) { sent("goToPage").lastOrNull()?.p("route") == "Io" }
        assertEquals(2, main.mBind.robotMainViewPager.currentItem)
    }

    @Test
    fun eachArmCardOpensItsInstallationSubPageAndThePageLeadsBack() {
        page("closeSplashView")
        main.mBind.robotMainNavigation.selectedItemId = R.id.nv_amr_robot_app
        app.mBind.mcAppTcpLoad.performClick()
        waitUntil("the arm route page") { app.childFragmentManager.findFragmentById(R.id.lin_application_route)?.view != null }
        // Pairs of card and expected subName. The last card sits on the Application fragment
        // itself and expects an empty subName, giving "Installation/".
        val cards = with(route.mBind) {
            listOf(armOrigin to "Home", macArmTcp to "TCP", mcArmLoad to "Payload", macArmDragDamping to "DragDamping",
                macArmCollision to "CollisionV2", app.mBind.mcArmAdvanced to "")
        }
        for ((card, subName) in cards) {
            card.performClick()
            // Waits for the count to equal the card's position plus one, so each click must add
            // exactly one goToPage. For example, the third card (Payload) waits for 3.
            waitUntil("Installation/$subName", advance = true) { sent("goToPage").size == cards.indexOfFirst { it.first === card } + 1 }
            // Route and subName are joined, for example "Installation" and "TCP" become
            // "Installation/TCP".
            assertEquals("Installation/$subName", sent("goToPage").last().let { it.p("route") + "/" + it.p("subName") })
            assertEquals(2, main.mBind.robotMainViewPager.currentItem)
            assertEquals(R.id.nv_amr_robot_app, main.mBind.robotMainNavigation.selectedItemId) // the bar stays
            // The page asks to go back, and native returns the pager to the Application tab at
            // index 1.
            page("goBackSteering")
            waitUntil("back on the Application tab") { main.mBind.robotMainViewPager.currentItem == 1 }
        }
    }

    @Test
    fun safetyCardsAskForTheRobotsSafetyPasswordOnlyWhenOneIsSet() {
        page("closeSplashView")
        main.mBind.robotMainNavigation.selectedItemId = R.id.nv_amr_robot_app
        app.mBind.mcAppOrigin.performClick()
        waitUntil("the arm route page") { app.childFragmentManager.findFragmentById(R.id.lin_application_route)?.view != null }
        // The password is set on the robot after the route page is open, so the first safety card
        // below is the first to see it.
        connected.robot.setPassword("SettingPwd_SafetyPwd", "1234")
        route.mBind.mcArmSafeOrigin.performClick()
        waitUntil("the password popup") { passwordPopup()?.isShow == true }
        val popup = passwordPopup()!!
        // An empty entry is refused with the password_input toast, checked right after the 30 ms
        // idle inside enter().
        popup.enter("")
        assertEquals(main.getString(R.string.password_input), ShadowToast.getTextOfLatestToast())
        // A wrong password gets the password_error toast, and the popup stays open for another
        // try.
        popup.enter("0000")
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.password_error) }
        assertTrue(popup.isShow)
        // The right password closes the popup and sends exactly one goToPage, with subName
        // "SafeHome".
        popup.enter("1234")
        waitUntil("the safety page", advance = true) { sent("goToPage").size == 1 }
        assertEquals("SafeHome", sent("goToPage").single().p("subName"))
        assertFalse(popup.isShow)

        page("goBackSteering")
        waitUntil("back on the Application tab") { main.mBind.robotMainViewPager.currentItem == 1 }
        route.mBind.macArmPlane.performClick()
        waitUntil("the password popup again") { passwordPopup()?.isShow == true }
        val again = passwordPopup()!!
        // Cancelling closes the popup without a route, so the pager stays on index 1.
        again.requireViewById<View>(R.id.tv_center_input_cancel).performClick()
        ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS)
        assertFalse(again.isShow)
        assertEquals(1, main.mBind.robotMainViewPager.currentItem)

        // With the password cleared, the card goes straight to its route. passwordPopup()
        // returning null shows that the earlier popups were also removed from the decor view.
        connected.robot.setPassword("SettingPwd_SafetyPwd", null)
        route.mBind.macArmObstacleMarking.performClick()
        waitUntil("the obstacle page without a password", advance = true) { sent("goToPage").size == 2 }
        assertEquals("ObstacleMarker", sent("goToPage").last().p("subName"))
        assertNull(passwordPopup())
    }

    @Test
    fun thePageGetsTheClipboardWifiAndTheArmControllersHeardOnUdp() {
        val text = "say \"hi\" \\ to\n'ARCS' </script>" // comes back unchanged through the escaping
        // The text is copied and then pasted back. The paste reply, id "p-pasteClipboard", must
        // carry the same string.
        page("copyClipboard", params = JSONObject().put("clipboardText", text))
        page("pasteClipboard")
        page("getWifiInfo")
        // Each poll asks again, because a reply carries the device list known at that moment. The
        // wait ends when one reply lists exactly one controller.
        waitUntil("the arm controller's beacon", seconds = 10, advance = true) {
            page("getDeviceListByUDP")
            sent("getDeviceListByUDP").lastOrNull()?.getJSONArray("params")?.length() == 1
        }
        val arm = sent("getDeviceListByUDP").last().getJSONArray("params").getJSONObject(0)
        // The three fields are joined so one assertion covers the device found on the loopback
        // address.
        assertEquals("127.0.0.1 FM0001 AMR-1", arm.getString("clientAddress") + " " + arm.getString("robotSummaryId") + " " + arm.getString("robotSummaryName"))
        assertEquals(text, answer("p-pasteClipboard").p("clipboardText"))
        assertTrue(answer("p-getWifiInfo").getJSONObject("params").has("wifiEnabled"))
        page("goToWifiSetting")
        // The Wi-Fi settings request must start an activity with the system Wi-Fi settings action,
        // as recorded by the shadow application.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(connected.app).nextStartedActivity.action)
    }

    @Test
    fun aStationPickedOnTheMapGoesBackToThePage() {
        // Opens the picker popup on the decor view. The test then plays the map page inside the
        // picker through its own bridge.
        page("selectStationOnMap", params = JSONObject().put("type", 2).put("source", 0))
        val picker = (main.window.decorView as ViewGroup).children.filterIsInstance<CenterSelectStationOnMapPopupView>().single()
        // The picker answers on the "steeringJsBridge" channel, not on "auboJsBridge".
        picker.webToNativeRpcBridge("""{"request":true,"id":"m1","method":"getMapSource"}""")
        picker.webToNativeRpcBridge("""{"request":true,"id":"m2","method":"syncMultipleStationData","params":{"items":[{"isSelected":true,
            "stationInfo":{"id":"st-2","mapId":"map1","name":"ST2","nickname":"Shelf B","pose":{"x":1.0,"y":1.0,"yaw":1.57},"type":"ST"}}]}}""")
        waitUntil("the map page's answer", advance = true) { sentToPage("steeringJsBridge").any { it.getString("id") == "m1" } }
        // The getMapSource answer carries source 8, not the 0 that the ARCS page sent.
        assertEquals(8, sentToPage("steeringJsBridge").single { it.getString("id") == "m1" }.getJSONObject("params").getInt("source"))
        // Confirming sends the selected station to the ARCS page. The request's type comes back,
        // and the station arrives as singleStationData.
        picker.requireViewById<View>(R.id.tv_center_confirm).performClick()
        waitUntil("the pick on the ARCS page", advance = true) { sent("selectStationOnMap").isNotEmpty() }
        val pick = sent("selectStationOnMap").single().getJSONObject("params")
        assertEquals("2 st-2 Shelf B", "${pick.getInt("type")} " + pick.getJSONObject("singleStationData").let { it.getString("id") + " " + it.getString("nickname") })
    }

    @Test
    fun theMultipleStationPickerConfirmsOnlyTwoOrMoreStations() {
        // Unlike the single pick, this request carries an empty multipleStationData array, and the
        // reply returns the picks under that key.
        page("selectStationOnMap", params = JSONObject().put("type", 2).put("source", 0).put("multipleStationData", JSONArray()))
        val picker = (main.window.decorView as ViewGroup).children.filterIsInstance<CenterSelectStationOnMapPopupView>().single()
        val confirm = picker.requireViewById<View>(R.id.tv_center_confirm)
        picker.webToNativeRpcBridge(syncStations("st-1"))
        // With one station selected, confirm is refused: the popup stays open and shows the
        // select_at_least_two_stations toast.
        confirm.performClick()
        assertTrue(picker.isShow)
        assertEquals(main.getString(R.string.select_at_least_two_stations), ShadowToast.getTextOfLatestToast())
        // The result lists st-1 and st-2 once each, not st-1 twice, so this sync replaces the
        // earlier selection rather than adding to it.
        picker.webToNativeRpcBridge(syncStations("st-1", "st-2"))
        confirm.performClick()
        waitUntil("the picks on the ARCS page", advance = true) { sent("selectStationOnMap").isNotEmpty() }
        val picks = sent("selectStationOnMap").single().getJSONObject("params").getJSONArray("multipleStationData")
        assertEquals(listOf("st-1", "st-2"), (0 until picks.length()).map { picks.getJSONObject(it).getString("id") })
    }

    @Test
    fun aDownloadReportsStartProgressAndSuccessUnderItsCallbackName() {
        // Grants the storage and media permissions up front, so the download runs without a
        // permission prompt.
        shadowOf(connected.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO")
        val dir = File(connected.app.cacheDir, "arcs-downloads")
        // callbackName names the method that progress is reported under, and the timestamp is
        // echoed in every report.
        page("downloadFile", params = JSONObject().put("url", "http://127.0.0.1:8180/api/log/file").put("path", dir.path)
            .put("httpMethod", "GET").put("outputName", "robot.log").put("callbackName", "onRobotLog").put("timestamp", "t1"))
        // p() goes through optString, so the status is compared as the string "3".
        waitUntil("the download", seconds = 10, advance = true) { sent("onRobotLog").lastOrNull()?.p("status") == "3" }
        val statuses = sent("onRobotLog").map { it.getJSONObject("params") }
        // distinct() collapses the repeated progress reports, leaving the order start, progress,
        // success as 1, 2, 3.
        assertEquals(listOf(1, 2, 3), statuses.map { it.getInt("status") }.distinct())
        assertTrue(statuses.all { it.getString("timestamp") == "t1" })
        val file = File(dir, "robot.log")
        // The last report's downloaded count must equal the size of the file written to disk.
        assertEquals(file.length(), statuses.last().getLong("download"))
        assertTrue(file.readText().contains("Robot controller started"))
    }

    /**
     * Builds a request as the page would. The id defaults to "p-" plus the method. With null
     * params, JSONObject.put removes the key, so the request has no "params" entry.
     */
    private fun page(method: String, id: String = "p-$method", params: JSONObject? = null) =
        task.webToNativeRpcBridge(JSONObject().put("request", true).put("id", id).put("method", method).put("params", params).toString())

    /**
     * Messages recorded for the page on the "auboJsBridge" channel whose method matches, in the
     * order they were sent.
     */
    private fun sent(method: String) = sentToPage("auboJsBridge", method)

    /** The map page's syncMultipleStationData with stations [ids] of map1, in order. */
    private fun syncStations(vararg ids: String) = JSONObject().put("request", true).put("id", "sync").put("method", "syncMultipleStationData")
        .put("params", JSONArray(ids.map { JSONObject().put("stationInfo", JSONObject().put("id", it).put("mapId", "map1").put("name", it).put("type", "ST")) })).toString()

    /**
     * single() throws if no reply, or more than one reply, has this id.
     */
    private fun answer(id: String) = sentToPage("auboJsBridge").single { it.getString("id") == id }

    /**
     * Throws if the message has no "params" object. A missing key inside it gives an empty string
     * rather than null.
     */
    private fun JSONObject.p(key: String) = getJSONObject("params").optString(key)

    /**
     * The last matching child of the decor view, or null when no password popup is attached.
     */
    private fun passwordPopup() =
        (main.window.decorView as ViewGroup).children.filterIsInstance<CenterInputPasswordPopupView>().lastOrNull()

    private fun CenterInputPasswordPopupView.enter(password: String) {
        // Resetting first means the latest toast can only come from this entry.
        ShadowToast.reset()
        requireViewById<EditText>(R.id.edit_center_input).setText(password)
        requireViewById<View>(R.id.tv_center_input_confirm).performClick()
        ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS) // the popup answers after 30 ms
    }
}
