/*
 * Confirms generating a charging station, sends an empty AddChargingStationData to
 * MapEditViewModel and reacts to the result LiveData. Success closes the dialog, shows a toast and
 * calls onSuccess. An error keeps the dialog open and swaps the confirm and cancel row for a move
 * row with a failure title and tips, from which the user can be sent on through onGotoMove. All
 * wiring happens in one try block whose exceptions are only logged.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.view.View

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.response.AddChargingStationData
import cn.galritra.agv_landscape.databinding.PopupCenterChargingStationNewBinding
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.util.Logger

import com.hjq.toast.ToastUtils
import com.lxj.xpopup.core.CenterPopupView

/**
 * @Description: 充电桩生成的 Popup
 */

class CenterChargingStationNewPopupView(
    context: Context,
    val mapEditViewModel: MapEditViewModel
) :
    CenterPopupView(context) {
    private var _binding: PopupCenterChargingStationNewBinding? = null
    private val binding get() = _binding!!
    private var actionListener: OnPopupActionListener? = null

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        actionListener = listener
    }

    override fun onCreate() {
        super.onCreate()
        try {
            _binding = PopupCenterChargingStationNewBinding.bind(popupImplView)
            binding.btnChargingConfirm.setOnClickListener {
                mapEditViewModel.addChargingStations(
                    AddChargingStationData()
                )
            }
            mapEditViewModel.addChargingStationLiveData.observe(
                this
            ) {
                dismiss()
                ToastUtils.show(getStringExt(R.string.charging_station_success))
                actionListener?.onSuccess()
            }
            mapEditViewModel.addChargingErrorData.observe(
                this
            ) {
                // The panels are switched instead of closing the dialog, so the move button and
                // its cancel button become the only actions left.
                binding.linChargingMove.visibility = View.VISIBLE
                binding.linChargingConfirmCancel.visibility = View.GONE
                binding.tvChargingTips.text = getStringExt(R.string.charging_station_too_far)
                binding.tvChargingTitle.text = getStringExt(R.string.charging_station_failed)
            }
            binding.btnChargingMove.setOnClickListener {
                // The listener is notified first, and then the popup closes.
                actionListener?.onGotoMove()
                dismiss()
            }
            binding.btnChargingCancel.setOnClickListener {
                dismiss()
            }
            // This second cancel button belongs to the move row shown after an error and also just
            // closes the dialog.
            binding.btnChargingMoveCancel.setOnClickListener {
                dismiss()
            }
        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }
    }

    interface OnPopupActionListener {
        fun onGotoMove()
        fun onSuccess()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_center_charging_station_new
    }
}
