/*
 * Shows the upgrade files found on a USB drive, for either controller software or firmware, and
 * then drives installation and a system restart. The navigation argument isSoftware picks the
 * title and the disk type string sent to the view model's getUSBDiskList, both on open and on
 * pull-to-refresh. Each listing result switches among three panels: no drive, empty drive, or file
 * list. When installFromUsbData emits true, a progress popup opens, and its confirm leads to
 * restartSystem. That method asks for a reboot and ends the app's process once restartSystemData
 * reports success.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import android.os.Process
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseConfigRouteFragment
import cn.galritra.agv_landscape.data.response.RebootData
import cn.galritra.agv_landscape.databinding.FragmentConfigUsbVersionListBinding
import cn.galritra.agv_landscape.ui.adapter.UpgradeUsbListAdapter
import cn.galritra.agv_landscape.ui.viewmodel.VersionUpgradeViewModel
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.agv_landscape.ui.widget.InstallProcessPopupView
import cn.galritra.baseframe.ext.getColorExt
import cn.galritra.baseframe.ext.getCurrentActivity
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.ext.grid
import cn.galritra.baseframe.ext.divider
import cn.galritra.baseframe.ext.refresh
import cn.galritra.baseframe.util.decoration.DividerOrientation
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup

class ConfigUsbVersionListFragment :
    BaseConfigRouteFragment<VersionUpgradeViewModel, FragmentConfigUsbVersionListBinding>() {
    override fun initView(savedInstanceState: Bundle?) {
        mBind.tvUsbVersionListBack.setOnClickListener {
            findNavController().popBackStack()
        }
        mBind.recyclerViewUsbList.run {
            grid(1)
            divider {
                setColor(getColorExt(R.color.colorFFF5F5F5))
                setDivider(resources.getDimensionPixelSize(R.dimen.dp_16))
                includeVisible = true
                orientation = DividerOrientation.GRID
            }
            adapter = upgradeUsbListAdapter
        }

        // fromBundle throws IllegalArgumentException if versionList is absent, so this screen must
        // be opened with that argument.
        val args = ConfigUsbVersionListFragmentArgs.fromBundle(requireArguments())
        mViewModel.isSoftware = args.isSoftware
        // The diskType chosen here is reused by the refresh handler, so it must be set before the
        // first getUSBDiskList call.
        if (mViewModel.isSoftware) {
            mBind.tvUsbVersionListTitle.text = getStringExt(R.string.usb_import_controller)
            diskType = "software"
        } else {
            mBind.tvUsbVersionListTitle.text = getStringExt(R.string.usb_import_firmware)
            diskType = "fireware"
        }
        mViewModel.getUSBDiskList(diskType)
        // Three cases: no drive shows only the not-detected panel, a drive with zero files shows
        // only the empty panel, and otherwise the list is shown and refilled.
        mViewModel.usbUpgradeInfoData.observe(this) {
            if (!it.hasUDisk) {
                mBind.linUsbDriveNotDetected.isVisible = true
                mBind.linUsbDriveIsEmpty.isVisible = false
                mBind.recyclerViewUsbList.isVisible = false
            } else if (it.files.isEmpty()) {
                mBind.linUsbDriveNotDetected.isVisible = false
                mBind.linUsbDriveIsEmpty.isVisible = true
                mBind.recyclerViewUsbList.isVisible = false
            } else {
                mBind.recyclerViewUsbList.isVisible = true
                mBind.linUsbDriveNotDetected.isVisible = false
                mBind.linUsbDriveIsEmpty.isVisible = false
                // The adapter gets a mutable copy of files, and notifyDataSetChanged redraws every
                // row.
                upgradeUsbListAdapter.setNewInstance(it.files.toMutableList())
                upgradeUsbListAdapter.notifyDataSetChanged()
            }
            // The refresh is ended in every branch, so a pull always stops its indicator, whatever
            // the result.
            mBind.smartRefreshUsbList.finishRefresh()
            mBind.smartRefreshUsbList.finishLoadMore()
        }
        mBind.smartRefreshUsbList.run {
            setEnableRefresh(true)
            setEnableLoadMore(false)
            refresh {
                mViewModel.getUSBDiskList(diskType)
            }
        }
        // True opens an install progress popup that back presses and outside touches cannot close,
        // and false only shows a failure toast.
        mViewModel.installFromUsbData.observe(this) {
            if (it) {
                XPopup.Builder(getCurrentActivity())
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .hasNavigationBar(false)
                    .asCustom(
                        InstallProcessPopupView(
                            getCurrentActivity()!!,
                            mViewModel,
                            mViewModel.upgradeInstallFileData
                        ).apply {
                            setOnPopupActionListener(object :
                                InstallProcessPopupView.OnPopupActionListener {
                                override fun onConfirm() {
                                    restartSystem()
                                }

                                override fun onCancel() {

                                }
                            })
                        }).show()
            } else {
                ToastUtils.show(getStringExt(R.string.install_fail))
            }
        }
    }

    /**
     * The adapter is lazy, so requireArguments and mViewModel are first read when initView assigns
     * it, not when the fragment is constructed.
     */
    private val upgradeUsbListAdapter: UpgradeUsbListAdapter by lazy {
        UpgradeUsbListAdapter(mViewModel, ConfigUsbVersionListFragmentArgs.fromBundle(requireArguments()).versionList.asList())
    }
    /**
     * The "software" default is always overwritten in initView before any request is made.
     */
    var diskType = "software"

    /**
     * Shows a two-button dialog where confirm dismisses it and posts a "reboot" request, and
     * cancel only dismisses it.
     */
    fun restartSystem() {
        val view = CenterCommonPopupView(
            getCurrentActivity()!!,
            getStringExt(R.string.usb_import_finished),
            getStringExt(R.string.usb_import_controller_success),
            null,
            getStringExt(R.string.restart_later),
            getStringExt(R.string.restart_now)
        ).apply {
            setOnPopupActionListener(object : CenterCommonPopupView.OnPopupActionListener {
                override fun onConfirm() {
                    dismiss()
                    mViewModel.postRestartSystem(RebootData("reboot"))
                }

                override fun onCancel() {
                    dismiss()
                }
            })
        }
        XPopup.Builder(getCurrentActivity())
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .asCustom(
                view
            ).show()
        // A true result ends the app, and false leaves it running and shows a toast.
        mViewModel.restartSystemData.observe(this) {
            if (it) {
                exitAPP()
            } else {
                ToastUtils.show(getStringExt(R.string.restart_failed))
            }
        }
    }

    /**
     * Finishes the task's activities, removes the task from recents, and then kills this process,
     * so nothing of the app stays running after a reboot request succeeds.
     */
    fun exitAPP() {
        getCurrentActivity()!!.finishAffinity()
        getCurrentActivity()!!.finishAndRemoveTask()
        Process.killProcess(Process.myPid())
    }
}
