/*
 * Settings screen whose update check runs from a button tap through the view model to an install.
 * The fetched AppUpgradeInfoData comes back on appUpgradeInfoData, and its version is compared
 * with the installed one. If it is newer, a confirm dialog opens a download popup. The downloaded
 * APK is then handed to the system installer; otherwise a toast says the app is current.
 */
package cn.galritra.agv_landscape.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.core.content.FileProvider
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.data.response.AppUpgradeInfoData
import cn.galritra.agv_landscape.databinding.ActivityAppsettingsBinding
import cn.galritra.agv_landscape.ui.viewmodel.AppUpgradeFragmentViewModel
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.agv_landscape.ui.widget.DownloadProcessPopupView
import cn.galritra.baseframe.ext.dp2px
import cn.galritra.baseframe.ext.getAppVersion
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.setNavigationBar
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import java.io.File

class APPSettingsActivity : BaseActivity<AppUpgradeFragmentViewModel, ActivityAppsettingsBinding>() {
    override fun initView(savedInstanceState: Bundle?) {
        immersive(0,true)
        setNavigationBar(false)
        //检测新版本
        mBind.tvAppSettingsCheckUpdate.setOnClickListener {
            mViewModel.getAppLatestVersion()
        }
        // LiveData redelivers its last value to a new observer, so after the activity is recreated
        // the last result is handled again.
        mViewModel.appUpgradeInfoData.observe(this) {
            if (isNewer(it.version, getAppVersion())) {
                showAppUpdateDialog(it)
            } else {
                ToastUtils.show(getStringExt(R.string.latest_version))
            }
        }
    }

    /** Whether dotted version [latest] is above [own] ("1.1.0" above "1.0"). */
    private fun isNewer(latest: String, own: String): Boolean {
        // Each dotted part becomes an int, and parts that are not numbers count as 0. For example,
        // "1.0-beta" parses to [1, 0].
        val a = latest.split(".").map { it.toIntOrNull() ?: 0 }
        val b = own.split(".").map { it.toIntOrNull() ?: 0 }
        // Missing trailing parts count as 0. Comparing "1.10" with "1.9.3": index 0 gives a diff
        // of 0, and index 1 gives 10 - 9 = 1, so the result is true.
        for (i in 0 until maxOf(a.size, b.size)) {
            val diff = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
            if (diff != 0) return diff > 0
        }
        // Equal versions, such as "1.0" and "1.0.0", return false, which leads to the
        // latest-version toast.
        return false
    }

    private fun showAppUpdateDialog(info: AppUpgradeInfoData) {
        // The title joins the new-version text, "：V." and the version, for example "…：V.1.2.0".
        val updatePopup = CenterCommonPopupView(
            this,
            getStringExt(R.string.new_version_found) + "：V." + info.version,
            cancelText = getStringExt(R.string.cancel),
            confirmText = getStringExt(R.string.upgrade_now)
        )
        updatePopup.setOnPopupActionListener(object : CenterCommonPopupView.OnPopupActionListener {
            override fun onCancel() {
                updatePopup.dismiss()
            }

            override fun onConfirm() {
                updatePopup.dismiss()
                // The confirm dialog is dismissed before the download popup opens, so only one of
                // them is on screen.
                showDownloadProcessDialog(info)
            }
        })
        // The dialog's width is capped at 480 dp converted to pixels.
        XPopup.Builder(this)
            .hasNavigationBar(false)
            .maxWidth(dp2px(480f))
            .asCustom(updatePopup)
            .show()
    }

    private fun showDownloadProcessDialog(info: AppUpgradeInfoData) {
        val downloadPopup = DownloadProcessPopupView(this, info)
        downloadPopup.setOnPopupActionListener(object : DownloadProcessPopupView.OnPopupActionListener {
            // The downloaded APK goes to the system package installer through the FileProvider.
            override fun onConfirm(downloadedApkFile: File) {
                // The authority must match the provider declared in the manifest, or getUriForFile
                // throws IllegalArgumentException.
                val uri = FileProvider.getUriForFile(this@APPSettingsActivity, "$packageName.fileprovider", downloadedApkFile)
                // The read-grant flag lets the installer open the content URI.
                startActivity(Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
            }

            // Cancelling needs no extra work here.
            override fun onCancel() {}
        })
        // Back and outside taps close it (and stop the download): a failed download leaves it
        // open with its toast, and its own close button sits in the layout's hidden fail part.
        XPopup.Builder(this)
            .hasNavigationBar(false)
            .asCustom(downloadPopup)
            .show()
    }

    override fun showToolBar(): Boolean {
        return false
    }
}
