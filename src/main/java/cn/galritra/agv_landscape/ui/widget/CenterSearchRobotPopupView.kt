/*
 * Shows a centered popup with a blurred background that displays a discovered robot's IP address
 * and serial number and lets the user make that robot play its sound-and-light prompt. onCreate
 * binds the layout, blurs the activity's content view behind it, fills in the two text fields and
 * wires the prompt icon. Each tap launches a coroutine in uiScope that sends an HTTP GET to the
 * robot on the IO dispatcher and only logs the outcome. onDestroy cancels the job shared by those
 * coroutines, then drops the binding and listener.
 */
package cn.galritra.agv_landscape.ui.widget

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.response.DiscoverRobotsBean
import cn.galritra.agv_landscape.databinding.PopupSearchRobotViewBinding
import cn.galritra.baseframe.util.Logger
import com.lxj.xpopup.core.CenterPopupView
import java.io.IOException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rxhttp.wrapper.param.RxHttp

/**
 * 搜索到的机器人信息中心弹窗，可触发机器人声光提示
 */

class CenterSearchRobotPopupView(
  context: Context,
  val discoverRobotsBean: DiscoverRobotsBean
) :
  CenterPopupView(context) {

  private var _binding: PopupSearchRobotViewBinding? = null
  /**
   * Valid only between onCreate and onDestroy; reading it outside that window throws because
   * _binding is null.
   */
  private val binding: PopupSearchRobotViewBinding get() = _binding!!

  interface OnPopupActionListener {
    fun onCancel()
    fun onConfirm()
  }

  private var actionListener: OnPopupActionListener? = null

  /**
   * A SupervisorJob means one failed child coroutine does not cancel the scope, so later taps can
   * still launch requests.
   */
  private val job: CompletableJob = SupervisorJob()
  private val uiScope = CoroutineScope(Dispatchers.Main + job)

  override fun onCreate() {
    super.onCreate()
    _binding = PopupSearchRobotViewBinding.bind(popupImplView)
    // The popup's context must be an Activity, or this cast throws ClassCastException.
    val activity = context as Activity
    val decorView = activity.window.decorView
    //ViewGroup you want to start blur from. Choose root as close to BlurView in hierarchy as possible.
    val rootView = decorView.findViewById<ViewGroup>(android.R.id.content)
    //Set drawable to draw in the beginning of each blurred frame.
    //Can be used in case your layout has a lot of transparent space and your content
    //gets kinda lost after blur is applied.
    val windowBackground = decorView.background
    // Blur is taken from the activity's content root, and the window background is drawn first on
    // each blurred frame.
    binding.blurView.setupWith(rootView)
      .setFrameClearDrawable(windowBackground)
      .setBlurRadius(6f)
    // Clipping to the background outline makes the blur follow the background's shape instead of a
    // plain rectangle.
    binding.blurView.setOutlineProvider(ViewOutlineProvider.BACKGROUND)
    binding.blurView.clipToOutline = true
    binding.tvPopupSearchIp.text = discoverRobotsBean.ipAddress
    binding.tvPopupSearchSn.text = discoverRobotsBean.sn
    binding.ivSearchRobotAudioPrompt.setOnClickListener {
      uiScope.launch {
        // The robot's own IP address forms the host, with a fixed port and path.
        val url = "http://${discoverRobotsBean.ipAddress}:8180/api/settings/soundLightPrompt"

        // runCatching turns both network exceptions and the status check below into a Result, so
        // no error escapes the coroutine.
        val result = runCatching {
          withContext(Dispatchers.IO) {
            // execute blocks, which is why it runs inside withContext(Dispatchers.IO). use closes
            // the response, and a non-2xx status becomes an IOException, for example "HTTP 404".
            RxHttp.get(url)
              .execute().use { resp ->
                if (!resp.isSuccessful) throw IOException("HTTP ${resp.code}")
              }
          }
        }

        if (result.isSuccess) Logger.i("soundLightPrompt success -> $url")
        result.exceptionOrNull()?.let { e ->
          Logger.e("soundLightPrompt request error: ${e.message}")
        }
      }
    }
  }

  override fun onShow() {
    super.onShow()

  }

  fun setOnPopupActionListener(listener: OnPopupActionListener) {
    this.actionListener = listener
  }

  override fun onDestroy() {
    super.onDestroy()
    // Cancelling the job here ends coroutines still running for earlier taps.
    job.cancel()
    _binding = null
    actionListener = null
  }

  override fun getImplLayoutId(): Int {
    return R.layout.popup_search_robot_view
  }
}
