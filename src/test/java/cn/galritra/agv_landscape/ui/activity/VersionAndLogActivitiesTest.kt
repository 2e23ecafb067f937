/*
 * Opens the launcher's main screen, adds RobotSetFragment over its content and follows two of its
 * rows into VersionUpgradeActivity and LogExportActivity. Each activity shows its pages in the
 * nav_host_config host. page() waits until that host's current page is the expected fragment with
 * a view. The version text and the disk list are polled for because they fill in after the page
 * shows.
 */
package cn.galritra.agv_landscape.ui.activity

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.galritra.agv_landscape.ConnectedApp
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.ui.fragment.RobotSetFragment
import cn.galritra.agv_landscape.ui.fragment.config.ConfigLogExportFragment
import cn.galritra.agv_landscape.ui.fragment.config.ConfigVersionManagementFragment
import cn.galritra.agv_landscape.ui.fragment.config.LogExportUsbListFragment
import cn.galritra.agv_landscape.waitUntil
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The older VersionUpgradeActivity and LogExportActivity, started from RobotSetFragment's rows. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class VersionAndLogActivitiesTest {
    /**
     * One ConnectedApp per test instance, closed after each test so no connection outlives it.
     */
    private val connected = ConnectedApp()

    @After
    fun close() = connected.close()

    @Test
    fun theSettingsRowsOpenTheVersionAndLogExportPages() {
        val main = connected.open()
        val set = RobotSetFragment.newInstance()
        // commitNow runs the transaction at once, so the fragment's binding exists before its rows
        // are clicked.
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, set).commitNow()

        set.mBind.itemRobotFirmware.performClick()
        // next takes the activity of that class that the click started.
        val versions = page<ConfigVersionManagementFragment>(connected.next(VersionUpgradeActivity::class.java))
        waitUntil("the current version") { versions.requireView().requireViewById<TextView>(R.id.tv_config_control_version).text.toString() == "2.1.0" }

        set.mBind.itemRobotLogExport.performClick()
        val logs = connected.next(LogExportActivity::class.java)
        // The backend row navigates inside the same activity, so the USB list is looked up again
        // in logs' nav host.
        page<ConfigLogExportFragment>(logs).mBind.clLogExportBackend.performClick()
        val disks = page<LogExportUsbListFragment>(logs)
        waitUntil("the robot's disk") { disks.requireView().requireViewById<RecyclerView>(R.id.recycler_view_log_export_usb_list).adapter?.itemCount == 1 }
    }

    /**
     * Waits on the host's primary navigation fragment rather than reading it at once, since
     * navigation completes after the click returns.
     */
    private inline fun <reified T : Fragment> page(activity: FragmentActivity): T {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_config)!!.childFragmentManager
        waitUntil("the page ${T::class.simpleName}") { (host.primaryNavigationFragment as? T)?.view != null }
        return host.primaryNavigationFragment as T
    }
}
