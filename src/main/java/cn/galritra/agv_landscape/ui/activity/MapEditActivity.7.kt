package cn.galritra.agv_landscape.ui.activity

import android.animation.ObjectAnimator
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.data.enum_.MapEditStatus
import cn.galritra.agv_landscape.data.enum_.MapEditType
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.databinding.ActivityMapEditBinding
import cn.galritra.agv_landscape.ui.activity.mapedit.EditPanel
import cn.galritra.agv_landscape.ui.activity.mapedit.EmbellishBrushPolicy
import cn.galritra.agv_landscape.ui.activity.mapedit.EmbellishBrushState
import cn.galritra.agv_landscape.ui.activity.mapedit.TopPanel
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel
import cn.galritra.agv_landscape.ui.widget.BottomConfirmCancelPopupView
import cn.galritra.agv_landscape.ui.widget.WebLayout
import cn.galritra.auboweb.AuboWeb
import cn.galritra.auboweb.DefaultWebClient
import cn.galritra.auboweb.WebChromeClient
import cn.galritra.auboweb.WebViewClient
import cn.galritra.baseframe.util.Logger
import kotlin.math.roundToInt

class MapEditActivity : BaseActivity<MapEditViewModel, ActivityMapEditBinding>() {

    private val embellishBrushPolicy = EmbellishBrushPolicy()
    private var embellishUiBound = false
    private var suppressEmbellishThicknessCallback = false

    private var mWebChromeClient: WebChromeClient = WebChromeClient()
    private var mWebViewClient: WebViewClient = WebViewClient()
    lateinit var mWebView: WebView

    private var addJsBridge: Boolean = false

    private var lastStationPoseSent: Pose? = null

    /** 已请求 Web 端确认退出地图美化，等待其回调 */
    internal var pendingExitEmbellishAfterWebCheck: Boolean = false

    private fun setupEmbellishUiCallbacks() {
        // The listeners are registered only once. addOnChangeListener adds a listener rather than
        // replacing it, so a second call would run every change twice.
        if (embellishUiBound) return
        embellishUiBound = true

        val view = mBind.includePanelMapEmbellishEdit

        // 0 is wall, 1 is unknown area and 2 is eraser. Any other value shows the wall label but
        // is still stored unchanged in brushType.
        val onSelectPrimaryBrush: (Int, ImageView) -> Unit = { brushType, iv ->
            mViewModel.brushData.brushType = brushType
            view.tvBrushType.text = when (brushType) {
                0 -> getString(R.string.wall)
                1 -> getString(R.string.unknown_area)
                2 -> getString(R.string.eraser)
                else -> getString(R.string.wall)
            }
            handleBrushClick(brushType, iv)
            notifySelectBrushToWeb()
        }

        view.brush1.setOnClickListener {
            onSelectPrimaryBrush(0, view.brush1)
        }
        view.brush2.setOnClickListener {
            onSelectPrimaryBrush(1, view.brush2)
        }
        view.brush3.setOnClickListener {
            onSelectPrimaryBrush(2, view.brush3)
        }

        // The default level is 2. No event is sent here; resetEmbellishUiDefault sends the full
        // brush state once.
        setEmbellishThickness(level = 2, notifyWeb = false)

        val slider  = view.sliderLaserSpeed
        slider.addOnChangeListener { _, value, fromUser ->
            if (suppressEmbellishThicknessCallback) return@addOnChangeListener

            // The slider reports a float, so it is rounded and kept within levels 0 to 4. For
            // example, 2.6 becomes 3, and 5.0 becomes 4.
            val level = value.roundToInt().coerceIn(0, 4)
            mViewModel.brushData.brushThickness = level
            view.tvBrushPx.text = thicknessToPxLabel(level)

            // Only user drags send SELECT_BRUSH, so setting the value from code never produces an
            // event.
            if (fromUser) {
                notifySelectBrushToWeb()
            }
        }
    }

    private fun setEmbellishThickness(level: Int, notifyWeb: Boolean) {
        val view = mBind.includePanelMapEmbellishEdit
        val clamped = embellishBrushPolicy.clampThickness(level)
        mViewModel.brushData.brushThickness = clamped
        view.tvBrushPx.text = thicknessToPxLabel(clamped)

        // The flag stops the slider listener from rewriting brushData and notifying the Web side
        // while the value is set from code. The finally block clears it even if the assignment
        // throws, so later user drags are not silently ignored.
        suppressEmbellishThicknessCallback = true
        try {
            view.sliderLaserSpeed.value = clamped.toFloat()
        } finally {
            suppressEmbellishThicknessCallback = false
        }

        if (notifyWeb) {
            notifySelectBrushToWeb()
        }
    }

