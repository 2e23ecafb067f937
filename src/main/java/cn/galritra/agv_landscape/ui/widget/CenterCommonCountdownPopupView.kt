/*
 * Shows a centered confirm/cancel popup whose texts, colors and backgrounds come from constructor
 * arguments, and can keep confirm disabled during a countdown. onCreate applies those values, then
 * either starts the countdown or enables confirm at once. startCountdown runs a one-second loop on
 * a main-thread coroutine scope, and setConfirmEnabled is the single place that switches the
 * button's look and label. Neither button dismisses the popup; the listener decides. onDestroy
 * cancels the job and the scope and releases the binding and the listener.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import androidx.core.content.ContextCompat
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupCenterCommonViewBinding
import cn.galritra.baseframe.base.getAppContext
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.util.Logger
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CenterCommonCountdownPopupView(
    context: Context,
    val title: String = "",
    val tips: String = "",
    val leftStr: String = getStringExt(R.string.cancel),
    val rightStr: String = getStringExt(R.string.confirm),
    val leftStrColor: Int = ContextCompat.getColor(getAppContext(), R.color.color636366),
    val rightStrColor: Int = ContextCompat.getColor(getAppContext(), R.color.colorFFFFFFFF),
    val rightStrColorDisabled: Int = ContextCompat.getColor(getAppContext(), R.color.colorFFFFFFFF),
    val leftBtnBg: Int = R.drawable.shape_bg_f3f3f4_8,
    val rightBtnBgEnabled: Int = R.drawable.shape_bg_ff3b30_8,
    val rightBtnBgDisabled: Int = R.drawable.shape_bg_ffa8aa_8,
    val countdownSeconds: Int = 0
) : CenterPopupView(context) {

    private var _binding: PopupCenterCommonViewBinding? = null
    private val binding get() = _binding!!
    private var actionListener: OnPopupActionListener? = null

    private val uiScope = MainScope()
    private var countdownJob: Job? = null
    private var remain: Int = 0

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        actionListener = listener
    }

    override fun onCreate() {
        super.onCreate()
        try {
            _binding = PopupCenterCommonViewBinding.bind(popupImplView)
            binding.run {
                tvCenterInputTitle.text = title
                tvCenterInputTips.text = tips

                tvCenterInputCancel.text = leftStr
                tvCenterInputCancel.setTextColor(leftStrColor)
                tvCenterInputCancel.setBackgroundResource(leftBtnBg)

                tvCenterInputCancel.setOnClickListener {
                    actionListener?.onCancel()
                }

                tvCenterInputConfirm.setOnClickListener {
                    // Ignores the click while the countdown keeps confirm disabled.
                    if (!tvCenterInputConfirm.isEnabled) return@setOnClickListener
                    actionListener?.onConfirm()
                }

                if (countdownSeconds > 0) {
                    startCountdown(countdownSeconds)
                } else {
                    setConfirmEnabled(true)
                }
            }
        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }
    }

    /**
     * Must run after onCreate because it reads the binding; a second call cancels the running job
     * and restarts from the new value.
     */
    fun startCountdown(seconds: Int) {
        countdownJob?.cancel()
        remain = seconds
        setConfirmEnabled(false)
        countdownJob = uiScope.launch {
            updateConfirmTextWithRemain()
            // For seconds = 3 the label shows （3）, then （2） and （1） one second apart; after the
            // third second remain is 0, no （0） is shown, and confirm is enabled with the plain
            // label. If the view detaches first, the loop ends and confirm is enabled with time
            // still left.
            while (remain > 0 && isAttachedToWindow) {
                delay(1000L)
                remain--
                if (remain > 0) updateConfirmTextWithRemain()
            }
            setConfirmEnabled(true)
        }
    }

    fun stopCountdown(enableConfirm: Boolean = true) {
        countdownJob?.cancel()
        remain = 0
        // With enableConfirm false the disabled label shows （0）, because remain was just reset.
        setConfirmEnabled(enableConfirm)
    }

    private fun updateConfirmTextWithRemain() {
        binding.tvCenterInputConfirm.text = "$rightStr（$remain）"
    }

    private fun setConfirmEnabled(enabled: Boolean) {
        binding.tvCenterInputConfirm.run {
            isEnabled = enabled
            isClickable = enabled
            // The disabled label includes the current remain value, so remain must be set before
            // this call.
            text = if (enabled) rightStr else "$rightStr（$remain）"
            setBackgroundResource(if (enabled) rightBtnBgEnabled else rightBtnBgDisabled)
            setTextColor(if (enabled) rightStrColor else rightStrColorDisabled)
            alpha = if (enabled) 1.0f else 0.6f
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        countdownJob?.cancel()
        // Once the scope is cancelled, a later launch on it runs nothing, so the countdown cannot
        // restart after destruction.
        uiScope.cancel()
        _binding = null
        actionListener = null
    }

    override fun getImplLayoutId() = R.layout.popup_center_common_view

    /**
     * 弹框事件监听接口
     */
    interface OnPopupActionListener {
        /**
         * 确认回调
         */
        fun onConfirm()
        /**
         * 取消回调
         */
        fun onCancel()
    }
}
