/*
 * Displays live robot telemetry. Between onStart and onStop the fragment listens on the default
 * EventBus and parses each message's JSON into WSRobotInfo on the main thread. It then writes
 * pose, map name, speed, angular velocity, current, voltage, positioning confidence and battery
 * level into the bound views. The safety edge section has four rows: every message first resets
 * them all to normal, then marks at most one as collided based on a single status number.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.data.WebSocketMessageDataEvent
import cn.galritra.agv_landscape.data.response.WSRobotInfo
import cn.galritra.agv_landscape.databinding.FragmentConfigRealTimeBinding
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.baseframe.ext.getColorExt
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.util.Logger
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

class ConfigRealTimeFragment : BaseFragment<TestViewModel, FragmentConfigRealTimeBinding>() {

    override fun onStart() {
        super.onStart()
        // Registration here is paired with unregistration in onStop, so messages are handled only
        // while the fragment is started.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketMessageDataEvent(event: WebSocketMessageDataEvent) {
        try {
            // Any exception from parsing or from reading the fields is caught below and only
            // logged. Views already updated by this message keep their new values, and later ones
            // keep their old values.
            val realTimeStatus = Gson().fromJson(event.data, WSRobotInfo::class.java)
                mBind.tvRealtimeX.text = String.format(Locale.getDefault(), "%.3f m", realTimeStatus.pose.x)
                mBind.tvRealtimeY.text = String.format(Locale.getDefault(), "%.3f m", realTimeStatus.pose.y)
                mBind.tvRealtimeYaw.text = String.format(Locale.getDefault(), "%.3f rad", realTimeStatus.pose.yaw)

                mBind.tvRealtimeMapName.text = realTimeStatus.mapName ?: ""

            // runningInfo.w is treated as radians per second; for example, 0.5 becomes about 28.65
            // °/s.
            val angularVelocityDegrees = Math.toDegrees(realTimeStatus.runningInfo.w)
                mBind.tvRealtimeAngularVelocity.text =
                String.format(Locale.getDefault(), "%.2f °/s", angularVelocityDegrees)

                mBind.tvRealtimeSpeed.text =
                String.format(Locale.getDefault(), "%.2f m/s", realTimeStatus.runningInfo.v)
                mBind.tvRealtimeMapCurrent.text =
                String.format(Locale.getDefault(), "%.2f A", realTimeStatus.runningInfo.current)
                mBind.tvRealtimeMapVoltage.text =
                String.format(Locale.getDefault(), "%.2f V", realTimeStatus.runningInfo.voltage)

                mBind.tvRealtimePositioningConfidence.text =
                realTimeStatus.runningInfo.locationScore.toString() + "%"

                // toInt drops any fraction, so if capacity is 87.6 the bar is set to 87 while the
                // label below shows 87.6%.
                mBind.batteryProgress.progress = realTimeStatus.runningInfo.capacity.toInt()
                mBind.tvDumpEnergy.text = realTimeStatus.runningInfo.capacity.toString() + "%"

            updateSafetyEdge(realTimeStatus.runningInfo.safetyEdgeStatus)
        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }
    }

    /**
     * Rebuilds the whole section on every call instead of tracking the previously highlighted row,
     * so a collision that has cleared returns to normal on the next message.
     */
    private fun updateSafetyEdge(safetyEdgeStatus: Int) {
            val safetyContainers = listOf(
                mBind.linSafetyEdgeStatus1,
                mBind.linSafetyEdgeStatus2,
                mBind.linSafetyEdgeStatus3,
                mBind.linSafetyEdgeStatus4
            )
            val safetyNameViews = listOf(
                mBind.tvSafetyEdgeStatusName1,
                mBind.tvSafetyEdgeStatusName2,
                mBind.tvSafetyEdgeStatusName3,
                mBind.tvSafetyEdgeStatusName4
            )
            val safetyStatusViews = listOf(
                mBind.tvSafetyEdgeStatus1,
                mBind.tvSafetyEdgeStatus2,
                mBind.tvSafetyEdgeStatus3,
                mBind.tvSafetyEdgeStatus4
            )

            val normalBg = getColorExt(R.color.colorFFFFFFFF)
            val crashBg = getColorExt(R.color.colorFFECEC)
            val normalText = getColorExt(R.color.color3A3A3C)
            val crashText = getColorExt(R.color.colorFF3B30)

            val normalTintList = ColorStateList.valueOf(normalText)
            val crashTintList = ColorStateList.valueOf(crashText)

            safetyContainers.forEachIndexed { index, container ->
                ViewCompat.setBackgroundTintList(container, null)
                // The fourth row sits at the bottom of the card, so it gets a drawable rounded
                // only at its lower corners instead of a flat color.
                if (index == 3) {
                    container.background =
                        createBottomOnlyRoundedDrawable(normalBg, 16f, container)
                } else {
                    container.setBackgroundColor(normalBg)
                }

                safetyNameViews[index].setTextColor(normalTintList)
                safetyStatusViews[index].text = getStringExt(R.string.status_normal)
                safetyStatusViews[index].setTextColor(normalTintList)
            }

            // 状态值 1..4 对应第 1..4 个安全触边，0 表示全部正常
            val statusBtnPosition = safetyEdgeStatus - 1
            if (statusBtnPosition in safetyContainers.indices) {
                val index = statusBtnPosition
                if (index == 3) {
                    safetyContainers[index].background =
                        createBottomOnlyRoundedDrawable(crashBg, 16f, safetyContainers[index])
                } else {
                    safetyContainers[index].setBackgroundColor(crashBg)
                }
                safetyNameViews[index].setTextColor(crashTintList)
                safetyStatusViews[index].text = getStringExt(R.string.status_collision)
                safetyStatusViews[index].setTextColor(crashTintList)
            }
    }

    private fun tintCrashBg(view: View, color: Int) {
        val background = view.background
        if (background is GradientDrawable) {
            background.mutate()
            background.setColor(color)
        } else {
            ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color))
        }
    }

    private fun createBottomOnlyRoundedDrawable(color: Int, radiusDp: Float, view: View): GradientDrawable {
        // Converts dp to pixels; with a density of 2.0 the 16 dp radius becomes 32 px.
        val radiusPx = radiusDp * view.resources.displayMetrics.density
        return GradientDrawable().apply {
            setColor(color)
            // cornerRadii takes x,y pairs for the top-left, top-right, bottom-right and
            // bottom-left corners, so only the two bottom corners are rounded.
            cornerRadii = floatArrayOf(
                0f, 0f,
                0f, 0f,
                radiusPx, radiusPx,
                radiusPx, radiusPx
            )
        }
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

}
