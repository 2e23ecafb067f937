/*
 * Shows the splash screen and asks for storage write permission, then opens APPMainActivity one
 * second later. The permission callback and onRestart share waitingForSettings. A permanent denial
 * sends the user to the settings page, and navigation waits until the activity restarts.
 */
package cn.galritra.agv_landscape.ui.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import cn.galritra.agv_landscape.BuildConfig
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.databinding.ActivityAmrsplashBinding
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.setNavigationBar
import cn.galritra.baseframe.util.AppUtil
import cn.galritra.baseframe.util.Logger
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

class AMRSplashActivity : BaseActivity<BaseViewModel, ActivityAmrsplashBinding>() {
    override val enableReconnectUI: Boolean = false
    override val enableRobotStatusCenter: Boolean = false

    /**
     * Set only when the settings page is opened after a permanent denial, and read only in
     * onRestart.
     */
    private var waitingForSettings = false

    /**
     * onRestart runs when the activity returns from being stopped, which covers coming back from
     * the settings page. The flag is cleared first, so a later restart does not navigate again.
     */
    override fun onRestart() {
        super.onRestart()
        if (waitingForSettings) {
            waitingForSettings = false
            jumpToMainActivity()
        }
    }

    override fun showToolBar(): Boolean {
        return false
    }


    override fun initView(savedInstanceState: Bundle?) {
        // In the no-logo build, the title text and its drawable padding are cleared and three
        // views are hidden. Otherwise the version label reads like "v 1.2.0".
        if (BuildConfig.is_agv_nologo) {
            mBind.splashAppTitle.text = ""
            mBind.splashAppTitle.compoundDrawablePadding = 0
            mBind.textView.visibility = View.GONE
            mBind.tvSplashRobotText.visibility = View.GONE
            mBind.splashCopyright.visibility = View.GONE
        } else {
            mBind.tvSplashRobotText.text = "v ${AppUtil.getVersionName()}"
        }
        immersive(darkMode = true)
        setNavigationBar(false)
        initPermission()
    }

    /**
     * 初始化权限
     */
    private fun initPermission() {
        val permissions: MutableList<String> = ArrayList()

        // Below API 23 the list stays empty and no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissions.add(Permission.WRITE_EXTERNAL_STORAGE)
        }

        // Only happens before API 23, where nothing needs asking.
        if (permissions.isEmpty()) {
            jumpToMainActivity()
            return
        }

        XXPermissions.with(this).permission(permissions).request(object : OnPermissionCallback {

            // Navigation happens whatever allGranted is, so a partial grant still moves on.
            override fun onGranted(grantedList: List<String>, allGranted: Boolean) {
                Logger.i("Permission application successful：$grantedList")
                jumpToMainActivity()
            }

            override fun onDenied(deniedList: List<String>, doNotAskAgain: Boolean) {
                Logger.i("Permission application failed：$deniedList")
                // On a permanent denial this opens the permission settings page first and
                // navigates on returning to the splash. A plain denial still moves on.
                if (doNotAskAgain) {
                    waitingForSettings = true
                    XXPermissions.startPermissionActivity(this@AMRSplashActivity, deniedList)
                } else {
                    jumpToMainActivity()
                }
            }
        })


    }

    private fun jumpToMainActivity() {

        // Each call posts its own delayed start on the main looper, 1000 ms after the call.
        Handler(Looper.getMainLooper()).postDelayed({
            // After a short delay, jump to the main activity
            val intent = Intent(this, APPMainActivity::class.java)
            startActivity(intent)
            finish() // End the splash screen activity so users cannot return
        }, 1000)
    }
}
