/*
 * Shows a bottom sheet with cancel and confirm buttons for map building and passes each tap to an
 * optional listener before the sheet closes itself. The layout comes from getImplLayoutId. The
 * binding is created in onCreate and released in onDestroy, so it is only usable between those two
 * calls.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupBottomBuildmapBinding
import cn.galritra.agv_landscape.ui.viewmodel.BuildMapViewModel

import com.lxj.xpopup.core.BottomPopupView

/**
 * @Description: 底部建图的 Popup
 */
class BuildMapBottomPopupView(
    context: Context,
    private val mViewModel: BuildMapViewModel
) :
    BottomPopupView(context) {
    private var _binding: PopupBottomBuildmapBinding? = null
    /**
     * Throws NullPointerException if read before onCreate binds the view or after onDestroy clears
     * it.
     */
    private val binding get() = _binding!!
    private var actionListener: OnBuildMapPopupActionListener? = null

    fun setOnBuildMapPopupActionListener(listener: OnBuildMapPopupActionListener) {
        actionListener = listener
    }

    override fun onCreate() {
        super.onCreate()
        _binding = PopupBottomBuildmapBinding.bind(popupImplView)

        binding.tvPopupBuildmapCancel.setOnClickListener {
            // The listener is called before dismiss. When no listener is set, only the callback is
            // skipped and the sheet still closes.
            actionListener?.onCancel()
            dismiss()
        }
        binding.tvPopupBuildmapConfirm.setOnClickListener {
            actionListener?.onConfirm()
            dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    interface OnBuildMapPopupActionListener {
        fun onCancel()
        fun onConfirm()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_bottom_buildmap
    }

}
