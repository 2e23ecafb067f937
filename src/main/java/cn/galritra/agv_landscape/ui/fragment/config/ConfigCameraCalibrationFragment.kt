/*
 * Opens the camera setup screens from the configuration menu. Each of two rows in the bound layout
 * starts its own activity when tapped, and the fragment keeps no state of its own.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import cn.galritra.agv_landscape.app.base.BaseConfigRouteFragment
import cn.galritra.agv_landscape.databinding.FragmentConfigCameraCalibrationBinding
import cn.galritra.agv_landscape.ui.activity.CameraExtrinsicParameterCalibrationActivity
import cn.galritra.agv_landscape.ui.activity.CameraTestActivity
import cn.galritra.agv_landscape.ui.viewmodel.ConfigLaserCalibrationViewModel
import cn.galritra.baseframe.ext.toStartActivity

class ConfigCameraCalibrationFragment :
    BaseConfigRouteFragment<ConfigLaserCalibrationViewModel, FragmentConfigCameraCalibrationBinding>() {
    override fun initView(savedInstanceState: Bundle?) {
        // Starts the extrinsic calibration activity with no extras, and no result is read back.
        mBind.linCameraCalibration.setOnClickListener {
            toStartActivity(CameraExtrinsicParameterCalibrationActivity::class.java)
        }

        mBind.linCameraTest.setOnClickListener {
            toStartActivity(CameraTestActivity::class.java)
        }
    }
}