    private fun resetEmbellishUiDefault() {
        val view = mBind.includePanelMapEmbellishEdit
        mViewModel.brushData.brushType = 0
        view.tvBrushType.text = getString(R.string.wall)
        renderBrushState(embellishBrushPolicy.reset(), animate = false)
        mViewModel.brushData.selectState = 0
        // notifyWeb is false so that the reset sends only one SELECT_BRUSH, carrying the final
        // type, state and thickness.
        setEmbellishThickness(level = 2, notifyWeb = false)
        // 初始化后通知 Web 端当前绘图参数
        notifySelectBrushToWeb()
    }

    private fun notifySelectBrushToWeb() {
        // Outside embellish mode, or before the WebView exists, the event is dropped, not queued.
        if (mViewModel.stationUiMode.value != MapEditViewModel.StationUiMode.EMBELLISH_MAP) return
        if (!::mWebView.isInitialized) return
        JsBridgeManager.sendEvent(mWebView, BridgeMethod.SELECT_BRUSH.methodName, mViewModel.brushData)
    }

    /**
     * Without embellish mode or a WebView there is nothing to confirm, so the exit is immediate.
     * Otherwise the flag records the outstanding request until the Web callback arrives.
     */
    private fun requestExitEmbellishMap() {
        if (mViewModel.stationUiMode.value != MapEditViewModel.StationUiMode.EMBELLISH_MAP) {
            exitEmbellishModeBackToView()
            return
        }
        if (!::mWebView.isInitialized) {
            exitEmbellishModeBackToView()
            return
        }
        pendingExitEmbellishAfterWebCheck = true
        JsBridgeManager.sendEvent(mWebView, BridgeMethod.EXIT_EMBELLISH_MAP.methodName, null)
        // 等待 Web 端回调后再退出
    }

