/*
 * Shows a centered error popup whose single button closes it. onCreate binds the layout and wires
 * that button. onDestroy drops the binding and any listener registered through
 * setOnPopupActionListener.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupCenterErrorCommonLayoutBinding
import com.lxj.xpopup.core.CenterPopupView

/**
 * 通用错误提示中心弹窗
 */

class CommonErrorPopupView(
  context: Context,
) :
  CenterPopupView(context) {

  private var _binding: PopupCenterErrorCommonLayoutBinding? = null
  /**
   * Throws if accessed before onCreate or after onDestroy.
   */
  private val binding: PopupCenterErrorCommonLayoutBinding get() = _binding!!
  interface OnPopupActionListener {
    fun onCancel()
    fun onConfirm()
  }

  private var actionListener: OnPopupActionListener? = null

  override fun onCreate() {
    super.onCreate()
    _binding = PopupCenterErrorCommonLayoutBinding.bind(popupImplView)
    // The button calls dismiss directly rather than going through actionListener.
    binding.tvErrorConfirm.setOnClickListener {
      dismiss()
    }

  }

  fun setOnPopupActionListener(listener: OnPopupActionListener) {
    this.actionListener = listener
  }

  override fun onDestroy() {
    super.onDestroy()
    _binding = null
    actionListener = null
  }

  override fun getImplLayoutId(): Int {
    return R.layout.popup_center_error_common_layout
  }
}
