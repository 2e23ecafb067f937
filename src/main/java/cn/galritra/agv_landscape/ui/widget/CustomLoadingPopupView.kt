package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupCustomLoadingViewBinding
import com.lxj.xpopup.core.CenterPopupView

/**
 * 通用加载中弹窗：动画 + 一行提示文案。
 */
class CustomLoadingPopupView(context: Context) : CenterPopupView(context) {

    private var _binding: PopupCustomLoadingViewBinding? = null
    /**
     * Valid only between onCreate and onDestroy; any access outside that window throws.
     */
    private val binding get() = _binding!!

    /** 提示文案；null 时保留布局里的默认文案 */
    private var tip: String? = null

    override fun getImplLayoutId(): Int = R.layout.popup_custom_loading_view

    override fun onCreate() {
        super.onCreate()
        _binding = PopupCustomLoadingViewBinding.bind(popupImplView)
        applyTip()
    }

    /**
     * May be called before or after show(): before onCreate the text is only kept, and onCreate
     * applies it.
     */
    fun setTip(tip: String) {
        this.tip = tip
        if (_binding != null) applyTip()
    }

    private fun applyTip() {
        tip?.let { binding.tvCustomLoadingTip.text = it }
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }
}
