/*
 * Lists map files available for import, marking each row as imported or importable, and forwards
 * taps on unimported rows to MapManagementViewModel.importMap. A success toast comes from
 * observing the view model's importMapBoolean. That observer is attached on the first bind, using
 * the given LifecycleOwner.
 */
package cn.galritra.agv_landscape.ui.adapter

import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.response.MapFileItem
import cn.galritra.agv_landscape.ui.viewmodel.MapManagementViewModel
import cn.galritra.baseframe.ext.getColorExt
import cn.galritra.baseframe.util.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.toast.ToastUtils

class MapImportAdapter(var mViewModel: MapManagementViewModel, val lifecycleOwner: LifecycleOwner) :
    BaseQuickAdapter<MapFileItem, BaseViewHolder>(R.layout.item_map_import) {

    /**
     * Ensures only one observer is registered per adapter. Registering in every convert would
     * stack observers and show one toast per bound row for a single import.
     */
    private var importObserverRegistered = false

    override fun convert(holder: BaseViewHolder, item: MapFileItem) {
        try {
            holder.setText(R.id.tv_map_import_file_name, item.displayName.toString())
            holder.setText(R.id.tv_map_import_file_size, item.sizeText.toString())
            val tvMapImportButton = holder.getView<TextView>(R.id.tv_map_import_button)
            if (item.isImported) {
                tvMapImportButton.text = context.getString(R.string.imported)
                tvMapImportButton.setTextColor(getColorExt(R.color.colorA1A1A3))
            } else {
                tvMapImportButton.text = context.getString(R.string.import_str)
                tvMapImportButton.setTextColor(getColorExt(R.color.color447DD8))
            }
            tvMapImportButton.setOnClickListener {
                // Taps on rows already imported do nothing, and the label and colour above change
                // only when the item is rebound.
                if (!item.isImported) {
                    mViewModel.importMap(item.file)
                }
            }
            if (!importObserverRegistered) {
                importObserverRegistered = true
                mViewModel.importMapBoolean.observe(lifecycleOwner) {
                    // Only a true value shows the toast; false emissions are ignored.
                    if (it) {
                        ToastUtils.show(context.getString(R.string.import_success))
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }
    }
}
