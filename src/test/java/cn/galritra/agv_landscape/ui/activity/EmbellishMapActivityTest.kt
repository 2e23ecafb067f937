/*
 * Exercises EmbellishMapActivity as its web page would. Messages are posted to it in the
 * {action,code,id,response,data} shape, and native's replies are read from the WebView's last
 * loaded URL. Brush and thickness choices must reach the page as selectBrush parameters. A
 * saveEmbellishMap message carrying two PNG data URIs leads to a save choice: saving over the
 * applied map or saving a new copy. The result is checked by fetching the map image back from the
 * robot and reading pixels. Native graphics mode is set so PNG encoding and pixel reads work on
 * real bitmaps.
 */
package cn.galritra.agv_landscape.ui.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Base64
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.GetMapThumbnailData
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

/** The standalone EmbellishMapActivity: brushes, then the page's drawing saved over or as a new map. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EmbellishMapActivityTest {
    private val screen = ConnectedMapScreen(EmbellishMapActivity::class.java)
    private val activity = screen.activity

    @After
    fun close() = screen.close()

    private fun page() = screen.page(activity.mWebView)

    /** A 4x4 PNG as the page sends it (a data URI), [dot] at (0,0) on [ground]. */
    private fun png(ground: Int, dot: Int): String {
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(ground); setPixel(0, 0, dot) }
        val bytes = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        return "data:image/png;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    /** A message from the page, in the {action,code,id,response,data} form this screen takes. */
    private fun fromPage(action: String, data: JSONObject) = activity.postMessage(JSONObject().put("action", action)
        .put("code", 0).put("id", "web-1").put("response", "").put("data", data.toString()).toString())

    /** The page's saveEmbellishMap (a black dot drawn at (0,0) of a white map), then the save choice. */
    private fun saveFromPage(choice: Int) {
        fromPage("saveEmbellishMap", JSONObject().put("originalMap", png(Color.WHITE, Color.WHITE))
            .put("drawMap", png(Color.TRANSPARENT, Color.BLACK)))
        screen.waitUntil("the save choice") { screen.view(R.id.tv_center_confirm) != null }
        screen.click(choice)
        screen.click(R.id.tv_center_confirm)
    }

    /**
     * Asks the robot for the stored map image, which comes back as Base64, and decodes it into a
     * Bitmap for pixel checks.
     */
    private fun image(mapId: String): Bitmap = runBlocking {
        val base64 = RobotConnectRepository.getMapThumbnailData(GetMapThumbnailData(4, mapId, 4)).await()
        Base64.decode(base64, Base64.DEFAULT).let { BitmapFactory.decodeByteArray(it, 0, it.size) }
    }

    @Test
    fun chosenBrushGoesToThePageAndTheDrawingOverwritesTheAppliedMap() {
        fromPage("getDeviceIP", JSONObject())
        screen.waitUntil("the robot's IP to the page") { "\"method\":\"getDeviceIP\",\"params\":{\"deviceIP\":\"127.0.0.1\"}" in page() }
        screen.click(R.id.brush2)
        screen.click(R.id.rb5)
        // brush2 and rb5 arrive as brushType 1 and brushThickness 4 with selectState 0, meaning a
        // brush is picked up.
        screen.waitUntil("selectBrush") { "\"params\":{\"brushType\":1,\"brushThickness\":4,\"selectState\":0}" in page() }

        saveFromPage(R.id.rb_map_save)
        screen.waitUntil("the saved map") { ShadowToast.getTextOfLatestToast() == "Map saved" }
        // After the save, the WebView has reloaded the page's index.html, so that is the last URL
        // loaded.
        assertEquals("file:///android_asset/web/dist/index.html", page())
        // The overwrite goes to whichever map is applied, so exactly one map must carry the apply
        // flag.
        val map = image(screen.maps().single { it.apply }.id)
        assertEquals(Color.BLACK, map.getPixel(0, 0))
        assertEquals(Color.WHITE, map.getPixel(1, 1))
    }

    @Test
    fun saveAsAddsACopyOfTheAppliedMap() {
        val before = screen.maps()
        saveFromPage(R.id.rb_map_save_as)
        screen.waitUntil("the copy") { "Saved as new map" in ShadowToast.getTextOfLatestToast().orEmpty() }
        // The copy is the one map not in the earlier list, which relies on MapLisData comparing
        // equal across the two fetches.
        val copy = screen.maps().single { it !in before }
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("\"${copy.name}\""))
        // The toast ends with the copy's name in quotes, and the copy holds the drawn black dot.
        assertEquals(Color.BLACK, image(copy.id).getPixel(0, 0))
    }

    @Test
    fun tappingTheChosenBrushAgainPutsItDownAndPicksItUpAgain() {
        val brush = screen.view(R.id.brush1)!!
        screen.click(R.id.brush1)
        // A first tap on brush 1 raises it, shown by translationY 0. A second tap puts it down
        // (selectState 1, translationY above 0). A third picks it up again as brushType 0,
        // brushThickness 2, selectState 0.
        screen.waitUntil("brush 1 raised") { brush.translationY == 0f }
        screen.click(R.id.brush1)
        screen.waitUntil("brush 1 put down") { "\"selectState\":1" in page() && brush.translationY > 0f }
        screen.click(R.id.brush1)
        screen.waitUntil("brush 1 picked up") { "\"params\":{\"brushType\":0,\"brushThickness\":2,\"selectState\":0}" in page() }
    }
}
