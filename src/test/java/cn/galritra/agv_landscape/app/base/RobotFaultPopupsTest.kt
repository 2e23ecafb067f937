/*
 * Checks the popups the connected main screen opens from the robot's state, by driving
 * RobotStandIn's arm through a protective stop, a loss of localization and charging errors. Each
 * test opens RobotMainActivity with ConnectedApp.open(), changes the robot, then polls with
 * waitUntil. It waits until the popup, the Play and Stop buttons, or the robot's own counters
 * agree. popup() looks only at direct children of the window's decor view, so a popup counts only
 * while it is attached there.
 */
package cn.galritra.agv_landscape.app.base

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import cn.galritra.agv_landscape.ConnectedApp
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.status.RobotStatusCenter
import cn.galritra.agv_landscape.data.enum_.RobotErrorCode
import cn.galritra.agv_landscape.ui.activity.RobotMapViewActivity
import cn.galritra.agv_landscape.ui.errorview.ProtectiveStopPopupView
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.agv_landscape.ui.widget.CenterReturnChargingPopupView
import cn.galritra.agv_landscape.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The popups the connected screens open by themselves from the robot's status: protective stop,
 * lost on the map, charging errors. The stand-in is put into each state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class RobotFaultPopupsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own ConnectedApp, and its
     * robot starts as soon as the instance is created.
     */
    private val connected = ConnectedApp()
    private val robot get() = connected.robot

    @Before
    fun gates() = PopupGate.resetAll() // process-wide, like the app's popups' edges

    @After
    fun close() = connected.close()

    @Test
    fun aProtectiveStopIsReleasedFromItsPopupWhichComesBackWithTheNextStop() {
        val main = connected.open()
        robot.arm().protectiveStop()
        // Both must hold: the popup is shown and Play is disabled, so the screen has also put the
        // stop into its buttons.
        waitUntil("the protective stop popup and Play off") { popup<ProtectiveStopPopupView>(main)?.isShow == true && !main.mBind.btnPlay.isEnabled }
        val stop = popup<ProtectiveStopPopupView>(main)!!
        // The popup's own release button. After it, the robot's state string reads back as
        // running, normal safety and a stopped program.
        stop.requireViewById<View>(R.id.mbt_error_release_protection_stop).performClick()
        waitUntil("released, the popup closed") { robot.arm().state() == "Running/Normal/Stopped" && !stop.isShow && main.mBind.btnPlay.isEnabled }

        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS) // the popup's 1.5 s cooldown
        robot.arm().protectiveStop()
        // Waits on the instance captured above: its isShow must turn true again for the second
        // stop.
        waitUntil("the popup for the second stop") { stop.isShow }
    }

    @Test
    fun beingLostOnTheMapStopsTheProgramThenAcknowledgesOrGoesToRelocation() {
        val main = connected.open()
        robot.arm().runProgram()
        // Stop is enabled only while a program runs, which shows the app has seen the run before
        // the loss is raised.
        waitUntil("the program running") { main.mBind.btnStop.isEnabled }
        robot.arm().loseLocalization()
        val lost = main.getString(R.string.localization_confidence_low_title)
        // Compared by title because the same CenterCommonPopupView class serves several messages.
        // The title comes from the app's string resource, so the comparison holds in any locale.
        waitUntil("the lost-on-map popup") { popup<CenterCommonPopupView>(main)?.title() == lost }
        // The loss alone stops the running program: the robot's state returns to stopped without
        // the test asking for it.
        waitUntil("the program stopped") { robot.arm().state() == "Running/Normal/Stopped" }
        popup<CenterCommonPopupView>(main)!!.requireViewById<View>(R.id.tv_center_input_cancel).performClick()
        // Cancel acknowledges the loss: the robot counts exactly one acknowledgement, and the
        // status center clears its dialog flag.
        waitUntil("the acknowledgement, seen by the app") { robot.localizationAcks() == 1 && !RobotStatusCenter.uiState.value.showLocalizationLossDialog }

        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS) // the popup's 1.5 s cooldown
        robot.arm().loseLocalization()
        // run{} yields null when no popup is attached, so == true treats that case as not yet.
        waitUntil("the popup again") { popup<CenterCommonPopupView>(main)?.run { isShow && title() == lost } == true }
        popup<CenterCommonPopupView>(main)!!.requireViewById<View>(R.id.tv_center_input_confirm).performClick()
        // Confirm opens the map view. getBooleanExtra's default of false makes a missing
        // relocation extra fail the assert.
        assertTrue(started(main, RobotMapViewActivity::class.java).getBooleanExtra("extra_show_relocation_popup", false))
    }

    @Test
    fun chargingErrorsRetryTheChargingPileOrOpenTheMapView() {
        val main = connected.open()
        // The code comes from the app's RobotErrorCode, so the robot raises exactly the value the
        // app maps to this popup.
        robot.arm().raiseError(RobotErrorCode.CHARGING_PILE_RECOGNITION_FAILED.code)
        val failed = main.getString(R.string.charging_pile_recognition_failed_title)
        waitUntil("the recognition-failed popup") { popup<CenterCommonPopupView>(main)?.title() == failed }
        popup<CenterCommonPopupView>(main)!!.requireViewById<View>(R.id.tv_center_input_confirm).performClick()
        // Confirm asks the chassis to retry, so the robot's recharge counter must reach one.
        waitUntil("the retry on the chassis") { robot.arm().recharges() == 1 }

        robot.arm().raiseError(RobotErrorCode.CHARGING_PATH_UNREACHABLE.code)
        // A different popup class handles this error; its title is checked once it shows.
        waitUntil("the unreachable popup") { popup<CenterReturnChargingPopupView>(main)?.isShow == true }
        val unreachable = popup<CenterReturnChargingPopupView>(main)!!
        assertEquals(main.getString(R.string.return_charge_path_unreachable_title), unreachable.title())
        unreachable.requireViewById<View>(R.id.tv_center_input_confirm).performClick()
        // Confirm must lead to the map view; no extras are checked here.
        started(main, RobotMapViewActivity::class.java)
    }

    /**
     * Takes the next started intent off the queue, so each call consumes one. The ?. makes a
     * missing start fail on the class name rather than with a null pointer.
     */
    private fun started(main: Activity, cls: Class<*>): Intent =
        shadowOf(main.application).nextStartedActivity.also { assertEquals(cls.name, it?.component?.className) }

    private fun View.title() = requireViewById<TextView>(R.id.tv_center_input_title).text.toString()

    /**
     * The last matching child is taken as the one on top, since later-added children of the decor
     * view come after earlier ones.
     */
    private inline fun <reified T : View> popup(activity: Activity): T? =
        (activity.window.decorView as ViewGroup).children.filterIsInstance<T>().lastOrNull()
}
