package cn.galritra.agv_landscape

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.EditText
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.app.connect.DeviceConnectManager
import cn.galritra.agv_landscape.app.status.RobotStatusCenter
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.ui.activity.AMRSplashActivity
import cn.galritra.agv_landscape.ui.activity.APPMainActivity
import cn.galritra.agv_landscape.ui.activity.IpEntryActivity
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import standin.RobotStandIn
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The connected path as a user takes it, for tests of connected screens: the robot stand-in, the
 * launcher, the discovery screen's menu, IP entry 127.0.0.1, then RobotMainActivity (all six
 * pages), idled until the robot's name and its WebSocket status have come. Screens the app starts
 * later are opened with next(); close() in @After ends them all and stops the stand-in.
 */
class ConnectedApp(val robot: RobotStandIn = RobotStandIn.start("127.0.0.1")) {
    val app get() = RuntimeEnvironment.getApplication()
    private val started = mutableListOf<ActivityController<*>>()

    fun open(): RobotMainActivity = connect(launch(), "127.0.0.1")

    /** From the launcher to the discovery screen, as a new process starts. */
    fun launch(): APPMainActivity {
        freshProcess()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        start(Robolectric.buildActivity(AMRSplashActivity::class.java))
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS)
        return next(APPMainActivity::class.java)
    }

    /** From the discovery screen through its menu and IP entry to the connected main screen. */
    fun connect(discovery: Activity, ip: String): RobotMainActivity {
        discovery.requireViewById<View>(R.id.iv_home_add_more).performClick()
        discovery.window.decorView.requireViewById<View>(R.id.tv_home_more_keyboard_ip).performClick()
        val ipEntry = next(IpEntryActivity::class.java)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS) // the time it takes to type the address
        ipEntry.requireViewById<EditText>(R.id.et_entry_ip_address).setText(ip)
        ipEntry.requireViewById<View>(R.id.btn_ip_connect).performClick()
        waitUntil("the ping of $ip") { shadowOf(app).peekNextStartedActivity() != null }
        val main = next(RobotMainActivity::class.java)
        waitUntil("the robot's name and its status over the WebSocket") {
            RobotStatusCenter.uiState.value.let { it.robotName.isNotEmpty() && it.robotSn.isNotEmpty() && it.lastArcsStatus != null }
        }
        return main
    }

    /**
     * Shows the screen the app started last, which must be [cls], over the ones before it; with
     * [settleAfter], those settle only once it is up, as Android destroys a cleared screen.
     */
    fun <T : Activity> next(cls: Class<T>, settleAfter: Boolean = false): T {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(cls.name, intent?.component?.className)
        val all = intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0
        val below = started.toList()
        if (!settleAfter) settle(all, below)
        return start(Robolectric.buildActivity(cls, intent)).also { if (settleAfter) settle(all, below) }
    }

    /** Shows a screen the test opens itself; close() ends it with the others. */
    fun <T : Activity> start(controller: ActivityController<T>): T =
        controller.also { started += it }.setup().get()

    /** What the system does to the screens below a new one: stops them, destroys the finished. */
    private fun settle(all: Boolean, screens: List<ActivityController<*>> = started) = screens.reversed().forEach {
        val state = (it.get() as ComponentActivity).lifecycle.currentState
        if (state == Lifecycle.State.RESUMED) it.pause()
        if (state.isAtLeast(Lifecycle.State.STARTED)) it.stop()
        if ((all || it.get().isFinishing) && state != Lifecycle.State.DESTROYED) it.destroy()
    }

    fun close() {
        settle(all = true)
        ShadowLooper.idleMainLooper()
        robot.stop()
    }
}

/**
 * What a new process has: Robolectric keeps one process for all tests and empties the main looper
 * between them, and work of the app's singletons still queued there is dropped with it. That leaves
 * the status center's collectors and EventBus's main-thread poster waiting for good, and ends the
 * page bridge's token refill. Drops what an earlier test left (its socket, the robot's SN, status
 * and collision level, the event bus), lets the next ensureStarted() launch the collectors anew,
 * and restarts the refill.
 */
fun freshProcess() {
    DeviceConnectManager.stopPingPang()
    AMRSingle.collisionLevel = 0
    RobotStatusCenter::class.java.getDeclaredField("started").apply { isAccessible = true }
        .let { (it.get(null) as AtomicBoolean).set(false) }
    EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    restartBridgeRefill()
}

/** Posts the page bridge's token refill again when none is pending (the emptied looper ended it). */
fun restartBridgeRefill() {
    val refill = JsBridgeManager::class.java.getDeclaredField("handler").apply { isAccessible = true }.get(JsBridgeManager) as Handler
    if (!refill.hasMessages(0)) JsBridgeManager::class.java.getDeclaredMethod("startRefill").apply { isAccessible = true }.invoke(JsBridgeManager)
}

/**
 * Runs the main looper until [done], waiting up to [seconds] for the robot and background work;
 * with [advance], the looper's clock moves on 50 ms a turn too, for work the screen posts delayed.
 */
fun waitUntil(what: String, seconds: Int = 10, advance: Boolean = false, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (true) {
        if (advance) ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) else ShadowLooper.idleMainLooper()
        if (done()) return
        assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
        Thread.sleep(50)
    }
}
