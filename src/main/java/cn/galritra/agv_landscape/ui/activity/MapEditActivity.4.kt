package cn.galritra.agv_landscape.ui.activity

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.TextView
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.data.request.RotateMapOriginData
import cn.galritra.agv_landscape.databinding.ActivityMapEditBinding
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel
import com.google.android.material.textfield.TextInputEditText
import com.hjq.toast.ToastUtils
import java.util.Locale

class MapEditActivity :
    BaseActivity<MapEditViewModel, ActivityMapEditBinding>() {
    lateinit var mWebView: WebView
    /**
     * While true, notifyRotateMapToWebIfValid returns early, so angles written by this screen
     * (reset or values from the web) are not sent back to the web.
     */
    private var suppressRotateMapNotify: Boolean = false
    /**
     * Same guard for the origin fields, checked by notifyModifyOriginToWebIfValid.
     */
    private var suppressModifyOriginNotify: Boolean = false

    private fun setupMapMoreUiCallbacks() {
        val panel = mBind.includePanelMapMoreEditList
        // Both entries start hidden but still get click listeners below, so showing them later
        // needs no rebinding.
        panel.linMoreRotateMap.visibility = View.GONE
        panel.linMoreModifyOrigin.visibility = View.GONE

        panel.linMoreEmbellishMap.setOnClickListener { handleEmbellishMapMode() }
        panel.linMoreRotateMap.setOnClickListener { handleRotateMapMode() }
        panel.linMoreModifyOrigin.setOnClickListener { handleModifyOriginMode() }

        // 区域2：角度调整
        val rotatePanel = mBind.includePanelMapRotateEdit
        bindNumberStepper(
            input = rotatePanel.etMapRotateAngle,
            minus = rotatePanel.btnMapRotateMinus,
            plus = rotatePanel.btnMapRotatePlus,
            step = 1.0,
            decimals = 2
        ) { notifyRotateMapToWebIfValid() }

        // 区域3：更改原点坐标
        val originPanel = mBind.includePanelMapOriginEdit

        // X
        bindNumberStepper(
            input = originPanel.etMapOriginX,
            minus = originPanel.btnMapOriginXMinus,
            plus = originPanel.btnMapOriginXPlus,
            step = 0.01,
            decimals = 2
        ) {
            // The preview is refreshed before notifying, so the label follows the fields even when
            // nothing is sent.
            updateOriginCoordinatePreview()
            notifyModifyOriginToWebIfValid()
        }

        // Y
        bindNumberStepper(
            input = originPanel.etMapOriginY,
            minus = originPanel.btnMapOriginYMinus,
            plus = originPanel.btnMapOriginYPlus,
            step = 0.01,
            decimals = 2
        ) {
            updateOriginCoordinatePreview()
            notifyModifyOriginToWebIfValid()
        }

        bindRotateMapInputListeners()
        bindModifyOriginInputListeners()
    }

    private fun onRotateMapApplyClick(v: View) {
        // Unparseable input shows a toast and nothing is sent to the view model.
        val data = readRotateMapOriginData() ?: run {
            ToastUtils.show(getString(R.string.input_invalid_value))
            return
        }
        mViewModel.rotateMapOrigin(data)
    }


    private fun onRotateMapExitClick(v: View) {
        exitRotateMapModeBackToMore()
    }

    private fun onModifyOriginApplyClick(v: View) {
        val data = readModifyMapOriginData() ?: run {
            ToastUtils.show(getString(R.string.input_invalid_value))
            return
        }
        mViewModel.modifyMapOrigin(data)
    }


    private fun onModifyOriginExitClick(v: View) {
        exitModifyOriginModeBackToMore()
    }
    // -------- number stepper helpers --------
    private fun bindNumberStepper(
        input: TextView,
        minus: View,
        plus: View,
        step: Double,
        decimals: Int,
        onChanged: (() -> Unit)? = null
    ) {
        minus.setOnClickListener { bindNumberStepperUpdate(input, step, decimals, -1, onChanged) }
        plus.setOnClickListener { bindNumberStepperUpdate(input, step, decimals, 1, onChanged) }
    }

    private fun bindNumberStepperUpdate(
        edit: TextView,
        step: Double,
        decimals: Int,
        dir: Int,
        onValueChanged: (() -> Unit)? = null
    ) {
        // Empty or unparseable text counts as 0.0, so a click on a blank field yields exactly plus
        // or minus one step.
        val cur = edit.text?.toString()?.trim()?.toDoubleOrNull() ?: 0.0
        val next = cur + step * dir
        edit.setText(String.format(Locale.US, "%.${decimals}f", next))
        onValueChanged?.invoke()
    }

    private fun resetRotateMapUi() {
        suppressRotateMapNotify = true
        mBind.includePanelMapRotateEdit.etMapRotateAngle.setText("0.00")
        suppressRotateMapNotify = false
    }

    private fun resetModifyOriginUi() {
        suppressModifyOriginNotify = true
        mBind.includePanelMapOriginEdit.etMapOriginX.setText("0.00")
        mBind.includePanelMapOriginEdit.etMapOriginY.setText("0.00")
        suppressModifyOriginNotify = false
        // Runs after the flag is cleared; it only redraws the label and never sends to the web.
        updateOriginCoordinatePreview()
    }

    private fun bindRotateMapInputListeners() {
        val et = mBind.includePanelMapRotateEdit.etMapRotateAngle

        // IME done / enter：结束输入 -> 同步 web
        et.setOnEditorActionListener { v, actionId, event ->
            val isDone = actionId == EditorInfo.IME_ACTION_DONE ||
                (actionId == EditorInfo.IME_ACTION_UNSPECIFIED &&
                    event?.keyCode == KeyEvent.KEYCODE_ENTER &&
                    event.action == KeyEvent.ACTION_UP)
            if (isDone) {
                notifyRotateMapToWebIfValid()
                finishImeAction(v)
                return@setOnEditorActionListener true
            }
            false
        }

        // 失焦：同步一次
        et.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                notifyRotateMapToWebIfValid()
            }
        }
    }

    private fun updateOriginCoordinatePreview() {
        val xText = mBind.includePanelMapOriginEdit.etMapOriginX.text?.toString().orEmpty()
        val yText = mBind.includePanelMapOriginEdit.etMapOriginY.text?.toString().orEmpty()
        // Shows the raw field text, e.g. "[1.20,-0.50]", even when it does not parse.
        mBind.includePanelMapOriginEdit.tvMapOriginCoordinate.text = "[$xText,$yText]"
    }

    private fun bindModifyOriginInputListeners() {
        val etX = mBind.includePanelMapOriginEdit.etMapOriginX
        val etY = mBind.includePanelMapOriginEdit.etMapOriginY

        // IME done / enter：结束输入 -> 同步一次
        fun bindOne(et: TextInputEditText) {
            et.setOnEditorActionListener { v, actionId, event ->
                val isDone = actionId == EditorInfo.IME_ACTION_DONE ||
                    (actionId == EditorInfo.IME_ACTION_UNSPECIFIED &&
                        event?.keyCode == KeyEvent.KEYCODE_ENTER &&
                        event.action == KeyEvent.ACTION_UP)
                if (isDone) {
                    notifyModifyOriginToWebIfValid()
                    finishImeAction(v)
                    return@setOnEditorActionListener true
                }
                false
            }

            et.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    updateOriginCoordinatePreview()
                    notifyModifyOriginToWebIfValid()
                }
            }
        }

        bindOne(etX)
        bindOne(etY)
    }

    private fun notifyRotateMapToWebIfValid() {
        if (suppressRotateMapNotify) return
        // Sends only while the rotate mode is active, so blur or stepper events from a hidden
        // panel send nothing.
        if (mViewModel.stationUiMode.value != MapEditViewModel.StationUiMode.ROTATE_MAP) return
        if (!::mWebView.isInitialized) return
        val angleDeg = mBind.includePanelMapRotateEdit.etMapRotateAngle.text?.toString()
            ?.trim()
            ?.toDoubleOrNull()
            ?: return  // 输入中间态，不推送
        // The field holds degrees but the bridge takes yaw in radians, e.g. 90.00 becomes about
        // 1.5708.
        val yawRad = Math.toRadians(angleDeg)
        JsBridgeManager.sendEvent(mWebView, BridgeMethod.ROTATE_MAP_ORIGIN.methodName, mapOf("yaw" to yawRad))
    }

    private fun applyRotateMapFromWeb(yawRad: Double) {
        suppressRotateMapNotify = true
        // The finally block clears the flag even if formatting or setText throws, so later edits
        // are not muted for good.
        try {
            // Converts the web's radians back to degrees for the field, e.g. 3.1416 rad shows as
            // "180.00".
            val deg = Math.toDegrees(yawRad)
            mBind.includePanelMapRotateEdit.etMapRotateAngle
                .setText(String.format(Locale.US, "%.2f", deg))
        } finally {
            suppressRotateMapNotify = false
        }
    }

    private fun readRotateMapOriginData(): RotateMapOriginData? {
        val angleDeg = mBind.includePanelMapRotateEdit.etMapRotateAngle.text?.toString()
            ?.trim()
            ?.toDoubleOrNull()
            ?: return null
        // Applying uses the same degree-to-radian conversion as the live preview sent to the web.
        return RotateMapOriginData(yaw = Math.toRadians(angleDeg))
    }

    private fun notifyModifyOriginToWebIfValid() {
        if (suppressModifyOriginNotify) return
        if (mViewModel.stationUiMode.value != MapEditViewModel.StationUiMode.MODIFY_ORIGIN) return

        // Both coordinates must parse; if either is mid-edit (e.g. "-" or empty), nothing is sent.
        val x = mBind.includePanelMapOriginEdit.etMapOriginX.text?.toString()?.trim()?.toDoubleOrNull() ?: return
        val y = mBind.includePanelMapOriginEdit.etMapOriginY.text?.toString()?.trim()?.toDoubleOrNull() ?: return

        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.MODIFY_MAP_ORIGIN.methodName,
            AuboBridgeData.ModifyMapOriginData(x = x, y = y)
        )
    }

    private fun applyModifyOriginFromWeb(d: AuboBridgeData.ModifyMapOriginData) {
        suppressModifyOriginNotify = true
        try {
            mBind.includePanelMapOriginEdit.etMapOriginX.setText(String.format(Locale.US, "%.2f", d.x))
            mBind.includePanelMapOriginEdit.etMapOriginY.setText(String.format(Locale.US, "%.2f", d.y))
        } finally {
            suppressModifyOriginNotify = false
        }
        updateOriginCoordinatePreview()
    }

}
