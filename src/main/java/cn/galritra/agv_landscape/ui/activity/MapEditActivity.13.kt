package cn.galritra.agv_landscape.ui.activity

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.data.request.SelectAreaData
import cn.galritra.agv_landscape.data.response.stationTypeOptions
import cn.galritra.agv_landscape.databinding.ActivityMapEditBinding
import cn.galritra.agv_landscape.ui.activity.mapedit.StationEditHistoryController
import cn.galritra.agv_landscape.ui.activity.mapedit.StationEditSnapshot
import cn.galritra.agv_landscape.ui.adapter.TypeDropDownAdapter
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel.StationUiMode

class MapEditActivity : BaseActivity<MapEditViewModel, ActivityMapEditBinding>() {


    private var stationTypeAdapter: TypeDropDownAdapter? = null
    /**
     * Held true only while a history snapshot is written back into the station fields.
     */
    private var suppressStationPoseNotify = false


    private val stationEditHistory = StationEditHistoryController()

    private fun clearStationHistory() {
        stationEditHistory.clear()
        updateStationUndoRedoButtons()
    }

    private fun initStationHistory() {
        stationEditHistory.initialize(captureStationSnapshotFromUi())
        updateStationUndoRedoButtons()
    }

    /**
     * Returns null outside station history mode. Pose texts are trimmed but the name is kept as
     * typed, so restoring it gives back its exact spacing.
     */
    private fun captureStationSnapshotFromUi(): StationEditSnapshot? {
        if (!isStationEditHistoryMode()) return null
        val xText = mBind.includePanelMapStationEdit.etStationEditX.text?.toString()?.trim().orEmpty()
        val yText = mBind.includePanelMapStationEdit.etStationEditY.text?.toString()?.trim().orEmpty()
        val yawText = mBind.includePanelMapStationEdit.etStationEditYaw.text?.toString()?.trim().orEmpty()
        val nameText = mBind.includePanelMapStationEdit.etStationEditName.text?.toString().orEmpty()
        // The type comes from the view model rather than the dropdown text; modes other than add
        // or edit record an empty code.
        val typeCode = when (mViewModel.stationUiMode.value) {
            StationUiMode.EDIT_STATION -> {
                mViewModel.selectStationInfoData.value?.type.orEmpty()
            }

            StationUiMode.ADD_STATION -> mViewModel.addStationData.type
            else -> ""
        }
        return StationEditSnapshot(
            xText = xText,
            yText = yText,
            yawText = yawText,
            nameText = nameText,
            typeCode = typeCode,
        )
    }

    private fun recordStationHistory(force: Boolean = false) {
        if (!isStationEditHistoryMode()) return
        // The button state is refreshed only when record() reports a change to the history.
        val snap = captureStationSnapshotFromUi() ?: return
        if (stationEditHistory.record(snap, force)) {
            updateStationUndoRedoButtons()
        }
    }

    private fun undoStationStep() {
        if (!isStationEditHistoryMode()) return
        // A null result means there is no step to undo, so the fields are left untouched.
        val snap = stationEditHistory.undo() ?: return
        applyStationSnapshot(snap)
        updateStationUndoRedoButtons()
    }

    private fun redoStationStep() {
        if (!isStationEditHistoryMode()) return
        val snap = stationEditHistory.redo() ?: return
        applyStationSnapshot(snap)
        updateStationUndoRedoButtons()
    }

    private fun applyStationSnapshot(snap: StationEditSnapshot) {
        // The flag is cleared in finally even if a field write throws. After all fields agree, one
        // forced pose notify follows.
        suppressStationPoseNotify = true
        try {
            stationEditHistory.applySnapshot {
                mBind.includePanelMapStationEdit.etStationEditX.setText(snap.xText)
                mBind.includePanelMapStationEdit.etStationEditY.setText(snap.yText)
                mBind.includePanelMapStationEdit.etStationEditYaw.setText(snap.yawText)
                mBind.includePanelMapStationEdit.etStationEditName.setText(snap.nameText)
                if (mViewModel.stationUiMode.value == StationUiMode.ADD_STATION) {
                    mViewModel.updateAddStationType(snap.typeCode)
                } else if (mViewModel.stationUiMode.value == StationUiMode.EDIT_STATION &&
                    snap.typeCode.isNotBlank()
                ) {
                    mViewModel.updateStationType(snap.typeCode)
                }
                // The code is matched ignoring case. An unknown code shows an empty label.
                val stationTypeLabel = stationTypeOptions.firstOrNull {
                    it.code.equals(snap.typeCode, ignoreCase = true)
                }?.label.orEmpty()
                mBind.includePanelMapStationEdit.actvType.setText(stationTypeLabel, false)
                stationTypeAdapter?.setSelected(stationTypeLabel)
            }
        } finally {
            suppressStationPoseNotify = false
        }
        notifyStationPoseToWebIfValid(force = true)
    }

    private fun updateStationUndoRedoButtons() {
        val canUndo = stationEditHistory.canUndo
        val canRedo = stationEditHistory.canRedo
        mBind.includePanelMapTopStationEdit.btnEditUndo.isEnabled = canUndo
        mBind.includePanelMapTopStationEdit.btnEditRedo.isEnabled = canRedo
        // Disabled buttons are dimmed to 40% opacity.
        mBind.includePanelMapTopStationEdit.btnEditUndo.alpha = if (canUndo) 1f else 0.4f
        mBind.includePanelMapTopStationEdit.btnEditRedo.alpha = if (canRedo) 1f else 0.4f
    }

    private fun isImeDone(actionId: Int, event: KeyEvent?): Boolean {
        return actionId == EditorInfo.IME_ACTION_DONE ||
            actionId == EditorInfo.IME_ACTION_GO ||
            actionId == EditorInfo.IME_ACTION_SEND ||
            (actionId == EditorInfo.IME_ACTION_UNSPECIFIED &&
                event?.keyCode == KeyEvent.KEYCODE_ENTER &&
                event.action == KeyEvent.ACTION_UP)
    }

    private fun hideKeyboard(view: View) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun finishImeAction(view: View) {
        // The root takes focus first, so the cleared field does not pass focus to another input.
        mBind.root.requestFocus()
        view.clearFocus()
        hideKeyboard(view)
    }

    /**
     * For example, 1.25 m becomes 1250.0 mm.
     */
    private fun metersToMillimeters(value: Double): Double = value * 1000.0

    private fun handleContinuousDeploymentRouteMode() {

    }

    private fun handleModifyOriginMode() {

    }

    private fun handleRotateMapMode() {

    }

    private fun buildAreaSaveList(selectAreaList: List<SelectAreaData>): List<SelectAreaData> = selectAreaList

    private data class AreaExtraOptions(
        val maxTranslationSpeed: Double,
        val maxRotationSpeed: Double,
        val acceleration: Double,
        val deceleration: Double,
        val audioEnabled: Boolean,
        val laserStopEnabled: Boolean,
    )

    companion object

}
