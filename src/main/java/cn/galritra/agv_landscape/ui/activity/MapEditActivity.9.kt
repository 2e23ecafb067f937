package cn.galritra.agv_landscape.ui.activity

import android.view.View
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.data.enum_.PathType
import cn.galritra.agv_landscape.data.response.RouteInfoData
import cn.galritra.agv_landscape.data.response.RouteOriginData
import cn.galritra.agv_landscape.data.response.StationInfoData
import cn.galritra.agv_landscape.data.response.stationTypeOptions
import cn.galritra.agv_landscape.databinding.ActivityMapEditBinding
import cn.galritra.agv_landscape.ui.activity.mapedit.EditPanel
import cn.galritra.agv_landscape.ui.activity.mapedit.TopPanel
import cn.galritra.agv_landscape.ui.adapter.TypeDropDownAdapter
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel
import cn.galritra.agv_landscape.ui.widget.SegmentedSelectorView
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class MapEditActivity : BaseActivity<MapEditViewModel, ActivityMapEditBinding>() {

    private val coroutineScope = MainScope()


    private var getPointJob: Job? = null
    /**
     * Requests the position once right away, then every 200 ms (about five a second). Calling it
     * again while the loop runs only adds the immediate request.
     */
    fun startGetPointPositionTimer() {
        requestSelectionPointPositionOnce()
        if (getPointJob?.isActive == true) return
        getPointJob = coroutineScope.launch {
            while (isActive) {
                delay(200)
                    requestSelectionPointPositionOnce()
            }
        }
    }

    private var stationTypeAdapter: TypeDropDownAdapter? = null


    

    private fun bindStationTypeDropdown(selectStationInfo: StationInfoData) {
        val autoComplete = mBind.includePanelMapStationEdit.actvType
        val inputLayout = mBind.includePanelMapStationEdit.tilType
        val adapter = TypeDropDownAdapter(this, stationTypeOptions.map { it.label })
        autoComplete.setAdapter(adapter)

        // A null or unknown type falls back to the first option, and that code is written back
        // into selectStationInfo. stationTypeOptions must not be empty.
        val selectedOption = stationTypeOptions.firstOrNull {
            it.code.equals(selectStationInfo.type, ignoreCase = true)
        } ?: stationTypeOptions.first()
        selectStationInfo.type = selectedOption.code
        adapter.setSelected(selectedOption.label)
        // Passing false as the filter keeps the dropdown from narrowing to the chosen label.
        autoComplete.setText(selectedOption.label, false)

        autoComplete.setOnItemClickListener { _, _, position, _ ->
            val selected = stationTypeOptions.getOrNull(position) ?: return@setOnItemClickListener
            mViewModel.updateStationType(selected.code)
            adapter.setSelected(selected.label)
            autoComplete.setText(selected.label, false)
            // In view mode the change is saved at once. In station edit mode it only goes into
            // history.
            if (mViewModel.stationUiMode.value == MapEditViewModel.StationUiMode.VIEW) {
                // 查看模式：类型改动立即保存
                mViewModel.saveSelectedStationImmediately()
            }
            if (mViewModel.stationUiMode.value == MapEditViewModel.StationUiMode.EDIT_STATION) {
                // 编辑模式：类型变更入历史快照
                recordStationHistory(force = true)
            }
            autoComplete.dismissDropDown()
            // Posting defers the focus clear until the dropdown has finished closing.
            autoComplete.post {
                clearTypeFocus(this, autoComplete, inputLayout)
            }
        }

        autoComplete.setOnDismissListener {
            autoComplete.post {
                clearTypeFocus(this, autoComplete, inputLayout)
            }
        }

        autoComplete.setOnClickListener {
            autoComplete.showDropDown()
        }

        stationTypeAdapter = adapter
    }

    private fun clearTypeFocus(
        activity: MapEditActivity,
        autoComplete: MaterialAutoCompleteTextView,
        inputLayout: TextInputLayout
    ) {
        // Give focus to the root first so the field and its layout can let it go.
        activity.mBind.root.requestFocus()
        autoComplete.clearFocus()
        inputLayout.clearFocus()
    }

    private fun bindStationTypeDropdownForAdd() {
        val autoComplete = mBind.includePanelMapStationEdit.actvType
        val adapter = TypeDropDownAdapter(this, stationTypeOptions.map { it.label })
        autoComplete.setAdapter(adapter)

        val selectedOption = stationTypeOptions.firstOrNull {
            it.code.equals(mViewModel.addStationData.type, ignoreCase = true)
        } ?: stationTypeOptions.first()
        // In add mode the choice goes through the view model instead of changing a passed-in
        // object.
        mViewModel.updateAddStationType(selectedOption.code)
        adapter.setSelected(selectedOption.label)
        autoComplete.setText(selectedOption.label, false)

        autoComplete.setOnItemClickListener { _, _, position, _ ->
            val selected = stationTypeOptions.getOrNull(position) ?: return@setOnItemClickListener
            mViewModel.updateAddStationType(selected.code)
            adapter.setSelected(selected.label)
            autoComplete.setText(selected.label, false)
            // 选择站点类型后请求生成站点名称
            requestGenerateAddStationName(selected.code)
            if (mViewModel.stationUiMode.value == MapEditViewModel.StationUiMode.ADD_STATION) {
                recordStationHistory(force = true)
            }
        }

        autoComplete.setOnClickListener {
            autoComplete.showDropDown()
        }

        stationTypeAdapter = adapter
    }

    private fun handleSelectStationMode( selectStationInfo: StationInfoData) {
        // 进入站点编辑面板
        switchTo(EditPanel.STATION_EDIT, isUpdateNav = false)
        switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)

        mViewModel.setSelectedStation(selectStationInfo)
        renderStationFields(selectStationInfo)
        showStationQuickActions(selectStationInfo)
        applyStationViewModeUi()

        // Bind the dropdown after the view model holds the selected station.
        bindStationTypeDropdown(selectStationInfo)
    }

    // 回显选择器时屏蔽选中回调，避免误触发路径修改
    private var suppressRouteSelectorCallback = false


    private fun renderRouteSelectors(routeInfoData: RouteInfoData) {
        // Raise the flag before setting indices so the selectors' listeners ignore this echo and
        // no route edit is sent; the finally block always clears it, even if a setter throws.
        suppressRouteSelectorCallback = true
        try {
            when (routeInfoData.direction) {
                // Stored direction 0, 1 and 2 show as selector indices 2, 0 and 1. The listener in
                // handleSelectRouteMode maps back the other way, so change both together.
                0 -> {
                    mBind.includePanelMapRouteEdit.segRouteDirection.setSelectedIndex(2)
                }
                1 -> mBind.includePanelMapRouteEdit.segRouteDirection.setSelectedIndex(0)
                2 -> mBind.includePanelMapRouteEdit.segRouteDirection.setSelectedIndex(1)
            }
            when (routeInfoData.shape) {
                PathType.LINE.type -> mBind.includePanelMapRouteEdit.segRouteType.setSelectedIndex(0)
                PathType.BEZIER.type -> mBind.includePanelMapRouteEdit.segRouteType.setSelectedIndex(1)
            }
        } finally {
            suppressRouteSelectorCallback = false
        }
    }

    private fun notifyRouteToWeb(routeInfoData: RouteInfoData) {
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.UPDATE_ROUTE_DATA.methodName,
            RouteOriginData(routeInfoData)
        )
    }

    private var globalSessionUuid = ""

    private fun handleSelectRouteMode( routeInfoData: RouteInfoData) {
        // 切换到路径编辑面板并绑定数据

        switchTo(EditPanel.ROUTE_EDIT, force = true, isUpdateNav = false)

        mViewModel.setSelectedRoute(routeInfoData)
        mBind.includePanelMapRouteEdit.linEditRouteTop.visibility = View.GONE
        mBind.includePanelMapRouteEdit.segRouteDirection.setOnItemSelectedListener { _, index ->
            if (suppressRouteSelectorCallback) return@setOnItemSelectedListener
            // Start from the view model's latest route so back-to-back changes build on each
            // other. Fall back to the route passed in when none is stored.
            val current = mViewModel.selectRouteInfoData.value ?: routeInfoData
            // Inverse of the renderRouteSelectors mapping: index 0 is direction 1, index 1 is
            // direction 2, index 2 is direction 0. Any other index keeps the current direction.
            val targetDirection = when (index) {
                0 -> 1
                1 -> 2
                2 -> 0
                else -> current.direction
            }
            // An unchanged value sends nothing, so picking the current segment never makes an
            // edit.
            if (current.direction == targetDirection) return@setOnItemSelectedListener

            val updatedRoute = current.copy(direction =  targetDirection, uuid = globalSessionUuid)
            // Order: update local state, then push to the web view, then persist without a loading
            // indicator.
            mViewModel.replaceSelectedRoute(updatedRoute)
            notifyRouteToWeb(updatedRoute)
            mViewModel.editRouteNoLoading(updatedRoute)

        }
        mBind.includePanelMapRouteEdit.segRouteType.setOnItemSelectedListener { _, index ->
            if (suppressRouteSelectorCallback) return@setOnItemSelectedListener
            val current = mViewModel.selectRouteInfoData.value ?: routeInfoData
            val targetShape = when (index) {
                0 -> PathType.LINE.type
                1 -> PathType.BEZIER.type
                else -> current.shape
            }
            if (current.shape == targetShape) return@setOnItemSelectedListener

            val updatedRoute = current.copy(shape = targetShape, uuid = globalSessionUuid)
            mViewModel.replaceSelectedRoute(updatedRoute)
            notifyRouteToWeb(updatedRoute)
            mViewModel.editRouteNoLoading(updatedRoute)
        }

        // Render after the listeners are attached; the suppression flag keeps this from counting
        // as a user edit.
        renderRouteSelectors(routeInfoData)
    }
}
