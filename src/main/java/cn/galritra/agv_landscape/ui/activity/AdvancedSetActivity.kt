/*
 * Advanced settings screen with no toolbar. It sets the status bar style, makes the back icon
 * close the screen, and opens the robot info or realtime status screen from two rows.
 */
package cn.galritra.agv_landscape.ui.activity

import android.os.Bundle
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.ext.expand
import cn.galritra.agv_landscape.databinding.ActivityAdvancedSetBinding
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.toStartActivity

class AdvancedSetActivity: BaseActivity<TestViewModel, ActivityAdvancedSetBinding>() {
    override fun showToolBar(): Boolean {
        return false
    }

    override fun initView(savedInstanceState: Bundle?) {
        //状态栏
        immersive(this, -1, true)
        // The back icon is passed through expand(50, 50) before its click listener is set, and a
        // tap on it finishes this activity.
        getMBind().ivAdvancedSetBack.apply {
            expand(50, 50)
        }.setOnClickListener { finish() }

        // Each row only starts its own activity; this screen keeps no state and reads nothing from
        // its view model.
        getMBind().apply {
            linRobotInfo.setOnClickListener {
                toStartActivity(RobotInfoActivity::class.java)
            }
            linRealtimeStatus.setOnClickListener{
                toStartActivity(RealtimeStatusActivity::class.java)
            }
        }
    }
}
