package cn.galritra.agv_landscape.ui.activity

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.data.WebSocketMessageDataEvent
import cn.galritra.agv_landscape.data.request.AreaSpeed
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.StationInfoData
import cn.galritra.agv_landscape.data.response.WSRobotInfo
import cn.galritra.agv_landscape.databinding.ActivityMapEditBinding
import cn.galritra.agv_landscape.ui.activity.mapedit.EditPanel
import cn.galritra.agv_landscape.ui.activity.mapedit.MapEditNavigationPolicy
import cn.galritra.agv_landscape.ui.activity.mapedit.TopPanel
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel
import com.google.gson.Gson
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MapEditActivity : BaseActivity<MapEditViewModel, ActivityMapEditBinding>() {

    //当前地图id
    var currentMapId = ""
    private val navigationPolicy = MapEditNavigationPolicy()
    private var currentPanel: EditPanel? = null
    private var lastStationPoseSent: Pose? = null
    private var lastAreaEditPayloadSent: AreaSpeed? = null
    private val STATION_POSE_NOTIFY_DEBOUNCE_MS = 0L
    private var suppressStationPoseNotify = false
    private var stationPoseNotifyRunnable: Runnable? = null
    private lateinit var navItems: List<View>
    private lateinit var currentTopPanel: TopPanel
    private var navLocked = false
    private var globalSessionUuid = ""
    var nowPose = Pose(0.0, 0.0, 0.0)
    lateinit var mWebView: WebView

    /**
     * 站点编辑时：防抖后把当前 EditText 的 (x/y/yaw) 通知给 Web。
     * 只在站点相关历史模式下生效。
     */
    private fun scheduleNotifyStationPoseToWeb() {
        if (suppressStationPoseNotify) return
        if (!isStationEditHistoryMode()) return
        if (!::mWebView.isInitialized) return

        // Drops any pending send first. With a 0 ms delay the send still waits for the next
        // main-loop pass, so several field changes in one pass collapse into a single send.
        cancelStationPoseNotify()
        stationPoseNotifyRunnable = Runnable {
            stationPoseNotifyRunnable = null
            notifyStationPoseToWebIfValid()
        }
        mBind.root.postDelayed(stationPoseNotifyRunnable!!, STATION_POSE_NOTIFY_DEBOUNCE_MS)
    }

    private fun notifyStationPoseToWebIfValid(force: Boolean = false) {
        if (suppressStationPoseNotify) return
        if (!isStationEditHistoryMode()) return
        if (!::mWebView.isInitialized) return

        val xStr = mBind.includePanelMapStationEdit.etStationEditX.text?.toString()?.trim().orEmpty()
        val yStr = mBind.includePanelMapStationEdit.etStationEditY.text?.toString()?.trim().orEmpty()
        val yawDegStr = mBind.includePanelMapStationEdit.etStationEditYaw.text?.toString()?.trim().orEmpty()

        // An empty or non-numeric X, Y or yaw field ends here without sending and without touching
        // lastStationPoseSent.
        val xVal = xStr.toDoubleOrNull() ?: return
        val yVal = yStr.toDoubleOrNull() ?: return
        // Yaw is typed in degrees but sent in radians, e.g. 90 becomes about 1.5708.
        val yawRad = yawDegStr.toDoubleOrNull()?.let { Math.toRadians(it) } ?: return

        val newPose = Pose(x = xVal, y = yVal, yaw = yawRad)

        // Compares exactly, with no tolerance.
        if (!force && lastStationPoseSent?.let { last ->
                last.x == newPose.x && last.y == newPose.y && last.yaw == newPose.yaw
            } == true) return
        // This is recorded before the payload is built, so if the mode gives no payload or no
        // station is selected, this pose still counts as sent. The same values are then skipped
        // until they change or force is passed.
        lastStationPoseSent = newPose

        // 组装发送给 Web 的站点信息
        val nameText = mBind.includePanelMapStationEdit.etStationEditName.text?.toString().orEmpty()
        val baseInfo: StationInfoData? = when (mViewModel.stationUiMode.value) {
            MapEditViewModel.StationUiMode.ADD_STATION -> {
                val ds = mViewModel.addStationData
                // In add mode this also writes the pose and nickname into the view model's
                // addStationData.
                ds.pose = newPose
                ds.nickname = nameText
                StationInfoData(
                    "",
                    currentMapId,
                    ds.name ?: "",
                    nameText,
                    newPose,
                    0L,
                    ds.type,
                    globalSessionUuid
                )
            }
            MapEditViewModel.StationUiMode.EDIT_STATION -> {
                val old = mViewModel.selectStationInfoData.value ?: return
                old.copy(
                    mapId = currentMapId,
                    nickname = nameText,
                    pose = newPose,
                    sessionUuid = globalSessionUuid
                )
            }
            else -> null
        }

        val data = baseInfo ?: return

        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.UPDATE_STATION_INFO.methodName,
            data
        )
    }

    /**
     * 把 Web 传来的站点位姿同步到 EditText（Web -> App），期间不回传给 Web。
     */
    private fun applyStationPoseFromWeb(pose: Pose) {
        // While this flag is set, both station-pose senders return early, so filling the fields
        // from Web is never echoed back to Web. The finally block clears it even if formatting or
        // setText throws.
        suppressStationPoseNotify = true
        try {
            val yawForDisplay = resolveStationYawForWebPose(pose)
            mBind.includePanelMapStationEdit.etStationEditYaw.setText(
                "%.2f".format(Locale.US, Math.toDegrees(yawForDisplay))
            )
            mBind.includePanelMapStationEdit.etStationEditY.setText(
                "%.3f".format(Locale.US, pose.y)
            )
            mBind.includePanelMapStationEdit.etStationEditX.setText(
                "%.3f".format(Locale.US, pose.x)
            )
        } finally {
            suppressStationPoseNotify = false
        }
    }

    // 编辑站点时若 Web 给出的 yaw 为 0，则沿用输入框中非 0 的姿态
    private fun resolveStationYawForWebPose(pose: Pose): Double {
        if (mViewModel.stationUiMode.value != MapEditViewModel.StationUiMode.EDIT_STATION) {
            return pose.yaw
        }
        // When editing, a Web yaw of exactly 0 is replaced by the field's yaw if that is non-zero.
        // A field of "45" keeps about 0.785 rad; an empty or 0 field leaves 0.
        if (pose.yaw != 0.0) {
            return pose.yaw
        }
        return mBind.includePanelMapStationEdit.etStationEditYaw.text
            ?.toString()
            ?.trim()
            .orEmpty()
            .toDoubleOrNull()
            ?.let(Math::toRadians)
            ?.takeIf { it != 0.0 }
            ?: pose.yaw
    }

    /**
     * 站点查看：允许编辑名称与类型，X/Y/姿态只读。
     */
    private fun applyStationViewModeUi() {
        mBind.includePanelMapStationEdit.etStationEditYaw.isEnabled = false
        mBind.includePanelMapStationEdit.etStationEditY.isEnabled = false
        mBind.includePanelMapStationEdit.etStationEditX.isEnabled = false
        mBind.includePanelMapStationEdit.etStationEditName.isEnabled = true
        mBind.includePanelMapStationEdit.actvType.isEnabled = true
        setMapEditNavEnabled(true)
    }

    private fun showStationQuickActions(station: StationInfoData) {
        mBind.spbtEditStation.visibility = View.VISIBLE
        mBind.spbtEditRoute.visibility = View.VISIBLE
        // The charging action is shown only for stations of type "CP".
        mBind.spbtEditCharging.visibility =
            if (station.type == "CP") View.VISIBLE else View.GONE
        mBind.spbtEditStation.setOnClickListener { handleEditStationMode(station) }
        mBind.spbtEditRoute.setOnClickListener { handleAddRouteMode(station) }
        mBind.spbtEditCharging.setOnClickListener { generateChargingStationSelect(station) }
    }

    private fun hideStationQuickActions() {
        mBind.spbtEditStation.visibility = View.GONE
        mBind.spbtEditRoute.visibility = View.GONE
        mBind.spbtEditCharging.visibility = View.GONE
        // Clearing the listeners also drops the station captured by the click lambdas.
        mBind.spbtEditStation.setOnClickListener(null)
        mBind.spbtEditRoute.setOnClickListener(null)
        mBind.spbtEditCharging.setOnClickListener(null)
    }

    /**
     * 站点编辑：X/Y/姿态/名称/类型都允许手动输入，隐藏快捷操作并锁定导航。
     */
    private fun applyStationEditModeUi() {
        mBind.includePanelMapStationEdit.etStationEditYaw.isEnabled = true
        mBind.includePanelMapStationEdit.etStationEditY.isEnabled = true
        mBind.includePanelMapStationEdit.etStationEditX.isEnabled = true
        mBind.includePanelMapStationEdit.etStationEditName.isEnabled = true
        mBind.includePanelMapStationEdit.actvType.isEnabled = true
        mBind.spbtEditStation.visibility = View.GONE
        mBind.spbtEditRoute.visibility = View.GONE
        mBind.spbtEditCharging.visibility = View.GONE
        setMapEditNavEnabled(false)
    }

    private fun setEnabledRecursively(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        // Alpha is reset to full in both states, so disabled items are not faded here.
        view.alpha = 1f
        if (view is android.view.ViewGroup) {
            for (index in 0 until view.childCount) {
                setEnabledRecursively(view.getChildAt(index), enabled)
            }
        }
    }

    private fun setSelectedRecursively(view: View, selected: Boolean) {
        view.isSelected = selected
        if (view is android.view.ViewGroup) {
            for (index in 0 until view.childCount) {
                setSelectedRecursively(view.getChildAt(index), selected)
            }
        }
    }

    private fun refreshSideNavState() {
        if (!::navItems.isInitialized) return
        val items = navItems
        // The selected index comes from the first selected item, then the current panel's
        // navIndex, then 0.
        val selectedIndex = items.indexOfFirst { it.isSelected }
            .takeIf { it >= 0 }
            ?: currentPanel?.navIndex
            ?: 0
        val navigationState = navigationPolicy.resolve(
            itemCount = items.size,
            selectedIndex = selectedIndex,
            externalLock = navLocked,
            hardLock = currentTopPanel.hardLocksNavigation
        )

        items.forEachIndexed { index, view ->
            val itemState = navigationState.items[index]
            setSelectedRecursively(view, itemState.selected)
            setEnabledRecursively(view, itemState.enabled)
            view.isClickable = itemState.clickable
            view.isFocusable = itemState.clickable
        }

        mBind.mapEditNav.navPositioning.apply {
            setEnabledRecursively(this, navigationState.positioningEnabled)
            isClickable = navigationState.positioningEnabled
            isFocusable = navigationState.positioningEnabled
        }
    }

    private fun setMapEditNavEnabled(enabled: Boolean) {
        // navLocked holds the inverse of enabled and feeds externalLock in refreshSideNavState.
        navLocked = !enabled
        refreshSideNavState()
    }

    //region web socket相关
    /**
     * 接收websocket推送的机器人位置信息
     * @param event [WebSocketMessageDataEvent]
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketMessageDataEvent(event: WebSocketMessageDataEvent) {
        val wsRobotInfo = Gson().fromJson(event.data, WSRobotInfo::class.java)
        nowPose = wsRobotInfo.pose
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.GET_WS_ROBOT_POSE.methodName,
            wsRobotInfo.pose,
            needField = false
        )
    }
    //endregion

    override fun onDestroy() {
        // Pending posted sends are cancelled before the WebView is destroyed below, so none can
        // run against it afterwards.
        cancelStationPoseNotify()
        cancelAreaOptionNotify()
        lastStationPoseSent = null
        lastAreaEditPayloadSent = null
        stopGetPointPositionTimer()

        // onDestroy 时安全注销 EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        // 先从父布局分离
        (mWebView.parent as? ViewGroup)?.removeView(mWebView)

        // Web 侧清理
        mWebView.stopLoading()
        mWebView.clearHistory()
        mWebView.clearCache(true)
        mWebView.loadUrl("about:blank")
        mWebView.onPause()
        mWebView.removeAllViews()

        // 移除 JS 接口，失败时忽略
        runCatching { mWebView.removeJavascriptInterface("steeringJsBridge") }
        // destroy comes after every other WebView call, and super.onDestroy after that.
        mWebView.destroy()

        super.onDestroy()
    }

    private fun isStationEditHistoryMode(): Boolean {
        return mViewModel.stationUiMode.value == MapEditViewModel.StationUiMode.ADD_STATION ||
            mViewModel.stationUiMode.value == MapEditViewModel.StationUiMode.EDIT_STATION
    }

}
