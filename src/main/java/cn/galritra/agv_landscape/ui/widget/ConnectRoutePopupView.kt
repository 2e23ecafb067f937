package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupCenterConnectRouteBinding
import com.lxj.xpopup.core.CenterPopupView

/**
 * 连接路线弹窗：选择起点/终点站点与方向，确定或取消交给监听方处理（弹窗不自行关闭）。
 */
class ConnectRoutePopupView(context: Context) : CenterPopupView(context) {

    private var _binding: PopupCenterConnectRouteBinding? = null
    /**
     * Valid only between onCreate and onDestroy; any access outside that window throws.
     */
    private val binding get() = _binding!!

    private var actionListener: OnPopupActionListener? = null

    interface OnPopupActionListener {
        fun onCancel()
        fun onConfirm()
    }

    override fun getImplLayoutId(): Int = R.layout.popup_center_connect_route

    override fun onCreate() {
        super.onCreate()
        _binding = PopupCenterConnectRouteBinding.bind(popupImplView)
        // Both buttons only forward to the listener, which decides whether to dismiss (a confirm
        // with equal start and end stations keeps the popup open).
        binding.tvPopupRouteCancel.setOnClickListener {
            actionListener?.onCancel()
        }
        binding.tvPopupRouteConfirm.setOnClickListener {
            actionListener?.onConfirm()
        }
    }

    /**
     * Only one listener is kept. It is read at click time, so it may be set before or after
     * showing.
     */
    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        this.actionListener = listener
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        actionListener = null
    }
}
