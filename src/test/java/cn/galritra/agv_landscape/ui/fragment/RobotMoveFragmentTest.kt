package cn.galritra.agv_landscape.ui.fragment

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.children
import cn.galritra.agv_landscape.ConnectedApp
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.util.OpenLoopSpeedStore
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.databinding.FragmentRobotMoveBinding
import cn.galritra.agv_landscape.ui.widget.MoveSpeedSettingPopupView
import cn.galritra.agv_landscape.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The Move tab from the launcher, against the robot stand-in's arm. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class RobotMoveFragmentTest {
    private val connected = ConnectedApp()
    private val moves get() = connected.robot.move()

    @After
    fun close() = connected.close()

    @Test
    fun heldKeysJogEvery300msUntilOneStopOnReleaseAndTheArmValuesMove() {
        val bind = openMoveTab()
        val j1 = bind.asvJ1.value()
        hold(bind.asvJ1.requireViewById(R.id.btnPlus), "joint")
        waitUntil("J1 moved on") { bind.asvJ1.value() > j1 }

        val x = bind.tietTcpPoseX.number()
        hold(bind.btnXPlus, "line")
        waitUntil("the TCP moved along X") { bind.tietTcpPoseX.number() > x }

        waitUntil("the external axis tab") { bind.llExternalAxisTab.visibility == View.VISIBLE }
        bind.llExternalAxisTab.performClick()
        // The external-axis tab reuses the joint rows; the first row now shows the lift at 200.
        assertEquals(200.0, bind.asvJ1.value(), 0.001) // the lift's position
        hold(bind.asvJ1.requireViewById(R.id.btnPlus), "axis")
        waitUntil("the lift moved up") { bind.asvJ1.value() > 200.0 }
        // Each of the three holds ended in exactly one stop.
        assertEquals(3, moves.stops())
    }

    @Test
    fun aHeldJointKeyDisabledAtTheJointsLimitStopsTheJog() {
        val bind = openMoveTab()
        val plus = bind.asvJ1.requireViewById<View>(R.id.btnPlus)
        // Stops already counted before this press, so only this test's stop is awaited.
        val stops = moves.stops()
        plus.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN))
        waitUntil("a joint jog") { moves.continues("joint") > 0 }
        // Set while the key is held; releasing a key that was disabled meanwhile must still send
        // the one stop.
        bind.asvJ1.setValueFromExternal(360.0) // the arm's status at the limit disables the key
        plus.dispatchTouchEvent(touch(MotionEvent.ACTION_UP))
        waitUntil("one stop") { moves.stops() == stops + 1 }
    }

    @Test
    fun inStepModeAPressMovesOneStepOfTheTypedDistanceWithoutRepeatOrStop() {
        val bind = openMoveTab()
        bind.cbStepMode.performClick()
        bind.etJointDistance.setText("5")
        val j2 = bind.asvJ2
        val before = j2.value()
        val minus = j2.requireViewById<View>(R.id.btnMinus)
        minus.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN))
        // A step-mode press sends one step however long it is held.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS) // held long, still one step
        minus.dispatchTouchEvent(touch(MotionEvent.ACTION_UP))
        waitUntil("J2 one step of 5° down") { j2.value() < before - 4.9 }
        assertEquals(before - 5, j2.value(), 0.011)
        assertEquals(listOf(1, 0, 0), listOf(moves.steps(), moves.continues("joint"), moves.stops()))
    }

    @Test
    fun theFirstCoordinateSystemHoldsUntilOneIsPickedAndTheSpeedBarSetsTheFraction() {
        val bind = openMoveTab() // the controller's "Tool" was replaced by the first, "Base"
        assertEquals("Base", bind.actCoordinate.text.toString())
        bind.actCoordinate.performClick()
        // Item 2 is Table, the user-table frame on the controller.
        shadowOf(connected.app).latestListPopupWindow.performItemClick(2)
        waitUntil("the table's frame on the controller") { moves.coordinateSystem() == "user-table" }
        assertEquals("Table", bind.actCoordinate.text.toString())

        bind.cbStepMode.performClick() // no distance typed: 1 mm
        val x = bind.tietTcpPoseX.number()
        val y = bind.tietTcpPoseY.number()
        bind.btnXPlus.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN))
        bind.btnXPlus.dispatchTouchEvent(touch(MotionEvent.ACTION_UP))
        // A jog along the table's X moves the TCP 1 mm in the base's Y and not at all in X, so the
        // jog uses the picked frame.
        waitUntil("1 mm along the table's X, the base's Y") { bind.tietTcpPoseY.number() > y + 0.99 }
        assertEquals(y + 1, bind.tietTcpPoseY.number(), 0.011)
        assertEquals(x, bind.tietTcpPoseX.number(), 0.011)

        val bar = bind.seekRobotMoveSpeed
        val listener = shadowOf(bar).onSeekBarChangeListener
        // Start and stop tracking wrap the change as a drag does; the fraction is then read back
        // from the controller's status.
        listener.onStartTrackingTouch(bar)
        bar.progress = 40
        listener.onStopTrackingTouch(bar)
        waitUntil("the controller's new fraction in its status") { bind.tvRobotMoveSpeed.text.startsWith("40%") }
    }

    @Test
    fun theChassisPadDrivesAtTheSpeedSetInTheSpeedPopupWithCollisionOffUntilTheRobotsLevelIsBack() {
        val bind = openMoveTab()
        bind.tvSetSpeed.performClick()
        // The popup is added to the window's root view; the last such child is the one just
        // opened.
        val popup = (bind.root.rootView as ViewGroup).children.filterIsInstance<MoveSpeedSettingPopupView>().last()
        popup.requireViewById<SeekBar>(R.id.seek_line).progress = 1000 // 1.0 m/s
        val up = bind.dirRihgt.requireViewById<View>(R.id.btn_up)
        up.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN))
        // Collision level 0 while the pad drives, 6 again once the robot stops.
        waitUntil("the robot driving at 1.0 m/s") { connected.robot.velocity()[0] == 1.0 && connected.robot.collisionLevel() == 0 }
        up.dispatchTouchEvent(touch(MotionEvent.ACTION_UP))
        waitUntil("the stop frame and the robot's level 6 back") {
            connected.robot.stopFrames() == 1 && connected.robot.velocity()[0] == 0.0 && connected.robot.collisionLevel() == 6
        }
        OpenLoopSpeedStore.set(0.35, 0.6) // the defaults, for the tests after this one
    }

    /** The main screen on its Move tab, once the controller's clock and the jog frame are synced. */
    private fun openMoveTab(): FragmentRobotMoveBinding {
        // Reset so the wait below sees the offset measured now, not one left by an earlier test.
        AMRSingle.CONTROL_TIME_DIFFERENCE = 0
        val main = connected.open()
        main.mBind.robotMainNavigation.selectedItemId = R.id.nv_amr_robot_move
        waitUntil("the controller's clock, 90 s behind") { AMRSingle.CONTROL_TIME_DIFFERENCE in 90_000L..95_000L }
        waitUntil("the first coordinate system set") { moves.coordinateSystem() == "base" }
        // f3 is the tag the Move tab's fragment is found by.
        val bind = (main.supportFragmentManager.findFragmentByTag("f3") as RobotMoveFragment).mBind
        // Until the status arrives the fields are empty and number() would throw.
        waitUntil("the arm's status shown") { !bind.tietTcpPoseX.text.isNullOrEmpty() }
        return bind
    }

    /**
     * Holds [key] for 900 ms of the main looper's clock: one command at once and one every 300 ms,
     * then one stop on release. The Choreographer is paused meanwhile: unpaused, Robolectric moves
     * the clock on by a frame at each vsync the screen schedules, so the arm's values redrawn while
     * it moves would stretch the hold past 900 ms (to 1200 ms: a fifth command, rightly sent).
     */
    private fun hold(key: View, type: String) {
        val stops = moves.stops()
        // The earlier paused state is restored in finally, so a failed hold doesn't leave the
        // Choreographer paused for later tests.
        val paused = ShadowChoreographer.isPaused()
        ShadowChoreographer.setPaused(true)
        try {
            key.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN))
            val down = SystemClock.uptimeMillis()
            repeat(3) { ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS) }
            // Checks that nothing else moved the clock during the hold.
            assertEquals("held on the looper's clock", 900L, SystemClock.uptimeMillis() - down)
            // Four: one at the press, then one each at 300, 600 and 900 ms.
            waitUntil("a $type jog command every 300 ms") { moves.continues(type) == 4 }
            key.dispatchTouchEvent(touch(MotionEvent.ACTION_UP))
            waitUntil("one stop") { moves.stops() == stops + 1 }
            // Another 600 ms after release; the counts checked below show that no command followed
            // the stop.
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        } finally {
            ShadowChoreographer.setPaused(paused)
        }
        assertEquals(listOf(4, stops + 1), listOf(moves.continues(type), moves.stops()))
    }

    /**
     * Down time and event time are both now, at (10, 10) in the view, with no meta state.
     */
    private fun touch(action: Int) =
        MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10f, 10f, 0)

    private fun View.value() = requireViewById<TextView>(R.id.etValue).number()

    /**
     * Throws NumberFormatException on empty or non-numeric text.
     */
    private fun TextView.number() = text.toString().toDouble()
}
