package cn.galritra.agv_landscape.ui.activity

import android.view.View
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.data.request.AreaSpeed
import cn.galritra.agv_landscape.data.request.SelectNowAreaData
import cn.galritra.agv_landscape.databinding.ActivityMapEditBinding
import cn.galritra.agv_landscape.ui.activity.mapedit.EditPanel
import cn.galritra.agv_landscape.ui.activity.mapedit.TopPanel
import cn.galritra.agv_landscape.ui.adapter.TypeDropDownAdapter
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel
import com.hjq.toast.ToastUtils
import java.util.Locale

class MapEditActivity : BaseActivity<MapEditViewModel, ActivityMapEditBinding>() {

    /** 区域语音开关下拉的适配器 */
    private var areaAudioSwitchAdapter: TypeDropDownAdapter? = null

    /** 区域禁止雷达开关下拉的适配器 */
    private var areaLaserStopSwitchAdapter: TypeDropDownAdapter? = null

    /** 区域选项变更的待执行通知 */
    private var areaOptionNotifyRunnable: Runnable? = null
    private var lastAreaEditPayloadSent: AreaSpeed? = null
    private var suppressAreaOptionNotify: Boolean = false

    private fun bindAreaSwitchDropdown(labels: List<String>, defaultEnabled: Boolean) {
        val reset = getMBind().includePanelMapAreaEditList
        // Index 0 is the enabled label and index 1 the disabled one, so labels needs at least two
        // entries.
        val initial = labels[if (defaultEnabled) 0 else 1]
        val audio = TypeDropDownAdapter(this, labels)
        reset.actvAreaAudio.setAdapter(audio)
        // Passing false skips filtering, so the dropdown keeps offering every label.
        reset.actvAreaAudio.setText(initial, false)
        audio.setSelected(initial)
        areaAudioSwitchAdapter = audio
        reset.actvAreaAudio.setOnItemClickListener { _, _, position, _ ->
            val item = labels.getOrNull(position) ?: return@setOnItemClickListener
            reset.actvAreaAudio.setText(item, false)
            audio.setSelected(item)
            commitAreaOptionsIfValid(force = true)
        }
        reset.actvAreaAudio.setOnClickListener {
            reset.actvAreaAudio.showDropDown()
        }

        val laserStop = TypeDropDownAdapter(this, labels)
        reset.actvAreaLaserStop.setAdapter(laserStop)
        reset.actvAreaLaserStop.setText(initial, false)
        laserStop.setSelected(initial)
        areaLaserStopSwitchAdapter = laserStop
        reset.actvAreaLaserStop.setOnItemClickListener { _, _, position, _ ->
            val item = labels.getOrNull(position) ?: return@setOnItemClickListener
            reset.actvAreaLaserStop.setText(item, false)
            laserStop.setSelected(item)
            commitAreaOptionsIfValid(force = true)
        }
        reset.actvAreaLaserStop.setOnClickListener {
            reset.actvAreaLaserStop.showDropDown()
        }
    }

    private fun resetAreaUiDefault() {
        val panel = getMBind().includePanelMapAreaEditList
        panel.linEditListWallArea.visibility = View.VISIBLE
        panel.linEditListDecelerationArea.visibility = View.VISIBLE
        showAreaSpeedEditor(false)
    }

    private fun showAreaSpeedEditor(show: Boolean) {
        val reset = getMBind().includePanelMapAreaEditList
        reset.tilMaxSpeed.visibility = if (show) View.VISIBLE else View.GONE
        reset.ivClose.visibility = if (show) View.VISIBLE else View.GONE
        if (!show) {
            cancelAreaOptionNotify()
            // Forgetting the last payload means the next time the editor opens, even an unchanged
            // payload is sent.
            lastAreaEditPayloadSent = null
        }
    }

    private fun cancelAreaOptionNotify() {
        // Drops a queued notification so it cannot fire after the editor closes.
        areaOptionNotifyRunnable?.let { getMBind().root.removeCallbacks(it) }
        areaOptionNotifyRunnable = null
    }

    private fun commitAreaOptionsIfValid(showToast: Boolean = true, force: Boolean = false) {
        // Nothing is sent while the speed editor is hidden.
        if (getMBind().includePanelMapAreaEditList.tilMaxSpeed.visibility != View.VISIBLE) return
        val payload = buildAreaEditPayloadOrNull(showToast = showToast) ?: return
        // Identical payloads are skipped unless forced. Dropdown picks force a send, so picking
        // the same label again still notifies.
        if (!force && payload == lastAreaEditPayloadSent) return
        lastAreaEditPayloadSent = payload
        JsBridgeManager.sendEvent(mWebView, BridgeMethod.EDIT_AREA.methodName, payload)
    }

