/*
 * Shows a centered popup with three check boxes, all checked on open, and reports the chosen items
 * to a listener as string keys. Confirm builds the list, rejects an empty selection with a toast,
 * and otherwise passes the list to onConfirm and dismisses. Cancel only calls onCancel, so closing
 * on cancel is left to the listener.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupCenterCheckboxViewBinding
import cn.galritra.baseframe.ext.getStringExt
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.core.CenterPopupView

class CenterCheckBoxPopupView(
    context: Context,
    val title: String = "",
) : CenterPopupView(context) {

    private var _binding: PopupCenterCheckboxViewBinding? = null
    private val binding get() = _binding!!
    private var actionListener: OnPopupActionListener? = null

    override fun onCreate() {
        super.onCreate()
        _binding = PopupCenterCheckboxViewBinding.bind(popupImplView)
        
        binding.run {
            // 设置标题
            tvCenterInputTitle.text = title
            
            // 默认全选
            cbMasterBoard.isChecked = true
            cbLeftMotor.isChecked = true
            cbRightMotor.isChecked = true
            
            // 取消按钮点击事件
            tvCenterInputCancel.setOnClickListener {
                actionListener?.onCancel()
            }
            
            // 确认按钮点击事件
            tvCenterInputConfirm.setOnClickListener {
                // Keys are added in a fixed order: with every box checked the list is
                // [master_board, left_motor, right_motor], and with only the right motor checked
                // it is [right_motor].
                val selectedTypes = mutableListOf<String>()
                if (cbMasterBoard.isChecked) {
                    selectedTypes.add("master_board")
                }
                if (cbLeftMotor.isChecked) {
                    selectedTypes.add("left_motor")
                }
                if (cbRightMotor.isChecked) {
                    selectedTypes.add("right_motor")
                }
                if (selectedTypes.isEmpty()) {
                    ToastUtils.show(getStringExt(R.string.select_at_least_one))
                    // Returns without dismissing, so the user can still change the selection.
                    return@setOnClickListener
                }
                actionListener?.onConfirm(selectedTypes)
                dismiss()
            }
        }
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        actionListener = listener
    }

    override fun onDestroy() {
        super.onDestroy()
        // After destruction no callback reaches the old listener, and reading binding again
        // throws.
        _binding = null
        actionListener = null
    }

    override fun getImplLayoutId() = R.layout.popup_center_checkbox_view

    /**
     * 弹框事件监听接口
     */
    interface OnPopupActionListener {
        /**
         * 确认回调
         * @param selectedTypes 选中的类型列表
         */
        fun onConfirm(selectedTypes: List<String>)

        /**
         * 取消回调
         */
        fun onCancel()
    }
}
