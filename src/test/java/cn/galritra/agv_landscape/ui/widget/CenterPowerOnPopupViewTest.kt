package cn.galritra.agv_landscape.ui.widget

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.children
import cn.galritra.agv_landscape.ConnectedApp
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Powering the arm off and on with its payload, and releasing its brakes (J12), from the status popup. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class CenterPowerOnPopupViewTest {
    private val connected = ConnectedApp()
    private val arm get() = connected.robot.arm()

    @After
    fun close() = connected.close()

    @Test
    fun powersOffThenOnWithAPayloadUpToTheLimitAndReleasesTheBrakes() {
        val main = connected.open()
        main.mBind.robotInfoStatusBar.performClick()
        popup<RobotInfoStatusPopupView>(main)!!.requireViewById<View>(R.id.lin_robot_status_power_on).performClick()
        val power = popup<CenterPowerOnPopupView>(main)!!
        val off = power.requireViewById<View>(R.id.btn_robotics_power_off)
        waitUntil("the running arm's power-off button") { off.isShown }
        off.performClick()

        val on = power.requireViewById<View>(R.id.btn_power_on)
        val mass = power.requireViewById<EditText>(R.id.it_payload_value)
        waitUntil("the arm off, offering power-on with the tool's mass") {
            arm.state().startsWith("PowerOff/") && on.isShown && on.isEnabled && mass.text.toString() == "1.5" &&
                power.programControlVM.robotConfiguratinLiveData.value != null // the limit checked as one types
        }
        mass.setText("6.5") // above 1.2 x the arm's configured 5 kg
        assertFalse(on.isEnabled)
        mass.setText("6.0")
        on.performClick()
        val unlock = power.requireViewById<View>(R.id.btn_robotics_unlock)
        waitUntil("powered with the brakes on") { arm.state().startsWith("Idle/") && unlock.isShown && !on.isShown }
        assertEquals(6.0, arm.payloadMass(), 0.0)

        unlock.performClick()
        waitUntil("the brakes released and the popup closed") { arm.state().startsWith("Running/") && !power.isShow }
        assertEquals(main.getString(R.string.arm_power_on_success), ShadowToast.getTextOfLatestToast())
    }

    private inline fun <reified T : View> popup(activity: Activity): T? =
        (activity.window.decorView as ViewGroup).children.filterIsInstance<T>().lastOrNull()
}
