/*
 * Drives the Settings tab of RobotMainActivity under Robolectric at a 1280x800 landscape size,
 * clicking through the version management, controller version, firmware, USB install and log
 * export pages, then checks both the screen and what the connected robot recorded. Each test opens
 * the activity through ConnectedApp, whose robot side is used to plug or pull the USB disk and to
 * read back the current version, exported log files and requested log hours. The helper page waits
 * for the nav host's current destination, shown finds the newest popup of a type on the window,
 * and row lays a list out so its rows exist. Because page and shown read main, settingsTab
 * (directly or through controlPage) must run first in every test.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.galritra.agv_landscape.ConnectedApp
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import cn.galritra.agv_landscape.ui.fragment.RobotConfigurationFragment
import cn.galritra.agv_landscape.ui.widget.CenterCheckBoxPopupView
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.agv_landscape.ui.widget.CustomStrListAttachPopupView
import cn.galritra.agv_landscape.ui.widget.InstallProcessPopupView
import cn.galritra.agv_landscape.ui.widget.LogExportTimeRangePopupView
import cn.galritra.agv_landscape.ui.widget.OnlineUpgradeProcessPopupView
import cn.galritra.agv_landscape.ui.widget.UploadProcessPopupView
import cn.galritra.agv_landscape.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Versions, upgrades and log export from the Settings tab, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class VersionsAndLogsTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own ConnectedApp, which
     * close releases afterwards.
     */
    private val connected = ConnectedApp()
    /**
     * A getter rather than a stored value, so connected.robot.versions() is called again on every
     * use.
     */
    private val robot get() = connected.robot.versions()
    /**
     * Set only by settingsTab; page, shown and every getString call throw if they run before it.
     */
    private lateinit var main: RobotMainActivity

    /**
     * Runs after each test, including failing ones, so a broken test still releases its
     * connection.
     */
    @After
    fun close() = connected.close()

    /**
     * Switching versions must change the robot's reported version before any reboot, and
     * uninstalling must shrink the list and toast uninstall_success.
     */
    @Test
    fun switchAndUninstallAControllerVersionThenTheFirmwarePage() {
        val control = controlPage()
        assertEquals("2.1.0", control.mBind.tvConfigControlNowVersion.text.toString())
        // Picking the first entry of the version picker makes the robot report 2.0.3, while the
        // screen asks for a reboot that the test then declines.
        control.mBind.linConfigControlNowUse.performClick()
        shown<CustomStrListAttachPopupView>()!!.requireViewById<RecyclerView>(R.id.recycle_attach_list).row(0).performClick()
        waitUntil("the reboot popup") { shown<CenterCommonPopupView>()?.text(R.id.tv_center_input_title) == main.getString(R.string.switch_version_reboot_required) }
        assertEquals("2.0.3", robot.currentVersion())
        shown<CenterCommonPopupView>()!!.requireViewById<View>(R.id.tv_center_input_cancel).performClick()

        val list = control.mBind.recycleConfigControlVersionList
        // controlPage already waited for 2 installed rows, so a successful uninstall of row 1
        // leaves exactly 1.
        list.row(1).requireViewById<View>(R.id.tv_control_version_uninstall).performClick()
        shown<CenterCommonPopupView>()!!.requireViewById<View>(R.id.tv_center_input_confirm).performClick()
        waitUntil("2.1.0 uninstalled") { list.adapter!!.itemCount == 1 }
        assertEquals(main.getString(R.string.uninstall_success), ShadowToast.getTextOfLatestToast())

        // Going back to version management and into the firmware page shows the master board
        // version the robot reports.
        control.mBind.tvControlVersionBack.performClick()
        page<ConfigVersionManagementFragment>().mBind.clFirmwareVersion.performClick()
        assertEquals("3.2.1", page<ConfigFirmwareVersionFragment>().mBind.tvMasterBoardVersion.text.toString())
    }

    /**
     * An import from the disk must finish with the restart popup, add a third installed version,
     * and then show the same file as already imported and disabled.
     */
    @Test
    fun aControllerVersionInstalledFromTheUsbDiskShowsAsImported() {
        controlPage().mBind.linConfigUsbInstall.performClick()
        // A lambda rather than a value, so each call looks up the current page and row; after
        // leaving and reopening the USB list, a captured view would belong to the old fragment.
        val button = { page<ConfigUsbVersionListFragment>().mBind.recyclerViewUsbList.row(0).requireViewById<TextView>(R.id.tv_install_item_button) }
        waitUntil("the controller file") { page<ConfigUsbVersionListFragment>().mBind.recyclerViewUsbList.adapter?.itemCount == 1 }
        button().performClick()
        waitUntil("the restart popup", seconds = 10, advance = true) {
            shown<CenterCommonPopupView>()?.text(R.id.tv_center_input_title) == main.getString(R.string.usb_import_finished)
        }
        shown<CenterCommonPopupView>()!!.requireViewById<View>(R.id.tv_center_input_cancel).performClick()
        page<ConfigUsbVersionListFragment>().mBind.tvUsbVersionListBack.performClick()
        // The list grows from the 2 versions controlPage waited for to 3 once the imported version
        // is installed.
        waitUntil("2.3.0 installed") { page<ConfigControlVersionFragment>().mBind.recycleConfigControlVersionList.adapter!!.itemCount == 3 }
        page<ConfigControlVersionFragment>().mBind.linConfigUsbInstall.performClick()
        waitUntil("the controller file") { page<ConfigUsbVersionListFragment>().mBind.recyclerViewUsbList.adapter?.itemCount == 1 }
        assertEquals(main.getString(R.string.imported), button().text.toString())
        assertFalse(button().isEnabled)
    }

    /**
     * Confirming the offered 2.2.0 upgrade shows its progress popup, then a restart popup with the
     * controller success tips.
     */
    @Test
    fun onlineUpgradeRunsToItsEndThenAsksToRestart() {
        val control = controlPage()
        control.mBind.linConfigControlUpdate.performClick()
        waitUntil("the new version popup") { shown<CenterCommonPopupView>()?.text(R.id.tv_center_input_title)?.endsWith("V.2.2.0") == true }
        shown<CenterCommonPopupView>()!!.requireViewById<View>(R.id.tv_center_input_confirm).performClick()
        waitUntil("the upgrade's progress") { shown<OnlineUpgradeProcessPopupView>() != null }
        waitUntil("the restart popup", seconds = 10, advance = true) {
            shown<CenterCommonPopupView>()?.text(R.id.tv_center_input_tips) == main.getString(R.string.usb_import_controller_success)
        }
        shown<CenterCommonPopupView>()!!.requireViewById<View>(R.id.tv_center_input_cancel).performClick()
        // A second check after the upgrade finds nothing newer and only toasts latest_version.
        control.mBind.linConfigControlUpdate.performClick()
        waitUntil("no newer version") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.latest_version) }
    }

    /**
     * The disk is removed before the firmware USB page opens, so that page must show its
     * not-detected panel.
     */
    @Test
    fun firmwareFromTheUsbDiskFailsWhenTheDiskIsPulledAndInstallsTheChosenParts() {
        robot.setUsbDisk(false)
        controlPage().mBind.tvControlVersionBack.performClick()
        page<ConfigVersionManagementFragment>().mBind.clFirmwareVersion.performClick()
        page<ConfigFirmwareVersionFragment>().mBind.linConfigUsbInstall.performClick()
        var usb = page<ConfigUsbVersionListFragment>()
        waitUntil("no disk") { usb.mBind.linUsbDriveNotDetected.visibility == View.VISIBLE }

        // Leaving and reopening the USB page makes a fresh page that finds the reinserted disk and
        // its one firmware file.
        robot.setUsbDisk(true)
        usb.mBind.tvUsbVersionListBack.performClick()
        page<ConfigFirmwareVersionFragment>().mBind.linConfigUsbInstall.performClick()
        // The type argument is inferred from usb, so this is page<ConfigUsbVersionListFragment>().
        usb = page()
        waitUntil("the firmware file") { usb.mBind.recyclerViewUsbList.adapter?.itemCount == 1 }
        // Taps install, clicks the right motor checkbox, and confirms; the final firmware check
        // relies on that click leaving the right motor out.
        fun import() {
            usb.mBind.recyclerViewUsbList.row(0).requireViewById<View>(R.id.tv_install_item_button).performClick()
            shown<CenterCheckBoxPopupView>()!!.requireViewById<View>(R.id.cb_right_motor).performClick()
            shown<CenterCheckBoxPopupView>()!!.requireViewById<View>(R.id.tv_center_input_confirm).performClick()
            waitUntil("the install's progress") { shown<InstallProcessPopupView>() != null }
        }
        import()
        // Pulling the disk during the install must close the progress popup and toast
        // install_fail.
        robot.setUsbDisk(false)
        waitUntil("the failed install", advance = true) { shown<InstallProcessPopupView>() == null }
        assertEquals(main.getString(R.string.install_fail), ShadowToast.getTextOfLatestToast())

        // With the disk back, the same steps run the install to its end.
        robot.setUsbDisk(true)
        import()
        waitUntil("the restart popup", seconds = 10, advance = true) {
            shown<CenterCommonPopupView>()?.text(R.id.tv_center_input_title) == main.getString(R.string.usb_import_finished)
        }
        shown<CenterCommonPopupView>()!!.requireViewById<View>(R.id.tv_center_input_cancel).performClick()
        usb.mBind.tvUsbVersionListBack.performClick()
        page<ConfigFirmwareVersionFragment>().mBind.tvFirmwareVersionBack.performClick()
        // The summary on the version management page is read after going back twice, and it
        // changes only once the robot reports the new firmware.
        val versions = page<ConfigVersionManagementFragment>().mBind.tvFirmwareVersion
        waitUntil("the new firmware") { versions.text.contains("3.3.0") }
        assertTrue(versions.text.endsWith("1.0.4")) // the right motor was left out
    }

    /**
     * Exports app logs, then a week of robot logs, to the robot's one disk; the robot export fails
     * when the disk is pulled and succeeds when retried.
     */
    @Test
    fun appLogsThenRobotLogsOfTheLastWeekGoToTheDiskWithARetry() {
        // A log file the app wrote today (its logger keeps the folder of the first test in this JVM).
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "NativeAGV/log/AGV_today.log")
            .apply { parentFile!!.mkdirs() }.writeText("10:00:00.000|I|AGV|started\n")
        // App logs need only the disk and one confirm; success is the visible success panel plus
        // at least one app log file on the robot side.
        settingsTab().mBind.linConfigExportLogs.performClick()
        page<ConfigLogExportFragment>().mBind.clLogExportApp.performClick()
        var disks = page<LogExportUsbListFragment>()
        waitUntil("the robot's disk") { disks.mBind.recyclerViewLogExportUsbList.adapter?.itemCount == 1 }
        disks.mBind.recyclerViewLogExportUsbList.row(0).requireViewById<View>(R.id.cl_log_export_usb_drive).performClick()
        shown<CenterCommonPopupView>()!!.requireViewById<View>(R.id.tv_center_input_confirm).performClick()
        waitUntil("the app logs exported", seconds = 10, advance = true) { exported(R.id.lin_export_success) }
        assertTrue(robot.appLogFiles() > 0)
        shown<UploadProcessPopupView>()!!.requireViewById<View>(R.id.tv_export_sucess_confirm).performClick()

        // Robot logs also ask for a time range: last week, which the robot records as 7 * 24 = 168
        // hours.
        disks.mBind.tvLogListBack.performClick()
        page<ConfigLogExportFragment>().mBind.clLogExportBackend.performClick()
        disks = page()
        waitUntil("the robot's disk") { disks.mBind.recyclerViewLogExportUsbList.adapter?.itemCount == 1 }
        disks.mBind.recyclerViewLogExportUsbList.row(0).requireViewById<View>(R.id.cl_log_export_usb_drive).performClick()
        shown<LogExportTimeRangePopupView>()!!.requireViewById<View>(R.id.rb_last_week).performClick()
        shown<LogExportTimeRangePopupView>()!!.requireViewById<View>(R.id.tv_center_confirm).performClick()
        waitUntil("the robot logs' progress") { shown<UploadProcessPopupView>() != null }
        robot.setUsbDisk(false)
        waitUntil("the failed export", advance = true) { exported(R.id.lin_export_fail) }
        assertEquals(7 * 24L, robot.robotLogHours())

        // With the disk back, confirming the failure panel retries the export, which must reach
        // the success panel.
        robot.setUsbDisk(true)
        shown<UploadProcessPopupView>()!!.requireViewById<View>(R.id.tv_export_fail_confirm).performClick()
        waitUntil("the retried export", seconds = 10, advance = true) { exported(R.id.lin_export_success) }
    }

    /**
     * False while the upload popup or its panel is missing, so waitUntil keeps polling rather than
     * throwing.
     */
    private fun exported(panel: Int) = shown<UploadProcessPopupView>()?.findViewById<View>(panel)?.visibility == View.VISIBLE

    /**
     * Opens the activity through ConnectedApp and stores it in main; single() throws unless there
     * is exactly one RobotConfigurationFragment.
     */
    private fun settingsTab(): RobotConfigurationFragment {
        main = connected.open()
        return main.supportFragmentManager.fragments.filterIsInstance<RobotConfigurationFragment>().single()
    }

    /**
     * Brings each test to a known start: version management showing 2.1.0, then the controller
     * page with 2 installed versions.
     */
    private fun controlPage(): ConfigControlVersionFragment {
        settingsTab().mBind.linConfigVersionUpgrade.performClick()
        val manage = page<ConfigVersionManagementFragment>()
        waitUntil("the current version") { manage.mBind.tvConfigControlVersion.text.toString() == "2.1.0" }
        manage.mBind.clControlVersion.performClick()
        return page<ConfigControlVersionFragment>().also { control ->
            waitUntil("the installed versions") { control.mBind.recycleConfigControlVersionList.adapter!!.itemCount == 2 }
        }
    }

    /** The page the Settings tab's navigation shows, once it is [T] with its view. */
    private inline fun <reified T : Fragment> page(): T {
        // The path runs from the activity's configuration fragment to its nav_host_config
        // fragment, whose own child manager holds the current destination as its
        // primaryNavigationFragment.
        val host = main.supportFragmentManager.fragments.filterIsInstance<RobotConfigurationFragment>().single()
            .childFragmentManager.findFragmentById(R.id.nav_host_config)!!.childFragmentManager
        // Waits for both the right type and a created view, since mBind on a page without its view
        // cannot be used.
        waitUntil("the page ${T::class.simpleName}") { (host.primaryNavigationFragment as? T)?.view != null }
        return host.primaryNavigationFragment as T
    }

    /** Row [i], laid out at the tablet's size. */
    private fun RecyclerView.row(i: Int): View {
        // Measuring and laying out at the tablet size makes the RecyclerView bind its visible
        // rows; without a layout pass findViewHolderForAdapterPosition gives null and the !!
        // throws.
        measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1280, 800)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * requireViewById throws when id is absent, so a missing view fails the test here instead of
     * reading as empty text.
     */
    private fun View.text(id: Int) = requireViewById<TextView>(id).text.toString()

    /**
     * Looks only at direct children of the window's decor view; the last match is the most
     * recently added one of type T, and null means none is shown.
     */
    private inline fun <reified T : View> shown(): T? =
        (main.window.decorView as ViewGroup).children.filterIsInstance<T>().lastOrNull()
}
