/*
 * Shows a centered two-button prompt with the title, content and button labels passed to the
 * constructor, and reports which button was pressed before dismissing itself.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupCenterPositionviewBinding
import cn.galritra.baseframe.ext.getStringExt
import com.lxj.xpopup.core.CenterPopupView

class PromptCenterPopupView(
    context: Context,
    var leftText: String = getStringExt(R.string.cancel),
    var rightText: String = getStringExt(R.string.confirm),
    var contentText: String = "",
    var titleText: String = ""
) : CenterPopupView(context) {

    interface OnPopupActionListener {
        fun onLeft()
        fun onRight()
    }

    private var _binding: PopupCenterPositionviewBinding? = null
    private val binding get() = checkNotNull(_binding)

    private var actionListener: OnPopupActionListener? = null

    /**
     * The text properties are copied into the views only here, so changing them after the popup is
     * created does not update what is shown.
     */
    override fun onCreate() {
        super.onCreate()
        _binding = PopupCenterPositionviewBinding.bind(popupImplView)
        binding.tvPopupRobotviewRight.text = rightText
        binding.tvPopupRobotviewLeft.text = leftText
        binding.tvCenterPopupTitle.text = titleText
        binding.tvCenterPopupContent.text = contentText
        // The listener runs before dismiss, and with no listener set a tap still dismisses the
        // popup.
        binding.tvPopupRobotviewLeft.setOnClickListener {
            actionListener?.onLeft()
            dismiss()
        }
        binding.tvPopupRobotviewRight.setOnClickListener {
            actionListener?.onRight()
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

    override fun getImplLayoutId(): Int = R.layout.popup_center_positionview
}
