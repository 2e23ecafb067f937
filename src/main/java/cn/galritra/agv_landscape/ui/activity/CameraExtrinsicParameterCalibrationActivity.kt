/*
 * Screen for camera extrinsic calibration, run in two steps. First a photo is requested at the
 * preview's size while a blocking loading popup and a 20-second timer run. When an image arrives
 * it is shown and the calibration start button is enabled. Starting calibration makes the view
 * model poll status behind a popup that cannot be dismissed. The success and error results stop
 * polling, and onDestroy does the same. The loading popup and timer job are shared by the show and
 * hide helpers, so every path that ends a capture goes through hideTakePhotoLoading.
 */
package cn.galritra.agv_landscape.ui.activity

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.data.request.RequestCameraCalibrationData
import cn.galritra.agv_landscape.databinding.ActivityCameraExtrinsicParameterCalibrationBinding
import cn.galritra.agv_landscape.ui.viewmodel.CameraCalibrationViewModel
import cn.galritra.agv_landscape.ui.widget.CenterCalibrationCommonPopupView
import cn.galritra.agv_landscape.ui.widget.CommonErrorPopupView
import cn.galritra.agv_landscape.ui.widget.ReconnectRobotPopupView
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.setNavigationBar
import cn.galritra.baseframe.util.Logger
import com.bumptech.glide.Glide
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CameraExtrinsicParameterCalibrationActivity : BaseActivity<CameraCalibrationViewModel, ActivityCameraExtrinsicParameterCalibrationBinding>() {
    // 拍照加载与超时控制
    private var takePhotoLoadig: ReconnectRobotPopupView? = null
    /**
     * The popup is built once and reused across captures, while the timer job is replaced on each
     * show.
     */
    private var takePhotoTimeoutJob: Job? = null

    /**
     * Returns early when the activity is finishing or destroyed, so no popup or timer is started
     * on a dead window.
     */
    private fun showTakePhotoLoading() {
        if (isFinishing || isDestroyed) return
        if (takePhotoLoadig == null) {
            takePhotoLoadig = ReconnectRobotPopupView(this).setOptions(getStringExt(R.string.camera_capturing))
        }
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .asCustom(takePhotoLoadig)
            .show()

        // 启动超时
        takePhotoTimeoutJob?.cancel()
        // The earlier timer is cancelled first, so only one runs. After 20,000 ms with no reply,
        // it closes the popup, shows a toast and re-enables the photo button so the user can
        // retry.
        takePhotoTimeoutJob = lifecycleScope.launch {
            delay(20_000) // 20s 超时
            // Dismissal errors are swallowed so the toast and button reset still run.
            try { takePhotoLoadig?.dismiss() } catch (_: Exception) {}
            com.hjq.toast.ToastUtils.show(getStringExt(R.string.camera_capture_timeout))
            // 恢复按钮可点击
            getMBind().btnConfirmTakePhoto.isEnabled = true
        }
    }

    /**
     * Cancelling the timer first stops a late timeout from toasting after a reply has already
     * arrived.
     */
    private fun hideTakePhotoLoading() {
        takePhotoTimeoutJob?.cancel()
        try { takePhotoLoadig?.dismiss() } catch (_: Exception) {}
    }

    override fun initView(savedInstanceState: Bundle?) {
        try{
            immersive(this,android.graphics.Color.TRANSPARENT,true)
            setNavigationBar(this,false)

            val centerPopup = CommonErrorPopupView(this)
            val calibrationPopup = CenterCalibrationCommonPopupView(this)
            getMBind().tvCameraCalibrationBack.setOnClickListener { finish() }
            getMBind().btnConfirmTakePhoto.setOnClickListener {
                // The button stays disabled until a reply, an error or the timeout, which blocks
                // duplicate requests.
                if (!getMBind().btnConfirmTakePhoto.isEnabled) return@setOnClickListener
                getMBind().btnConfirmTakePhoto.isEnabled = false
                val width = getMBind().ivCameraCalibration.width
                val height = getMBind().ivCameraCalibration.height
                // The size is read at click time and passed as (height, false, width), so a
                // 640x480 view sends (480, false, 640).
                getMViewModel().getCameraCaliImage( RequestCameraCalibrationData( height, false, width))
                getMBind().btnConfirmTakePhoto.text = getStringExt(R.string.camera_capture_retry)
                showTakePhotoLoading()
            }

            // Any reply, even one with null image data, ends the loading state. Null data only
            // shows a failure toast and leaves the start button unchanged.
            getMViewModel().imageCameraLiveData.observe(this) {
                hideTakePhotoLoading()
                // 收到返回后恢复按钮可点击
                getMBind().btnConfirmTakePhoto.isEnabled = true

                if(it.imageData != null){
                    Glide.with(this)
                        .load(it.imageData)
                        .into(getMBind().ivCameraCalibration)

                    // Calibration can start only after at least one image has been shown.
                    getMBind().btnConfirmSatrtCamera.apply { isEnabled = true }
                }else{
                    com.hjq.toast.ToastUtils.show(getStringExt(R.string.camera_capture_failed))
                }
            }

            getMViewModel().imageCameraErrorLiveData.observe(this) {
                hideTakePhotoLoading()
                // 失败后允许继续重试
                getMBind().btnConfirmTakePhoto.isEnabled = true
                com.hjq.toast.ToastUtils.show(it)
            }

            getMBind().btnConfirmSatrtCamera.setOnClickListener {
                getMViewModel().startCameraCaliImage()
            }

            // A false result stops polling and shows a toast. A true result starts polling and
            // shows the calibration popup.
            getMViewModel().startCameraLiveData.observe(this) {
                if(!it){
                    com.hjq.toast.ToastUtils.show(getStringExt(R.string.camera_calibration_failed))
                    getMViewModel().stopCalibrationStatusPolling()
                }else{
                    getMViewModel().startCalibrationStatusPolling()
                    XPopup.Builder(this)
                    .dismissOnBackPressed(false) // 禁止返回关闭弹窗
                    .dismissOnTouchOutside(false) // 禁止点击外部关闭弹窗
                    .hasNavigationBar(false)
                    .asCustom(calibrationPopup)
                    .show()
                }
            }
            getMViewModel().calibrationSuccessLiveData.observe(this) {
                com.hjq.toast.ToastUtils.show(getStringExt(R.string.camera_calibration_success))
                getMViewModel().stopCalibrationStatusPolling()
                calibrationPopup.dismiss()
                finish()
            }

            // The calibration popup is replaced by the error popup, and the user stays on this
            // screen.
            getMViewModel().calibrationErrorLiveData.observe(this) { error ->
                com.hjq.toast.ToastUtils.show(error)
                getMViewModel().stopCalibrationStatusPolling()
                calibrationPopup.dismiss()

                XPopup.Builder(this)
                    .dismissOnBackPressed(false) // 禁止返回关闭弹窗
                    .dismissOnTouchOutside(false) // 禁止点击外部关闭弹窗
                    .hasNavigationBar(false)
                    .asCustom(centerPopup)
                    .show()
            }
        }catch (e : Exception){
            Logger.e(e.message.toString())
        }
    }

    /**
     * Polling and the capture timer are stopped here so neither outlives the screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        getMViewModel().stopCalibrationStatusPolling()
        hideTakePhotoLoading()
    }
}