    /**
     * Builds the area edit payload, or returns null when any field is blank or invalid. Toasts are
     * shown only when showToast is true.
     */
    private fun buildAreaEditPayloadOrNull(showToast: Boolean = true): AreaSpeed? {
        val reset = getMBind().includePanelMapAreaEditList
        val speedText = reset.etMaxSpeed.text?.toString().orEmpty().trim()
        // Blank input returns null without a toast, so a field still being filled in is not
        // reported as an error.
        if (speedText.isBlank()) return null
        val speed = speedText.toDoubleOrNull()
        if (speed == null) {
            if (showToast) {
                ToastUtils.show(getString(R.string.please_enter_correct_value))
            }
            return null
        }
        // The accepted range is exclusive on both ends, so 0 and 1.5 are rejected.
        if (speed <= 0.0 || speed >= 1.5) {
            if (showToast) {
                ToastUtils.show(getString(R.string.deceleration_zone_max_speed_range))
            }
            return null
        }
        // Every extra field must parse. One blank or invalid extra blocks the whole payload.
        val extras = readAreaExtraOptionsOrNull(showToast) ?: return null
        return AreaSpeed(
            speed,
            metersToMillimeters(extras.maxTranslationSpeed),
            extras.maxRotationSpeed,
            metersToMillimeters(extras.acceleration),
            metersToMillimeters(extras.deceleration),
            extras.audioEnabled,
            extras.laserStopEnabled
        )
    }

    private fun readAreaExtraOptionsOrNull(showToast: Boolean = true): AreaExtraOptions? {
        val reset = getMBind().includePanelMapAreaEditList
        val maxTranslationSpeed = readAreaNumber(
            showToast = showToast,
            raw = reset.etMaxTranslationSpeed.text?.toString().orEmpty(),
            fieldName = getString(R.string.area_max_translation_speed_hint)
        ) ?: return null
        val maxRotationSpeed = readAreaNumber(
            showToast = showToast,
            raw = reset.etMaxRotationSpeed.text?.toString().orEmpty(),
            fieldName = getString(R.string.area_max_rotation_speed_hint)
        ) ?: return null
        val acceleration = readAreaNumber(
            showToast = showToast,
            raw = reset.etAreaAcceleration.text?.toString().orEmpty(),
            fieldName = getString(R.string.area_acceleration_hint)
        ) ?: return null
        val deceleration = readAreaNumber(
            showToast = showToast,
            raw = reset.etAreaDeceleration.text?.toString().orEmpty(),
            fieldName = getString(R.string.area_deceleration_hint)
        ) ?: return null
        return AreaExtraOptions(
            maxTranslationSpeed,
            maxRotationSpeed,
            acceleration,
            deceleration,
            isAreaSwitchEnabled(reset.actvAreaAudio.text?.toString().orEmpty()),
            isAreaSwitchEnabled(reset.actvAreaLaserStop.text?.toString().orEmpty())
        )
    }

    /**
     * A blank field returns null silently. Text that does not parse returns null and names the
     * field in the toast.
     */
    private fun readAreaNumber(showToast: Boolean, raw: String, fieldName: String): Double? {
        val text = raw.trim()
        if (text.isBlank()) return null
        val value = text.toDoubleOrNull()
        if (value == null) {
            if (showToast) {
                ToastUtils.show(getString(R.string.param_format_error, fieldName))
            }
            return null
        }
        return value
    }

    private fun isAreaSwitchEnabled(label: String): Boolean {
        // Any text other than the exact disabled label counts as enabled, including empty text.
        return label != getString(R.string.switch_disabled)
    }

    private fun formatAreaOptionValue(value: Double): String {
        return String.format(Locale.US, "%.3f", value)
            .trimEnd('0')
            .trimEnd('.')
    }

    private fun renderAreaExtraOptions(data: SelectNowAreaData) {
        val reset = getMBind().includePanelMapAreaEditList
        // The flag is cleared in finally, so a failure while filling the fields cannot leave it
        // set.
        suppressAreaOptionNotify = true
        try {
            // Translation speed, acceleration and deceleration arrive in millimetres and are shown
            // in metres (1200 shows as "1.2"). Rotation speed is shown unscaled. Null fields keep
            // their current text.
            data.maxTranslationSpeed?.let { reset.etMaxTranslationSpeed.setText(formatAreaOptionValue(it / 1000.0)) }
            data.maxRotationSpeed?.let { reset.etMaxRotationSpeed.setText(formatAreaOptionValue(it)) }
            data.acceleration?.let { reset.etAreaAcceleration.setText(formatAreaOptionValue(it / 1000.0)) }
            data.deceleration?.let { reset.etAreaDeceleration.setText(formatAreaOptionValue(it / 1000.0)) }
            data.audioEnabled?.let {
                val label = getAreaSwitchLabel(it)
                reset.actvAreaAudio.setText(label, false)
                areaAudioSwitchAdapter?.setSelected(label)
            }
            data.laserStopEnabled?.let {
                val label = getAreaSwitchLabel(it)
                reset.actvAreaLaserStop.setText(label, false)
                areaLaserStopSwitchAdapter?.setSelected(label)
            }
        } finally {
            suppressAreaOptionNotify = false
        }
    }

    private fun getAreaSwitchLabel(enabled: Boolean): String {
        return getString(if (enabled) R.string.switch_enabled else R.string.switch_disabled)
    }

    private fun exitAreaModeBackToView() {
        switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
        switchTo(EditPanel.VIEW, force = true, isUpdateNav = true)
        setMapEditNavEnabled(true)
        resetAreaUiDefault()
    }
}
