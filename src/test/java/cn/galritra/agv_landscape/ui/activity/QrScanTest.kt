package cn.galritra.agv_landscape.ui.activity

import android.Manifest
import android.graphics.ImageFormat
import cn.galritra.agv_landscape.ConnectedApp
import cn.galritra.agv_landscape.app.bridge.RecordingWebView
import cn.galritra.agv_landscape.app.bridge.freshPages
import cn.galritra.agv_landscape.app.bridge.sentToPage
import cn.galritra.agv_landscape.ui.fragment.RobotTaskFragment
import cn.galritra.agv_landscape.waitUntil
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.king.camera.scan.AnalyzeResult
import com.king.camera.scan.FrameMetadata
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The ARCS page asks for a scan, the camera screen opens once the camera is allowed, and the
 * code it reads goes back to the page with the page's typeSource. The camera is a device: the
 * decoded result is handed to the screen as the library hands it one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land", shadows = [RecordingWebView::class])
class QrScanTest {
    private val connected = ConnectedApp()
    private lateinit var main: RobotMainActivity

    @Before
    fun open() {
        freshPages()
        main = connected.open()
    }

    @After
    fun close() = connected.close()

    @Test
    fun aScannedCodeGoesBackToThePageWithItsTypeSource() {
        shadowOf(connected.app).grantPermissions(Manifest.permission.CAMERA)
        val task = main.supportFragmentManager.findFragmentByTag("f2") as RobotTaskFragment
        task.webToNativeRpcBridge(JSONObject().put("request", true).put("id", "p-scan").put("method", "evokeScanCode")
            .put("params", JSONObject().put("typeSource", 2)).toString())
        val scan = connected.next(QRCodeScanActivity::class.java)
        scan.onScanResultCallback(AnalyzeResult(ByteArray(0), ImageFormat.NV21, FrameMetadata(640, 480, 0),
            Result("ARM-42", null, null, BarcodeFormat.QR_CODE)))
        waitUntil("the code on the page", advance = true) { sentToPage("auboJsBridge", "finishScanCode").isNotEmpty() }
        val params = sentToPage("auboJsBridge", "finishScanCode").single().getJSONObject("params")
        assertEquals("ARM-42 2", params.getString("scanResult") + " " + params.getInt("typeSource"))
        assertTrue(scan.isFinishing)
    }
}
