/*
 * Lists version files found on USB, each with an import button. A file whose version is already in
 * installedVersions shows a disabled "imported" button. Otherwise, for software the tap installs
 * at once with an empty type list. For other files a confirmation dialog with checkboxes opens
 * first, and the chosen types go into the install data. Both paths store the data on the view
 * model and then pass that same object to installFromUsb.
 */
package cn.galritra.agv_landscape.ui.adapter

import android.widget.TextView

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.response.UpgradeInstallFileData
import cn.galritra.agv_landscape.data.response.VersionFile
import cn.galritra.agv_landscape.ui.viewmodel.VersionUpgradeViewModel
import cn.galritra.agv_landscape.ui.widget.CenterCheckBoxPopupView
import cn.galritra.baseframe.ext.getColorExt

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup

/**
 * installedVersions is fixed when the adapter is built; matching is exact list containment on
 * item.version.
 */
class UpgradeUsbListAdapter(var mViewModel: VersionUpgradeViewModel, private val installedVersions: List<String> = emptyList() ) :
     BaseQuickAdapter<VersionFile, BaseViewHolder>(R.layout.item_upgrade_usb) {
    override fun convert(holder: BaseViewHolder, item: VersionFile) {

        holder.setText(R.id.tv_usb_name, item.name)

        holder.setText(R.id.tv_usb_size, item.size)

        val btn = holder.getView<TextView>(R.id.tv_install_item_button)
        if (installedVersions.contains(item.version)) {
            btn.text = context.getString(R.string.imported)
            btn.setTextColor(getColorExt(R.color.colorA1A1A3))
            btn.isEnabled = false
        } else {
            btn.text = context.getString(R.string.import_str)
            btn.setTextColor(getColorExt(R.color.color447DD8))
            btn.isEnabled = true
            btn.setOnClickListener {
                // The view model's isSoftware flag is read at tap time, so it decides which
                // install path a tap takes.
                if(mViewModel.isSoftware) {
                    // The install data is stored on the view model before the install call, so the
                    // same object is both kept and passed in.
                    mViewModel.upgradeInstallFileData = UpgradeInstallFileData(item.name, item.path, emptyList())
                    mViewModel.installFromUsb(mViewModel.upgradeInstallFileData);
                } else {
                    val checkTypePopupWindow: CenterCheckBoxPopupView =
                        CenterCheckBoxPopupView(
                            context, context.getString(R.string.confirm_firmware_import)
                        )
                    checkTypePopupWindow.setOnPopupActionListener(object :
                        CenterCheckBoxPopupView.OnPopupActionListener {
                        override fun onCancel() {
                            checkTypePopupWindow.dismiss()
                        }

                        // The dialog is dismissed before the install starts; selectedTypes may be
                        // empty if nothing was checked.
                        override fun onConfirm(selectedTypes: List<String>) {
                            checkTypePopupWindow.dismiss()
                            mViewModel.upgradeInstallFileData = UpgradeInstallFileData(
                                item.name, item.path, selectedTypes
                            )
                            mViewModel.installFromUsb(mViewModel.upgradeInstallFileData);
                        }
                    })
                    // Back press and outside touches cannot close the dialog, so it only closes
                    // through cancel or confirm.
                    XPopup.Builder(context).dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false).hasNavigationBar(false)
                        .asCustom(checkTypePopupWindow).show();
                }
            }
        }
    }
}
