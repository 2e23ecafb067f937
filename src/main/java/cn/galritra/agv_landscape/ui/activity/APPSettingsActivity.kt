package cn.galritra.agv_landscape.ui.activity

import android.os.Bundle
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.databinding.ActivityAppsettingsBinding
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.setNavigationBar

class APPSettingsActivity : BaseActivity<TestViewModel, ActivityAppsettingsBinding>() {
    override fun initView(savedInstanceState: Bundle?) {
        // This uses the same status and navigation bar setup as APPMainActivity, so both screens
        // look alike.
        immersive(0,true)
        setNavigationBar(false)
    }

    override fun showToolBar(): Boolean {
        return false
    }
}
