/*
 * Shows a list of map entries and keeps two separate selection states: one highlighted id for
 * normal mode and a set of checked ids for multi-select mode. Row taps, long presses and the
 * checkbox only pass the item to the constructor callbacks. The adapter itself changes only the
 * normal highlight on a tap. The checked set changes only through toggleSelection or selectOnly.
 * Setting multiSelectMode wipes the other mode's state and rebinds every row. submitList replaces
 * the data and drops a normal highlight whose id has disappeared, but leaves the checked set as it
 * was.
 */
package cn.galritra.agv_landscape.ui.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.request.MapLisData
import cn.galritra.agv_landscape.databinding.ItemMapListBinding
import cn.galritra.agv_landscape.ui.widget.MapListItemMoreOptionsAttachPopupView

import com.lxj.xpopup.XPopup

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MapListAdapter(
    private val onEnterMultiSelect: (MapLisData) -> Unit,
    private val onToggleSelect: (MapLisData) -> Unit,
    private val onClickNormal: (MapLisData) -> Unit,
    private val moreActionListener: MapListItemMoreOptionsAttachPopupView.OnPopupActionListener? = null
) : RecyclerView.Adapter<MapListAdapter.VH>() {

    /**
     * Backing list that adapter positions index into; submitList replaces its whole content.
     */
    private val data = mutableListOf<MapLisData>()
    /**
     * Keyed by id rather than position, so checks survive reordering and a second add of the same
     * id does nothing.
     */
    private val selectedIds = mutableSetOf<String>()

    /**
     * Any assignment runs the setter, even one that repeats the current value, so the matching
     * selection state is always reset and all rows are redrawn.
     */
    var multiSelectMode: Boolean = false
        set(value) {
            field = value
            if (!value) {
                // 退出多选
                selectedIds.clear()
            } else {
                // 进入多选：清掉普通选中态
                normalSelectedId = null
            }
            // A full rebind is needed because every row's checkbox and more-button visibility
            // depends on the mode.
            notifyDataSetChanged()
        }

    /**
     * Null means no row is highlighted; the value is only set while multi-select is off.
     */
    private var normalSelectedId: String? = null

    /**
     * Returns a copy, so callers cannot change the set. mutableSetOf keeps insertion order, so ids
     * come back in the order they were checked.
     */
    fun getSelectedIds(): List<String> = selectedIds.toList()

    fun toggleSelection(item: MapLisData) {
        if (selectedIds.contains(item.id)) selectedIds.remove(item.id) else selectedIds.add(item.id)
        val idx = indexOfId(item.id)
        // If the id is not in the current data, the set still changes but no row is redrawn.
        if (idx >= 0) notifyItemChanged(idx)
    }

    /** 只选中当前项 */
    fun selectOnly(item: MapLisData) {
        // Does not turn on multiSelectMode; it only replaces the checked set and redraws all rows,
        // because the old checks could be anywhere.
        selectedIds.clear()
        selectedIds.add(item.id)
        notifyDataSetChanged()
    }

    fun setNormalSelected(item: MapLisData) {
        // Ignored in multi-select mode, and ignored for the row that is already highlighted, to
        // avoid redundant redraws.
        if (multiSelectMode) return
        if (normalSelectedId == item.id) return
        val old = normalSelectedId
        normalSelectedId = item.id
        // Example: moving the highlight from an item at position 2 to one at 5 redraws only rows 2
        // and 5; an old id no longer in the list gives -1 and is skipped.
        val oldIdx = if (old != null) indexOfId(old) else -1
        val newIdx = indexOfId(item.id)
        if (oldIdx >= 0) notifyItemChanged(oldIdx)
        if (newIdx >= 0) notifyItemChanged(newIdx)
    }

    fun clearNormalSelected() {
        // Does nothing when no row is highlighted.
        val cur = normalSelectedId ?: return
        normalSelectedId = null
        val idx = indexOfId(cur)
        if (idx >= 0) notifyItemChanged(idx)
    }

    fun submitList(list: List<MapLisData>) {
        data.clear()
        data.addAll(list)
        // 列表更新后，若普通选中项已不存在，则清空普通选中态
        normalSelectedId?.let { sid ->
            if (data.none { it.id == sid }) normalSelectedId = null
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemMapListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(data[position])
    }

    /**
     * Linear scan returning -1 when absent; with duplicate ids the first match wins.
     */
    private fun indexOfId(id: String): Int = data.indexOfFirst { it.id == id }

    inner class VH(private val binding: ItemMapListBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: MapLisData) {
            // A nickname that is empty or only whitespace falls back to the name.
            binding.tvMapListName.text = if (item.nickname.isBlank()) item.name else item.nickname
            // The stamp is passed to Date(long), so it is read as epoch milliseconds.
            binding.tvMapListUpdateTime.text = formatStamp(item.stamp)

            // “使用中”标识：只在 apply=true 显示
            binding.tvMapListUse.isVisible = item.apply

            // UI 状态
            binding.tvMapListMore.isVisible = !multiSelectMode
            binding.tvMapListCheckState.isVisible = multiSelectMode

            // 选中高亮：
            // - 非多选：普通选中态
            // - 多选：多选状态由复选框展示
            val normalSelected = !multiSelectMode && (normalSelectedId == item.id)
            // Writing 0 in the else branch resets recycled rows that were highlighted before.
            binding.root.setBackgroundColor(if (normalSelected) Color.parseColor("#D9E5FB") else 0)

            // 多选 icon
            if (multiSelectMode) {
                // The icon is only set in multi-select mode, because the checkbox view is hidden
                // otherwise.
                val checked = selectedIds.contains(item.id)
                binding.tvMapListCheckState.setImageResource(
                    if (checked) R.mipmap.amr_ic_map_list_check else R.mipmap.amr_ic_map_list_uncheck
                )
            }

            // Returning true consumes the long press only when it starts multi-select; in
            // multi-select mode it returns false.
            binding.root.setOnLongClickListener {
                if (!multiSelectMode) {
                    onEnterMultiSelect(item)
                    true
                } else false
            }

            binding.root.setOnClickListener {
                if (multiSelectMode) onToggleSelect(item) else {
                    // The highlight is updated before the callback runs, so the callback already
                    // sees the new normal selection.
                    setNormalSelected(item)
                    onClickNormal(item)
                }
            }
            // Tapping the checkbox acts the same as tapping the row in multi-select mode.
            binding.tvMapListCheckState.setOnClickListener {
                if (multiSelectMode) onToggleSelect(item)
            }
            binding.tvMapListMore.setOnClickListener {
                if (multiSelectMode) return@setOnClickListener
                val ctx = binding.root.context
                // A new popup is built on every tap, bound to this row's item; the listener may be
                // null.
                val pop = MapListItemMoreOptionsAttachPopupView(ctx)
                    .setItem(item)
                    .setOnPopupActionListener(moreActionListener)

                // The popup is anchored to the more button of the tapped row.
                XPopup.Builder(ctx)
                    .hasShadowBg(false)
                    .hasNavigationBar(false)
                    .isLightStatusBar(true)
                    .atView(binding.tvMapListMore)
                    .hasStatusBarShadow(false)
                    .isDarkTheme(false)
                    .asCustom(pop)
                    .show()
            }
        }

        private fun formatStamp(stamp: Long): String {
            // A new formatter is made on each call; any Throwable yields an empty string, so
            // binding never fails here.
            return try {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                sdf.format(Date(stamp))
            } catch (_: Throwable) {
                ""
            }
        }
    }
}
