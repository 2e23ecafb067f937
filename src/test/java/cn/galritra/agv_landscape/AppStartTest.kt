package cn.galritra.agv_landscape

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.content.pm.PackageManager
import android.graphics.Canvas
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import cn.galritra.agv_landscape.app.AGVApplication
import cn.galritra.agv_landscape.ui.activity.AMRSplashActivity
import cn.galritra.agv_landscape.ui.activity.APPMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import standin.RobotStandIn
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The app's start in its host: the real Application, the launcher, then the screens it opens,
 * against the robot stand-in. Run alone (README) it prints the texts shown and writes
 * target/start-<screen>.png; given -Drobot.ip=127.0.0.1 it goes on to the connected main screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    private lateinit var robot: RobotStandIn
    private var connected: ConnectedApp? = null

    @Before
    fun startRobot() {
        robot = RobotStandIn.start("127.0.0.1")
    }

    @After
    fun stopRobot() {
        // close() returns Unit, so robot.stop() runs only when no ConnectedApp was made. When one
        // was made, its close() stops this same robot itself.
        connected?.close() ?: robot.stop()
    }

    @Test
    fun launcherReachesTheDiscoveryScreen() {
        val app = RuntimeEnvironment.getApplication() as AGVApplication
        // With storage already granted, the splash screen has no permission result to wait on. The
        // second test, which does not grant it, sees a request instead.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val splash = Robolectric.buildActivity(AMRSplashActivity::class.java).setup().get()
        show(splash)

        // Moves the main looper's clock 1 s, so work the splash screen posts with a delay runs and
        // starts the next activity. nextStartedActivity then takes that intent off the shadow
        // application.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(APPMainActivity::class.java.name, next.component?.className)
        // Built from the very intent the splash screen sent, so that intent's extras and flags
        // reach APPMainActivity.
        val discovery = Robolectric.buildActivity(APPMainActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        show(discovery)

        // Given -Drobot.ip, on through IP entry to the connected main screen.
        val ip = System.getProperty("robot.ip")?.takeIf { it.isNotBlank() } ?: return
        // The ConnectedApp reuses this test's robot. It is kept in connected so @After ends its
        // screens and stops the robot.
        show(ConnectedApp(robot).also { connected = it }.connect(discovery, ip))
    }

    @Test
    fun aPermanentlyRefusedPermissionGoesOnOnceTheUserIsBackFromSettings() {
        val app = RuntimeEnvironment.getApplication() as AGVApplication
        val controller = Robolectric.buildActivity(AMRSplashActivity::class.java).setup()
        val request = shadowOf(controller.get()).lastRequestedPermission
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED)) // no rationale to show: asked not to ask again
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).nextStartedActivity.action)

        // Takes the splash screen through pause, stop, restart and resume, as if the settings
        // screen had covered it and the user came back. The assert below expects the screen to go
        // on to APPMainActivity after that.
        controller.pause().stop().restart().start().resume()
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS)
        assertEquals(APPMainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    /** Prints the texts the screen shows and writes its picture under target/. */
    private fun show(activity: Activity) {
        val root = activity.window.decorView
        val texts = mutableListOf<String>()
        // Depth-first walk that skips any view not VISIBLE together with everything under it, so
        // texts inside a hidden group are left out.
        fun collect(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(root)
        println("${activity.javaClass.simpleName} shows: ${texts.joinToString(" | ")}")
        // A screen not yet laid out has zero size, and createBitmap throws for a zero width or
        // height, so the picture is skipped then.
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The path is relative to the working directory. The target directory must already
            // exist, or opening the stream throws.
            File("target/start-${activity.javaClass.simpleName}.png").outputStream().use {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            }
        }
    }
}
