/*
 * Runs the main screen as a two-page pager switched only by the bottom navigation bar, and logs
 * device details once at startup. initView sets up logging and the pager first, then wires the
 * navigation listener to pick pages by index.
 */
package cn.galritra.agv_landscape.ui.activity

import android.os.Build
import android.os.Bundle
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseAPPActivity
import cn.galritra.agv_landscape.databinding.ActivityAmrMainBinding
import cn.galritra.agv_landscape.ui.adapter.AMRMainFragmentAdapter
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.baseframe.ext.darkMode
import cn.galritra.baseframe.ext.getAppVersion
import cn.galritra.baseframe.util.Logger
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Enumeration

class AMRMainActivity : BaseAPPActivity<TestViewModel, ActivityAmrMainBinding>() {
    override fun showToolBar(): Boolean {
        return false
    }


    override fun initView(savedInstanceState: Bundle?) {
        darkMode(true)
        initPrintLog()
        mBind.amrMainViewPager.adapter = AMRMainFragmentAdapter(this)
        // Keeping as many offscreen pages as the adapter has items means every page stays created
        // while the other is shown. The !! relies on the adapter being assigned on the line above.
        mBind.amrMainViewPager.offscreenPageLimit = mBind.amrMainViewPager.adapter!!.itemCount
        // With swiping off, the page only changes through the navigation listener below.
        mBind.amrMainViewPager.isUserInputEnabled = false
        mBind.amrMainNavigation.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nv_amr_main_home -> {
                    // Passing false for smooth scroll jumps straight to the page. Home maps to
                    // index 0 and settings to index 1.
                    mBind.amrMainViewPager.setCurrentItem(0, false)

                }

                R.id.nv_amr_main_setting -> {
                    mBind.amrMainViewPager.setCurrentItem(1, false)

                }
            }
            // Returning true marks the tapped item as selected. An id matching neither branch also
            // returns true but leaves the page unchanged.
            true
        }


    }

    private fun initPrintLog() {
        // trimIndent strips the shared leading indentation, so each field is logged at the start
        // of its own line.
        val deviceInfo = """
            App Version: ${getAppVersion()}
            Device Manufacturer: ${Build.MANUFACTURER}
            Device Model: ${Build.MODEL}
            Android Version: ${Build.VERSION.RELEASE}
            Network IP: ${getLocalIpAddress()}
        """.trimIndent()
        Logger.i(deviceInfo)
    }

    /**
     * Returns the first non-loopback IPv4 address of this device, or "Unknown".
     */
    private fun getLocalIpAddress(): String {
        try {
            // Errors thrown while listing interfaces, such as SocketException, land in the catch
            // below, and the method then returns "Unknown".
            val interfaces: Enumeration<*> = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val networkInterface = interfaces.nextElement() as NetworkInterface
                val addresses: Enumeration<*> = networkInterface.getInetAddresses()
                while (addresses.hasMoreElements()) {
                    val address = addresses.nextElement() as InetAddress
                    // The first match in enumeration order wins. IPv6 addresses are skipped even
                    // when they are the only non-loopback ones.
                    if (!address.isLoopbackAddress && address is Inet4Address) {
                        return address.hostAddress
                    }
                }
            }
        } catch (exception: Exception) {
            Logger.e("Error getting IP Address", exception)
        }
        return "Unknown"
    }


}
