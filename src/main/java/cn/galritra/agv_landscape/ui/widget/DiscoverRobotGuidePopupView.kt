/*
 * Full-screen XPopup dialog that shows the guide layout named in getImplLayoutId and binds to it
 * once the popup is created. The binding exists only between onCreate and onDestroy. The close
 * button dismisses the popup.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupDiscoverRobotGuideViewBinding
import com.lxj.xpopup.impl.FullScreenPopupView

/**
 *    @desc    : "发现机器人" 操作指南弹框
 */

class DiscoverRobotGuidePopupView(context: Context) : FullScreenPopupView(context) {

    private var _binding: PopupDiscoverRobotGuideViewBinding? = null
    /**
     * This throws if read before onCreate or after onDestroy, while _binding is null.
     */
    private val binding get() = _binding!!
    private var actionListener: OnPopupActionListener? = null

    interface OnPopupActionListener {

        fun onCancel()

        fun onConfirm()
    }

    override fun onCreate() {
        super.onCreate()
        _binding = PopupDiscoverRobotGuideViewBinding.bind(popupImplView)

        binding.fabClose.setOnClickListener {
            dismiss()
        }
        // 拦截根布局点击，不做处理
        binding.clDiscoverGuideRootView.setOnClickListener {

        }
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        this.actionListener = listener
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the binding and the listener drops this popup's references to its views and to
        // the caller's listener once it is destroyed.
        _binding = null
        actionListener = null
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_discover_robot_guide_view
    }

}
