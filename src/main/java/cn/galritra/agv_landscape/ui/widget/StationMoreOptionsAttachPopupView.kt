/*
 * Shows a popup attached to an anchor view with three actions; each tap forwards to the listener
 * and then dismisses the popup. The binding exists only between onCreate and onDestroy, and
 * onDestroy also drops the listener, so the listener has to be set again before a later showing.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupStationMoreOptionsViewBinding

import com.lxj.xpopup.core.AttachPopupView

class StationMoreOptionsAttachPopupView(context: Context) :
    AttachPopupView(context) {

    private var _binding: PopupStationMoreOptionsViewBinding? = null
    /**
     * Throws if read before onCreate binds the view or after onDestroy clears it.
     */
    private val binding get() = _binding!!

    private var actionListener: OnPopupActionListener? = null

    interface OnPopupActionListener {
        fun onModify(): Unit
        fun onInsertBelow(): Unit
        fun onDelete(): Unit
    }

    /**
     * Returns this so the call can be chained when building the popup.
     */
    fun setOnPopupActionListener(listener: OnPopupActionListener?): StationMoreOptionsAttachPopupView {
        actionListener = listener
        return this
    }

    override fun onCreate() {
        super.onCreate()
        _binding = PopupStationMoreOptionsViewBinding.bind(popupImplView)

        binding.tvStationMoreModify.setOnClickListener {
            actionListener?.onModify()
            dismiss()
        }

        binding.tvStationMoreInsertBelow.setOnClickListener {
            actionListener?.onInsertBelow()
            dismiss()
        }

        binding.tvStationMoreDelete.setOnClickListener {
            actionListener?.onDelete()
            dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        actionListener = null
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_station_more_options_view
    }
}