    /**
     * The mode is switched to VIEW before the END event. This makes any later
     * notifySelectBrushToWeb a no-op and clears a pending exit request.
     */
    internal fun exitEmbellishModeBackToView() {
        switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
        switchTo(EditPanel.VIEW, force = true, isUpdateNav = true)
        setMapEditNavEnabled(true)

        mViewModel.stationUiMode.value = MapEditViewModel.StationUiMode.VIEW
        pendingExitEmbellishAfterWebCheck = false
        if (::mWebView.isInitialized) {
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.EDIT_MAP.methodName,
                AuboBridgeData.EditMapData(
                    MapEditType.MAP_EDIT_TYPE_EMBELLISH_MAP.value,
                    MapEditStatus.END.value
                )
            )
        }
    }

    private fun showExitEmbellishMapPopup() {
        // 1. 创建 Popup View
        val popupView = BottomConfirmCancelPopupView(
            this,
            getString(R.string.exit_map_modification),
            getString(R.string.exit_unsaved_map_modification_warning)
        )

        // 2. 设置监听
        popupView.setOnPopupActionListener(
            object : BottomConfirmCancelPopupView.OnPopupActionListener {
                override fun onConfirm() {
                    popupView.dismiss()
                    requestExitEmbellishMap()
                }

                override fun onCancel() {
                }
            }
        )

        // 3. 显示
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .enableDrag(false)
            .asCustom(popupView)
            .show()
    }

    private fun handleBrushClick(selectedBrush: Int, brush: ImageView) {
        val current = embellishBrushPolicy.selectedBrush
        // Selecting the current brush again leaves the policy unchanged and only lifts that brush
        // back to 0 if it has moved. Both branches reset selectState to 0.
        if (current == selectedBrush) {
            if (brush.translationY != 0f) {
                animateBrush(brush, 0f)
            }
            mViewModel.brushData.selectState = 0
        } else {
            renderBrushState(embellishBrushPolicy.select(selectedBrush), animate = true)
            mViewModel.brushData.selectState = 0
        }
    }

    private fun renderBrushState(state: EmbellishBrushState, animate: Boolean) {
        val view = mBind.includePanelMapEmbellishEdit
        // expandedBrushes is read by index 0 to 2, matching brush1 to brush3. An expanded brush
        // sits at 0; the others sit at embellishInitialTranslationY.
        listOf(view.brush1, view.brush2, view.brush3).forEachIndexed { index, brush ->
            val target = if (state.expandedBrushes[index]) {
                0f
            } else {
                embellishInitialTranslationY
            }
            // Brushes already at their target are skipped, so no animation is restarted.
            if (brush.translationY != target) {
                if (animate) {
                    animateBrush(brush, target)
                } else {
                    brush.translationY = target
                }
            }
        }
    }

    private fun animateBrush(brush: ImageView, targetY: Float) {
        // With only an end value given, the animation starts from the brush's current translationY
        // and lasts 300 ms.
        ObjectAnimator.ofFloat(brush, "translationY", targetY).apply {
            duration = 300
            start()
        }
    }

    private fun dpToPx(dp: Float): Float {
        val density = resources.displayMetrics.density
        return dp * density
    }

    private fun thicknessToPxLabel(level: Int): String {
        return embellishBrushPolicy.thicknessLabel(level)
    }

    private fun exitAddStationModeBackToSite() {
        clearStationHistory()
        mViewModel.enterViewMode()
        switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
        switchTo(EditPanel.SITE, force = true, isUpdateNav = true)
        setMapEditNavEnabled(true)

        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.EDIT_MAP.methodName,
            AuboBridgeData.EditMapData(
                MapEditType.MAP_EDIT_TYPE_STATION_ADD.value,
                MapEditStatus.END.value
            )
        )
    }

    private fun renderAddStationFields() {
        val addStationData = mViewModel.addStationData
        // 角度：Pose 内部为弧度；界面显示为度
        mBind.includePanelMapStationEdit.etStationEditYaw.setText(
            String.format(java.util.Locale.US, "%.2f", Math.toDegrees(addStationData.pose.yaw))
        )
        mBind.includePanelMapStationEdit.etStationEditY.setText(
            String.format(java.util.Locale.US, "%.3f", addStationData.pose.y)
        )
        mBind.includePanelMapStationEdit.etStationEditX.setText(
            String.format(java.util.Locale.US, "%.3f", addStationData.pose.x)
        )
        mBind.includePanelMapStationEdit.etStationEditName.setText(addStationData.nickname)
    }

    private fun exitEditModeBackToViewMode() {
        clearStationHistory()
        // With no selected station this returns after clearing history but before leaving edit
        // mode.
        val station = mViewModel.selectStationInfoData.value ?: return
        mViewModel.enterViewMode()
        switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
        renderStationFields(station)
        applyStationViewModeUi()
        
        // 发送结束编辑站点指令给Web
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.EDIT_MAP.methodName,
            AuboBridgeData.EditMapData(
                MapEditType.MAP_EDIT_TYPE_STATION_EDIT.value,
                MapEditStatus.END.value
            )
        )

        cancelStationPoseNotify()
        // Clearing the last sent pose keeps this session's pose from being compared against in the
        // next edit.
        lastStationPoseSent = null
    }

    fun initWeb() {
        val auboWeb = AuboWeb.with(this)
            .setAuboWebParent(mBind.linRobotWeb, LinearLayout.LayoutParams(-1, -1))
            .closeIndicator()
            .setWebChromeClient(mWebChromeClient)
            .setWebViewClient(mWebViewClient)
            .setMainFrameErrorView(R.layout.auboweb_error_page, -1)
            .setSecurityType(AuboWeb.SecurityType.STRICT_CHECK)
            .setWebLayout(WebLayout(this))
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .interceptUnkownUrl()
            .createAuboWeb()
            .ready()
            .go("file:///android_asset/web/dist/index.html")
        val webView = auboWeb.webCreator.webView
        // mWebView is assigned only when the WebView exists. That is why the other methods check
        // isInitialized first.
        webView?.let {
            mWebView = it
            addJsBridge(it)
        }
    }

    override fun addJsBridge(webView: WebView) {
        // The flag stops the interface from being registered again. JavaScript sees this activity
        // as "steeringJsBridge", and only its @JavascriptInterface methods are callable.
        if (this.addJsBridge) return

        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.addJavascriptInterface(this, "steeringJsBridge")
        Logger.d("steeringJsBridge", "addJsBridge")
        this.addJsBridge = true
    }

}
