/*
 * Hosts a bundled web page in a WebView where the user paints over a map, with native controls for
 * brush type, thickness, undo, save and exit. Native clicks reach the page through
 * JsBridgeManager.sendEvent, and the page answers by calling postMessage on the "steeringJsBridge"
 * interface, which dispatches on the action name. Saving merges the original and drawn images into
 * one base64 image, then lets the user overwrite or save as a new map; the view model's LiveData
 * results come back as toasts. mViewModel.mapInitialized, set by the page, decides whether exiting
 * first asks the page, and WebSocket robot poses are forwarded only when they change.
 */
package cn.galritra.agv_landscape.ui.activity

import android.animation.ObjectAnimator
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.activity.OnBackPressedCallback

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.app.ext.mmkv
import cn.galritra.agv_landscape.app.util.CombineImages
import cn.galritra.agv_landscape.app.util.GsonUtil
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.WebSocketMessageDataEvent
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.WSRobotInfo
import cn.galritra.agv_landscape.databinding.ActivityEmbellishMapBinding
import cn.galritra.agv_landscape.ui.viewmodel.EmbellishMapViewModel
import cn.galritra.agv_landscape.ui.widget.BottomConfirmCancelPopupView
import cn.galritra.agv_landscape.ui.widget.CenterRadioButtonPopupView
import cn.galritra.agv_landscape.ui.widget.WebLayout
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.setNavigationBar
import cn.galritra.baseframe.util.Logger

