/*
 * Shows three camera previews, labelled front, back and end, that the user fills by tapping a
 * capture button. The button click disables itself and, after layout, asks
 * CameraCalibrationViewModel for images sized to the front preview. A blocking popup then shows
 * until a result arrives. The success observer loads each base image string with Glide, the error
 * observer shows a toast, and a 20-second coroutine times the request out. Every one of these ends
 * through hideTakePhotoLoading and re-enables the button, so only one capture is in flight at a
 * time.
 */
package cn.galritra.agv_landscape.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.data.request.RequestMultiCameraImageData
import cn.galritra.agv_landscape.databinding.ActivityCameraTestBinding
import cn.galritra.agv_landscape.ui.viewmodel.CameraCalibrationViewModel
import cn.galritra.agv_landscape.ui.widget.ReconnectRobotPopupView
import cn.galritra.agv_landscape.ui.widget.RobotInfoStatusPopupView
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.setNavigationBar
import com.bumptech.glide.Glide
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 相机测试页面。
 */
class CameraTestActivity : BaseActivity<CameraCalibrationViewModel, ActivityCameraTestBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        immersive(this, 0, true)
        setNavigationBar(this, false)
        // Previews get their placeholder colours before the observers are attached, so the screen
        // never shows empty views.
        resetCameraPreviews()
        initListener()
        bindCameraObserver()
    }

    private var takePhotoLoading: ReconnectRobotPopupView? = null
    private var takePhotoTimeoutJob: Job? = null

    private fun initListener() {
        mBind.tvCameraCalibrationBack.setOnClickListener {
            finish()
        }
        mBind.btnConfirmTakePhoto.setOnClickListener {
            // Guards against repeated taps; the button is enabled again only by the success
            // observer, the error observer or the timeout.
            if (!mBind.btnConfirmTakePhoto.isEnabled) return@setOnClickListener
            mBind.btnConfirmTakePhoto.isEnabled = false
            requestMultiCameraImage()
        }
        mBind.robotInfoStatusBar.setOnClickListener {
            val status = RobotInfoStatusPopupView(this, programControlVM)
            XPopup.Builder(this).dismissOnBackPressed(true).dismissOnTouchOutside(true)
                .popupAnimation(PopupAnimation.ScaleAlphaFromRightBottom)
                .hasNavigationBar(false)
                .asCustom(status)
                .show()
        }
    }

    private fun bindCameraObserver() {
        mViewModel.multiCameraImageLiveData.observe(this) { data ->
            hideTakePhotoLoading()
            mBind.btnConfirmTakePhoto.isEnabled = true
            // After the first successful capture the button label switches to the retry text and
            // keeps it.
            mBind.btnConfirmTakePhoto.text = getStringExt(R.string.camera_capture_retry)
            showCameraImage(mBind.ivFrontCamera, data.frontImageData, FRONT_BACK_DEFAULT_COLOR)
            showCameraImage(mBind.ivBackCamera, data.backImageData, FRONT_BACK_DEFAULT_COLOR)
            showCameraImage(mBind.ivEndCamera, data.endImageData, END_DEFAULT_COLOR)
        }
        mViewModel.multiCameraImageErrorLiveData.observe(this) { message ->
            hideTakePhotoLoading()
            mBind.btnConfirmTakePhoto.isEnabled = true
            ToastUtils.show(message)
        }
    }

    private fun requestMultiCameraImage() {
        // post defers the work until after layout, so the front preview has its measured size.
        // That single size is sent as the target for all three cameras.
        mBind.linCameraImage.post {
            val targetWidth = mBind.ivFrontCamera.width.coerceAtLeast(0)
            val targetHeight = mBind.ivFrontCamera.height.coerceAtLeast(0)
            showTakePhotoLoading()
            mViewModel.getMultiCameraImage(
                requestMultiCameraImageData = RequestMultiCameraImageData(
                    original = false,
                    width = targetWidth,
                    height = targetHeight
                )
            )
        }
    }

    private fun resetCameraPreviews() {
        showCameraImage(mBind.ivFrontCamera, null, FRONT_BACK_DEFAULT_COLOR)
        showCameraImage(mBind.ivBackCamera, null, FRONT_BACK_DEFAULT_COLOR)
        showCameraImage(mBind.ivEndCamera, null, END_DEFAULT_COLOR)
    }

    private fun showCameraImage(imageView: ImageView, imageData: String?, defaultColor: Int) {
        // For null or blank data, clearing the Glide request first stops an earlier load from
        // later overwriting the placeholder colour.
        if (imageData.isNullOrBlank()) {
            Glide.with(this).clear(imageView)
            imageView.setImageDrawable(null)
            imageView.setBackgroundColor(defaultColor)
            return
        }
        // The background is made transparent so the placeholder colour does not show around a
        // loaded image with a different aspect ratio.
        imageView.setBackgroundColor(Color.TRANSPARENT)
        Glide.with(this).load(imageData).into(imageView)
    }

    private fun showTakePhotoLoading() {
        if (isFinishing || isDestroyed) return
        // The popup view is built once and reused on every capture.
        if (takePhotoLoading == null) {
            takePhotoLoading = ReconnectRobotPopupView(this)
                .setOptions(getStringExt(R.string.camera_capturing))
        }
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .asCustom(takePhotoLoading)
            .show()
        // Any earlier timer is cancelled, so at most one timeout is pending.
        takePhotoTimeoutJob?.cancel()
        takePhotoTimeoutJob = lifecycleScope.launch {
            // With no response within 20,000 ms, the popup closes and the button works again. A
            // reply that arrives later is still drawn by the observer.
            delay(TAKE_PHOTO_TIMEOUT_MS)
            hideTakePhotoLoading()
            mBind.btnConfirmTakePhoto.isEnabled = true
            ToastUtils.show(getStringExt(R.string.camera_capture_timeout))
        }
    }

    private fun hideTakePhotoLoading() {
        // The timer is cancelled before the popup is dismissed, so a finished request cannot also
        // raise the timeout toast.
        takePhotoTimeoutJob?.cancel()
        try {
            takePhotoLoading?.dismiss()
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        // Runs before super so the timer and popup do not outlive the activity.
        hideTakePhotoLoading()
        super.onDestroy()
    }

    companion object {
        private const val TAKE_PHOTO_TIMEOUT_MS = 20_000L
        private val FRONT_BACK_DEFAULT_COLOR: Int = Color.parseColor("#447DD8")
        private val END_DEFAULT_COLOR: Int = Color.parseColor("#BCC5CD")
    }
}
