/*
 * Handles the charging-station popup during station adding by driving the owner activity's views
 * and its map web view directly. onGotoMove shows the bottom robot-move panel, sets stationMove
 * and tells the map to start a station move-robot edit. onSuccess leaves add-station mode: it
 * restores the guide layout, ends the station-add edit, asks the map to redraw stations and stops
 * the point-position timer. Both actions end with closeSpinner.
 */
package cn.galritra.agv_landscape.ui.activity

import android.view.View
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.app.util.GsonUtil
import cn.galritra.agv_landscape.data.enum_.MapEditStatus
import cn.galritra.agv_landscape.data.enum_.MapEditType
import cn.galritra.agv_landscape.data.enum_.RefreshMapType
import cn.galritra.agv_landscape.ui.widget.CenterChargingStationPopupView
import cn.galritra.baseframe.ext.immersive

class AddStationChargingPopupListener(private val owner: DeploymentRouteActivity) :
    CenterChargingStationPopupView.OnPopupActionListener {

    override fun onGotoMove() {
        owner.mBind.layoutBottomMoveRobot.visibility = View.VISIBLE
        owner.stationMove = true
        // The edit message is an EditMapData pair of edit type and status, serialized to JSON and
        // sent under the EDIT_MAP method name.
        JsBridgeManager.sendEvent(
            owner.mWebView,
            BridgeMethod.EDIT_MAP.methodName,
            GsonUtil.toJson(
                AuboBridgeData.EditMapData(
                    MapEditType.STATION_MOVE_ROBOT.value,
                    MapEditStatus.START.value
                )
            )
        )
        owner.closeSpinner()
    }

    override fun onSuccess() {
        owner.immersive(-1, true)
        owner.deleteNowStationName()
        owner.setFitsSystemWindows(owner.mBind.layoutDeploymentRoot, true)

        owner.mBind.layoutBottomAddStation.visibility = View.GONE
        owner.mBind.linDeploymentRouteGuide.visibility = View.VISIBLE

        owner.mBind.linAdddStationTop.visibility = View.GONE

        JsBridgeManager.sendEvent(
            owner.mWebView,
            BridgeMethod.EDIT_MAP.methodName,
            GsonUtil.toJson(
                AuboBridgeData.EditMapData(
                    MapEditType.MAP_EDIT_TYPE_STATION_ADD.value,
                    MapEditStatus.END.value
                )
            )
        )
        // This is sent after the END event, so the map leaves the add-station edit before it
        // reloads its station layer.
        JsBridgeManager.sendEvent(
            owner.mWebView, BridgeMethod.REFRESH_MAP.methodName, GsonUtil.toJson(
                AuboBridgeData.RefreshMapData(RefreshMapType.STATION.value)
            )
        )
        // Only onSuccess stops this timer, so position polling keeps running while the robot is
        // being moved.
        owner.stopGetPointPositionTimer()
        owner.closeSpinner()
    }
}
