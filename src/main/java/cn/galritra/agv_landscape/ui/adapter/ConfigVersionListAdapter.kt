/*
 * Lists controller version strings, one row each, and lets the user uninstall a version through a
 * confirmation dialog. Each bound row gets a click listener on its uninstall label that builds a
 * CenterCommonPopupView. Only the dialog's confirm action passes that row's string to
 * ConfigVersionViewModel.uninstallAgvControlVersion.
 */
package cn.galritra.agv_landscape.ui.adapter

import android.widget.TextView
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.ui.viewmodel.ConfigVersionViewModel
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.baseframe.util.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup

class ConfigVersionListAdapter(private val configVersionViewModel: ConfigVersionViewModel) :
BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_control_version) {

    override fun convert(holder: BaseViewHolder, item: String) {
        try {
            holder.setText(R.id.tv_control_version, item.toString())
            val textViewUninstall = holder.getView<TextView>(R.id.tv_control_version_uninstall)
            // Setting the listener replaces the one from the view's previous binding, so the
            // captured item matches the version text shown in this row.
            textViewUninstall.setOnClickListener {
                val centerCommonPopupView = CenterCommonPopupView(
                    context,
                    context.getString(R.string.uninstall_controller_version),
                    context.getString(R.string.uninstall_tip),
                    cancelText = context.getString(R.string.cancel),
                    confirmText = context.getString(R.string.uninstall),
                    confirmBackgroundRes = R.drawable.shape_bg_ff3b30_8
                )
                centerCommonPopupView.setOnPopupActionListener(object :
                    CenterCommonPopupView.OnPopupActionListener {
                    override fun onCancel() {
                        centerCommonPopupView.dismiss()
                    }

                    override fun onConfirm() {
                        // The dialog is closed first, and then the row's version string is handed
                        // to the view model.
                        centerCommonPopupView.dismiss()
                        configVersionViewModel.uninstallAgvControlVersion(item)
                    }
                })
                // Back presses and outside taps are both disabled, so the dialog closes through
                // the handlers above, which call dismiss themselves.
                XPopup.Builder(context)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .hasNavigationBar(false)
                    .asCustom(centerCommonPopupView)
                    .show()
            }
        } catch (e: Exception) {
            // Any exception while binding is only logged by its message, and the row stays bound
            // as far as it got.
            Logger.e(e.message.toString())
        }
    }
}