import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EmbellishMapActivity : BaseActivity<EmbellishMapViewModel, ActivityEmbellishMapBinding>() {
    /**
     * Guard for addJsBridge: it turns true after the interface is registered, so later calls
     * return at once.
     */
    var addJsBridge = false

    /**
     * Assigned only in initWeb, and only when AgentWeb returns a non-null WebView; reading it
     * before then throws UninitializedPropertyAccessException.
     */
    lateinit var mWebView: WebView
    var mWebChromeClient: WebChromeClient = WebChromeClient()
    var mWebViewClient: WebViewClient = WebViewClient()
    // 当前选择的画笔
    private var currentSelectedBrush: Int? = null
    /**
     * Pose from the latest WebSocket message, overwritten on every message whether or not it
     * changed.
     */
    var nowPose: Pose = Pose(0.0, 0.0, 0.0)
    /**
     * Last pose pushed to the page, compared with equals so an unchanged pose is not sent again.
     */
    var poseTemp: Pose = Pose(0.0, 0.0, 0.0)

    /**
     * 初始化 View.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // An exception stops the remaining setup steps; it is only logged, and the activity stays
        // open.
        try {
            // 沉浸状态栏。
            immersive(this, 0, false)
            setNavigationBar(this, false)

            // initGuide and initBrush only register listeners and observers, so running them
            // before initWeb is fine as long as nothing fires before mWebView is assigned.
            initGuide()

            // 初始化画笔功能。
            initBrush()

            //初始化web
            initWeb()

        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }
    }

    /**
     * 初始化 WebView。
     */
    fun initWeb(){
        // Builds the WebView inside linEmbellishWeb with match-parent params (-1, -1) and loads
        // the page bundled in assets.
        AgentWeb.with(this)
                // 需要传入一个存储WebView的容器，和初始化WebView要用的xml params
                .setAgentWebParent(mBind.linEmbellishWeb, LinearLayout.LayoutParams(-1, -1))
                .closeIndicator() //进度条开启/关闭
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1) //主页面错误页面 布局和展示icon的id
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //安全模式
                .setWebLayout(WebLayout(this))
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK) // 打开其他应用时，弹窗提示用户
                .interceptUnkownUrl() //拦截未知的链接url
                .createAgentWeb()
                .ready()
                .go("file:///android_asset/web/dist/index.html").webCreator.getWebView()?.let {

                    mWebView = it
                    // Registering the bridge reloads the page, so its scripts find
                    // steeringJsBridge from their first run.
                    addJsBridge(mWebView)
                }
    }

    /**
     *退出地图装饰。
     */
    fun exitMap(){
        // Once the page has reported MAP_INITIALIZED, it decides whether leaving is allowed and
        // replies with EXIT_EMBELLISH_MAP, handled in postMessage; before that the activity closes
        // at once.
        if(mViewModel.mapInitialized) {
            JsBridgeManager.sendEvent(mWebView,BridgeMethod.EXIT_EMBELLISH_MAP.methodName,"")
        }else{
            finish()
        }
    }

    /**
     * 初始化引导。
     */
    fun initGuide(){
        // 返回。
        mBind.ivEmbellishBack.setOnClickListener {
            exitMap()
        }

        // 保存。
        mBind.ivEmbellishConfirm.setOnClickListener {
            // The page answers with a SAVE_EMBELLISH_MAP message carrying the images, and
            // postMessage merges them.
            JsBridgeManager.sendEvent(mWebView,BridgeMethod.SAVE_EMBELLISH_MAP.methodName,"")
        }

        // 撤销。
        mBind.flEmbellishMapUndo.setOnClickListener {
            JsBridgeManager.sendEvent(mWebView,BridgeMethod.UNDO_EMBELLISH_MAP.methodName,"")
        }

        // Created on every open but shown only while the stored flag is still true.
        val popupView =  BottomConfirmCancelPopupView(this, getStringExt(R.string.tip), getStringExt(R.string.select_brush_to_finish_map_modification),true)

        // 弹出窗口。
        popupView.setOnPopupActionListener(object : BottomConfirmCancelPopupView.OnPopupActionListener {
            override fun onCancel() {
                popupView.dismiss()
                // Either button clears the flag, so the hint appears on every open until one of
                // them is pressed.
                mmkv.encode("FirstOpenEmbellish",false)
            }

            override fun onConfirm() {
                popupView.dismiss()
                mmkv.encode("FirstOpenEmbellish",false)
            }

        })
        if(mmkv.decodeBool("FirstOpenEmbellish",true)) {
            XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasNavigationBar(false)
                .enableDrag(false)
                .asCustom(popupView)
                .show()
        }

        // An enabled callback sends system back through exitMap as well, so it follows the same
        // path as the back icon.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                exitMap()
            }
        })
    }

    /**
     * 初始化画笔。
     */
    fun initBrush(){
        // 画笔类型的点击事件
        mBind.brush1.setOnClickListener {
            // The type is stored before handleBrushClick so that the JSON it sends already holds
            // the new type.
            mViewModel.brushData.brushType = 0
            handleBrushClick(0,mBind.brush1) }
        mBind.brush2.setOnClickListener {
            mViewModel.brushData.brushType = 1
            handleBrushClick(1,mBind.brush2) }
        mBind.brush3.setOnClickListener {
            mViewModel.brushData.brushType = 2
            handleBrushClick(2,mBind.brush3) }

        // 画笔粗细，设置默认选择的是第三项
        mBind.rb3.isChecked = true
        // Matches rb3 being checked; isChecked is set before the listener exists, so this default
        // is not sent to the page here.
        mViewModel.brushData.brushThickness = 2
        // Each radio maps to thickness 0 to 4, and every change sends the whole brushData, type
        // and selectState included.
        mBind.rgEmbellish.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                mBind.rb1.id -> {
                    // 设置粗细0 为选择第一项。
                    mViewModel.brushData.brushThickness = 0
                }
                mBind.rb2.id -> {
                    // 设置粗细1 为选择第二项。
                    mViewModel.brushData.brushThickness = 1
                }
                mBind.rb3.id -> {
                    // 设置粗细2 为选择第三项。
                    mViewModel.brushData.brushThickness = 2
                }
                mBind.rb4.id -> {
                    // 设置粗细3 为选择第四项。
                    mViewModel.brushData.brushThickness = 3
                }
                mBind.rb5.id -> {
                    // 设置粗细4 为选择第五项。
                    mViewModel.brushData.brushThickness = 4
                }
            }
            JsBridgeManager.sendEvent(mWebView,BridgeMethod.SELECT_BRUSH.methodName,GsonUtil.toJson(mViewModel.brushData))
        }
        mViewModel.embellishMap.observe(this) {
            // A successful overwrite reloads the page so it shows the saved map; the observer
            // already runs on the main thread, so runOnUiThread runs the reload immediately.
            if(it){
                runOnUiThread {
                    val url = "file:///android_asset/web/dist/index.html"
                    Logger.i("reloadUrl:$url")
                    mWebView.loadUrl(url)

                }
                ToastUtils.show(getString(R.string.save_embellish_map_success))
            }else ToastUtils.show(getString(R.string.save_failed))
        }
        mViewModel.saveAsMapData.observe(this){
            // The toast quotes the name the view model returns for the new map.
            if(it.success){
                ToastUtils.show(getString(R.string.save_as_embellish_map_success)+"\"" + it.name + "\"")
            }else ToastUtils.show(getString(R.string.save_failed))
        }
    }

    // 处理画笔的点击事件
    private fun handleBrushClick(selectedBrush: Int, brush: ImageView) {
        // 如果上一次点击的画笔不是当前点击的画笔，展开此画笔
        if (currentSelectedBrush == null || currentSelectedBrush != selectedBrush) {
            // 将所有画笔收缩回去
            resetAllBrushes()
            // 展开指定的画笔
            expandBrush(brush)
            // 记录当前选择的画笔
            currentSelectedBrush = selectedBrush
            // 更新选择状态
            mViewModel.brushData.selectState = 0
            // A newly chosen brush is always expanded, so selectState is reset to 0 before the
            // state is sent.
            JsBridgeManager.sendEvent(mWebView,BridgeMethod.SELECT_BRUSH.methodName,GsonUtil.toJson(mViewModel.brushData))
        } else {
            // 如果点击的是当前画笔，则切换其展开/收缩状态
            val isExpanded = brush.translationY == 0f
            // translationY 0 means expanded. Example: brush2 is selected and at 0, so a tap
            // collapses it to initialTranslationY with selectState 1; the next tap expands it with
            // state 0. A brush still mid-animation reads as collapsed.
            animateBrush(brush, if (isExpanded) initialTranslationY else 0f)
            if(!isExpanded){
                mViewModel.brushData.selectState = 0
            }else{
                mViewModel.brushData.selectState = 1
            }
            JsBridgeManager.sendEvent(mWebView,BridgeMethod.SELECT_BRUSH.methodName,GsonUtil.toJson(mViewModel.brushData))
        }
    }

    // 将指定画笔展开
    private fun expandBrush(brush: ImageView) {
        animateBrush(brush,0f)
    }

    // 将所有画笔收缩回去
    private fun resetAllBrushes() {
        // Brushes already at the collapsed offset are skipped, so no animation starts for them.
        if (mBind.brush1.translationY != initialTranslationY) {
            animateBrush(mBind.brush1, initialTranslationY)
        }
        if (mBind.brush2.translationY != initialTranslationY) {
            animateBrush(mBind.brush2, initialTranslationY)
        }
        if (mBind.brush3.translationY != initialTranslationY) {
            animateBrush(mBind.brush3, initialTranslationY)
        }
    }

    // 动画效果，平滑地展开或收缩画笔
    private fun animateBrush(brush: ImageView, targetY: Float) {
        // Animates from the current translationY to targetY; an animation already running on the
        // same view is not cancelled here.
        val animation = ObjectAnimator.ofFloat(brush, "translationY", targetY)
        animation.duration = 300 // 动画持续时间
        animation.start() // 启动动画
    }

    // 初始位置的 Y 坐标
    private val initialTranslationY: Float by lazy { dpToPx(24f) }

    // 将 dp 转换为像素
    private fun dpToPx(dp: Float): Float {
        // Example: density 2.0 turns the 24dp offset into 48px.
        return dp * resources.displayMetrics.density
    }

    /**web添加jsBridge*/
    fun addJsBridge(webView: WebView) {
        if (addJsBridge) { //防止被添加多次。
            return
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true)
        // Exposes this activity to page scripts as steeringJsBridge; only methods marked
        // @JavascriptInterface, here postMessage, can be called.
        webView.addJavascriptInterface(this, "steeringJsBridge");
        Logger.d("steeringJsBridge", "addJsBridge")
        addJsBridge = true
        webView.reload() //页面刷新一遍
    }


    //js相关-----------------------------------------
    //最终接收到的所有信息
    var jsPostData : AuboBridgeData.JSPostData? = null

    /**
     * Called by page scripts on a WebView background thread, not the main thread, so dialog work
     * below is posted with runOnUiThread.
     */
    @JavascriptInterface
    fun postMessage(queryAction: String){
        try {
            Logger.d("postMessage, queryAction: " + queryAction)
            if (mWebView == null) {
                Logger.d( "webview = null")
                return
            }

            // The message is JSON with an action and a data string; jsPostData is replaced on each
            // call, and a parse failure is caught and logged below.
            jsPostData = GsonUtil.fromJson(queryAction, AuboBridgeData.JSPostData::class.java)
            when(jsPostData?.action){
                BridgeMethod.GET_DEVICE_IP.methodName ->
                    JsBridgeManager.sendEvent(mWebView,BridgeMethod.GET_DEVICE_IP.methodName, GsonUtil.toJson(
                        AuboBridgeData.DeviceIP(AMRSingle.amrIPAddress)))

                // Replies with a fixed MapSourceData value.
                BridgeMethod.GET_MAP_SOURCE.methodName -> JsBridgeManager.sendEvent(mWebView,BridgeMethod.GET_MAP_SOURCE.methodName, GsonUtil.toJson(
                    AuboBridgeData.MapSourceData(4)))

                // Decodes both base64 images, passes the drawn layer through
                // processBitmapToTransparent, overlays it on the original with combineImages and
                // re-encodes the result, all on the bridge thread before any dialog appears.
                BridgeMethod.SAVE_EMBELLISH_MAP.methodName -> {
                    val mapData = GsonUtil.fromJson(jsPostData?.data, AuboBridgeData.EmbellishMapData::class.java)
                    val odmap = CombineImages.base64ToBitmap(mapData.originalMap)
                    val oadmap = CombineImages.base64ToBitmap(mapData.drawMap)
                    val newPic = CombineImages.processBitmapToTransparent(oadmap)
                    val bitmap = CombineImages.combineImages(odmap,newPic)
                    val mapResult = CombineImages.bitmapToBase64(bitmap)
                    //弹出选择保存方式的对话框
                    runOnUiThread {
                        val showDialog = CenterRadioButtonPopupView(this)
                        showDialog.setOnPopupActionListener(object : CenterRadioButtonPopupView.OnPopupActionListener {
                            override fun onCancel() {
                                showDialog.dismiss()
                            }

                            override fun onConfirm(checkNum: Int) {
                                // 0 overwrites the current map and 1 saves a copy; any other value
                                // leaves the dialog open.
                                when(checkNum){
                                    0 -> {
                                        mViewModel.embellishMap(mapResult)
                                        showDialog.dismiss()
                                    }

                                    1 -> {
                                        mViewModel.saveAsMap(mapResult)
                                        showDialog.dismiss()
                                    }
                                }
                            }
                        })
                        XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false).hasNavigationBar(false).asCustom(showDialog).show()
                    }
                }
                BridgeMethod.EXIT_EMBELLISH_MAP.methodName ->{
                    val exitEmbellishMap = GsonUtil.fromJson(jsPostData?.data, AuboBridgeData.ExitEmbellishMap::class.java)
                    // Reply to exitMap: true closes at once, false asks the user whether to leave
                    // unsaved changes.
                    when(exitEmbellishMap.isExitAllowed){
                        true -> finish()
                        false -> {
                            runOnUiThread { exitEmbellishMapPopup() }
                        }
                    }
                }
                BridgeMethod.MAP_INITIALIZED.methodName ->{
                    // Read by exitMap to choose between asking the page and finishing directly.
                    mViewModel.mapInitialized = GsonUtil.fromJson(jsPostData?.data, AuboBridgeData.MapInit::class.java).isInitCompleted
                }
            }
        }catch (e: Exception){
            Logger.e(e.message.toString())
        }
    }

    /**
     *退出地图的底对话框。
     */
    fun exitEmbellishMapPopup(){
        // Confirm closes without saving; cancel only dismisses the popup and keeps editing.
        val exitPopupView = BottomConfirmCancelPopupView(this,getStringExt(R.string.exit_map_modification),getStringExt(R.string.exit_unsaved_map_modification_warning))
        exitPopupView.setOnPopupActionListener(object : BottomConfirmCancelPopupView.OnPopupActionListener {
            override fun onCancel() {
                exitPopupView.dismiss()
            }

            override fun onConfirm() {
                finish()
            }
        })
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .enableDrag(false)
            .asCustom(exitPopupView)
            .show()
    }
    /**
     * 接收来自 WebSocket 的实时数据。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketMessageDataEvent(event: WebSocketMessageDataEvent) {
        // Each message is parsed into WSRobotInfo; a bad payload throws here on the main thread.
        val wsMessage = Gson().fromJson(event.data, WSRobotInfo::class.java)
        // 位姿变化时才推送给网页
        if(poseTemp?.equals(wsMessage.pose) != true){
            JsBridgeManager.sendEvent(mWebView,BridgeMethod.GET_WS_ROBOT_POSE.methodName,wsMessage.pose)
            poseTemp = wsMessage.pose
        }
        nowPose = wsMessage.pose
    }

    /**
     * The base activity's toolbar stays hidden, because this layout has its own back and save
     * icons.
     */
    override fun showToolBar(): Boolean = false
}
