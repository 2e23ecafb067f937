/*
 * Handles the save-choice popup shown after web editing and sends the edited map result to the
 * view model.
 */
package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.ui.widget.CenterRadioButtonPopupView

/**
 * Web 编辑地图后「保存地图 / 另存为地图」选择回调。
 */
class WebMapSaveChoiceListener(
    private val centerRadioButtonPopupView: CenterRadioButtonPopupView,
    private val activity: MapEditActivity,
    private val mapResult: String,
) : CenterRadioButtonPopupView.OnPopupActionListener {

    override fun onCancel() {
        centerRadioButtonPopupView.dismiss()
    }

    override fun onConfirm(checkNum: Int) {
        // Index 0 passes the result and currentMapId to embellishMap, index 1 passes only the
        // result to saveAsMap, and any other index leaves the popup open.
        when (checkNum) {
            0 -> {
                activity.mViewModel.embellishMap(mapResult, activity.currentMapId)
                centerRadioButtonPopupView.dismiss()
            }

            1 -> {
                activity.mViewModel.saveAsMap(mapResult)
                centerRadioButtonPopupView.dismiss()
            }
        }
    }
}
