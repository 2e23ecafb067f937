/*
 * Asks whether to update the position of an existing charging station or generate a new one, then
 * sends the matching request through MapEditViewModel. The radio group records the choice in
 * checkNum, and confirm builds the request from it. The popup stays open until the view model
 * reports back. Success closes it, shows a toast and hands checkNum plus the returned
 * StationInfoData to the listener, while an error only shows a toast.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.response.AddChargingStationData
import cn.galritra.agv_landscape.data.response.StationInfoData
import cn.galritra.agv_landscape.databinding.PopupCenterChargingViewBinding
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel
import cn.galritra.baseframe.ext.getStringExt

import com.hjq.toast.ToastUtils
import com.lxj.xpopup.core.CenterPopupView

/**
 * @Description: 选择充电桩的 Popup
 */
class CenterChargingPopupView(
    context: Context,
    val mapEditViewModel: MapEditViewModel,
    val selectStationInfo: StationInfoData
) :
    CenterPopupView(context) {
    private var _binding: PopupCenterChargingViewBinding? = null
    private val binding get() = _binding!!
    private var actionListener: OnPopupActionListener? = null
    /**
     * 0 means update the selected station and 1 means generate a new one. It starts at 0, so
     * confirming without touching the radio group sends an update.
     */
    private var checkNum: Int = 0

    override fun onCreate() {
        super.onCreate()
        _binding = PopupCenterChargingViewBinding.bind(popupImplView)

        binding.rgOptions.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                binding.rbUpdateChargingPosition.id -> {
                    checkNum = 0
                }

                binding.rbGenerateChargingStations.id -> {
                    checkNum = 1
                }
            }
        }

        binding.tvCenterCancel.setOnClickListener {
            actionListener?.onCancel()
            dismiss()
        }

        binding.tvCenterConfirm.setOnClickListener {
            when (checkNum) {
                // Reuses the selected station's name, nickname, id and map id so the request
                // targets that station, with 1.5 as the first argument.
                0 -> {
                    mapEditViewModel.addChargingStations(
                        AddChargingStationData(
                            1.5,
                            selectStationInfo.name,
                            selectStationInfo.nickname,
                            selectStationInfo.id,
                            selectStationInfo.mapId
                        )
                    )
                }

                1 -> {
                    // Uses the no-argument constructor, so none of the selected station's fields
                    // are sent.
                    mapEditViewModel.addChargingStations(AddChargingStationData())
                }

                else -> {

                }
            }
        }

        // Registered with the popup as lifecycle owner, so updates stop once the popup is
        // destroyed. dismiss runs before the listener callback, which receives the checkNum
        // current at that moment.
        mapEditViewModel.addChargingStationLiveData.observe(this) {
            dismiss()
            ToastUtils.show(getStringExt(R.string.charging_station_success))
            actionListener?.onConfirm(checkNum, it)
        }
        mapEditViewModel.addChargingErrorData.observe(this) {
            ToastUtils.show(getStringExt(R.string.charging_station_too_far))
        }
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        actionListener = listener
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        actionListener = null
    }

    interface OnPopupActionListener {
        fun onCancel()
        fun onConfirm(checkNum: Int, stationInfoDa: StationInfoData)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_center_charging_view
    }
}
