/*
 * Shows the stored pose of the front and rear lasers and opens the calibration popup. On setup it
 * asks the view model to fetch the current calibration config, then an observer on laserConfigData
 * fills twelve labels whenever that data arrives; the popup is given the same view model instance.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import cn.galritra.agv_landscape.app.base.BaseConfigRouteFragment
import cn.galritra.agv_landscape.databinding.FragmentConfigLaserCalibrationBinding
import cn.galritra.agv_landscape.ui.viewmodel.ConfigLaserCalibrationViewModel
import cn.galritra.agv_landscape.ui.widget.LaserCalibrationPopupView
import cn.galritra.baseframe.ext.getCurrentActivity
import cn.galritra.baseframe.util.Logger
import com.lxj.xpopup.XPopup

class ConfigLaserCalibrationFragment :
    BaseConfigRouteFragment<ConfigLaserCalibrationViewModel, FragmentConfigLaserCalibrationBinding>() {
    override fun initView(savedInstanceState: Bundle?) {
        // 输出测量文字的基线距离检验。
        val fontMetrics = mBind.tvTextX.paint.fontMetricsInt
        // Top sits at or above ascent and bottom at or below descent, so both gaps are zero or
        // positive; e.g. top -40 and ascent -35 give extraTop 5px. The values are only logged and
        // change no layout.
        val extraTop = fontMetrics.ascent - fontMetrics.top
        val extraBottom = fontMetrics.bottom - fontMetrics.descent
        Logger.d("FM", "extraTop=${extraTop}px, extraBottom=${extraBottom}px")

        // 每次创建页面时重新获取最新的雷达数据
        mViewModel.getCollectCalibrationConfig()
        // Bound to the view lifecycle, so updates stop once the view is destroyed; x, y and z are
        // shown in metres and px, py and pz in degrees.
        mViewModel.laserConfigData.observe(viewLifecycleOwner) { data ->
            mBind.run {
                tvPreLaserX.text = "${data.laserFront.x} m"
                tvPreLaserY.text = "${data.laserFront.y} m"
                tvPreLaserZ.text = "${data.laserFront.z} m"
                tvPreLaserRx.text = "${data.laserFront.px} °"
                tvPreLaserRy.text = "${data.laserFront.py} °"
                tvPreLaserRz.text = "${data.laserFront.pz} °"
                tvRearLaserX.text = "${data.laserBack.x} m"
                tvRearLaserY.text = "${data.laserBack.y} m"
                tvRearLaserZ.text = "${data.laserBack.z} m"
                tvRearLaserRx.text = "${data.laserBack.px} °"
                tvRearLaserRy.text = "${data.laserBack.py} °"
                tvRearLaserRz.text = "${data.laserBack.pz} °"
            }
        }

        mBind.linLaserStartCalibration.setOnClickListener {
            // Back press and outside taps are both disabled, so the popup stays until its own code
            // closes it; the !! throws if no current activity is found.
            XPopup.Builder(getCurrentActivity()!!).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .hasNavigationBar(false).asCustom(
                    LaserCalibrationPopupView(getCurrentActivity()!!, mViewModel)
                ).show()
        }
    }
}
