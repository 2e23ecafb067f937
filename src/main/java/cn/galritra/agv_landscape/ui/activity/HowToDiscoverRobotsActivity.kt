/*
 * Shows a help page about finding robots under a custom title bar with a white background and dark
 * status bar icons. getTitleBarView inflates the bar and stores its toolbar and back image, which
 * initImmersionBar and initView then use.
 */
package cn.galritra.agv_landscape.ui.activity

import android.view.LayoutInflater
import android.view.View
import android.os.Bundle
import android.widget.ImageView
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.widget.CustomToolBar
import cn.galritra.agv_landscape.databinding.ActivityHowToDiscoverRobotsBinding
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.baseframe.ext.darkMode
import cn.galritra.baseframe.ext.immersive

/**
 * 如何发现机器人页
 */
class HowToDiscoverRobotsActivity : BaseActivity<TestViewModel, ActivityHowToDiscoverRobotsBinding>() {

    /**
     * Set only in getTitleBarView, so initView throws on this lateinit field if the title bar was
     * never built.
     */
    lateinit var backImage: ImageView

    override fun getTitleBarView(): View {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_titlebar_view, null)
        val toolbar = view.findViewById<CustomToolBar>(R.id.customToolBar)
        mToolbar = toolbar
        backImage = view.findViewById(R.id.iv_titlebar_back)
        // An empty center title leaves the bar showing only the back button.
        mToolbar.setCenterTitle("")
        return view
    }

    /** The page shows the title bar built in getTitleBarView, with its back button. */
    override fun showToolBar() = true

    override fun initImmersionBar() {
        if (showToolBar()) {
            mToolbar.setBackgroundResource(R.color.colorFFFFFFFF)
            immersive(this, mToolbar, showToolBarDark())
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        darkMode(this, true)
        // The back image only closes this page.
        backImage.setOnClickListener { finish() }
    }
}
