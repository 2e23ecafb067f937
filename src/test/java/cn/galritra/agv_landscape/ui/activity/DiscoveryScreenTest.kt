/*
 * Tests the discovery flow: robot cards from the robot's beacon, connecting by tap or by typed IP,
 * the IP history, the help pages, and app settings with the update check. The robot answers on
 * 127.0.0.1. ConnectedApp owns the robot and the started screens, and closes them after each test.
 * Waiting is done two ways. waitFor polls in real time while draining the main looper, so
 * background network work can finish. waitUntil also advances the looper clock. Intents the app
 * fires are read through Robolectric shadows, and the next screen is built from them.
 */
package cn.galritra.agv_landscape.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import cn.galritra.agv_landscape.ConnectedApp
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.waitUntil
import cn.galritra.baseframe.ext.getAppVersion
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/** The discovery screen against the robot stand-in, which beacons and answers on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class DiscoveryScreenTest {
    private val screens = ConnectedApp()
    /**
     * A getter rather than a copy, so every use reads ConnectedApp's current robot.
     */
    private val robot get() = screens.robot

    @After
    fun stopRobot() = screens.close() // no screen of this test lives on

    private fun <T : Activity> open(controller: ActivityController<T>): T = screens.start(controller)

    /**
     * Gives up after 5 s of wall-clock time. Each round runs the main looper's due tasks and then
     * sleeps 50 ms so threads off the main looper can deliver. The looper clock is not advanced
     * here.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) fail("no $what within 5 s")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private fun discovery() = open(Robolectric.buildActivity(APPMainActivity::class.java))

    /** The first robot card once it shows [name]; a short frame lets the list lay it out. */
    private fun card(activity: APPMainActivity, name: String = "AMR-1"): View {
        val list = activity.requireViewById<RecyclerView>(R.id.recycler_view_amr_discover_robot)
        waitFor("card of $name") {
            // Each poll also moves the looper clock 20 ms forward, so posted layout passes run and
            // the RecyclerView has a first child to read.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            list.getChildAt(0)?.findViewById<TextView>(R.id.tv_robot_discover_name)?.text == name
        }
        return list.getChildAt(0)
    }

    private fun View.text(id: Int) = requireViewById<TextView>(id).text.toString()

    private fun popupView(activity: Activity, id: Int): View? = activity.window.decorView.findViewById(id)

    @Test
    fun j01DiscoveryShowsTheRobotAsACard() {
        val activity = discovery()
        val fab = activity.requireViewById<ExtendedFloatingActionButton>(R.id.fab_question)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(fab.isExtended)

        val card = card(activity)
        assertEquals("map1", card.text(R.id.tv_robot_discover_map_name))
        assertEquals("80%", card.text(R.id.tv_robot_discover_batteryLevel))
        assertEquals(View.GONE, card.requireViewById<View>(R.id.iv_battery_charge).visibility)
        val model = card.requireViewById<ImageView>(R.id.iv_robot_model).drawable
        // Checks which resource the model drawable was created from, so the card shows the model
        // image for this robot's type.
        assertEquals(R.mipmap.ic_robot_model_fm, shadowOf(model).createdFromResId)
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.cons_no_data).visibility)

        // The network goes: the list empties into the "no data" view.
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Every registered network callback is told that network 1 is lost, as the system would
        // report, and the list must fall back to the no-data view.
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        waitFor("no-data view") { activity.requireViewById<View>(R.id.cons_no_data).visibility == View.VISIBLE }

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertTrue(fab.isExtended)
    }

    @Test
    fun j02TappingACardConnectsToThatRobot() {
        robot.setName("Dock robot")
        val activity = discovery()
        card(activity, "Dock robot").performClick()
        // Tapping the card stores the robot's address and name in AMRSingle before
        // RobotMainActivity is started, so the next screen knows which robot to use.
        assertEquals("127.0.0.1", AMRSingle.amrIPAddress)
        assertEquals("Dock robot", AMRSingle.amrRobotName)
        assertEquals(RobotMainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun j03LongPressAsksTheRobotToBeepAndFlash() {
        val activity = discovery()
        card(activity).performLongClick()
        // The long-press popup shows the robot's IP and serial number, and its audio button must
        // make the robot count exactly one prompt.
        assertEquals("127.0.0.1", (popupView(activity, R.id.tv_popup_search_ip) as TextView).text)
        assertEquals("FM0001", (popupView(activity, R.id.tv_popup_search_sn) as TextView).text)
        popupView(activity, R.id.iv_search_robot_audio_prompt)!!.performClick()
        waitFor("sound/light prompt") { robot.promptCount() == 1 }
    }

    @Test
    fun j04ConnectByIpChecksTheAddressThenConnects() {
        val home = discovery()
        home.requireViewById<View>(R.id.iv_home_add_more).performClick()
        popupView(home, R.id.tv_home_more_keyboard_ip)!!.performClick()
        // IpEntryActivity is built from the intent the discovery screen fired, so it starts
        // exactly as the menu item started it.
        val activity = open(Robolectric.buildActivity(IpEntryActivity::class.java, shadowOf(home).nextStartedActivity))

        // 300 is out of range for an IPv4 octet, so the address is refused with a toast and no
        // activity is started.
        connect(activity, "192.168.1.300")
        assertEquals("Invalid IP address", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).peekNextStartedActivity())

        connect(activity, "127.0.0.1")
        waitFor("connect step") { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(RobotMainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals("127.0.0.1", AMRSingle.amrIPAddress)
        // A good address starts RobotMainActivity, stores the IP and finishes the entry screen, so
        // Back does not return to it.
        assertTrue(activity.isFinishing)
    }

    private fun connect(activity: IpEntryActivity, ip: String) {
        activity.requireViewById<EditText>(R.id.et_entry_ip_address).setText(ip)
        activity.requireViewById<View>(R.id.btn_ip_connect).performClick()
    }

    @Test
    fun ipHistoryKeepsTheLastFourNewestFirst() {
        val activity = open(Robolectric.buildActivity(IpEntryActivity::class.java))
        for (ip in listOf("127.0.0.1", "127.0.0.2", "127.0.0.3", "127.0.0.4", "127.0.0.5", "127.0.0.2")) {
            connect(activity, ip)
            // nextStartedActivity removes the intent it returns, so each round waits for the
            // intent of its own connect and not for an earlier one.
            waitFor("connect to $ip") { shadowOf(activity).nextStartedActivity != null }
        }
        val history = activity.requireViewById<LinearLayout>(R.id.ll_history_container)
        val shown = history.children.map { (it as TextView).text.toString() }.toList()
        assertEquals(listOf("127.0.0.2", "127.0.0.5", "127.0.0.4", "127.0.0.3"), shown)

        // A fresh screen shows the same history; a tap on an entry fills the address in.
        val again = open(Robolectric.buildActivity(IpEntryActivity::class.java))
        again.requireViewById<LinearLayout>(R.id.ll_history_container).getChildAt(2).performClick()
        assertEquals("127.0.0.4", again.requireViewById<EditText>(R.id.et_entry_ip_address).text.toString())
    }

    @Test
    fun j05QrItemSaysComingSoon() {
        val activity = discovery()
        activity.requireViewById<View>(R.id.iv_home_add_more).performClick()
        popupView(activity, R.id.tv_home_more_qrcode_scan)!!.performClick()
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast())
        // The more-menu popup closes after the tap, so its item view is gone from the window.
        assertNull(popupView(activity, R.id.tv_home_more_qrcode_scan))
    }

    @Test
    fun j06GuideOpensAndCloses() {
        val activity = discovery()
        activity.requireViewById<View>(R.id.fab_question).performClick()
        assertNotNull(popupView(activity, R.id.tv_discover_robot_empty))
        popupView(activity, R.id.fab_close)!!.performClick()
        assertNull(popupView(activity, R.id.tv_discover_robot_empty))

        val howTo = open(Robolectric.buildActivity(HowToDiscoverRobotsActivity::class.java))
        howTo.requireViewById<View>(R.id.iv_titlebar_back).performClick()
        assertTrue(howTo.isFinishing)
    }

    /** App settings checks the download domain (the stand-in) for the app's update. */
    @Test
    fun j07SettingsIconOpensAppSettingsWhichUpdatesTheApp() {
        // screens.launch() opens the main screen through ConnectedApp, and screens.next builds
        // whatever activity the settings icon started, which must be APPSettingsActivity.
        screens.launch().requireViewById<View>(R.id.iv_home_setting).performClick()
        val settings = screens.next(APPSettingsActivity::class.java)
        val checkUpdate = settings.requireViewById<View>(R.id.tv_app_settings_check_update)

        // The stand-in offers 1.1.0 over the app's 1.0: on the user's word, download then install.
        checkUpdate.performClick()
        waitFor("the new version") { popupView(settings, R.id.tv_center_input_title) != null }
        assertEquals("New version：V.1.1.0", (popupView(settings, R.id.tv_center_input_title) as TextView).text)
        popupView(settings, R.id.tv_center_input_confirm)!!.performClick()
        val progress = popupView(settings, R.id.progress_bar) as ProgressBar
        // The download runs while the looper clock is advanced. When the installer intent appears,
        // the progress bar must read 100.
        waitUntil("the installer", advance = true) { shadowOf(settings).peekNextStartedActivity() != null }
        assertEquals(100, progress.progress)
        val install = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The APK is handed to the installer as a content URI through the app's FileProvider, with
        // read permission granted.
        assertEquals("content://cn.galritra.agv_landscape.fileprovider/downloads/Steering-1.1.0.apk", install.dataString)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val apk = File(settings.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Steering-1.1.0.apk")
        // Reading through the content URI must give the same bytes as the downloaded file, so the
        // URI points at that file.
        assertArrayEquals(apk.readBytes(), settings.contentResolver.openInputStream(install.data!!)!!.readBytes())

        // The stand-in offers the app's own version: up to date.
        robot.versions().setAppVersion(getAppVersion())
        checkUpdate.performClick()
        waitFor("the up-to-date notice") { ShadowToast.getTextOfLatestToast() == "Already the latest version" }
    }
}
