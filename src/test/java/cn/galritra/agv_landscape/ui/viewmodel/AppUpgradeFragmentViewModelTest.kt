package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.ConnectedApp
import cn.galritra.agv_landscape.ui.widget.DownloadProcessPopupView
import cn.galritra.agv_landscape.waitUntil
import com.lxj.xpopup.XPopup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * The app's own update on the download domain, which agv.download.baseUrl points at the
 * stand-in. The check and the download popup are driven here as a caller would (App settings does:
 * DiscoveryScreenTest's app-update test), over the connected screen, up to the hand-off of the file to the listener.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class AppUpgradeFragmentViewModelTest {
    private val connected = ConnectedApp()

    @After
    fun close() = connected.close()

    @Test
    fun theLatestAppIsFoundThenDownloadedAndHandedOn() {
        val main = connected.open()
        val viewModel = AppUpgradeFragmentViewModel()
        viewModel.getAppLatestVersion()
        waitUntil("the latest version") { viewModel.appUpgradeInfoData.value != null }
        val info = viewModel.appUpgradeInfoData.value!!
        assertEquals("1.1.0", info.version)

        var apk: File? = null
        val popup = DownloadProcessPopupView(main, info)
        popup.setOnPopupActionListener(object : DownloadProcessPopupView.OnPopupActionListener {
            override fun onConfirm(downloadedApkFile: File) { apk = downloadedApkFile }
            override fun onCancel() {}
        })
        XPopup.Builder(main).asCustom(popup).show()
        waitUntil("the downloaded file", seconds = 10, advance = true) { apk != null }
        assertEquals("Steering-1.1.0.apk", apk!!.name)
        assertEquals(info.size.toLong(), apk!!.length())
        assertEquals(100, popup.findViewById<android.widget.ProgressBar>(cn.galritra.agv_landscape.R.id.progress_bar).progress)
    }
}
