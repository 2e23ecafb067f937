/*
 * Handles the connect-route popup opened from a selected station, submitting the view model's
 * addRouteData through addRoute on confirm.
 */
package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.ui.widget.ConnectRoutePopupView
import com.hjq.toast.ToastUtils

class SelectedStationConnectRouteListener(
    private val connectRoutePopupView: ConnectRoutePopupView,
    private val owner: DeploymentRouteActivity
) :
    ConnectRoutePopupView.OnPopupActionListener {

    override fun onCancel() {
        connectRoutePopupView.dismiss()
    }

    override fun onConfirm() {
        // Equal start and end station IDs are rejected with a toast, and the popup stays open.
        // This uses the please_select_different_site string, not the plural one.
        if (owner.mViewModel.addRouteData.startStationId == owner.mViewModel.addRouteData.endStationId) {
            ToastUtils.show(owner.getString(R.string.please_select_different_site))
            return
        }
        owner.mViewModel.addRoute(owner.mViewModel.addRouteData)
        connectRoutePopupView.dismiss()
    }
}
