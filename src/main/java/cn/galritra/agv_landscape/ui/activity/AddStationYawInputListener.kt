/*
 * Handles the yaw popup while a station is being added. A number typed in degrees is converted to
 * radians and stored in the owner's tempPose. It is then sent to the web map together with the
 * station name already shown in the bottom panel.
 */
package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.app.util.GsonUtil
import cn.galritra.agv_landscape.ui.widget.CenterInputPopupView
import com.hjq.toast.ToastUtils
import kotlin.jvm.internal.Ref

class AddStationYawInputListener(
    private val centerYawInputPopupView: Ref.ObjectRef<CenterInputPopupView>,
    private val owner: DeploymentRouteActivity
) :
    CenterInputPopupView.OnPopupActionListener {

    override fun onCancel() {
        centerYawInputPopupView.element!!.dismiss()
    }

    override fun onConfirm(inputText: String) {
        // Empty or non-numeric input is rejected with a toast and the popup stays open.
        val degrees = inputText.toDoubleOrNull()
        if (degrees == null) {
            ToastUtils.show(owner.getString(R.string.please_enter_content))
            return
        }
        centerYawInputPopupView.element!!.dismiss()
        // For input "180", yaw becomes about 3.1416. copy replaces only the yaw of tempPose and
        // keeps its other fields.
        val yaw = Math.toRadians(degrees)
        owner.tempPose = owner.tempPose.copy(yaw = yaw)
        // The field keeps the degree text, which AddStationNameInputListener parses back as
        // degrees when the name is confirmed.
        owner.mBind.includeBottomAddstation.tvBottomAddstationYaw.setText(inputText)
        JsBridgeManager.sendEvent(
            owner.mWebView, BridgeMethod.EDIT_STATION_INFO.methodName,
            GsonUtil.toJson(
                AuboBridgeData.StationInfo(
                    yaw,
                    owner.mBind.includeBottomAddstation.tvAddStationName.text.toString()
                )
            )
        )
    }
}
