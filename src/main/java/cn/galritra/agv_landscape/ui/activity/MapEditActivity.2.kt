package cn.galritra.agv_landscape.ui.activity

import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.data.enum_.MapEditStatus
import cn.galritra.agv_landscape.data.enum_.MapEditType
import cn.galritra.agv_landscape.data.enum_.RefreshMapType
import cn.galritra.agv_landscape.data.request.DeleteId
import cn.galritra.agv_landscape.data.response.StationInfoData
import cn.galritra.agv_landscape.databinding.ActivityMapEditBinding
import cn.galritra.agv_landscape.ui.activity.mapedit.EditPanel
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel
import cn.galritra.agv_landscape.ui.widget.BottomConfirmCancelPopupView
import cn.galritra.agv_landscape.ui.widget.CenterChargingPopupView
import cn.galritra.agv_landscape.ui.widget.CenterChargingStationNewPopupView
import cn.galritra.baseframe.ext.immersive
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup

class MapEditActivity :  BaseActivity<MapEditViewModel, ActivityMapEditBinding>() {

    // region fields

    private lateinit var navItems: List<View>

    /** 當前作圖狀態，離開編輯時用。 */
    private var currentPanel: EditPanel? = null

    /** 區域作圖：只綁定一次 ui callback，避免重複點擊/監聽重複執行。 */
    private var areaUiBound = false

    /** 是否位點重定位模式 */
    private var isPointRelocationMode = false

    /** 导航是否锁定 */
    private var navLocked = false

    /** 当前地图 ID */
    internal var currentMapId: String = ""

    /** 会话 UUID，随删除请求一起发送 */
    private var globalSessionUuid: String = ""

    // endregion

    // region confirm dialog

    private fun confirmDeleteStation(stationId: String) {
        // The lambda reads currentMapId and globalSessionUuid when the user confirms, not when the
        // popup is built.
        showConfirmPopup(
            title = getString(R.string.delete_station_title),
            content = getString(R.string.confirm_delete_station),
            onConfirm = { mViewModel.deleteStation(DeleteId(stationId, currentMapId, globalSessionUuid)) }
        )
    }

    private fun confirmDeleteRoute(routeId: String) {
        showConfirmPopup(
            title = getString(R.string.delete_route_title),
            content = getString(R.string.confirm_delete_route),
            onConfirm = { mViewModel.deleteRoute(DeleteId(routeId, currentMapId, globalSessionUuid)) }
        )
    }

    // 統一確認彈窗（站點 / 路線共用）
    private fun showConfirmPopup(title: String, content: String, onConfirm: () -> Unit) {
        val popup = BottomConfirmCancelPopupView(
            this,
            title,
            content
        ).apply {
            setOnPopupActionListener(object : BottomConfirmCancelPopupView.OnPopupActionListener {
                override fun onConfirm() {
                    // The popup is dismissed before the action runs.
                    dismiss()
                    onConfirm.invoke()   // 呼叫外部傳入的動作
                }
                override fun onCancel() {
                    dismiss()
                }
            })
        }
        // Back press, outside touch and drag are all disabled, so the popup closes only through
        // its confirm or cancel buttons. The delete action runs only on an explicit confirm.
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .enableDrag(false)          // 防止滑動關閉
            .asCustom(popup)
            .show()
    }

    /**
     * 通知 Web 清除已选中的区域
     */
    private fun notifyDeleteAreaToWeb() {
        JsBridgeManager.sendEvent(mWebView, BridgeMethod.DELETE_SELECTION.methodName, null)
    }

    // endregion

    // region station & route list actions

    private fun initPanelMapEditStationAndRouteEditList() {
        // The continuous-deployment entry is hidden here, although its click listener is still
        // registered below.
        mBind.includePanelMapEditStationAndRouteEditList.linMapEditContinuousDeploymentRoute.visibility = View.GONE
        //新增站點
        mBind.includePanelMapEditStationAndRouteEditList.linEditListAddStation.setOnClickListener {
            handleAddStationMode()
        }
        mBind.includePanelMapEditStationAndRouteEditList.linEditListAddRoute.setOnClickListener {
            handleAddRouteMode()
        }
        //生成充电站
        mBind.includePanelMapEditStationAndRouteEditList.linEditListAddChargingSation.setOnClickListener {
            generateChargingStation()
        }
        mBind.includePanelMapEditStationAndRouteEditList.linMapEditContinuousDeploymentRoute.setOnClickListener {
            handleContinuousDeploymentRouteMode()
        }
    }

