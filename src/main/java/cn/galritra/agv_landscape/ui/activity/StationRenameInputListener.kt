/*
 * Renames the selected station from the input popup. The new nickname is written into
 * selectStationInfoData and saved with editStation. The select-point bottom panel is hidden before
 * the popup is dismissed.
 */
package cn.galritra.agv_landscape.ui.activity

import android.view.View
import cn.galritra.agv_landscape.ui.widget.CenterInputPopupView
import kotlin.jvm.internal.Ref

class StationRenameInputListener(
    private val centerInputPopupView: Ref.ObjectRef<CenterInputPopupView>,
    private val owner: DeploymentRouteActivity
) :
    CenterInputPopupView.OnPopupActionListener {

    override fun onCancel() {
        centerInputPopupView.element!!.dismiss()
    }

    override fun onConfirm(inputText: String) {
        owner.mViewModel.selectStationInfoData.value =
            owner.mViewModel.selectStationInfoData.value?.copy(
                nickname = inputText
            )
        // With no station selected the value stays null and editStation is skipped. The bottom
        // panel is still hidden.
        owner.mViewModel.selectStationInfoData.value?.let {
            owner.mViewModel.editStation(
                it
            )
        }
        owner.mBind.layoutBottomSelectPoint.visibility = View.GONE
        centerInputPopupView.element!!.dismiss()
    }
}
