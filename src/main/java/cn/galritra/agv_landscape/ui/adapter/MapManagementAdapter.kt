/*
 * Binds the map rows. Each bind shows the nickname, falling back to the name, and the in-use
 * badge. It then sets three click handlers that capture that row's item. Apply sends the view
 * model's current page size and page so that page can be reloaded. Rename and delete first open
 * popups that back presses and outside touches cannot close.
 */
package cn.galritra.agv_landscape.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.request.DeleteId
import cn.galritra.agv_landscape.data.request.MapUpdateData
import cn.galritra.agv_landscape.data.request.PageData
import cn.galritra.agv_landscape.data.response.MapInfoData
import cn.galritra.agv_landscape.ui.viewmodel.MapManagementViewModel
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.agv_landscape.ui.widget.CenterInputPopupView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup

/**
 * Rows of the map management screen, which sets [data] and then calls notifyDataSetChanged. Apply,
 * rename and delete go to mViewModel; the screen observes their results and reloads the list.
 */
class MapManagementAdapter(var mViewModel: MapManagementViewModel) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Assigning a new list does not notify the adapter.
     */
    var data: List<MapInfoData> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_map_management, parent, false))

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = data[position]
        val context = holder.itemView.context
        // A blank nickname, such as "" or "  ", shows the map's name instead; the rename popup is
        // prefilled with the same text.
        holder.setText(R.id.tv_map_management_name, item.nickname.ifBlank { item.name })
        // “使用中”标识：只在 apply=true 显示
        holder.setGone(R.id.tv_map_management_use, !item.apply)

        // Handlers are set again on every bind, so a recycled row acts on the item bound to it
        // now.
        holder.getView<View>(R.id.tv_map_management_apply).setOnClickListener {
            // The page size and page are read when the click happens, not when the row is bound.
            mViewModel.applyMapThenReloadList(DeleteId(item.id), PageData(mViewModel.pageSize, mViewModel.currentPage))
        }
        holder.getView<View>(R.id.tv_map_management_rename).setOnClickListener {
            val popup = CenterInputPopupView(
                context,
                context.getString(R.string.rename_map_title),
                context.getString(R.string.enter_new_map_name_prompt),
                item.nickname.ifBlank { item.name }
            )
            popup.setOnPopupActionListener(object : CenterInputPopupView.OnPopupActionListener {
                override fun onCancel() {
                    popup.dismiss()
                }

                // The typed text is sent without checks, empty included. The popup closes as soon
                // as the request is made.
                override fun onConfirm(inputText: String) {
                    mViewModel.updateMapData(MapUpdateData(id = item.id, name = inputText))
                    popup.dismiss()
                }
            })
            XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(popup).show()
        }
        holder.getView<View>(R.id.tv_map_management_delete).setOnClickListener {
            val popup = CenterCommonPopupView(
                context,
                context.getString(R.string.delete_map),
                context.getString(R.string.delete_map_irreversible_warning)
            )
            popup.setOnPopupActionListener(object : CenterCommonPopupView.OnPopupActionListener {
                override fun onCancel() {
                    popup.dismiss()
                }

                override fun onConfirm() {
                    // The map is deleted only from this confirm; cancel just closes the popup.
                    mViewModel.deleteMapInfo(DeleteId(item.id))
                    popup.dismiss()
                }
            })
            XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(popup).show()
        }
    }
}
