/*
 * A FrameLayout that inflates its status layout into itself and works as a banner. The caller
 * fills it with text, an icon and a background, which makes it visible, or hides it.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import cn.galritra.agv_landscape.databinding.RobotFloatingStatusBinding

/**
 * 悬浮顶部告警提示View
 */
class RobotFloatingStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val mBinding = RobotFloatingStatusBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * iconRes and backgroundDrawable are resource ids. The background is set on the inflated
     * layout's root, and the view becomes visible only after its content is set.
     */
    fun showStatus(message: String, iconRes: Int, backgroundDrawable: Int) {
        mBinding.statusText.text = message
        mBinding.statusIcon.setImageResource(iconRes)
        mBinding.root.setBackgroundResource(backgroundDrawable)
        visibility = VISIBLE
    }

    fun hideStatus() {
        visibility = GONE
    }
}
