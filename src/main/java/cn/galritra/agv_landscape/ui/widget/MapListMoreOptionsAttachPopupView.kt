/*
 * Anchored menu on the map list with two entries, which open the map-building screen and the
 * map-import screen. Each entry starts its activity through the popup's context and then dismisses
 * the menu. The binding is created in onCreate and released in onDestroy, along with any listener
 * passed to setOnPopupActionListener.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupMapListMoreOptionsViewBinding
import cn.galritra.agv_landscape.ui.activity.BuildMapActivity
import cn.galritra.agv_landscape.ui.activity.MapImportActivity
import cn.galritra.baseframe.ext.toStartActivity
import com.lxj.xpopup.core.AttachPopupView

class MapListMoreOptionsAttachPopupView(context: Context) : AttachPopupView(context) {
    private var _binding: PopupMapListMoreOptionsViewBinding? = null
    /**
     * The getter throws while _binding is null, which is before onCreate and after onDestroy, so
     * it must only be used between them.
     */
    private val binding get() = _binding!!

    private var actionListener: OnPopupActionListener? = null

    override fun onCreate() {
        super.onCreate()
        _binding = PopupMapListMoreOptionsViewBinding.bind(popupImplView)

        binding.tvMoreBuildMap.setOnClickListener {
            // The activity is launched before dismiss, and the same order is used for both
            // entries.
            context.toStartActivity(BuildMapActivity::class.java)
            dismiss()
        }

        binding.tvMoreMapImport.setOnClickListener {
            context.toStartActivity(MapImportActivity::class.java)
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_map_list_more_options_view
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        actionListener = listener
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        actionListener = null
    }

    interface OnPopupActionListener {
        fun onCancel()
        fun onConfirm()
    }
}
