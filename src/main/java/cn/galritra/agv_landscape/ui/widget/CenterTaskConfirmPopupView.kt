/*
 * Shows a centered confirmation popup with two buttons whose labels, text colors and background
 * drawables come from constructor parameters. Any argument left out falls back to string, color
 * and drawable resources resolved through the app context when the popup is built. onCreate
 * applies these values and forwards each tap to the listener's onCancel or onConfirm. The listener
 * is read at click time, so it may be set before or after the popup shows. A tap with no listener
 * set does nothing, and neither handler dismisses the popup itself.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import androidx.core.content.ContextCompat
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupCenterTaskViewBinding
import cn.galritra.baseframe.base.getAppContext
import cn.galritra.baseframe.ext.getStringExt
import com.lxj.xpopup.core.CenterPopupView

/**
 * 任务确认中心弹窗
 */

class CenterTaskConfirmPopupView(
  context: Context,
  val leftStr: String = getStringExt(R.string.cancel),
  val rightStr: String = getStringExt(R.string.confirm),
  val leftStrColor: Int = ContextCompat.getColor(getAppContext(), R.color.color636366),
  val rightStrColor: Int = ContextCompat.getColor(getAppContext(), R.color.colorFFFFFFFF),
  val leftBtnBg: Int = R.drawable.shape_bg_f3f3f4_8,
  val rightBtnBg: Int = R.drawable.shape_bg_ff9500_8,
) :
  CenterPopupView(context) {

  private var _binding: PopupCenterTaskViewBinding? = null
  /**
   * Throws if used before onCreate binds the layout or after onDestroy clears it.
   */
  private val binding: PopupCenterTaskViewBinding get() = _binding!!
  interface OnPopupActionListener {
    fun onCancel()
    fun onConfirm()
  }

  private var actionListener: OnPopupActionListener? = null

  override fun onCreate() {
    super.onCreate()
    _binding = PopupCenterTaskViewBinding.bind(popupImplView)
    binding.tvCenterInputCancel.text = leftStr
    binding.tvCenterInputCancel.setTextColor(leftStrColor)
    binding.tvCenterInputCancel.setBackgroundResource(leftBtnBg)
    // The safe call makes a tap a no-op while no listener is registered.
    binding.tvCenterInputCancel.setOnClickListener {
      actionListener?.onCancel()
    }
    binding.tvCenterInputConfirm.text = rightStr
    binding.tvCenterInputConfirm.setTextColor(rightStrColor)
    binding.tvCenterInputConfirm.setBackgroundResource(rightBtnBg)
    binding.tvCenterInputConfirm.setOnClickListener {
      actionListener?.onConfirm()
    }
  }

  fun setOnPopupActionListener(listener: OnPopupActionListener) {
    this.actionListener = listener
  }

  override fun onDestroy() {
    super.onDestroy()
    // Clearing the binding and listener here keeps the popup from holding views or the caller
    // after it is destroyed.
    _binding = null
    actionListener = null
  }

  override fun getImplLayoutId(): Int {
    return R.layout.popup_center_task_view
  }
}
