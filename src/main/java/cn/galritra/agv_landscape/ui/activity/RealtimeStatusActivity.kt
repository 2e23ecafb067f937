/*
 * Fills the live status screen from robot-info frames: each WebSocketMessageDataEvent handed to
 * the subscriber is parsed into WSRobotInfo, and its pose, map name and running values are written
 * straight into text views, with no state kept between frames. initView sets up only the immersive
 * bar and the back button.
 */
package cn.galritra.agv_landscape.ui.activity

import android.os.Bundle
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.data.WebSocketMessageDataEvent
import cn.galritra.agv_landscape.data.response.WSRobotInfo
import cn.galritra.agv_landscape.databinding.ActivityRealtimeStatusBinding
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.baseframe.ext.immersive
import com.google.gson.Gson
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

/**
 * Real-time status opened from AdvancedSetActivity: the pose and running values
 * ConfigRealTimeFragment shows, from each WebSocket robot-info frame.
 */
class RealtimeStatusActivity : BaseActivity<TestViewModel, ActivityRealtimeStatusBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        immersive(this, -1, true)
        mBind.ivRealtimeStatusBack.setOnClickListener { finish() }
    }

    /**
     * MAIN delivery keeps the view writes below on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketMessageDataEvent(event: WebSocketMessageDataEvent) {
        // A new Gson parses each frame, and every displayed value comes from this one parse.
        val status = Gson().fromJson(event.data, WSRobotInfo::class.java)
        // Default-locale formatting means the decimal separator follows the device: an x of 1.5
        // shows as "1.500 m" or "1,500 m".
        mBind.tvRobotRealtimeX.text = String.format(Locale.getDefault(), "%.3f m", status.pose.x)
        mBind.tvRobotRealtimeY.text = String.format(Locale.getDefault(), "%.3f m", status.pose.y)
        // Yaw stays in radians, while the angular velocity below is converted: a w of 0.5 rad/s
        // shows as "28.65 °/s".
        mBind.tvRobotRealtimeYaw.text = String.format(Locale.getDefault(), "%.3f rad", status.pose.yaw)
        // A frame without a map name clears the field.
        mBind.tvRobotRealtimeMapId.text = status.mapName ?: ""
        mBind.tvRobotRealtimeAngularVelocity.text =
            String.format(Locale.getDefault(), "%.2f °/s", Math.toDegrees(status.runningInfo.w))
        mBind.tvRobotRealtimeSpeed.text = String.format(Locale.getDefault(), "%.2f m/s", status.runningInfo.v)
        mBind.tvRobotRealtimeMapCurrent.text = String.format(Locale.getDefault(), "%.2f A", status.runningInfo.current)
        mBind.tvRobotRealtimeMapVoltage.text = String.format(Locale.getDefault(), "%.2f V", status.runningInfo.voltage)
        // The score is not formatted; its toString gets a percent sign appended.
        mBind.tvRobotRealtimePositioningConfidence.text = status.runningInfo.locationScore.toString() + "%"
    }
}
