/*
 * Confirms or cancels the connect-route popup, adding the route held in the view model's
 * addRouteData through addRoute.
 */
package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.ui.widget.ConnectRoutePopupView
import com.hjq.toast.ToastUtils

class ConnectRoutePopupListener(
    private val connectRoutePopupView: ConnectRoutePopupView,
    private val owner: DeploymentRouteActivity
) :
    ConnectRoutePopupView.OnPopupActionListener {

    override fun onCancel() {
        connectRoutePopupView.dismiss()
    }

    override fun onConfirm() {
        // A route whose start and end station IDs are equal is refused with a toast, and the popup
        // stays open. The popup is dismissed only after addRoute is called.
        if (owner.mViewModel.addRouteData.startStationId == owner.mViewModel.addRouteData.endStationId) {
            ToastUtils.show(owner.getString(R.string.please_select_different_sites))
            return
        }
        owner.mViewModel.addRoute(owner.mViewModel.addRouteData)
        connectRoutePopupView.dismiss()
    }
}
