/*
 * Lists USB disks so that logs can be exported to one, and shows an upload-progress popup when an
 * export starts. The navigation argument chooses between the arcs_agvc package and the app log,
 * and that choice is stored on LogExportViewModel, which is also handed to the list adapter and
 * the popup. The disk list is requested on entry and on each pull-to-refresh, and each result
 * switches between the list and a not-detected placeholder. The upload and robot-log export
 * results are handled the same way: success opens a progress popup that cannot be dismissed, and
 * failure shows a toast.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseConfigRouteFragment
import cn.galritra.agv_landscape.databinding.FragmentLogExportUsbListBinding
import cn.galritra.agv_landscape.ui.adapter.LogExportUsbListAdapter
import cn.galritra.agv_landscape.ui.viewmodel.LogExportViewModel
import cn.galritra.agv_landscape.ui.widget.UploadProcessPopupView
import cn.galritra.baseframe.ext.divider
import cn.galritra.baseframe.ext.getColorExt
import cn.galritra.baseframe.ext.getCurrentActivity
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.ext.grid
import cn.galritra.baseframe.ext.refresh
import cn.galritra.baseframe.util.Logger
import cn.galritra.baseframe.util.decoration.DividerOrientation
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup

/**
 *使用usb提取日志页面
 */
class LogExportUsbListFragment :
    BaseConfigRouteFragment<LogExportViewModel, FragmentLogExportUsbListBinding>() {


    /**
     * Built on first use in initView and given the fragment's view model; the one instance is
     * reused for every refresh.
     */
    private val logExportUsbListAdapter by lazy { LogExportUsbListAdapter(mViewModel) }

    override fun initView(savedInstanceState: Bundle?) {
        try {
            // arcs_agvc log类型选择
            if (LogExportUsbListFragmentArgs.fromBundle(requireArguments()).logExportType == "arcs_agvc") {
                mBind.tvLogListTitle.text = getStringExt(R.string.log_export_usb_7z)
                mViewModel.logExportType = "arcs_agvc"
            } else {
                // Any other value, including the empty default used when no argument was passed,
                // falls into this app-log branch.
                mBind.tvLogListTitle.text = getStringExt(R.string.log_export_usb_log)
                mViewModel.logExportType = "app"
            }

            mBind.tvLogListBack.setOnClickListener {
                findNavController().popBackStack()
            }
            mBind.recyclerViewLogExportUsbList.apply {
                // A one-span grid lays the rows out like a vertical list while still letting the
                // GRID divider style below apply.
                grid(1)
                divider {
                    setColor(getColorExt(R.color.colorFFF5F5F5))
                    setDivider(this@apply.resources.getDimensionPixelSize(R.dimen.dp_1))
                    includeVisible = true
                    orientation = DividerOrientation.GRID
                }

                adapter = logExportUsbListAdapter
            }
            // First fetch of the disk list; later fetches come from pull-to-refresh, and both are
            // delivered to the observer below.
            mViewModel.getUSBDiskList()
            mViewModel.logExportListData.observe(this) {
                // A list with zero disks shows the not-detected placeholder instead of the list.
                if (it?.disks!!.size > 0) {
                    mBind.linUsbDriveLogNotDetected.visibility = View.GONE
                    mBind.recyclerViewLogExportUsbList.visibility = View.VISIBLE
                    Logger.i("it.disks.size>0 ${it.disks}")
                    // The whole list is replaced on each result, so a drive that was removed
                    // disappears after the next refresh.
                    logExportUsbListAdapter.setNewInstance(it.disks.toMutableList())
                    logExportUsbListAdapter.notifyDataSetChanged()
                } else {
                    mBind.linUsbDriveLogNotDetected.visibility = View.VISIBLE
                    mBind.recyclerViewLogExportUsbList.visibility = View.GONE
                    Logger.i("it.disks.size<=0 ${it.disks}")
                }
                // Runs on both branches so the refresh indicator stops whether or not a disk was
                // found; load-more is disabled below but is finished here as well.
                mBind.smartRefreshLogUsbList.finishRefresh()
                mBind.smartRefreshLogUsbList.finishLoadMore()
            }

            //下拉刷新
            mBind.smartRefreshLogUsbList.apply {
                setEnableRefresh(true)
                setEnableLoadMore(false)
                refresh {
                    mViewModel.getUSBDiskList()
                }
            }

            // True means the export has started: the popup gets the view model and the current
            // export type, and neither back nor an outside touch closes it. False only shows a
            // toast.
            mViewModel.uploadLogToUSBData.observe(this) {
                if (it!!.data) {
                    val popupView = UploadProcessPopupView(
                        getCurrentActivity()!!,
                        mViewModel,
                        mViewModel.logExportType
                    )
                    XPopup.Builder(getCurrentActivity()).dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false).hasNavigationBar(false).asCustom(popupView)
                        .show()
                } else {
                    ToastUtils.show(getStringExt(R.string.export_failed))
                }
            }

            // Same handling as the upload result above, applied to the robot-log export result.
            mViewModel.exportRobotLogToUSBData.observe(this) {
                if (it!!.data) {
                    val popupView = UploadProcessPopupView(
                        getCurrentActivity()!!,
                        mViewModel,
                        mViewModel.logExportType
                    )
                    XPopup.Builder(getCurrentActivity()).dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false).hasNavigationBar(false).asCustom(popupView)
                        .show()
                } else {
                    ToastUtils.show(getStringExt(R.string.export_failed))
                }
            }
        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }
    }


}