    /**
     * 生成充电站 - 添加新充电站
     */
    private fun generateChargingStation() {
        val popup = CenterChargingStationNewPopupView(this, mViewModel).apply {
            setOnPopupActionListener(object : CenterChargingStationNewPopupView.OnPopupActionListener {
                override fun onSuccess() {
                    // Immersive mode is re-applied before the map refresh is sent.
                    this@MapEditActivity.immersive(-1, true)
                    // 成功创建充电站后刷新地图
                    JsBridgeManager.sendEvent(mWebView, BridgeMethod.REFRESH_MAP.methodName, AuboBridgeData.RefreshMapData(RefreshMapType.STATION.value))
                }

                override fun onGotoMove() {

                }
            })
        }
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .asCustom(popup)
            .show()
    }

    /**
     * 生成充电站 - 选择已有充电站
     */
    private fun generateChargingStationSelect(selectStationInfo: StationInfoData) {
        val popup = CenterChargingPopupView(this, mViewModel, selectStationInfo).apply {
            setOnPopupActionListener(object : CenterChargingPopupView.OnPopupActionListener {

                override fun onConfirm(checkNum: Int, data: StationInfoData) {
                    // With 0, the chosen station data is sent to the web for update. With 1, all
                    // map stations are refreshed. Any other value sends nothing.
                    when (checkNum) {
                        0 -> {
                            // 更新所选充电站
                            JsBridgeManager.sendEvent(mWebView, BridgeMethod.UPDATE_CHARGING_STATION.methodName, data)
                        }
                        1 -> {
                            // 刷新地图站点
                            JsBridgeManager.sendEvent(mWebView, BridgeMethod.REFRESH_MAP.methodName, AuboBridgeData.RefreshMapData(RefreshMapType.STATION.value))
                        }
                    }
                }

                override fun onCancel() {

                }
            })
        }
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .asCustom(popup)
            .show()
    }

    // endregion

    // region side nav

    private fun setupSideNav() {
        val navView   = mBind.mapEditNav.navView
        val navSite   = mBind.mapEditNav.navSite
        val navArea   = mBind.mapEditNav.navArea
        val navDecor  = mBind.mapEditNav.navDecor

        navItems = listOf(navView, navSite, navArea, navDecor)

        navView.setOnClickListener  { onNavClick(EditPanel.VIEW)  }
        navSite.setOnClickListener  { onNavClick(EditPanel.SITE)  }
        navArea.setOnClickListener  { onNavClick(EditPanel.AREA)  }
        navDecor.setOnClickListener { onNavClick(EditPanel.DECOR) }
    }

    private fun onNavClick(target: EditPanel) {
        // While locked, only VIEW does anything, and it exits the current mode instead of
        // switching tabs. Other tabs show a hint and leave the panel unchanged.
        if (navLocked) {
            // 導航鎖定中：點返回 → 退出當前模式；其他項目 → 提示
            if (target == EditPanel.VIEW) tryExitCurrentMode()
            else ToastUtils.show(getString(R.string.please_exit_current_mode))
            return
        }
        when (target) {
            // AREA does not go through switchTo directly, because entering it also binds the area
            // UI and sends the start-edit event to the web.
            EditPanel.AREA -> handleAreaMapMode()
            EditPanel.DECOR -> {
                // 装饰：先隐藏站点快捷操作
                hideStationQuickActions()
                switchTo(EditPanel.DECOR)
            }
            else -> switchTo(target)
        }
    }

    private fun tryExitCurrentMode() {
        // The station UI mode is checked first. Point relocation and the area panel are only
        // considered when no station mode is active. If none applies, nothing happens.
        when (mViewModel.stationUiMode.value) {
            MapEditViewModel.StationUiMode.ADD_STATION -> exitAddStationModeBackToSite()
            MapEditViewModel.StationUiMode.EDIT        -> exitEditModeBackToViewMode()
            MapEditViewModel.StationUiMode.ADD_ROUTE   -> exitAddRouteModeBackToSite()
            MapEditViewModel.StationUiMode.CONTINUOUS_DEPLOYMENT_ROUTE -> exitContinuousDeploymentRouteModeBackToSite()
            MapEditViewModel.StationUiMode.EMBELLISH_MAP -> requestExitEmbellishMap()
            MapEditViewModel.StationUiMode.ROTATE_MAP -> exitRotateMapModeBackToMore()
            MapEditViewModel.StationUiMode.MODIFY_ORIGIN -> exitModifyOriginModeBackToMore()
            else -> when {
                isPointRelocationMode -> finishPointPositon()
                currentPanel == EditPanel.AREA -> exitAreaModeBackToView()
            }
        }
    }

    // endregion

