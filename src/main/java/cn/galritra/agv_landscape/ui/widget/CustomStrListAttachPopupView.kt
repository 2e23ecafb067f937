package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupCustomAttachListBinding
import com.lxj.xpopup.core.AttachPopupView

/**
 * 依附于某个控件的字符串单选列表弹窗：当前选中项带勾选标记，点选后回调并关闭。
 */
class CustomStrListAttachPopupView(context: Context) : AttachPopupView(context) {

    private var _binding: PopupCustomAttachListBinding? = null
    /**
     * Valid only between onCreate and onDestroy; any access outside that window throws.
     */
    private val binding get() = _binding!!

    private val data = mutableListOf<String>()
    private var selected: String? = null
    private var itemSelectedListener: ((String) -> Unit)? = null
    private var adapter: ConfigRobotConfigurationAdapter? = null

    override fun getImplLayoutId(): Int = R.layout.popup_custom_attach_list

    override fun onCreate() {
        super.onCreate()
        _binding = PopupCustomAttachListBinding.bind(popupImplView)
        binding.recycleAttachList.layoutManager = LinearLayoutManager(context)
        val listAdapter = ConfigRobotConfigurationAdapter(selected)
        listAdapter.setList(data)
        listAdapter.setOnItemClickListener { _, _, position ->
            val item = data.getOrNull(position) ?: return@setOnItemClickListener
            selected = item
            listAdapter.updateSelected(item)
            // The popup closes first, so a listener that opens another popup is not covered by
            // this one.
            dismiss()
            itemSelectedListener?.invoke(item)
        }
        adapter = listAdapter
        binding.recycleAttachList.adapter = listAdapter
    }

    /**
     * The list is copied. Set it before show(); a later call also refreshes a popup that is
     * already built.
     */
    fun setData(list: List<String>, selected: String? = null) {
        data.clear()
        data.addAll(list)
        this.selected = selected
        adapter?.let {
            it.setList(data)
            selected?.let { s -> it.updateSelected(s) }
        }
    }

    /** Only one listener is kept; it gets the chosen string. */
    fun setOnItemSelectedListener(listener: (String) -> Unit) {
        this.itemSelectedListener = listener
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        adapter = null
        itemSelectedListener = null
    }
}
