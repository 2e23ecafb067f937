/*
 * Edits the Y coordinate of the selected station's pose from an input popup. It checks that the
 * input is a number, shows it in the select-point Y field and saves the station with editStation.
 */
package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.ui.widget.CenterInputPopupView
import com.hjq.toast.ToastUtils
import kotlin.jvm.internal.Ref

class StationYInputListener(
    private val centerYawInputPopupView: Ref.ObjectRef<CenterInputPopupView>,
    private val owner: DeploymentRouteActivity
) :
    CenterInputPopupView.OnPopupActionListener {

    override fun onCancel() {
        centerYawInputPopupView.element!!.dismiss()
    }

    override fun onConfirm(inputText: String) {
        val inputY = inputText.toDoubleOrNull()
        if (inputY == null) {
            ToastUtils.show(owner.getString(R.string.please_enter_content))
            return
        }
        centerYawInputPopupView.element!!.dismiss()
        owner.mBind.tvDeploymentSelectPointY.setText(inputText)

        // This is the pose object held by the current value, so setting y changes it in place, and
        // the copy below shares it. The zero fallback applies only when nothing is selected, and
        // the copy then yields null.
        val pose = owner.mViewModel.selectStationInfoData.value?.pose
            ?: Pose(0.0, 0.0, 0.0)

        pose.y = inputY

        owner.mViewModel.selectStationInfoData.value =
            owner.mViewModel.selectStationInfoData.value?.copy(
                pose = pose
            )
        // Only a non-null selection is saved.
        owner.mViewModel.selectStationInfoData.value?.let {
            owner.mViewModel.editStation(
                it
            )
        }
    }
}
