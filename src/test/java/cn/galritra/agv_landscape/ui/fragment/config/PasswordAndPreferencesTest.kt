/*
 * Robolectric tests for the Settings tab's password manager and preferences pages, with the
 * robot's state held by connected.robot. Each test first calls openSettingsPage, which opens the
 * activity, selects the Settings item and clicks one side-menu row. Views are found from the root
 * view of fragment "f4", so a lookup by id reaches whichever config page its nav host shows at
 * that moment. page() returns that shown page by reading the nav host's primary navigation
 * fragment.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.navigation.fragment.NavHostFragment
import cn.galritra.agv_landscape.ConnectedApp
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import cn.galritra.agv_landscape.ui.widget.CenterInputPasswordPopupView
import cn.galritra.agv_landscape.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** The Settings tab's safety password and preferences pages, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class PasswordAndPreferencesTest {
    private val connected = ConnectedApp()
    private lateinit var main: RobotMainActivity
    /**
     * Re-read on each access, and throws if "f4" or its view is missing. Pages inside it change
     * with navigation, so views are found from here each time.
     */
    private val settings get() = main.supportFragmentManager.findFragmentByTag("f4")!!.requireView()

    @After
    fun close() = connected.close()

    private fun openSettingsPage(row: Int) {
        main = connected.open()
        main.mBind.robotMainNavigation.selectedItemId = R.id.nv_amr_robot_setting
        settings.requireViewById<View>(row).performClick()
        // Lets the navigation from the row click finish before the test reads the page.
        ShadowLooper.idleMainLooper()
    }

    private fun page() = (main.supportFragmentManager.findFragmentByTag("f4")!!.childFragmentManager
        .findFragmentById(R.id.nav_host_config) as NavHostFragment).childFragmentManager.primaryNavigationFragment

    private fun status() = settings.requireViewById<TextView>(R.id.tv_has_password).text.toString()

    /** New password on the set page, saved; back on the manager page once the robot took it. */
    private fun setPassword(expectedOld: String, new: String) {
        val field = settings.requireViewById<EditText>(R.id.et_entry_password)
        assertEquals(expectedOld, field.text.toString())
        field.setText(new)
        settings.requireViewById<View>(R.id.iv_confirm).performClick()
        waitUntil("the saved password") { settings.findViewById<View>(R.id.tv_has_password) != null && status() == "Set" }
        assertEquals(main.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast())
    }

    /** Taps the safety password row of a page with a password and enters [password]. */
    private fun verify(password: String) {
        settings.requireViewById<View>(R.id.lin_robotic_safety_password).performClick()
        // The last popup is taken, in case earlier popups are still attached.
        val popup = (main.window.decorView as ViewGroup).children.filterIsInstance<CenterInputPasswordPopupView>().last()
        popup.requireViewById<EditText>(R.id.edit_center_input).setText(password)
        popup.requireViewById<View>(R.id.tv_center_input_confirm).performClick()
        // Gives the popup its 30 ms to answer before the test looks for a toast.
        ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS)
    }

    @Test
    fun theSafetyPasswordIsSetThenChangedOnlyAfterTheOldOneVerifies() {
        openSettingsPage(R.id.lin_config_password_manager)
        val page = page()
        // The page starts by asking the robot. The wait ends once its hasPassword is false.
        waitUntil("the robot's password status") { !(page as ConfigPasswordManagerFragment).hasPassword }
        assertEquals("Not set", status())
        settings.requireViewById<View>(R.id.lin_robotic_safety_password).performClick() // none yet: straight to setting one
        ShadowLooper.idleMainLooper()
        setPassword("", "Safe#1")

        // A wrong password is refused with a toast.
        verify("Safe#0")
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.password_error) }
        // The right password opens the set page, which pre-fills it as the old value that
        // setPassword checks.
        verify("Safe#1")
        waitUntil("the set password page") { settings.findViewById<View>(R.id.et_entry_password) != null }
        setPassword("Safe#1", "Safe#2")

        // Clears the earlier refusal toast, so the wait below can only match a new one.
        ShadowToast.reset()
        verify("Safe#1") // the old one no longer verifies
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.password_error) }
    }

    @Test
    fun aPreferenceIsKeptByTheRobotAndOneItRefusesIsRolledBack() {
        openSettingsPage(R.id.lin_config_preferences_settings)
        // Both are lambdas so they re-find the switch and re-read the view model after navigation
        // rebuilds the page.
        val ball = { settings.requireViewById<CompoundButton>(R.id.switch_floating_ball) }
        val loaded = { waitUntil("the robot's preferences") { (page() as ConfigPreferencesFragment).mViewModel.preferencesStatusLiveData.value != null } }
        loaded()
        assertFalse(ball().isChecked)
        // The test treats the switch becoming enabled again as the robot's answer to this toggle.
        settings.requireViewById<View>(R.id.layout_floating_ball_row).performClick()
        waitUntil("the robot's answer") { ball().isEnabled }

        // Leaving the page and coming back reloads the preferences from the robot, so the checked
        // switch shows the robot kept the value.
        settings.requireViewById<View>(R.id.lin_config_password_manager).performClick()
        settings.requireViewById<View>(R.id.lin_config_preferences_settings).performClick()
        loaded()
        assertTrue(ball().isChecked)
        // While the program runs, the robot refuses the toggle.
        connected.robot.arm().runProgram() // the robot keeps its preferences while the program runs
        settings.requireViewById<View>(R.id.layout_floating_ball_row).performClick()
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.switch_failed) }
        // After the switch_failed toast the switch is back to checked, rolled back from the tap.
        assertTrue(ball().isChecked)
    }

    @Test
    fun thePreferencesPageOpensWithTheAssistantSettingsHidden() {
        openSettingsPage(R.id.lin_config_preferences_settings)
        assertEquals(View.GONE, settings.requireViewById<View>(R.id.layout_ai_assistant_preferences).visibility)
    }
}
