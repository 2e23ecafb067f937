/*
 * Shows a centred popup, titled with the USB drive name, in which the user picks how much robot
 * log to export. A radio-group listener keeps selectedRange in step with the checked button.
 * Confirm hands that value to the listener, while cancel only notifies it. Neither button
 * dismisses the popup here, so closing it is up to the listener.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupLogExportTimeRangeViewBinding
import com.lxj.xpopup.core.CenterPopupView

class LogExportTimeRangePopupView(context: Context, private val usbName: String) : CenterPopupView(context) {

    enum class TimeRange {
        LAST_24_HOURS, LAST_WEEK, ALL
    }

    interface OnPopupActionListener {
        fun onCancel()
        fun onConfirm(range: TimeRange)
    }

    private var _binding: PopupLogExportTimeRangeViewBinding? = null
    private val binding get() = _binding!!

    private var actionListener: OnPopupActionListener? = null
    /**
     * This default is also what confirm sends if the user never changes the selection.
     */
    private var selectedRange: TimeRange = TimeRange.LAST_24_HOURS

    override fun onCreate() {
        super.onCreate()
        _binding = PopupLogExportTimeRangeViewBinding.bind(popupImplView)

        binding.tvCenterTitle.setText(context.getString(R.string.export_robot_log_to_usb_with_name,usbName))

        binding.rgOptions.setOnCheckedChangeListener { _, checkedId ->
            selectedRange = when (checkedId) {
                binding.rbLastWeek.id -> TimeRange.LAST_WEEK
                binding.rbAll.id -> TimeRange.ALL
                else -> TimeRange.LAST_24_HOURS
            }
        }

        binding.tvCenterCancel.setOnClickListener {
            actionListener?.onCancel()
        }

        binding.tvCenterConfirm.setOnClickListener {
            actionListener?.onConfirm(selectedRange)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_log_export_time_range_view
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        actionListener = listener
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        actionListener = null
    }
}
