/*
 * Checks the Settings tab's two camera pages against the local robot: hand-eye calibration, whose
 * script fails until a picture of the board exists, and the camera test, which swaps three
 * placeholders for pictures. Each test opens its page the way a user would, from the main screen
 * through the camera section row, and then takes the activity the app started next from
 * ConnectedApp. Popups are found as direct children of the activity's decor view, and the last one
 * of the wanted type counts.
 */
package cn.galritra.agv_landscape.ui.activity

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import cn.galritra.agv_landscape.ConnectedApp
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.ui.widget.CenterCalibrationCommonPopupView
import cn.galritra.agv_landscape.ui.widget.CommonErrorPopupView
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

/** The Settings tab's camera pages: hand-eye calibration and the camera test, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class CameraCalibrationTest {
    private val connected = ConnectedApp()

    @After
    fun close() = connected.close()

    /**
     * Follows the user's path: select the settings tab, open the camera section, then tap [row].
     * The settings fragment is looked up by tag "f4", so it must already be attached once the tab
     * is selected.
     */
    private fun <T : Activity> open(row: Int, cls: Class<T>): T {
        val main = connected.open()
        main.mBind.robotMainNavigation.selectedItemId = R.id.nv_amr_robot_setting
        val settings = main.supportFragmentManager.findFragmentByTag("f4")!!.requireView()
        settings.requireViewById<View>(R.id.lin_config_camera_calibration).performClick()
        // Lets the camera section's rows appear before [row] is clicked; without this the row may
        // not be shown yet.
        ShadowLooper.idleMainLooper()
        settings.requireViewById<View>(row).performClick()
        return connected.next(cls)
    }

    @Test
    fun theHandEyeScriptFailsWithoutAPictureOfTheBoardAndSucceedsAfterOne() {
        val screen = open(R.id.lin_camera_calibration, CameraExtrinsicParameterCalibrationActivity::class.java)
        val start = screen.requireViewById<View>(R.id.btn_confirm_satrt_camera)
        start.performClick()
        waitUntil("the script's progress popup") { popup<CenterCalibrationCommonPopupView>(screen)?.isShow == true }
        // The script's result comes from the robot, so the wait allows 10 seconds and advances the
        // looper clock. The error popup must appear and the progress popup must be gone.
        waitUntil("the script's failure", seconds = 10, advance = true) { popup<CommonErrorPopupView>(screen)?.isShow == true }
        assertEquals("标定失败（错误码：-1）", ShadowToast.getTextOfLatestToast())
        assertFalse(popup<CenterCalibrationCommonPopupView>(screen)?.isShow == true)

        val takePhoto = screen.requireViewById<View>(R.id.btn_confirm_take_photo)
        takePhoto.performClick()
        // The button stays disabled until the picture arrives, so a second tap cannot request
        // another picture meanwhile.
        assertFalse(takePhoto.isEnabled) // until the picture comes
        waitUntil("the picture of the board") { takePhoto.isEnabled }
        // With a board picture taken, the same script now succeeds, and success closes the screen,
        // which is why the wait ends on isFinishing.
        start.performClick()
        waitUntil("the script's success", seconds = 10, advance = true) { screen.isFinishing }
        assertEquals(screen.getString(R.string.camera_calibration_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theCameraTestShowsThePicturesOfTheThreeCameras() {
        val screen = open(R.id.lin_camera_test, CameraTestActivity::class.java)
        val views = listOf(R.id.iv_front_camera, R.id.iv_back_camera, R.id.iv_end_camera).map { screen.requireViewById<View>(it) }
        // Each camera view starts with a non-transparent ColorDrawable background as its
        // placeholder. A transparent background afterwards means a picture has replaced it.
        assertTrue(views.all { (it.background as ColorDrawable).color != Color.TRANSPARENT }) // placeholders
        screen.requireViewById<View>(R.id.btn_confirm_take_photo).performClick()
        waitUntil("the three pictures") { views.all { (it.background as ColorDrawable).color == Color.TRANSPARENT } }
        assertTrue(screen.requireViewById<View>(R.id.btn_confirm_take_photo).isEnabled)
    }

    /**
     * Only direct children of the decor view are scanned, and the last match is taken, so the most
     * recently shown popup of type T wins.
     */
    private inline fun <reified T : View> popup(activity: Activity): T? =
        (activity.window.decorView as ViewGroup).children.filterIsInstance<T>().lastOrNull()
}
