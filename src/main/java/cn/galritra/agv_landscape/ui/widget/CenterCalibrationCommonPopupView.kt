/*
 * Shows a centered calibration dialog built from its own layout and keeps a listener that callers
 * may set. The binding exists only between onCreate and onDestroy. onDestroy also drops the
 * listener, so the popup holds no reference to the caller after it closes.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.CenterCalibrationCommonLayoutBinding

import com.lxj.xpopup.core.CenterPopupView

/**
 * @Description: 校准通用的Popup
 */
class CenterCalibrationCommonPopupView(context: Context) :
    CenterPopupView(context) {

    private var _binding: CenterCalibrationCommonLayoutBinding? = null
    /**
     * Non-null access that throws if used outside the span from onCreate to onDestroy.
     */
    private val binding get() = _binding!!

    private var actionListener: OnPopupActionListener? = null

    override fun onCreate() {
        super.onCreate()

        _binding = CenterCalibrationCommonLayoutBinding.bind(popupImplView)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.center_calibration_common_layout
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        this.actionListener = listener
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
