/*
 * Asks for confirmation in a CenterCommonPopupView before calling disablePoweroffDetection on
 * DeviceAuthorViewModel. It then toasts success or failure from poweroffDetectionLiveData.
 */
package cn.galritra.agv_landscape.ui.fragment.protect

import android.os.Bundle
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.databinding.FragmentDisablePoweroffDetectionBinding
import cn.galritra.agv_landscape.ui.viewmodel.DeviceAuthorViewModel
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup

/**
 * 关闭掉电检测
 */
class DisablePoweroffDetectionFragment: BaseFragment<DeviceAuthorViewModel, FragmentDisablePoweroffDetectionBinding>() {

    /**
     * A new popup is built on each click and stored here so that both listener callbacks can
     * dismiss it.
     */
    var centerCommonPopupView: CenterCommonPopupView? = null

    override fun initView(savedInstanceState: Bundle?) {
        mBind.tvDisablePoweroff.setOnClickListener {
             centerCommonPopupView = CenterCommonPopupView(requireContext(), "关闭掉电检测", "")
            centerCommonPopupView?.setOnPopupActionListener(object : CenterCommonPopupView.OnPopupActionListener {
                override fun onCancel() {
                   centerCommonPopupView?.dismiss()
                }
                override fun onConfirm() {
                    // The request starts before the popup closes. Its outcome arrives later
                    // through poweroffDetectionLiveData.
                    mViewModel.disablePoweroffDetection()
                    centerCommonPopupView?.dismiss()
                }
            })
            // Back press and outside touches are disabled, so the popup closes only through cancel
            // or confirm.
            XPopup.Builder(requireContext())
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasNavigationBar(false)
                .asCustom(centerCommonPopupView)
                .show()
        }

        mViewModel.poweroffDetectionLiveData.observe(viewLifecycleOwner) {
            // Comparing with true makes a null emission count as failure.
            if (it == true) {
                ToastUtils.show("关闭成功")
            } else {
                ToastUtils.show("关闭失败")
            }
        }
    }
}
