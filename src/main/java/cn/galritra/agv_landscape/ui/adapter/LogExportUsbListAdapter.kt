/*
 * Lists attached USB disks as export targets for logs, with behaviour driven by the view model's
 * logExportType. For "arcs_agvc", a tap opens a time-range picker, and buildRobotLogExportData
 * turns the chosen range into a RobotLogExportData for exportRobotPLog. For other types a
 * confirmation dialog is shown, and only "app" then calls uploadLatestLogs with the disk path. The
 * title field is shared by all rows and is recomputed on every bind.
 */
package cn.galritra.agv_landscape.ui.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.response.RobotLogExportData
import cn.galritra.agv_landscape.data.response.USBDisk
import cn.galritra.agv_landscape.ui.viewmodel.LogExportViewModel
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.agv_landscape.ui.widget.LogExportTimeRangePopupView
import cn.galritra.baseframe.ext.getStringExt
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class LogExportUsbListAdapter(var mViewModel: LogExportViewModel) :
    BaseQuickAdapter<USBDisk, BaseViewHolder>(R.layout.item_log_export_usb) {

    /**
     * Holds the dialog title. Convert overwrites it from logExportType and the click handler reads
     * it at tap time, so it reflects the type at the most recent bind.
     */
    var title = getStringExt(R.string.export_log_to_usb)

    override fun convert(holder: BaseViewHolder, item: USBDisk) {
        title = when (mViewModel.logExportType) {
            "app" -> getStringExt(R.string.export_app_log_to_usb)
            "arcs_agvc" -> getStringExt(R.string.export_robot_log_to_usb)
            else -> getStringExt(R.string.export_log_to_usb)
        }
        holder.setText(R.id.tv_usb_drive_name, item.name)
        holder.setText(R.id.tv_usb_drive_size, item.formatSizeText())
        holder.getView<ConstraintLayout>(R.id.cl_log_export_usb_drive).setOnClickListener {
            // Robot logs skip the confirmation dialog and go straight to the time-range picker.
            if (mViewModel.logExportType == "arcs_agvc") {
                showRobotLogTimeRangePopup(item)
                return@setOnClickListener
            }
            val centerCommonPopupView = CenterCommonPopupView(
                context,
                title,
                getStringExt(R.string.please_ensure_usb_stable)
            )
            centerCommonPopupView.setOnPopupActionListener(object : CenterCommonPopupView.OnPopupActionListener {
                override fun onCancel() {
                    centerCommonPopupView.dismiss()
                }

                override fun onConfirm() {
                    // Only the "app" type starts an upload; any other type that reaches here just
                    // closes the dialog.
                    when (mViewModel.logExportType) {
                        "app" -> { mViewModel.uploadLatestLogs(context, item.path) }
                        else -> { }
                    }
                    centerCommonPopupView.dismiss()
                }
            })
            XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasNavigationBar(false)
                .asCustom(centerCommonPopupView)
                .show()
        }
    }

    private fun showRobotLogTimeRangePopup(item: USBDisk) {
        // A blank disk name falls back to a fixed label so the picker always has a name to show.
        val usbName = item.name.ifBlank { "USB Drive" }
        val timeRangePopup = LogExportTimeRangePopupView(context, usbName)
        timeRangePopup.setOnPopupActionListener(object : LogExportTimeRangePopupView.OnPopupActionListener {
            override fun onCancel() {
                timeRangePopup.dismiss()
            }

            override fun onConfirm(timeRange: LogExportTimeRangePopupView.TimeRange) {
                timeRangePopup.dismiss()
                // The picker is dismissed first, and then the export request built from the disk
                // path and the chosen range goes to the view model.
                mViewModel.exportRobotPLog(buildRobotLogExportData(item.path, timeRange))
            }
        })
        XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .asCustom(timeRangePopup)
            .show()
    }

    internal fun buildRobotLogExportData(
        usbPath: String,
        timeRange: LogExportTimeRangePopupView.TimeRange
    ): RobotLogExportData {
        // ALL sends only the save path, leaving the start and end times at their
        // RobotLogExportData defaults.
        if (timeRange == LogExportTimeRangePopupView.TimeRange.ALL) {
            return RobotLogExportData(saveFilePath = usbPath)
        }

        val now = Date()
        val calendar = Calendar.getInstance().apply {
            time = now
        }
        // LAST_WEEK moves the start back seven calendar days and every other range moves it back
        // 24 hours, while the window always ends at the captured now.
        when (timeRange) {
            LogExportTimeRangePopupView.TimeRange.LAST_WEEK ->
                calendar.add(Calendar.DAY_OF_YEAR, -7)
            else ->
                calendar.add(Calendar.HOUR_OF_DAY, -24)
        }
        // Both ends use the same pattern and default locale; for LAST_WEEK, an end of 10:30:00
        // gives a start of 10:30:00 one week earlier.
        val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return RobotLogExportData(
            saveFilePath = usbPath,
            startTime = timeFormat.format(calendar.time),
            endTime = timeFormat.format(now)
        )
    }
}
