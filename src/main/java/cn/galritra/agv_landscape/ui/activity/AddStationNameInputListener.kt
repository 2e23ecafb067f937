/*
 * Takes the result of the station-name popup while a station is being added. The popup is reached
 * through the shared reference so it can be dismissed. On confirm, the text goes into the bottom
 * panel and is sent to the web map together with the current yaw.
 */
package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.app.util.GsonUtil
import cn.galritra.agv_landscape.data.enum_.RefreshMapType
import cn.galritra.agv_landscape.ui.widget.CenterInputPopupView
import kotlin.jvm.internal.Ref

class AddStationNameInputListener(
    private val centerInputPopupView: Ref.ObjectRef<CenterInputPopupView>,
    private val owner: DeploymentRouteActivity
) :
    CenterInputPopupView.OnPopupActionListener {

    override fun onCancel() {
        centerInputPopupView.element!!.dismiss()
    }

    override fun onConfirm(inputText: String) {
        centerInputPopupView.element!!.dismiss()
        owner.mBind.includeBottomAddstation.tvAddStationName.setText(inputText)
        // The yaw field holds degrees as typed. "90" is sent as about 1.5708 radians, and an empty
        // or non-numeric field falls back to 0.0.
        val yawDegrees = owner.mBind.includeBottomAddstation.tvBottomAddstationYaw.text.toString().toDoubleOrNull()?:0.0
        JsBridgeManager.sendEvent(
            owner.mWebView, BridgeMethod.EDIT_STATION_INFO.methodName,
            GsonUtil.toJson(
                AuboBridgeData.StationInfo(
                    Math.toRadians(yawDegrees),
                    inputText
                )
            )
        )
        // The station layer is refreshed after the info edit so that the new name is drawn.
        JsBridgeManager.sendEvent(
            owner.mWebView, BridgeMethod.REFRESH_MAP.methodName, GsonUtil.toJson(
                AuboBridgeData.RefreshMapData(RefreshMapType.STATION.value)
            )
        )
    }
}
