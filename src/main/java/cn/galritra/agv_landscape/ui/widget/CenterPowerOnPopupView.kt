/*
 * Shows a popup where the operator sets the payload mass, powers the robot arm on, then unlocks or
 * powers it off, and keeps the buttons in step with the live robot mode. onCreate binds the view,
 * locks the UI, starts RobotStatusCenter and asks the ViewModel for the default payload and the
 * robot configuration. After a post it registers LiveData observers and starts collecting status.
 * The observers fill the input and install range checks. Each collected status drives
 * applyUiByStatus. A successful power-on cancels collection and dismisses, and onDestroy drops the
 * binding.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.control.ProgramControlViewModel
import cn.galritra.agv_landscape.app.status.RobotStatusCenter
import cn.galritra.agv_landscape.data.response.ARCSStatus
import cn.galritra.agv_landscape.data.response.RobotModeType
import cn.galritra.agv_landscape.data.response.SetRoboticsPlaylData
import cn.galritra.agv_landscape.data.response.robotModePowerLabelRes
import cn.galritra.agv_landscape.databinding.PopupCenterPowerOnViewBinding
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.util.Logger

import com.hjq.toast.ToastUtils
import com.lxj.xpopup.core.CenterPopupView

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CenterPowerOnPopupView(context: Context, val programControlVM: ProgramControlViewModel) :
    CenterPopupView(context) {

    private var _binding: PopupCenterPowerOnViewBinding? = null
    /**
     * checkNotNull throws IllegalStateException if the view is used before onCreate binds it or
     * after onDestroy clears it.
     */
    private val binding get() = checkNotNull(_binding)

    /**
     * Holds the one status-collection coroutine so a restart, a successful power-on or onDismiss
     * can cancel it.
     */
    private var collectJob: Job? = null

    /**
     * Never reset, so the LiveData observers are registered at most once per popup instance.
     */
    private var observersBound: Boolean = false

    override fun getImplLayoutId(): Int {
        return R.layout.popup_center_power_on_view
    }

    override fun onCreate() {
        super.onCreate()
        try {
            // popupImplView is only inflated once super.onCreate has run, so the binding must come
            // after it.
            _binding = PopupCenterPowerOnViewBinding.bind(popupImplView)

            // 1) 初始化默认 UI
            initDefaultUi()

            // 2) 启动全局单例监听（幂等）
            RobotStatusCenter.ensureStarted()

            // 3) 拉默认负载
            programControlVM.getRoboticsDefaultPayload()

            // 拉当前机器人配置
            programControlVM.getCurrentRobotConfiguratin()

            // 在 Popup 视图附加到窗口后再绑定 ViewModel 观察者和启动收集
            post {
                bindViewModelObservers()
                startCollect()
            }

            // 4) 顶部按钮点击
            binding.btnPowerOn.setOnClickListener {
                // Blank or non-numeric text parses to null. For example, " 3.5 " gives 3.5 and
                // "abc" gives null.
                val v =
                    binding.itPayloadValue.text?.toString()?.trim().orEmpty().toDoubleOrNull()
                if (v == null) {
                    binding.itPayloadValue.error = getStringExt(R.string.input_invalid_value)
                    return@setOnClickListener
                }

                // The default payload must already have arrived from getRoboticsDefaultPayload.
                // Otherwise the click only logs and shows a toast.
                val current = programControlVM.defaultRoboticsPlaylData.value
                if (current == null) {
                    Logger.e("默认负载为空，请先调用 getRoboticsDefaultPayload() 获取")
                    ToastUtils.show(getStringExt(R.string.get_default_current_load_failed))
                    return@setOnClickListener
                }
                // Only the mass comes from the input. The other fields are copied from the default
                // payload, and aom is always zeroed.
                val currentData = SetRoboticsPlaylData(
                    cog = current.cog,
                    inertiaMatrix = current.inertiaMatrix,
                    mass = v,
                    name = current.name,
                    aom = listOf(0.0, 0.0, 0.0),
                )
                // The button is re-enabled by the TextWatcher on a valid edit, or by
                // applyUiByStatus when a power-off status arrives with no validation error.
                programControlVM.controlArcsPowerOn(currentData)
                // 防重复点击
                binding.btnPowerOn.isEnabled = false
            }

            binding.btnRoboticsPowerOff.setOnClickListener {
                programControlVM.controlArcsPowerOff()
            }

            binding.btnRoboticsUnlock.setOnClickListener {
                programControlVM.controlArcsStartUp()
            }

        } catch (e: Exception) {
            // Any setup failure is only logged. The popup stays with whatever had been set up
            // before the exception.
            Logger.e(e.message.toString())
        }
    }

    private fun bindViewModelObservers() {
        if (observersBound) return
        observersBound = true
        // The popup is its own LifecycleOwner, so these observers stop when the popup's lifecycle
        // ends.
        val owner = this
        programControlVM.defaultRoboticsPlaylData.observe(owner) { initPayload() }
        programControlVM.robotConfiguratinLiveData.observe(owner) { initMaxPayload() }
        // On failure only a toast is shown. The power-on button stays disabled until a text edit
        // or a power-off status enables it again.
        programControlVM.controlArcsStartUpData.observe(owner) { success ->
            if (success) {
                ToastUtils.show(getStringExt(R.string.arm_power_on_success))
                dismissAfterPowerOnSuccess()
            } else {
                ToastUtils.show(getStringExt(R.string.arm_power_on_failed))
            }
        }
    }

    /**
     * 加电成功后取消状态收集并关闭弹窗
     */
    private fun dismissAfterPowerOnSuccess() {
        // 取消数据收集，关闭过程中不再更新 ui
        collectJob?.cancel()
        // Cleared so the cancel in onDismiss has nothing left to do.
        collectJob = null
        // 在 Popup 的 post 中执行关闭
        post {
            Logger.d("CenterPowerOnPopupView: dismiss after power on success, isShow=$isShow")
            dismiss() // 直接关闭
        }
    }

    // 用默认负载的质量填充输入框
    private fun initPayload() {
        val itPayloadValue = programControlVM.defaultRoboticsPlaylData.value?.mass
        // A missing mass leaves the field empty, and the range check then rejects it.
        binding.itPayloadValue.setText(itPayloadValue?.toString() ?: "")
    }


    // 以机器人配置负载质量的 1.2 倍作为上限，在范围之内就可以使能电机，否则不可以
    private fun initMaxPayload() {
        // Example: a configured mass of 10.0 gives a maximum of 12.0, so 12.5 is rejected and 0 is
        // accepted. With no configuration the maximum is 0.0, so only 0 passes.
        val maxMass =
            programControlVM.robotConfiguratinLiveData.value?.payload?.mass?.times(1.2) ?: 0.0
        binding.itPayloadValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val current = s?.toString()?.toDoubleOrNull()
                // The range is inclusive at both ends. Negative or unparsable input is invalid.
                val isValid = current != null && current in 0.0..maxMass.toDouble()
                if (isValid) {
                    // The error is set on tiPayload because applyUiByStatus reads tiPayload.error
                    // to decide whether power-on may be enabled.
                    binding.tiPayload.error = null
                    binding.btnPowerOn.isEnabled = true
                } else {
                    binding.tiPayload.error =
                        "${getStringExt(R.string.input_invalid_value)}（0 ~ $maxMass）"
                    binding.btnPowerOn.isEnabled = false
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

    }

    /**
     * 启动数据收集协程
     */
    private fun startCollect() {
        collectJob?.cancel()
        // repeatOnLifecycle collects only while the popup is at least STARTED. It stops below that
        // state and restarts when the popup returns to STARTED.
        collectJob = lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                RobotStatusCenter.uiState.collect { ui ->
                    val lastStatus = ui.lastArcsStatus ?: return@collect
                    val statusText =
                        getContext().getString(robotModePowerLabelRes(lastStatus.robotMode))
                    binding.tvRoboticStatus.text =
                        context.getString(R.string.robot_status_text, statusText)
                    lastStatus.let { applyUiByStatus(it) }
                }
            }
        }
    }

    // 把焦点移到 focusGuard 上并收起软键盘
    private fun stealFocusAndHideIme() {
        // The root and the guard are made focusable first so requestFocus can pull focus away from
        // the payload EditText.
        binding.root.isFocusable = true
        binding.root.isFocusableInTouchMode = true
        binding.focusGuard.isFocusable = true
        binding.focusGuard.isFocusableInTouchMode = true
        binding.focusGuard.requestFocus()

        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden through the EditText's window token, which is the window it would
        // be open for.
        imm.hideSoftInputFromWindow(binding.itPayloadValue.windowToken, 0)
    }

    private fun applyUiByStatus(s: ARCSStatus) {
        // Both a null mode string and an unmatched mode string give null, which falls through to
        // the final else branch.
        val mode = enumOrNull<RobotModeType>(s.robotMode)

        // PowerOffing is treated like PowerOff, so the payload becomes editable while the arm is
        // still shutting down.
        val isPoweredOff =
            mode == RobotModeType.PowerOff || mode == RobotModeType.PowerOffing
        val isBooting = mode == RobotModeType.Booting
        val isBrakeReleasing = mode == RobotModeType.BrakeReleasing
        val isIdle = mode == RobotModeType.Idle
        val isRunning = mode == RobotModeType.Running

        if (isPoweredOff) {
            binding.btnPowerOn.visibility = View.VISIBLE
            // Power-on is enabled only if the range check currently shows no error.
            binding.btnPowerOn.isEnabled = binding.tiPayload.error == null
            binding.btnRoboticsStatusIdle.visibility = View.GONE
            setPayloadEditable(true)
            binding.tvRoboticsTips.text =
                SpannedString(SpannableStringBuilder().apply {
                    append(getStringExt(R.string.arm_power_off_description_part1))
                    val colorSpan = ForegroundColorSpan(
                        ContextCompat.getColor(context, R.color.color447DD8)
                    )
                    // start is taken before part2 is appended, so the color span covers exactly
                    // part2.
                    val start = length
                    append(getStringExt(R.string.arm_power_off_description_part2))
                    setSpan(colorSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    append(getStringExt(R.string.arm_power_off_description_part3))
                })
            // Posting runs the focus change after the current frame's view updates, so the newly
            // editable field does not keep focus and open the keyboard.
            binding.itPayloadValue.post {
                binding.itPayloadValue.clearFocus()
                stealFocusAndHideIme()
            }

        } else if (isBooting) {
            binding.btnPowerOn.visibility = View.VISIBLE
            binding.btnPowerOn.isEnabled = false
            binding.btnRoboticsStatusIdle.visibility = View.GONE
            binding.tvRoboticsTips.text = getStringExt(R.string.arm_powering_on)
            setPayloadEditable(false)

        } else if (isIdle) {
            binding.btnPowerOn.visibility = View.GONE
            binding.btnRoboticsStatusIdle.visibility = View.VISIBLE
            binding.btnRoboticsUnlock.visibility = View.VISIBLE
            binding.btnRoboticsPowerOff.visibility = View.VISIBLE
            setPayloadEditable(false)
            binding.tvRoboticsTips.text = getStringExt(R.string.arm_powered_locked)

        } else if (isBrakeReleasing) {
            binding.btnPowerOn.visibility = View.GONE
            binding.btnRoboticsStatusIdle.visibility = View.VISIBLE
            binding.btnRoboticsUnlock.visibility = View.VISIBLE
            binding.btnRoboticsPowerOff.visibility = View.VISIBLE
            setPayloadEditable(false)

        } else if (isRunning) {
            binding.btnPowerOn.visibility = View.GONE
            binding.btnRoboticsStatusIdle.visibility = View.VISIBLE
            binding.btnRoboticsUnlock.visibility = View.GONE
            binding.btnRoboticsPowerOff.visibility = View.VISIBLE
            setPayloadEditable(false)
            binding.tvRoboticsTips.text = getStringExt(R.string.arm_active)

        } else {
            binding.btnPowerOn.visibility = View.VISIBLE
            binding.btnPowerOn.isEnabled = false
            binding.btnRoboticsStatusIdle.visibility = View.GONE
            setPayloadEditable(false)
        }
    }

    private fun initDefaultUi() {

        binding.itPayloadValue.clearFocus()
        // 默认不可编辑
        setPayloadEditable(false)
        // 顶部按钮默认显示
        binding.btnPowerOn.visibility = View.VISIBLE
        // Power-on stays disabled until a power-off status arrives with a valid payload.
        binding.btnPowerOn.isEnabled = false
        binding.btnRoboticsStatusIdle.visibility = View.GONE

        // 让初始焦点不落在 EditText 上，避免弹窗出现自动抢焦点导致键盘弹出

        stealFocusAndHideIme()
    }

    // 辅助方法：统一设置“可编辑/只读”外观与行为
    private fun setPayloadEditable(editable: Boolean) {
        // The EditText and its layout are both toggled, so the field is locked in both behavior
        // and appearance.
        binding.itPayloadValue.isEnabled = editable
        binding.itPayloadValue.isFocusable = editable
        binding.itPayloadValue.isFocusableInTouchMode = editable
        binding.tiPayload.isEnabled = editable
        // Focus is cleared when locking so a disabled field does not keep focus or the keyboard.
        if (!editable) binding.itPayloadValue.clearFocus()
    }

    override fun onDismiss() {
        super.onDismiss()
        Logger.d("CenterPowerOnPopupView: onDismiss")
        // 不 stop 全局单例，仅取消收集
        collectJob?.cancel()
        collectJob = null
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d("CenterPowerOnPopupView: onDestroy")
        // After this, any access through binding throws.
        _binding = null
    }

    interface OnPopupActionListener {
        fun onConfirm()
        fun onCancel()
    }

    /**
     * Matching is exact and case-sensitive. For example, "Idle" gives Idle, while "idle", blank or
     * null give null.
     */
    private inline fun <reified T : Enum<T>> enumOrNull(name: String?): T? =
        try {
            if (name.isNullOrBlank()) null else enumValueOf<T>(name)
        } catch (e: Exception) {
            null
        }
}
