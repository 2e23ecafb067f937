/*
 * Drives the map list, map management and map import screens under Robolectric against the robot
 * that ConnectedApp exposes, which the screens and the post helper both reach on local port 8180.
 * Each test saves a connection in RobotConnectionStore, opens a screen through ConnectedApp so it
 * is closed after the test, then clicks views and idles the main looper. The screens load over
 * background HTTP, so results are polled with waitFor, which idles the looper and sleeps between
 * checks. The post and mapId helpers call the robot directly to set up state, or to read state the
 * UI does not show, such as a map's id.
 */
package cn.galritra.agv_landscape.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.galritra.agv_landscape.ConnectedApp
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.util.RobotConnectionStore
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.ZipFile

/** The map list, rename/delete, download and import screens against the robot stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MapListActivityTest {
    /**
     * Screens started through open go through this object, and its close runs after each test.
     */
    private val screens = ConnectedApp()
    /**
     * A getter rather than a stored value, so each use reads the robot that screens currently
     * holds.
     */
    private val robot get() = screens.robot
    /**
     * The app's external map folder, created on each read if it is missing; downloads are written
     * here and the import screen lists its zips from here.
     */
    private val mapDir get() = RuntimeEnvironment.getApplication().getExternalFilesDir("map")!!.apply { mkdirs() }

    @Before
    fun connect() {
        // Saved before each test so the screens find the robot on local host under the name AMR-1,
        // the same host the HTTP helpers use.
        RobotConnectionStore.save("127.0.0.1", "AMR-1")
    }

    @After
    fun stopRobot() = screens.close() // no screen of this test lives on

    /**
     * Goes through ConnectedApp so that the close in stopRobot also ends this activity.
     */
    private fun <T : Activity> open(controller: ActivityController<T>): T = screens.start(controller)

    @Test
    fun browseShowsMapsAndThumbnailThenAppliesOne() {
        val a = openList()
        assertEquals(listOf("Hall", "Workshop", "Warehouse"), names(a))
        // The thumbnail loads off the main thread, so the test waits until the bitmap reaches the
        // expected width of 240 instead of checking once.
        waitFor { (a.requireViewById<ImageView>(R.id.iv_map_thumbnail).drawable as? BitmapDrawable)?.bitmap?.width == 240 }
        // Hall is the map in use when the list opens, so its row shows the use marker.
        assertEquals(View.VISIBLE, row(a, "Hall").requireViewById<View>(R.id.tv_map_list_use).visibility)

        // Applying Workshop moves the marker: it appears on Workshop and goes from Hall, so only
        // one row carries it.
        more(a, "Workshop", R.id.tv_item_more_apply)
        waitFor { row(a, "Workshop").requireViewById<View>(R.id.tv_map_list_use).visibility == View.VISIBLE }
        assertEquals(View.GONE, row(a, "Hall").requireViewById<View>(R.id.tv_map_list_use).visibility)
        assertEquals("Applied", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun renameAndDeleteOneReloadTheList() {
        val a = openList()
        // Rename goes through the centre input popup, and the list reloads from the robot with the
        // new name in the same position.
        more(a, "Workshop", R.id.tv_item_more_rename)
        a.requireViewById<EditText>(R.id.edit_center_input).setText("Lobby")
        click(a, R.id.tv_center_input_confirm)
        waitFor { names(a) == listOf("Hall", "Lobby", "Warehouse") }

        // Delete uses the same confirm button id, and the reloaded list drops the row.
        more(a, "Warehouse", R.id.tv_item_more_delete)
        click(a, R.id.tv_center_input_confirm)
        waitFor { names(a) == listOf("Hall", "Lobby") }
    }

    @Test
    fun downloadSavesTheMapZipAsAliasPlusId() {
        val a = openList()
        more(a, "Workshop", R.id.tv_item_more_download)
        // The toast begins with a fixed prefix followed by more text, hence the startsWith check.
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("地图下载完成") == true }
        // The file name joins the nickname and the robot's id with a plus, e.g. Workshop+<id>.zip;
        // the id is read over HTTP, so the test does not fix its value.
        val file = File(mapDir, "Workshop+${mapId("Workshop")}.zip")
        // Opening the file as a zip and finding map.png shows that the saved bytes are the robot's
        // archive and not an empty file.
        ZipFile(file).use { assertTrue(it.getEntry("map.png") != null) }
    }

    @Test
    fun importUploadsALocalZipToTheRobot() {
        val id = mapId("Workshop")
        // Seeds the folder with the robot's own download of Workshop, then deletes the map on the
        // robot so the import has something to restore.
        File(mapDir, "Workshop+$id.zip").writeBytes(post("/api/map/download", """{"id":"$id"}"""))
        post("/api/map/delete", """{"ids":["$id"]}""")
        val a = open(Robolectric.buildActivity(MapImportActivity::class.java))
        waitFor { importRows(a).isNotEmpty() }
        // The row is keyed by the alias before the plus, so the Workshop file shows as Workshop.
        importRows(a).getValue("Workshop").requireViewById<View>(R.id.tv_map_import_button).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Imported" }
        // After the import the robot lists Workshop again, under the same id it had before the
        // delete.
        assertEquals(id, mapId("Workshop"))
    }

    /** The older list reads the same /api/map/list page as a plain list; its rows rename and delete. */
    @Test
    fun managementScreenListsRenamesAndDeletes() {
        val a = open(Robolectric.buildActivity(MapManagementActivity::class.java))
        // A lambda, so each call reads the rows that are visible at that moment.
        val names = { managementRows(a).keys.toList() }
        waitFor { names() == listOf("Hall", "Workshop", "Warehouse") }
        managementRows(a).getValue("Workshop").requireViewById<View>(R.id.tv_map_management_rename).performClick()
        // Idles so the rename popup is attached before its input is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        a.requireViewById<EditText>(R.id.edit_center_input).setText("Lobby")
        click(a, R.id.tv_center_input_confirm)
        waitFor { names() == listOf("Hall", "Lobby", "Warehouse") }
        managementRows(a).getValue("Warehouse").requireViewById<View>(R.id.tv_map_management_delete).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        click(a, R.id.tv_center_input_confirm)
        waitFor { names() == listOf("Hall", "Lobby") }
    }

    @Test
    fun searchMatchesNicknameOrNameIgnoringCase() {
        val a = openList()
        val search = a.requireViewById<EditText>(R.id.etSearch)
        // Surrounding spaces and upper case still match Warehouse, so the query is trimmed and
        // compared without regard to case.
        search.setText(" HOUSE ")
        waitFor { names(a) == listOf("Warehouse") }
        // map2 is in no nickname, yet Workshop matches, so the search also reads each map's other
        // name field.
        search.setText("map2")
        waitFor { names(a) == listOf("Workshop") }
        // An empty query brings back all three rows.
        search.setText("")
        waitFor { names(a).size == 3 }
    }

    @Test
    fun multiSelectCountsTheCheckedMapsAndBatchDeletes() {
        val a = openList()
        // A lambda, so each call reads the drawable the thumbnail holds at that moment.
        val thumbnail = { (a.requireViewById<ImageView>(R.id.iv_map_thumbnail).drawable as? BitmapDrawable)?.bitmap }
        waitFor { thumbnail() != null }
        // The first thumbnail shown is kept, to compare with the one shown after the batch delete.
        val hall = thumbnail()!!
        val delete = a.requireViewById<TextView>(R.id.btn_select_delete)
        // A long press enters multi-select with the pressed row checked, so the button reads
        // Delete(1).
        row(a, "Workshop").performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, a.requireViewById<View>(R.id.lin_delete).visibility)
        assertEquals("Delete(1)", delete.text.toString())
        a.onBackPressed() // leaves multi-select, not the screen
        assertEquals(View.GONE, a.requireViewById<View>(R.id.lin_delete).visibility)
        assertTrue(!a.isFinishing)

        // The long press enters multi-select again with Workshop checked, and the click unchecks
        // it, leaving zero checked, so delete only warns.
        row(a, "Workshop").performLongClick()
        row(a, "Workshop").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        delete.performClick()
        assertEquals("Select a map first", ShadowToast.getTextOfLatestToast())

        // Clicking two rows checks them, giving a count of 2.
        row(a, "Workshop").performClick()
        row(a, "Warehouse").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Delete(2)", delete.text.toString())
        delete.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Cleared so that the count below covers only the toasts shown after the confirm.
        ShadowToast.reset()
        click(a, R.id.tv_center_input_confirm)
        waitFor { names(a) == listOf("Hall") }
        waitFor { thumbnail()!!.sameAs(hall) } // the one left is shown
        assertEquals(View.GONE, a.requireViewById<View>(R.id.lin_delete).visibility)
        assertEquals(1, ShadowToast.shownToastCount()) // only the success
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun editingAMapWhileTheProgramRunsPausesTheProgramOnceConfirmed() {
        screens.open() // connected: the list's status bar shows the arm's program
        robot.arm().runProgram()
        val a = openList()
        // Waits until the status bar has read the running program, so the edit meets a program
        // that is already running.
        waitFor { a.mBind.robotInfoStatusBar.currentState().runtimeStateRaw == "Running" }
        row(a, "Hall").performClick()
        click(a, R.id.tv_edit_map)
        // Confirming the prompt pauses the program rather than stopping it, as the arm's state
        // string shows.
        click(a, R.id.tv_center_input_confirm)
        waitFor { robot.arm().state() == "Running/Normal/Paused" }
    }

    @Test
    fun renameToAnEmptyNameIsRefusedAndKeepsTheName() {
        val a = openList()
        more(a, "Workshop", R.id.tv_item_more_rename)
        // Clearing leaves an empty name; the confirm then fails with a toast, and the list keeps
        // Workshop.
        click(a, R.id.iv_center_input_clear)
        click(a, R.id.tv_center_input_confirm)
        waitFor { ShadowToast.getTextOfLatestToast() == "名称更新失败" }
        assertEquals(listOf("Hall", "Workshop", "Warehouse"), names(a))
    }

    /** Files are "<alias>+<id>.zip": numbered when an alias repeats, marked imported when the id is on the robot. */
    @Test
    fun importScreenNamesZipsByAliasAndMarksMapsOnTheRobot() {
        val hall = mapId("Hall")
        // Five files: a zip for Hall named with its real id, two zips sharing the alias dock, one
        // zip with no plus, and a non-zip file.
        listOf("Hall+$hall.zip", "dock+v1.zip", "dock+v2.zip", "lab.zip", "notes.txt").forEach { File(mapDir, it).writeText("x") }
        val intent = Intent(RuntimeEnvironment.getApplication(), MapImportActivity::class.java)
            .putStringArrayListExtra("imported_uuid_list", arrayListOf(hall))
        val a = open(Robolectric.buildActivity(MapImportActivity::class.java, intent))
        waitFor { importRows(a).isNotEmpty() }
        val labels = importRows(a).mapValues { it.value.requireViewById<TextView>(R.id.tv_map_import_button).text.toString() }
        // Worked result: dock appears twice, so its rows become dock_1 and dock_2; lab.zip keeps
        // the name lab; notes.txt gets no row.
        assertEquals(mapOf("Hall" to "Imported", "dock_1" to "Import", "dock_2" to "Import", "lab" to "Import"), labels)
    }

    // ---- helpers ----

    /** Idles the main looper until [done] holds (background HTTP), for at most 5 s. */
    private fun waitFor(done: () -> Boolean) {
        // 100 rounds of idle and a 50 ms sleep give about 5 s; the check follows each idle so that
        // posted results are delivered before it runs.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("condition not met within 5 s")
    }

    /** MapListActivity as the Application tab's map management card starts it, once its list shows. */
    private fun openList(): MapListActivity =
        open(Robolectric.buildActivity(MapListActivity::class.java)).also { a -> waitFor { names(a).size == 3 } }

    /**
     * Keys each attached row view by its name text. Only children currently laid out in the
     * RecyclerView are seen, and a repeated name keeps the later row.
     */
    private fun rows(a: Activity, list: Int, name: Int): Map<String, View> {
        val rv = a.requireViewById<RecyclerView>(list)
        return (0 until rv.childCount).map { rv.getChildAt(it) }.associateBy { it.requireViewById<TextView>(name).text.toString() }
    }

    /**
     * Row names in display order, since associateBy keeps insertion order.
     */
    private fun names(a: Activity) = rows(a, R.id.recycler_view_map_list, R.id.tv_map_list_name).keys.toList()
    private fun row(a: Activity, name: String) = rows(a, R.id.recycler_view_map_list, R.id.tv_map_list_name).getValue(name)
    /**
     * The management screen uses the same RecyclerView id as the list, but with its own name view.
     */
    private fun managementRows(a: Activity) = rows(a, R.id.recycler_view_map_list, R.id.tv_map_management_name)
    private fun importRows(a: Activity) = rows(a, R.id.recycle_robot_map_import, R.id.tv_map_import_file_name)

    /**
     * Idles after the click so that popups and posted work are in place before the next lookup.
     */
    private fun click(a: Activity, id: Int) {
        a.requireViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the row's "more" menu and picks [option]. */
    private fun more(a: Activity, name: String, option: Int) {
        // Idles after opening the menu so that the option view exists before click looks it up.
        row(a, name).requireViewById<View>(R.id.tv_map_list_more).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        click(a, option)
    }

    /** The id of the map the robot lists under [nickname]. */
    private fun mapId(nickname: String): String =
        JsonParser.parseString(String(post("/api/map/list", """{"pageSize":99,"page":1}""")))
            .asJsonObject.getAsJsonObject("data").getAsJsonArray("records")
            .map { it.asJsonObject }.first { it.get("nickname").asString == nickname }.get("id").asString

    /**
     * POSTs a JSON body to the robot's HTTP port and returns the raw body. mapId uses it to read
     * page 1 with pageSize 99 and takes the first record whose nickname matches; it throws if
     * there is none.
     */
    private fun post(path: String, json: String): ByteArray {
        val c = URL("http://127.0.0.1:8180$path").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write(json.toByteArray()) }
        // HttpURLConnection's inputStream throws for an error status, which fails the test at this
        // point.
        return c.inputStream.use { it.readBytes() }
    }
}
