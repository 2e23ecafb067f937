/*
 * A bottom popup, built from the popup_bottom_addstation layout, that binds its views in onCreate
 * and drops the binding in onDestroy. Tapping the station-name icon opens a centered input popup.
 * That input popup is created once per instance and reused on later taps. On confirm it shows the
 * typed text as a toast and closes, and on cancel it simply closes.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupBottomAddstationBinding
import cn.galritra.baseframe.ext.getStringExt
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView

class AddStationBottomPopupView(context: Context) : BottomPopupView(context) {

    private var actionListener: OnAddStationPopupActionListener? = null
    private var _binding: PopupBottomAddstationBinding? = null
    var centerInputPopupView: CenterInputPopupView? = null
    /**
     * Reading mBinding before onCreate or after onDestroy throws, because _binding is null outside
     * that window.
     */
    private val mBinding get() = _binding!!

    fun setOnBuildMapPopupActionListener(listener: OnAddStationPopupActionListener) {
        this.actionListener = listener
    }

    override fun onCreate() {
        super.onCreate()
        _binding = PopupBottomAddstationBinding.bind(popupImplView)

        mBinding.myPowerSpinner.setOnSpinnerItemSelectedListener<String> { oldIndex, oldItem, newIndex, newItem ->

        }
        // The null check keeps a single CenterInputPopupView per bottom popup, so a repeated
        // onCreate reuses the same instance and its listener.
        if (centerInputPopupView == null) {
            centerInputPopupView = CenterInputPopupView(
                context,
                getStringExt(R.string.rename_map),
                getStringExt(R.string.enter_new_map_name),)
            centerInputPopupView!!.setOnPopupActionListener(object : CenterInputPopupView.OnPopupActionListener {
                override fun onCancel() {
                    centerInputPopupView!!.dismiss()
                }

                override fun onConfirm(inputText: String) {
                    ToastUtils.show(inputText)
                    centerInputPopupView!!.dismiss()
                }
            })
        }


        // Back press and outside touch are turned off, so the input popup closes only through its
        // own onConfirm or onCancel callbacks.
        mBinding.ivAddStationName.setOnClickListener {
            XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(centerInputPopupView)
                .show()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Setting the binding to null here makes any later mBinding access fail fast instead of
        // touching detached views.
        _binding = null
    }
    override fun getImplLayoutId(): Int {
        return R.layout.popup_bottom_addstation
    }

    interface OnAddStationPopupActionListener {
        fun onConfirm()
        fun onCancel()
    }
}
