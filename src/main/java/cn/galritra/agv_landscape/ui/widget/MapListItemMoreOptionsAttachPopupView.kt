/*
 * Anchored menu offering apply, rename, download and delete for one map list entry. Callers chain
 * setItem and setOnPopupActionListener before showing it. onCreate wires each of the four entries
 * to pass the stored item to the matching listener method. Every tap dismisses the popup; if no
 * item or listener was set, the tap does nothing else. onDestroy drops the binding, the listener
 * and the item.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.request.MapLisData
import cn.galritra.agv_landscape.databinding.PopupMapListItemMoreOptionsViewBinding
import com.lxj.xpopup.core.AttachPopupView

class MapListItemMoreOptionsAttachPopupView(context: Context) : AttachPopupView(context) {
    interface OnPopupActionListener {
        fun onApply(item: MapLisData)
        fun onRename(item: MapLisData)
        fun onDownload(item: MapLisData)
        fun onDelete(item: MapLisData)
    }

    private var _binding: PopupMapListItemMoreOptionsViewBinding? = null
    private val binding get() = _binding!!

    private var actionListener: OnPopupActionListener? = null
    private var currentItem: MapLisData? = null

    /**
     * Returns this so calls chain, as in popup.setItem(map).setOnPopupActionListener(l). The item
     * is read at tap time, so setting it after onCreate still takes effect.
     */
    fun setItem(item: MapLisData): MapListItemMoreOptionsAttachPopupView {
        currentItem = item
        return this
    }

    /**
     * Null is accepted; the buttons then only close the popup.
     */
    fun setOnPopupActionListener(listener: OnPopupActionListener?): MapListItemMoreOptionsAttachPopupView {
        actionListener = listener
        return this
    }

    override fun onCreate() {
        super.onCreate()
        _binding = PopupMapListItemMoreOptionsViewBinding.bind(popupImplView)

        binding.tvItemMoreApply.setOnClickListener {
            // The item is captured when the button is pressed, before dismiss, so the listener
            // receives it even though onDestroy later clears currentItem.
            currentItem?.let { item ->
                actionListener?.onApply(item)
            }
            dismiss()
        }

        binding.tvItemMoreRename.setOnClickListener {
            currentItem?.let { item ->
                actionListener?.onRename(item)
            }
            dismiss()
        }

        binding.tvItemMoreDownload.setOnClickListener {
            currentItem?.let { item ->
                actionListener?.onDownload(item)
            }
            dismiss()
        }

        binding.tvItemMoreDelete.setOnClickListener {
            currentItem?.let { item ->
                actionListener?.onDelete(item)
            }
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_map_list_item_more_options_view
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        actionListener = null
        currentItem = null
    }
}
