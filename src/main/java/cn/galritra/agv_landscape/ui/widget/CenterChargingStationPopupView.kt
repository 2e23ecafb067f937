/*
 * Shows a centered popup where the user enters a charging distance and asks
 * DeploymentRouteViewModel to add a charging station, taking the name and nickname from the view
 * model's stationNameTemp. A text watcher keeps confirm enabled only for values from 1.0 to 2.0.
 * The result comes back through two LiveData streams: success dismisses the popup, shows a toast
 * and calls onSuccess, while failure switches the same popup into a move state whose button calls
 * onGotoMove.
 */
package cn.galritra.agv_landscape.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.response.AddChargingStationData
import cn.galritra.agv_landscape.databinding.PopupCenterChargingStationBinding
import cn.galritra.agv_landscape.ui.viewmodel.DeploymentRouteViewModel
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.util.Logger
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.core.CenterPopupView

@SuppressLint("ViewConstructor")
class CenterChargingStationPopupView(
    context: Context,
    val deploymentRouteViewModel: DeploymentRouteViewModel
) : CenterPopupView(context) {

    /**
     * Stays null until onCreate binds it, so reading binding earlier makes the !! in the getter
     * throw.
     */
    private var _binding: PopupCenterChargingStationBinding? = null
    private val binding get() = _binding!!
    private var actionListener: OnPopupActionListener? = null

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        actionListener = listener
    }

    override fun onCreate() {
        super.onCreate()
        try {
            // Binds to the layout from getImplLayoutId; any exception in this block is only
            // logged, which leaves the popup shown without its listeners.
            _binding = PopupCenterChargingStationBinding.bind(popupImplView)
            binding.run {
                // 确认按钮点击事件
                btnChargingConfirm.setOnClickListener {
                    // Sends the parsed distance with the stored station name and nickname, or
                    // empty strings when stationNameTemp is null; the outcome is handled by the
                    // observers below, not here.
                    deploymentRouteViewModel.addChargingStations(
                        AddChargingStationData(
                            tietChargingDistance.text.toString().toDouble(),
                            deploymentRouteViewModel.stationNameTemp?.name ?: "",
                            deploymentRouteViewModel.stationNameTemp?.nickname ?: ""
                        )
                    )
                }

                // 输入框变化事件
                val textWatcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // Empty or non-numeric text gives null and counts as invalid; the range is
                        // inclusive, so 1.0 and 2.0 pass while 0.9 or 2.5 show the error with the
                        // （1.0 ~ 2.0） suffix and disable confirm.
                        val values = s?.toString()?.toDoubleOrNull()
                        if (values == null || values !in (1.0..2.0)) {
                            val errorHint = getStringExt(R.string.input_invalid_value) + "（1.0 ~ 2.0）"
                            tilChargingInput.error = errorHint
                            btnChargingConfirm.isEnabled = false
                        } else {
                            tilChargingInput.error = null
                            btnChargingConfirm.isEnabled = true
                        }
                    }
                    override fun afterTextChanged(s: Editable?) {}
                }
                tietChargingDistance.addTextChangedListener(textWatcher)

                // 添加充电站成功回调
                deploymentRouteViewModel.addChargingStationLiveData.observe(this@CenterChargingStationPopupView) {
                    dismiss()
                    ToastUtils.show(getStringExt(R.string.charging_station_success))
                    actionListener?.onSuccess()
                }

                // 添加充电站失败回调
                deploymentRouteViewModel.addChargingErrorData.observe(this@CenterChargingStationPopupView) {
                    // Hides the input and the confirm/cancel row, shows the move section and swaps
                    // title and tips instead of closing the popup.
                    binding.run {
                        linChargingMove.visibility = View.VISIBLE
                        tilChargingInput.visibility = View.GONE
                        linChargingConfirmCancel.visibility = View.GONE
                        tvChargingTips.text = getStringExt(R.string.charging_station_too_far)
                        tvChargingTitle.text = getStringExt(R.string.charging_station_failed)
                    }
                }

                // 去移动（前往移动）按钮点击事件
                btnChargingMove.setOnClickListener {
                    actionListener?.onGotoMove()
                    dismiss()
                }

                // 取消按钮（初始状态）点击事件
                btnChargingCancel.setOnClickListener { dismiss() }

                // 取消按钮（需要移动状态）点击事件
                btnChargingMoveCancel.setOnClickListener { dismiss() }
            }
        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }
    }

    override fun getImplLayoutId() = R.layout.popup_center_charging_station

    /**
     * 弹框事件监听接口
     */
    interface OnPopupActionListener {
        /**
         * 操作成功回调
         */
        fun onSuccess()
        
        /**
         * 去移动回调
         */
        fun onGotoMove()
    }
}
