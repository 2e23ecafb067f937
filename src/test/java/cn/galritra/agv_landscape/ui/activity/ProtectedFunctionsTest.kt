/*
 * Reaches the protected functions screen the way a user does: the Settings tab is selected, its
 * hidden title is held for 5 s, and the protect password is entered. The serial number, licence
 * and power-off detection actions are then checked on that screen. protectPopup drives the hold
 * with the main looper's clock, and protectedFunctions enters a wrong password and then the right
 * one before taking the started activity from ConnectedApp. Results from the robot are polled with
 * waitUntil.
 */
package cn.galritra.agv_landscape.ui.activity

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import cn.galritra.agv_landscape.ConnectedApp
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.status.RobotStatusCenter
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.agv_landscape.ui.widget.CenterInputProtectPasswordPopupView
import cn.galritra.agv_landscape.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** The protected functions, reached from the Settings tab's hidden title, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class ProtectedFunctionsTest {
    private val connected = ConnectedApp()

    @After
    fun close() = connected.close()

    /** Settings tab, the hidden title held 5 s, the protect password: the protected functions screen. */
    private fun protectedFunctions(): ProtectedFunctionActivity {
        val main = connected.open()
        val popup = protectPopup(main)
        fun enter(password: String) {
            popup.requireViewById<EditText>(R.id.edit_center_input).setText(password)
            popup.requireViewById<View>(R.id.tv_center_input_confirm).performClick()
            // A short idle lets the click handler and its toast run before the next check.
            ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS)
        }
        // The first password differs from the right one only in the case of one letter, so the
        // check is case-sensitive and shows the error toast.
        enter("steering!123")
        assertEquals(main.getString(R.string.password_error), ShadowToast.getTextOfLatestToast())
        enter("Steering!123")
        // The right password starts the protected screen, which ConnectedApp hands back as the
        // next started activity.
        return connected.next(ProtectedFunctionActivity::class.java)
    }

    /** Settings tab, the hidden title held 5 s: the protect password popup. */
    private fun protectPopup(main: RobotMainActivity): CenterInputProtectPasswordPopupView {
        main.mBind.robotMainNavigation.selectedItemId = R.id.nv_amr_robot_setting
        // f4 is the tag of the Settings page fragment, whose hidden title takes the held touch.
        val hide = main.supportFragmentManager.findFragmentByTag("f4")!!.requireView().requireViewById<View>(R.id.tv_go_hide)
        // Only a DOWN is sent, so the press stays held while the clock advances.
        hide.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN))
        // At 4.9 s of the hold no popup has shown; 100 ms more reaches 5 s and the popup appears.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS)
        assertNull(popup<CenterInputProtectPasswordPopupView>(main))
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        return popup<CenterInputProtectPasswordPopupView>(main)!!
    }

    @Test
    fun theProtectPopupClosedWithBackOpensAgain() {
        val main = connected.open()
        protectPopup(main)
        // After back closes the popup, the same hold opens it again.
        main.onBackPressedDispatcher.onBackPressed()
        protectPopup(main)
    }

    @Test
    fun theSerialNumberIsWrittenOnlyAs16To18LettersAndDigits() {
        val screen = protectedFunctions()
        val sn = screen.requireViewById<EditText>(R.id.et_entry_sn)
        // Worked cases: 13 characters is too short, a hyphen is neither a letter nor a digit, and
        // 19 characters is too long.
        for (wrong in listOf("FM00021234567", "FM0002-123456789", "FM0002123456789ABCD")) {
            sn.setText(wrong)
            screen.requireViewById<View>(R.id.btn_confirm_sn).performClick()
            assertEquals(screen.getString(R.string.sn_code_format_error), ShadowToast.getTextOfLatestToast())
        }
        // Surrounding spaces are trimmed, so the 17-character value passes, and it is what the
        // robot then reports.
        sn.setText(" FM0002123456789AB ")
        screen.requireViewById<View>(R.id.btn_confirm_sn).performClick()
        waitUntil("the written serial number in the robot's status") { RobotStatusCenter.uiState.value.robotSn == "FM0002123456789AB" }
        assertEquals(screen.getString(R.string.write_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theLicenceShowsTheMacAndUploadsThePickedCsvAndPowerOffDetectionIsSwitchedOff() {
        val screen = protectedFunctions()
        screen.requireViewById<View>(R.id.lin_protect_author).performClick()
        // The robot's MAC is shown as it is reported, and the copy button puts the same text on
        // the clipboard.
        waitUntil("the robot's MAC") { screen.text(R.id.tv_device_author_mac) == "02:00:7F:00:00:01" }
        screen.requireViewById<View>(R.id.tv_copy_mac).performClick()
        val clipboard = screen.getSystemService(ClipboardManager::class.java)
        assertEquals("02:00:7F:00:00:01", clipboard.primaryClip!!.getItemAt(0).text)

        screen.requireViewById<View>(R.id.tv_upload_file).performClick()
        // Upload opens a document picker, which the test answers with a content URI registered to
        // hold a small CSV.
        val pick = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.action)
        val csv = Uri.parse("content://downloads/licence-7")
        shadowOf(screen.contentResolver).registerInputStream(csv, "mac,key\n02:00:7F:00:00:02,0a1b\n".byteInputStream())
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Intent().setData(csv))
        // The CSV names a different MAC, so the robot answers that it holds no licence for this
        // one.
        waitUntil("the robot's answer to the upload") { ShadowToast.getTextOfLatestToast()?.contains("holds no licence for 02:00:7F:00:00:01") == true }

        screen.requireViewById<View>(R.id.lin_disable_poweroff).performClick()
        // Idles so that the power-off detection page is shown before its button is pressed.
        ShadowLooper.idleMainLooper()
        screen.requireViewById<View>(R.id.tv_disable_poweroff).performClick()
        popup<CenterCommonPopupView>(screen)!!.requireViewById<View>(R.id.tv_center_input_confirm).performClick()
        // Waits for the fixed toast text the screen shows when the robot answers.
        waitUntil("the robot's answer") { ShadowToast.getTextOfLatestToast() == "关闭成功" }
    }

    /**
     * A single-point event at (10, 10) stamped with the current uptime.
     */
    private fun touch(action: Int) =
        MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10f, 10f, 0)

    private fun Activity.text(id: Int) = requireViewById<TextView>(id).text.toString()

    private inline fun <reified T : View> popup(activity: Activity): T? =
        (activity.window.decorView as ViewGroup).children.filterIsInstance<T>().lastOrNull()
}
