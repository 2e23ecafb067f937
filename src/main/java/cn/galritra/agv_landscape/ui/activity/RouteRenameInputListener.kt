/*
 * Applies the rename popup's text as the nickname of the selected route and saves it through
 * editRoute.
 */
package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.ui.widget.CenterInputPopupView
import kotlin.jvm.internal.Ref

class RouteRenameInputListener(
    private val centerInputPopupView: Ref.ObjectRef<CenterInputPopupView>,
    private val owner: DeploymentRouteActivity
) :
    CenterInputPopupView.OnPopupActionListener {

    override fun onCancel() {
        centerInputPopupView.element!!.dismiss()
    }

    override fun onConfirm(inputText: String) {
        // Any text, even empty, becomes the nickname. With no route selected the value stays null
        // and editRoute is skipped, but the popup is still dismissed.
        owner.mViewModel.selectRouteInfoData.value =
            owner.mViewModel.selectRouteInfoData.value?.copy(
                nickname = inputText
            )
        owner.mViewModel.selectRouteInfoData.value?.let {
            owner.mViewModel.editRoute(
                it
            )
        }
        centerInputPopupView.element!!.dismiss()
    }
}
