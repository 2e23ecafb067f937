/*
 * Robolectric tests for the Settings tab's pages: real-time status, running statistics, robot info
 * and renaming, parameter configuration, device setup, network and laser calibration. Each test
 * calls open() once, which opens the activity on the Settings tab and clicks a side-menu row.
 * current() then returns the page the nav host shows. item() drives the three-level parameter
 * lists. It reads the view model scoped to the nav_config back-stack entry, so it can tell a
 * freshly loaded list from the one shown before the tap. popup() and hold() cover dialogs on the
 * decor view and long presses timed with the main looper.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.app.Activity
import android.net.Uri
import android.os.Process
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import cn.galritra.agv_landscape.ConnectedApp
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.ui.activity.APPMainActivity
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import cn.galritra.agv_landscape.ui.fragment.RobotConfigurationFragment
import cn.galritra.agv_landscape.ui.widget.CenterCommonCountdownPopupView
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.agv_landscape.ui.viewmodel.ConfigRobotConfigurationViewModel
import cn.galritra.agv_landscape.ui.widget.LaserCalibrationPopupView
import com.chad.library.adapter.base.BaseQuickAdapter
import cn.galritra.agv_landscape.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/** The Settings tab's own pages, reached through its side menu, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class SettingsTabTest {
    private val connected = ConnectedApp()
    private lateinit var main: RobotMainActivity

    @After
    fun close() = connected.close()

    @Test
    fun realTimeStatusShowsThePushedStatusAndOneTouchedSafetyEdge() {
        // With a null row, open() clicks nothing and returns the page shown first, the real-time
        // page.
        val page = open(null) as ConfigRealTimeFragment
        waitUntil("the pushed status") { page.text(R.id.tv_realtime_map_name) == "map1" }
        assertEquals("0.000 m", page.text(R.id.tv_realtime_x))
        assertEquals("52.00 V", page.text(R.id.tv_realtime_map_voltage))
        assertEquals("96.5%", page.text(R.id.tv_realtime_positioning_confidence))
        assertEquals("80.0%", page.text(R.id.tv_dump_energy))
        val edges = listOf(R.id.tv_safety_edge_status1, R.id.tv_safety_edge_status2, R.id.tv_safety_edge_status3, R.id.tv_safety_edge_status4)
        // Edge 3 is index 2 in the edges list.
        connected.robot.setSafetyEdgeStatus(3)
        waitUntil("edge 3 touched") { page.text(edges[2]) == main.getString(R.string.status_collision) }
        // Only one edge is touched, so the other three must still read normal.
        assertEquals(3, edges.count { page.text(it) == main.getString(R.string.status_normal) })
        connected.robot.setSafetyEdgeStatus(0) // 0: every edge back to normal
        waitUntil("edge 3 released") { edges.all { page.text(it) == main.getString(R.string.status_normal) } }
    }

    @Test
    fun runningStatisticsAreClearedAfterHoldingTheTitleFiveSeconds() {
        val page = open(R.id.lin_config_running_statistics) as ConfigRunningStatisticFragment
        waitUntil("the statistics") { page.text(R.id.tv_robot_info_cumulative_mileage) == "12345.60m" }
        assertTrue(page.text(R.id.tv_robot_info_cumulative_runtime).matches(Regex("100h 0m \\d+s")))
        // Matches a current runtime of 0 to 2 seconds, used both to wait past it and to detect the
        // reset.
        val short = Regex("[0-2]s")
        // Asks the robot again on each poll until the current runtime passes 2 s. Otherwise, a
        // reset to a short runtime could not be told apart.
        waitUntil("three seconds of running time", seconds = 10) {
            page.mViewModel.getRobotInfo()
            !page.text(R.id.tv_robotinfo_current_runtime).matches(short)
        }
        val title = page.requireView().requireViewById<View>(R.id.tv_config_running_statistic_title)
        // A 4-second hold must not open the countdown popup. The 5-second hold below does.
        hold(title, seconds = 4) // too short
        assertNull(popup<CenterCommonCountdownPopupView>(main))
        hold(title, seconds = 5)
        popup<CenterCommonCountdownPopupView>(main)!!.requireViewById<View>(R.id.tv_center_input_confirm).performClick()
        waitUntil("the clear") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.running_data_cleared) }
        // After the clear, the current runtime is short again and the current mileage is zero,
        // while the cumulative runtime keeps its 100 h form.
        waitUntil("statistics read again", advance = true) { page.text(R.id.tv_robotinfo_current_runtime).matches(short) }
        assertEquals("0.00m", page.text(R.id.tv_robot_info_current_mileage))
        assertTrue(page.text(R.id.tv_robot_info_cumulative_runtime).matches(Regex("100h 0m \\d+s")))
    }

    @Test
    fun robotInfoShowsTheRobotAndPowerOffGoesBackToDiscovery() {
        val page = open(R.id.lin_config_robot_information)
        waitUntil("robot info") { page.text(R.id.tv_robotinfo_sn) == "FM0001" }
        assertEquals("1.5m/s", page.text(R.id.tv_robotinfo_max_speed))
        // Power off asks for confirmation. Confirming finishes this activity, and connected.next
        // expects APPMainActivity to be started.
        page.requireView().requireViewById<View>(R.id.lin_robot_power_off).performClick()
        popup<CenterCommonPopupView>(main)!!.requireViewById<View>(R.id.tv_center_input_confirm).performClick()
        waitUntil("the power off") { main.isFinishing }
        connected.next(APPMainActivity::class.java)
    }

    @Test
    fun renamingRefusesAnEmptyNameThenShowsTheNewOne() {
        val info = open(R.id.lin_config_robot_information)
        waitUntil("robot info") { info.text(R.id.tv_robotinfo_name) == "AMR-1" }
        info.requireView().requireViewById<View>(R.id.lin_go_set_robot_name).performClick()
        ShadowLooper.idleMainLooper()
        val rename = current() as ConfigSetRobotNameFragment
        val name = rename.mBind.etEntryName
        assertEquals("AMR-1", name.text.toString())
        name.setText("")
        rename.mBind.ivConfirm.performClick()
        // An empty name is refused with this literal toast, and the page stays.
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "name must not be empty" }
        name.setText("Dock 7")
        rename.mBind.ivConfirm.performClick()
        // A safe cast, because until the save finishes the rename page is still current.
        waitUntil("the new name", advance = true) { (current() as? ConfigRobotInfoFragment)?.view?.text(R.id.tv_robotinfo_name) == "Dock 7" }
        assertEquals(main.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast())
        waitUntil("the new name in the status bar") { main.mBind.robotInfoStatusBar.text(R.id.tv_robot_main_name) == "Dock 7" }
    }

    @Test
    fun aLevelThreeParameterIsCheckedSavedAndReadBack() {
        open(R.id.lin_config_robot_configuration)
        // Level 1's Motion row opens level two, and its Speed limits row opens the level-three
        // values.
        item("Motion", 1)
        item("Speed limits", 2)
        val speed = values()[0]
        assertEquals("1.0", speed.text.toString())
        speed.setText("2") // range 0.1 .. 1.5
        (current() as ConfigRobotParamThreeFragment).mBind.ivParamSave.performClick()
        // The range error names the parameter and its bounds, 0.1 and 1.5, so 2 is refused.
        assertEquals(main.getString(R.string.param_range_error, "Max linear speed", "0.1", "1.5"), ShadowToast.getTextOfLatestToast())
        // A comma decimal is refused with the format error rather than the range error.
        speed.setText("1,2")
        (current() as ConfigRobotParamThreeFragment).mBind.ivParamSave.performClick()
        assertEquals(main.getString(R.string.param_format_error, "Max linear speed"), ShadowToast.getTextOfLatestToast())
        speed.setText("1.2")
        (current() as ConfigRobotParamThreeFragment).mBind.ivParamSave.performClick()
        // A valid save returns to level two.
        waitUntil("the save") { current() is ConfigRobotParamTwoFragment }
        assertEquals(main.getString(R.string.save_success), ShadowToast.getTextOfLatestToast())
        item("Speed limits", 2)
        assertEquals("1.2", values()[0].text.toString())
        backToLevelOne()
        item("Laser", 2) // a group without a second level opens its settings at once
        assertEquals("Laser", (current() as ConfigRobotParamThreeFragment).mBind.tvTitle.text.toString())
    }

    @Test
    fun anotherEntryWhoseRowsDoNotComeShowsNoneOfThePreviousEntrysRows() {
        open(R.id.lin_config_robot_configuration)
        item("Motion", 1)
        item("Speed limits", 2)
        (current() as ConfigRobotParamThreeFragment).mBind.ivParamCancel.performClick()
        val row = { recycler().children.firstOrNull { it.findViewById<TextView>(R.id.tv_cofig_name).text == "Safety" } }
        waitUntil("the row Safety", advance = true) { row() != null }
        // The robot stops here, so the rows for the next entry never arrive.
        connected.robot.stop()
        row()!!.findViewById<View>(R.id.lin_item_robot_config_one).performClick()
        ShadowLooper.idleMainLooper()
        val page = current() as ConfigRobotParamThreeFragment
        // No rows at all, and a title other than the earlier entry's, show that the previous
        // level-three rows are not left on screen.
        assertEquals(0, recycler().adapter!!.itemCount)
        assertFalse(page.mBind.tvTitle.text.toString() == "Speed limits")
    }

    @Test
    fun theConfigurationIsExportedImportedAndFactoryReset() {
        val page = open(R.id.lin_config_robot_configuration)
        page.requireView().requireViewById<View>(R.id.tv_config_export).performClick()
        waitUntil("the export") { ShadowToast.getTextOfLatestToast()?.startsWith("Exported to ") == true }
        // The path is read from the export toast by removing its prefix.
        val exported = File(ShadowToast.getTextOfLatestToast().removePrefix("Exported to "))
        assertTrue(exported.readText().contains("\"maxLinearSpeed\":1.0"))

        // The test edits the exported file and then imports it back, so the import must bring in
        // 1.4.
        exported.writeText(exported.readText().replace("\"maxLinearSpeed\":1.0", "\"maxLinearSpeed\":1.4"))
        page.requireView().requireViewById<View>(R.id.tv_config_import).performClick()
        // Import starts an activity for a result, and the test answers it with the edited file's
        // Uri.
        val pick = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, android.content.Intent().setData(Uri.fromFile(exported)))
        waitUntil("the import") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.import_success) }
        item("Motion", 1)
        item("Speed limits", 2)
        assertEquals("1.4", values()[0].text.toString())

        backToLevelOne()
        // After confirmation, factory reset brings the speed back to 1.0.
        current().requireView().requireViewById<View>(R.id.tv_config_factory_reset).performClick()
        popup<CenterCommonPopupView>(main)!!.requireViewById<View>(R.id.tv_center_input_confirm).performClick()
        waitUntil("the reset") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.factory_reset_success) }
        item("Motion", 1)
        item("Speed limits", 2)
        assertEquals("1.0", values()[0].text.toString())
    }

    @Test
    fun switchingTheLiftAsksForARestartThatEndsTheApp() {
        val page = open(R.id.lin_config_device_configuration) as ConfigDeviceConfigurationFragment
        // The wait ends once the lift setting read from the robot is false.
        waitUntil("the lift's state") { page.mViewModel.risingConfigLiveData.value == false }
        page.mBind.layoutSwitchHitArea.performClick()
        // Tapping the switch area opens the restart popup and shows the tips text.
        val restart = waitFor { popup<CenterCommonPopupView>(main) }
        assertTrue(page.mBind.tvConfigDeviceTips.isVisible)
        val now = restart.requireViewById<TextView>(R.id.tv_center_input_confirm)
        assertEquals(main.getString(R.string.restart_now), now.text.toString())
        now.performClick()
        // Restarting kills this process, as ShadowProcess records, and finishes the activity.
        waitUntil("the restart") { ShadowProcess.wasKilled(Process.myPid()) }
        assertTrue(main.isFinishing)
    }

    @Test
    fun theNetworkPageOpensTheNetworkModulesPageOnThisMachine() {
        val page = open(R.id.lin_config_network_settings) as ConfigRobotNetworkFragment
        // The network page's first WebView, in pre-order, must load the network module URL on the
        // loopback address.
        val web = page.mBind.linNetworkWeb.descendants().filterIsInstance<WebView>().first()
        assertEquals("http://127.0.0.1:8180/network-module", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun laserCalibrationCanBeConfirmedFrom1500FramesAndSetsTheMeasuredMounting() {
        val page = open(R.id.lin_config_laser_calibration)
        waitUntil("the laser mounting") { page.text(R.id.tv_pre_laser_x) == "0.35 m" }
        page.requireView().requireViewById<View>(R.id.lin_laser_start_calibration).performClick()
        val popup = popup<LaserCalibrationPopupView>(main)!!
        // Starts collecting frames. The popup text shows a count out of 2000.
        popup.requireViewById<View>(R.id.tv_start_collect_1).performClick()
        val confirm = popup.requireViewById<View>(R.id.tv_start_collect)
        // Captures the frame count, for example "… 730/2000 …" gives 730.
        val progress = Regex(".* (\\d+)/2000 .*")
        // While the count is between 1 and 1400, confirm must still be disabled. It enables at
        // 1500 frames.
        waitUntil("the first frames", advance = true) { (progress.find(popup.text(R.id.tv_laser_data))?.groupValues?.get(1)?.toInt() ?: 0) in 1..1400 }
        assertFalse(confirm.isEnabled)
        waitUntil("1500 frames", seconds = 12, advance = true) { confirm.isEnabled }
        confirm.performClick()
        waitUntil("the calibration", advance = true) { ShadowToast.getTextOfLatestToast() == main.getString(R.string.calibration_success) }
        // Success updates the mounting to the measured value and removes the popup from the
        // window.
        waitUntil("the measured mounting", advance = true) { page.text(R.id.tv_pre_laser_x) == "0.352 m" && !popup.isAttachedToWindow }
    }

    /** The connected app on its Settings tab, showing the side menu row's page (null: the first). */
    private fun open(row: Int?): Fragment {
        // There is no @Before method, so open() is where main gets set.
        main = connected.open()
        main.mBind.robotMainNavigation.selectedItemId = R.id.nv_amr_robot_setting
        ShadowLooper.idleMainLooper()
        // A null row skips the click and leaves the first page shown.
        row?.let { settings().requireView().requireViewById<View>(it).performClick() }
        ShadowLooper.idleMainLooper()
        return current()
    }

    private fun settings() = main.supportFragmentManager.findFragmentByTag("f4") as RobotConfigurationFragment

    /**
     * Throws if the nav host has no primary page yet.
     */
    private fun current(): Fragment =
        (settings().childFragmentManager.findFragmentById(R.id.nav_host_config) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    /** Taps the row named [name] and waits until the page shows the robot's fresh list of [level] (0..2). */
    private fun item(name: String, level: Int) {
        val host = settings().childFragmentManager.findFragmentById(R.id.nav_host_config) as NavHostFragment
        // The view model is scoped to the nav_config graph's back-stack entry, so all three levels
        // read the same lists.
        val vm = ViewModelProvider(host.navController.getBackStackEntry(R.id.nav_config))[ConfigRobotConfigurationViewModel::class.java]
        // level picks paramOneList, paramTwoList or paramThreeList. Any other value throws.
        val list = { listOf(vm.paramOneList, vm.paramTwoList, vm.paramThreeList)[level].value }
        // Held by reference, so the wait below accepts only a different list object.
        val before = list()
        val row = { recycler().children.firstOrNull { it.findViewById<TextView>(R.id.tv_cofig_name).text == name } }
        waitUntil("the row $name", advance = true) { row() != null }
        row()!!.findViewById<View>(R.id.lin_item_robot_config_one).performClick()
        waitUntil("the rows under $name", advance = true) {
            val fresh = list()
            // The new list must be non-empty, a new object, the adapter's data, and fully laid
            // out. The wait ends only when the child count equals the list size.
            !fresh.isNullOrEmpty() && fresh !== before && (recycler().adapter as BaseQuickAdapter<*, *>).data == fresh && recycler().childCount == fresh.size
        }
    }

    /**
     * Cancel leaves level three and back leaves level two. Each step idles so current() returns
     * the next page.
     */
    private fun backToLevelOne() {
        (current() as ConfigRobotParamThreeFragment).mBind.ivParamCancel.performClick()
        ShadowLooper.idleMainLooper()
        (current() as ConfigRobotParamTwoFragment).mBind.tvRobotParamTwoBack.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun recycler() = current().requireView().requireViewById<RecyclerView>(R.id.recycle_robot_configuration)

    /**
     * One value field per attached row, in layout order, so index 0 is the first parameter.
     */
    private fun values() = recycler().children.map { it.findViewById<EditText>(R.id.et_configutation_value) }.toList()

    /**
     * The down event, then the given seconds of looper time, then the up event, simulate a long
     * press of that length.
     */
    private fun hold(view: View, seconds: Long) {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN))
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP))
        ShadowLooper.idleMainLooper()
    }

    /**
     * Down time and event time are the same moment. The touch lands at (10, 10) in the view.
     */
    private fun touch(action: Int) =
        MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10f, 10f, 0)

    private fun <T : Any> waitFor(get: () -> T?): T {
        var found: T? = null
        // The predicate stores each result, so the value that ended the wait is the one returned.
        waitUntil("the popup") { get().also { found = it } != null }
        return found!!
    }

    private fun Fragment.text(id: Int) = requireView().text(id)

    private fun View.text(id: Int) = requireViewById<TextView>(id).text.toString()

    /**
     * Pre-order: the view itself first, then each child's subtree in child order.
     */
    private fun View.descendants(): Sequence<View> =
        sequenceOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.descendants() } ?: emptySequence())

    /**
     * The last matching child in the decor view's child order, or null when none is attached.
     */
    private inline fun <reified T : View> popup(activity: Activity): T? =
        (activity.window.decorView as ViewGroup).children.filterIsInstance<T>().lastOrNull()
}
