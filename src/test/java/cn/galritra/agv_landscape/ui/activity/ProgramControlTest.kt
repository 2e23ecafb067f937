/*
 * Drives the arm program buttons, the power popup, the simulation switch and the software
 * emergency stop on the main screen that ConnectedApp opens, and checks the arm's state string on
 * the robot side. Play does not start the program by itself: the task fragment's WebView is sent
 * checkProgramDefined and then controlProgram. The test reads these from the last loaded URL,
 * answers through webToNativeRpcBridge, and starts the program with arm.runProgram. Button states
 * are polled with waitUntil, and debounce waits out the 1 s click guard before the same button is
 * pressed again. Popups are found as the last view of their type in the decor view.
 */
package cn.galritra.agv_landscape.ui.activity

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.children
import cn.galritra.agv_landscape.ConnectedApp
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.status.RobotStatusCenter
import cn.galritra.agv_landscape.ui.fragment.RobotTaskFragment
import cn.galritra.agv_landscape.ui.widget.CenterPowerOnPopupView
import cn.galritra.agv_landscape.ui.widget.CenterTaskConfirmPopupView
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl

/**
 * The arm program's bottom bar, powering the arm, simulation and the software
 * emergency stop on the connected main screen, against the stand-in's arm. The ARCS page's
 * part in Play is played by answering the Task page's bridge and starting the program on the
 * stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class ProgramControlTest {
    private val connected = ConnectedApp()
    /**
     * A getter, so each use asks the current robot for its arm.
     */
    private val arm get() = connected.robot.arm()

    @After
    fun close() = connected.close()

    @Test
    fun playPauseStepResumeAndStopRunTheProgramEachButtonInTheStatesItSuits() {
        val main = connected.open()
        val b = main.mBind
        // A stopped program leaves only Play enabled.
        waitUntil("Play alone for the stopped program") { b.btnPlay.isEnabled && !b.btnNext.isEnabled && !b.btnStop.isEnabled }
        b.btnPlay.performClick()
        // The click time, which debounce uses before Play is pressed again.
        var clicked = System.currentTimeMillis()
        val web = task(main).mWebView
        waitUntil("the page asked whether the program is complete", advance = true) { sent(web).contains("checkProgramDefined") }
        // An incomplete answer only shows a toast; the complete answer then lets Play go on and
        // send controlProgram with Play.
        answer(main, false)
        assertEquals(main.getString(R.string.program_incomplete_nodes), ShadowToast.getTextOfLatestToast())
        answer(main, true)
        waitUntil("Play sent to the page", advance = true) { sent(web).contains("controlProgram") && sent(web).contains("Play") }
        // The arm is started directly, standing in for what the page does on Play.
        arm.runProgram()
        waitUntil("Pause and Stop for the running program") {
            b.btnStop.isEnabled && !b.btnNext.isEnabled && b.btnPlay.contentDescription == main.getString(R.string.pause)
        }
        // Play is pressed again soon after the first press, so the test waits out the 1 s
        // debounce.
        debounce(clicked)
        b.btnPlay.performClick()
        clicked = System.currentTimeMillis()
        // Pausing enables Step and Resume alongside Stop.
        waitUntil("paused: Resume, Step and Stop") { arm.state() == "Running/Normal/Paused" && b.btnPlay.isEnabled && b.btnNext.isEnabled && b.btnStop.isEnabled }
        b.btnNext.performClick()
        // A single Step press advances the paused program by exactly one step.
        waitUntil("one step") { arm.steps() == 1 }
        debounce(clicked)
        b.btnPlay.performClick()
        waitUntil("Resume sent to the page", advance = true) { sent(web).contains("Resume") }
        // Resume only reaches the page, so the arm is restarted here as well.
        arm.runProgram()
        waitUntil("running again") { b.btnPlay.contentDescription == main.getString(R.string.pause) }
        b.btnStop.performClick()
        waitUntil("stopped: Play alone again") { arm.state() == "Running/Normal/Stopped" && !b.btnStop.isEnabled && !b.btnNext.isEnabled }
    }

    @Test
    fun anotherJobRunsAtOnceOrOnceTheRunningProgramIsStoppedAsConfirmed() {
        val main = connected.open()
        var ran = 0
        // With no program running, the job runs at once, and only once.
        main.runAfterStopIfRunning { ran++ }
        assertEquals(1, ran)
        arm.runProgram()
        waitUntil("the program running") { main.mBind.btnStop.isEnabled }
        // While the program runs, the job waits behind a confirm popup, so ran stays at 1 until
        // the confirm stops the program.
        main.runAfterStopIfRunning { ran++ }
        assertEquals(1, ran)
        popup<CenterTaskConfirmPopupView>(main)!!.requireViewById<View>(R.id.tv_center_input_confirm).performClick()
        waitUntil("the job, once stopped") { ran == 2 }
        assertEquals("Running/Normal/Stopped", arm.state())
    }

    @Test
    fun simulationLetsPlayRunOnAPoweredOffArmWhichOtherwiseAsksForPowerFirst() {
        val main = connected.open()
        main.mBind.robotInfoStatusBar.performClick()
        val simulation = popup<RobotInfoStatusPopupView>(main)!!.requireViewById<View>(R.id.switch_info_status_button)
        // Simulation is switched on while the arm is off; the robot's state gains a simulation
        // suffix, and the app's state reports the flag.
        simulation.performClick()
        waitUntil("simulation on and the arm off") { arm.state() == "PowerOff/Normal/Stopped/simulation" && seen() == "PowerOff/true" }
        main.mBind.btnPlay.performClick()
        val played = System.currentTimeMillis()
        waitUntil("the page asked whether the program is complete", advance = true) { sent(task(main).mWebView).contains("checkProgramDefined") }
        // With simulation on, Play goes on to the page without the power-on popup.
        assertNull(popup<CenterPowerOnPopupView>(main))

        simulation.performClick()
        waitUntil("simulation off") { arm.state() == "PowerOff/Normal/Stopped" && seen() == "PowerOff/false" }
        debounce(played)
        main.mBind.btnPlay.performClick()
        // With simulation off, Play on a powered-off arm opens the power popup and shows a toast
        // instead of asking the page.
        assertTrue(popup<CenterPowerOnPopupView>(main)!!.isShow)
        assertEquals(main.getString(R.string.arm_not_powered_on), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun powersOffThenOnWithAPayloadUpToTheLimitAndReleasesTheBrakes() {
        val main = connected.open()
        main.mBind.robotInfoStatusBar.performClick()
        popup<RobotInfoStatusPopupView>(main)!!.requireViewById<View>(R.id.lin_robot_status_power_on).performClick()
        val power = popup<CenterPowerOnPopupView>(main)!!
        val off = power.requireViewById<View>(R.id.btn_robotics_power_off)
        // The arm starts out running, so the popup first offers power off.
        waitUntil("the running arm's power-off button") { off.isShown }
        off.performClick()

        val on = power.requireViewById<View>(R.id.btn_power_on)
        val mass = power.requireViewById<EditText>(R.id.it_payload_value)
        // The popup pre-fills 1.5, and the configuration must have loaded before the payload limit
        // can be checked while typing.
        waitUntil("the arm off, offering power-on with the tool's mass") {
            arm.state().startsWith("PowerOff/") && on.isShown && on.isEnabled && mass.text.toString() == "1.5" &&
                power.programControlVM.robotConfiguratinLiveData.value != null // the limit checked as one types
        }
        mass.setText("6.5") // above 1.2 x the arm's configured 5 kg
        // Worked limit: 5 kg x 1.2 = 6 kg, so 6.5 disables power-on while 6.0, exactly at the
        // limit, is accepted.
        assertFalse(on.isEnabled)
        mass.setText("6.0")
        on.performClick()
        val unlock = power.requireViewById<View>(R.id.btn_robotics_unlock)
        waitUntil("powered with the brakes on") { arm.state().startsWith("Idle/") && unlock.isShown && !on.isShown }
        // The robot receives the typed value as its payload mass.
        assertEquals(6.0, arm.payloadMass(), 0.0)

        unlock.performClick()
        // Releasing the brakes moves the arm to Running and closes the popup.
        waitUntil("the brakes released and the popup closed") { arm.state().startsWith("Running/") && !power.isShow }
        assertEquals(main.getString(R.string.arm_power_on_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun softwareEmergencyStopHaltsTheArmAndBlocksProgramAndPowerButtonsUntilReset() {
        val main = connected.open()
        val b = main.mBind
        arm.runProgram()
        waitUntil("the running program's Stop") { b.btnStop.isEnabled }
        // The stop button sits in a window of its own, found through the window manager.
        val stop = overlay(main)
        stop.performClick()
        val stopped = System.currentTimeMillis()
        waitUntil("the program stopped, the arm off and every program button off") {
            arm.state() == "PowerOff/Normal/Stopped" && seen() == "PowerOff/false" && !b.btnPlay.isEnabled && !b.btnNext.isEnabled && !b.btnStop.isEnabled
        }
        b.btnPlay.performClick() // refused before the power check, so no power-on popup
        assertNull(popup<CenterPowerOnPopupView>(main))
        b.robotInfoStatusBar.performClick()
        val status = popup<RobotInfoStatusPopupView>(main)!!
        status.requireViewById<View>(R.id.lin_robot_status_power_on).performClick()
        // Power-on from the status popup is refused while the stop holds, and the popup stays
        // open.
        assertEquals(main.getString(R.string.software_emergency_stop_power_on_blocked), ShadowToast.getTextOfLatestToast())
        assertTrue(status.isShow)

        // The same overlay button is pressed again, so the 1 s debounce is waited out first.
        debounce(stopped)
        stop.performClick() // the reset is the app's own; the robot is not asked again
        waitUntil("Play back") { b.btnPlay.isEnabled }
        // Two presses, but the robot counts one soft stop, because the reset stays in the app.
        assertEquals(1, arm.softStops())
    }

    /**
     * f2 is the tag under which the main screen holds its task page fragment.
     */
    private fun task(main: RobotMainActivity) = main.supportFragmentManager.findFragmentByTag("f2") as RobotTaskFragment

    /** What the ARCS page answers when asked whether the program is complete. */
    private fun answer(main: RobotMainActivity, complete: Boolean) =
        task(main).webToNativeRpcBridge("""{"request":false,"id":"p1","method":"checkProgramDefined","params":{"result":$complete}}""")

    /**
     * Polls the clock until 1 s has passed since the given click time.
     */
    private fun debounce(since: Long) = waitUntil("the button's 1 s click debounce") { System.currentTimeMillis() - since >= 1000 }

    /** The arm's mode and simulation flag as the app last had them. */
    private fun seen() = RobotStatusCenter.uiState.value.run { "$arcsRobotModeRaw/$isSimulationEnabled" }

    /**
     * What the native side last sent the page, taken as the WebView shadow's last loaded URL;
     * empty if nothing has been sent yet.
     */
    private fun sent(web: android.webkit.WebView) = shadowOf(web).lastLoadedUrl.orEmpty()

    /** The stop button the overlay puts in a window of its own over the status bar. */
    private fun overlay(main: Activity): View {
        // Waits until a window-manager view with the stop string as its content description is
        // added, then returns the first such view.
        val wm = Shadow.extract<ShadowWindowManagerImpl>(main.windowManager)
        val stop = main.getString(R.string.software_emergency_stop)
        waitUntil("the emergency stop button") { wm.views.any { it.contentDescription == stop } }
        return wm.views.first { it.contentDescription == stop }
    }

    /**
     * The last matching child of the decor view, so the most recently shown popup of that type is
     * returned; null if none is attached.
     */
    private inline fun <reified T : View> popup(activity: Activity): T? =
        (activity.window.decorView as ViewGroup).children.filterIsInstance<T>().lastOrNull()
}
