/*
 * Checks JsBridgeManager's rate limit through a WebView whose shadow, RecordingWebView, records
 * every URL it loads. The test queues 120 events, then moves the main looper's clock in 100 ms
 * steps. After each step it reads back, in order, the method names sent through steeringJsBridge.
 */
package cn.galritra.agv_landscape.app.bridge

import android.app.Activity
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The bridge's rate limit, which every page message of the app goes through. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class JsBridgeManagerTest {

    @Test
    fun atMostFiftyMessagesGoOutEach100MsAndTheRestFollowInOrder() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val web = WebView(activity).also(activity::setContentView)
        freshPages()
        // Ten seconds of clock let anything queued earlier drain; the record is then cleared, so
        // only this test's messages are counted.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS) // whatever earlier tests left queued goes out
        RecordingWebView.loaded.clear()
        repeat(120) { JsBridgeManager.sendEvent(web, "rate$it", null) }
        val sent = { sentToPage("steeringJsBridge").map { it.getString("method") } }
        ShadowLooper.idleMainLooper()
        // Worked numbers: of 120 queued, 50 go out at once, 50 more after 100 ms, and the last 20
        // after another 100 ms. Comparing whole lists also proves the order.
        assertEquals((0 until 50).map { "rate$it" }, sent())
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertEquals((0 until 100).map { "rate$it" }, sent())
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertEquals((0 until 120).map { "rate$it" }, sent())
    }
}