    // region area map

    private fun handleAreaMapMode() {
        //区域作图
        switchTo(EditPanel.AREA)
        setupAreaUiCallbacks()
        // Listeners are bound once, but the UI is reset on every entry, so each visit to area mode
        // starts from defaults before the web is told to start editing.
        resetAreaUiDefault()
        // 隐藏站点快捷操作
        hideStationQuickActions()
        JsBridgeManager.sendEvent(mWebView, BridgeMethod.EDIT_MAP.methodName,
            AuboBridgeData.EditMapData(
                MapEditType.MAP_EDIT_TYPE_AREA_MAP.value,
                MapEditStatus.START.value
            )
        )
        // 退出区域模式回到 VIEW
        mBind.includePanelMapTopAreaMap.btnCancel.setOnClickListener {
            exitAreaModeBackToView()
        }
    }

    private fun setupAreaUiCallbacks() {
        // handleAreaMapMode runs on every entry to the area tab, so this guard keeps each area
        // listener registered once. Otherwise one tap would send ADD_AREA several times.
        if (areaUiBound) return
        areaUiBound = true
        val ui = mBind.includePanelMapAreaEditList
        // Called inside the once-only guard, so the extra speed inputs and the switch dropdown are
        // also bound only once.
        setupAreaExtraOptionInputs()
        // 禁区：关闭限速小弹窗并添加区域
        ui.linEditListWallArea.setOnClickListener {
            showAreaSpeedEditor(show = false)
            // areaData is one shared object, so the type must be set before it is sent. 0 is used
            // for the wall area and 1 for the deceleration area.
            mViewModel.areaData.areaType = 0
            JsBridgeManager.sendEvent(mWebView, BridgeMethod.ADD_AREA.methodName, mViewModel.areaData)
        }

        // 减速区域：打开限速输入
        ui.linEditListDecelerationArea.setOnClickListener {
            showAreaSpeedEditor(show = true)
            mViewModel.areaData.areaType = 1
            JsBridgeManager.sendEvent(mWebView, BridgeMethod.ADD_AREA.methodName, mViewModel.areaData)
        }

        // 小弹窗关闭：仅关闭输入框
        ui.ivClose.setOnClickListener { showAreaSpeedEditor(show = false) }

        // 限速输入：回车提交并关闭键盘，失焦自动提交
        ui.etMaxSpeed.inputType = InputType.TYPE_CLASS_NUMBER or
                // Signed decimals are allowed, so the keyboard accepts negative values. Range
                // checks are left to commitAreaOptionsIfValid.
                InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
        ui.etMaxSpeed.isSingleLine = true
        ui.etMaxSpeed.imeOptions = EditorInfo.IME_ACTION_DONE
        ui.etMaxSpeed.setOnEditorActionListener { v, actionId, event ->
            val enterDone = event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP
            // Only DONE, or a hardware Enter key-up reported as IME_NULL, commits. Enter key-down
            // and other actions return false, so the default handling still runs and a single
            // Enter press commits once.
            if (actionId != EditorInfo.IME_ACTION_DONE && !(actionId == EditorInfo.IME_NULL && enterDone)) {
                return@setOnEditorActionListener false
            }
            commitAreaOptionsIfValid(notifyWeb = true)
            finishImeAction(v)
            true
        }
        // Leaving the field also commits, so a typed value is not lost when the user taps
        // elsewhere without pressing DONE.
        ui.etMaxSpeed.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                commitAreaOptionsIfValid(notifyWeb = true)
            }
        }
    }

    /**
     * 区域模式里的其他配置项（速度 + 开关）统一走 DONE 提交。
     */
    private fun setupAreaExtraOptionInputs() {
        val ui = mBind.includePanelMapAreaEditList
        listOf(
            ui.etMaxTranslationSpeed,
            ui.etMaxRotationSpeed,
            ui.etAreaAcceleration,
            ui.etAreaDeceleration
        ).forEach { input ->
            input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
            input.isSingleLine = true
            input.imeOptions = EditorInfo.IME_ACTION_DONE
            input.setOnEditorActionListener { v, actionId, event ->
                if (!isImeDone(actionId, event)) return@setOnEditorActionListener false
                commitAreaOptionsIfValid(notifyWeb = true)
                finishImeAction(v)
                true
            }
            input.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) commitAreaOptionsIfValid(notifyWeb = true)
            }
        }

        // Option order is enabled, then disabled, with enabled selected by default.
        bindAreaSwitchDropdown(
            listOf(getString(R.string.switch_enabled), getString(R.string.switch_disabled)),
            defaultEnabled = true
        )
    }
}
