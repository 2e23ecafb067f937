/*
 * Holds the map-editing screen's state as LiveData and turns its actions into server requests and
 * robot remote-control messages. The UI switches panels through the mode methods, which only write
 * stationUiMode, and edits the selected station or the pending add-station object in memory. The
 * commit methods then parse the text fields, convert yaw from degrees to radians and hand off to
 * editStation or addStation. Those two round yaw to six decimals before calling rxHttpRequest.
 * Each request helper receives this view model, either as an explicit argument or as the receiver
 * of an aliased extension, and the Boolean and data LiveData fields are what the screen observes
 * for results. Remote control runs apart from all this: one coroutine resends a velocity message
 * over WebSocketPingPong until it is cancelled.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.connect.WebSocketPingPong
import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.enum_.PathType
import cn.galritra.agv_landscape.data.enum_.RouteDirection
import cn.galritra.agv_landscape.data.request.AddRouteData
import cn.galritra.agv_landscape.data.request.AddStationData
import cn.galritra.agv_landscape.data.request.AreaData
import cn.galritra.agv_landscape.data.request.BrushData
import cn.galritra.agv_landscape.data.request.ContinuousDeploymentRouteData
import cn.galritra.agv_landscape.data.request.DeleteId
import cn.galritra.agv_landscape.data.request.ModifyMapOriginData
import cn.galritra.agv_landscape.data.request.RotateMapOriginData
import cn.galritra.agv_landscape.data.request.VirtualAreaData
import cn.galritra.agv_landscape.data.response.AddChargingStationData
import cn.galritra.agv_landscape.data.response.Data
import cn.galritra.agv_landscape.data.response.EditRouteData
import cn.galritra.agv_landscape.data.response.MapEditOperationData
import cn.galritra.agv_landscape.data.response.MapId
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.RouteInfoData
import cn.galritra.agv_landscape.data.response.SaveAsMapData
import cn.galritra.agv_landscape.data.response.StationInfoData
import cn.galritra.agv_landscape.data.response.StationNameData
import cn.galritra.agv_landscape.data.response.SyncAddStationData
import cn.galritra.agv_landscape.data.response.WSMoveData
import cn.galritra.agv_landscape.ui.widget.DirectionKeyView
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.ext.rxHttpRequest

import com.google.gson.Gson
import com.hjq.toast.ToastUtils

import java.math.BigDecimal
import java.math.RoundingMode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

// Members of this class shadow these same-named request extensions, hence the aliases.
import cn.galritra.agv_landscape.ui.viewmodel.deleteStation as deleteStationRequest
import cn.galritra.agv_landscape.ui.viewmodel.deleteStationName as deleteStationNameRequest
import cn.galritra.agv_landscape.ui.viewmodel.editRoute as editRouteRequest
import cn.galritra.agv_landscape.ui.viewmodel.editRouteNoLoading as editRouteNoLoadingRequest
import cn.galritra.agv_landscape.ui.viewmodel.editStation as editStationRequest
import cn.galritra.agv_landscape.ui.viewmodel.embellishMap as embellishMapRequest
import cn.galritra.agv_landscape.ui.viewmodel.getCPStationNameData as getCPStationNameDataRequest
import cn.galritra.agv_landscape.ui.viewmodel.getOriginalMap as getOriginalMapRequest

/**
 * Every network call goes through rxHttpRequest with a loadingType of 0 or 1 and, for most calls,
 * a requestCode equal to the endpoint path. The LiveData fields are public vars, so an observer
 * must attach to the instance that is current at the time.
 */
class MapEditViewModel : BaseViewModel() {
    /** 地图编辑主界面同一时刻唯一 UI 状态 */
    enum class StationUiMode {
        /**
         * The mode methods below only assign this value and never check the previous mode, so any
         * mode can be entered from any other.
         */
        VIEW,
        EDIT_STATION,
        ADD_STATION,
        VIEW_ROUTE,
        ADD_ROUTE,
        CONTINUOUS_DEPLOYMENT_ROUTE,
        EMBELLISH_MAP,
        ROTATE_MAP,
        MODIFY_ORIGIN
    }

    /** 站点 yaw 提交前统一保留的小数位数 */
    companion object {
        /**
         * Used only by normalizeStationYaw, which means both added and edited stations are rounded
         * to the same number of places.
         */
        private const val STATION_YAW_SCALE = 6
    }

    /** 小车遥控运动，分两个消息发，第一个表示要移动，已延时间隔重复进行，再发第二个表示停止 */
    private var agvMoveJob: Job? = null

    /**
     * Plain flag with no observers; it resets to false only when a new view model is created.
     */
    var mapInitialized = false

    /** 地图编辑界面站点与页面交互状态，同一时刻仅一种 */
    val stationUiMode = MutableLiveData(StationUiMode.VIEW)

    //存储新Name 临时状态的对象
    var stationNameTemp: StationNameData? = null

    //生成新的站点name，车型
    var stationNameData = MutableLiveData<StationNameData>()

    //生成新的站点name,余留车型
    var stationCPNameData = MutableLiveData<StationNameData>()

    //站点列表
    var stationList = MutableLiveData<ArrayList<StationInfoData>>()
    var addStationBoolean = MutableLiveData<Boolean>()
    var addRouteBoolean = MutableLiveData<Boolean>()

    //批量自动部署连线
    var batchAddRouteBoolean = MutableLiveData<Boolean>()

    // 连续部署路线（按顺序批量连线）
    var continuousDeploymentRouteBoolean = MutableLiveData<Boolean>()

    //    删除路线
    var deleteRouteBoolean = MutableLiveData<Boolean>()

    //删除站点
    var deleteStationBoolean = MutableLiveData<Boolean>()

    //删除站点名称
    var deleteStationNameBoolean = MutableLiveData<Boolean>()
    /**
     * Mutable holder that starts at zero.
     */
    var areaData = AreaData(0)

    //为所选站点添加虚拟区域
    var addVirtualAreaBoolean = MutableLiveData<Boolean>()

    /**
     * The update methods below change this station object in place and then assign it back. Other
     * holders of the same reference therefore see the change at once.
     */
    var selectStationInfoData = MutableLiveData<StationInfoData>()
    var selectRouteInfoData = MutableLiveData<RouteInfoData>()
    //添加路线的同步数据
    var addRouteSyncData = MutableLiveData<SyncAddStationData>()

    //编辑站点
    var editStationBoolean = MutableLiveData<Boolean>()
    var editRouteBoolean = MutableLiveData<Boolean>()

    //修改原点
    var modifyMapOriginBoolean = SingleLiveEvent<Boolean>()

    //旋转地图
    var rotateMapOriginBoolean = SingleLiveEvent<Boolean>()

    //添加线的数据保存对象
    var addRouteData = AddRouteData(
        RouteDirection.START_END.value,
        "",
        1.5,
        PathType.LINE.type,
        "",
        false
    )

    //开始充电站点创建
    var addChargingStationLiveData = SingleLiveEvent<StationInfoData>()

    /**
     * Event fired on charging-station failure, kept separate from addChargingStationLiveData.
     */
    var addChargingErrorData = SingleLiveEvent<Boolean>()

    // 地图编辑操作响应数据
    val mapEditOperationLiveData = SingleLiveEvent<MapEditOperationData>()

    /** API 请求结果 */
    var apiResponse = MutableLiveData<Boolean>()

    /**
     * 地图重定位
     */
    fun reLocation(pose: Pose) {
        // There is no requestCode here, unlike most calls in this class.
        rxHttpRequest {
            onRequest = { reLocationCoroutine(this@MapEditViewModel, pose) }
            loadingType = 1
        }
    }

    /**
     * 撤销地图编辑操作
     * @param sessionUuid 编辑会话的UUID，必须提供
     */
    fun undoEditMap(sessionUuid: String) {
            // 检查 sessionUuid
            if (sessionUuid.isBlank()) {
                // isBlank also rejects whitespace-only IDs, so " " is stopped here and never
                // reaches the server.
                ToastUtils.show("sessionUuid 为空，请先开启编辑会话")
                return
            }
            // The request is built as an object taking the session ID and this view model, not as
            // a lambda.
            rxHttpRequest(
                UndoEditMapRequest(sessionUuid, this)
            )
    }

    /**
     * 重做地图编辑操作
     * @param sessionUuid 编辑会话的UUID，必须提供
     */
    fun redoEditMap(sessionUuid: String) {
            // 检查 sessionUuid
            if (sessionUuid.isBlank()) {
                ToastUtils.show("sessionUuid 为空，请先开启编辑会话")
                return
            }
            // This mirrors undoEditMap exactly except for the builder type. Both return before any
            // request when the session is blank.
            rxHttpRequest(
                RedoEditMapRequestBuilder(sessionUuid, this)
            )
    }

    //添加站点的数据保存对象
    var addStationData = AddStationData(
        "",
        "",
        Pose(0.0, 0.0, 0.0),
        "ST",
        "",
        ""
    )

    /** 选中已有站点：仅选中，不自动进入编辑面板 */
    fun setSelectedStation(station: StationInfoData) {
        // The station is set before the mode, so a mode observer reading selectStationInfoData
        // already sees the new station.
        selectStationInfoData.value = station
        stationUiMode.value = StationUiMode.VIEW
    }

    fun enterViewMode() {
        stationUiMode.value = StationUiMode.VIEW
    }

    /** 打开「编辑站点」底部操作面板 */
    fun enterEditStationMode() {
        stationUiMode.value = StationUiMode.EDIT_STATION
    }

    /** 进入添加站点模式 */
    fun startAddStationMode(defaultType: String = "ST") {
        // The mode is set before the selection is cleared. Observers of stationUiMode therefore
        // fire while the old station is still selected.
        stationUiMode.value = StationUiMode.ADD_STATION
        selectStationInfoData.value = null
        // A fresh object with a new Pose is built so values from an earlier add are not carried
        // over. Only the type is taken from the argument, and it defaults to "ST".
        addStationData = AddStationData(
            "",
            "",
            Pose(0.0, 0.0, 0.0),
            defaultType,
            "",
            ""
        )
    }

    /** 选中已有路线并进入路线查看模式 */
    fun setSelectedRoute(route: RouteInfoData) {
        selectRouteInfoData.value = route
        stationUiMode.value = StationUiMode.VIEW_ROUTE
    }

    /** 替换选中路线，不切换面板模式 */
    fun replaceSelectedRoute(route: RouteInfoData) {
        // Only the route changes; stationUiMode keeps whatever value it had.
        selectRouteInfoData.value = route
    }

    /** 进入添加路线模式（以指定站点为起点） */
    fun startAddRouteMode(init: SyncAddStationData) {
        // The mode is written first, so a mode observer that reads addRouteSyncData still sees the
        // previous sync data.
        stationUiMode.value = StationUiMode.ADD_ROUTE
        addRouteSyncData.value = init
    }

    /** 进入连续部署路线模式 */
    fun startContinuousDeploymentRouteMode() {
        stationUiMode.value = StationUiMode.CONTINUOUS_DEPLOYMENT_ROUTE
    }

    fun updateAddRouteSyncData(sync: SyncAddStationData) {
        addRouteSyncData.value = sync
    }

    fun exitAddRouteMode() {
        // This and the other exit methods only reset the mode. Selection, addRouteSyncData and
        // addRouteData keep their values.
        stationUiMode.value = StationUiMode.VIEW
    }

    fun exitContinuousDeploymentRouteMode() {
        stationUiMode.value = StationUiMode.VIEW
    }

    /** 实时更新底部编辑面板中的站点字段（仅内存状态，便于即时刷新地图） */
    fun updateStationNickname(nickname: String) {
        // With nothing selected the call is a no-op. Otherwise the assignment back forces
        // observers to redraw with the new nickname.
        val station = selectStationInfoData.value ?: return
        station.nickname = nickname
        selectStationInfoData.value = station
    }

    fun updateStationType(typeCode: String) {
        val station = selectStationInfoData.value ?: return
        station.type = typeCode
        selectStationInfoData.value = station
    }

    /** 立即提交当前选中站点 */
    fun saveSelectedStationImmediately() {
        val station = selectStationInfoData.value ?: return
        editStation(station)
    }

    /** 点击“保存”：校验输入后刷新选中站点并提交编辑 */
    fun commitEditStationAndSave(
        xStr: String,
        yStr: String,
        yawDegStr: String,
        nickname: String,
        typeCode: String
    ) {
        // run returns from the whole method, so no parsing happens without a selection.
        val station = selectStationInfoData.value ?: run {
            ToastUtils.show(getStringExt(R.string.station_not_selected))
            return
        }
        val x = xStr.toDoubleOrNull()
        val y = yStr.toDoubleOrNull()
        val yawDeg = yawDegStr.toDoubleOrNull()
        if (x == null || y == null || yawDeg == null) {
            ToastUtils.show(getStringExt(R.string.please_enter_correct_value))
            return
        }
        // The fields are written to the shared station object before the request is sent, so
        // observers see them before the server replies.
        station.nickname = nickname
        station.type = typeCode
        station.pose.x = x
        station.pose.y = y
        // yaw 在 editStation 内统一按 6 位小数四舍五入
        station.pose.yaw = Math.toRadians(yawDeg)
        selectStationInfoData.value = station
        editStation(station)
    }

    fun updateAddStationType(typeCode: String) {
        addStationData.type = typeCode
    }

    /** 点击保存后，校验并提交添加站点 */
    fun commitAddStationAndSave(
        xStr: String,
        yStr: String,
        yawDegStr: String,
        nickname: String,
        typeCode: String,
        mapId: String,
        sessionUuid: String
    ) {
        // Unlike commitEditStationAndSave, there is no selection check, because the target is
        // always addStationData.
        val x = xStr.toDoubleOrNull()
        val y = yStr.toDoubleOrNull()
        val yawDeg = yawDegStr.toDoubleOrNull()
        if (x == null || y == null || yawDeg == null) {
            ToastUtils.show(getStringExt(R.string.please_enter_correct_value))
            return
        }
        addStationData.nickname = nickname
        addStationData.type = typeCode
        addStationData.pose.x = x
        addStationData.pose.y = y
        // yaw 在 addStation 内按 6 位小数四舍五入
        addStationData.pose.yaw = Math.toRadians(yawDeg)
        // The map ID and session ID are stored on the shared addStationData object, so they
        // persist until startAddStationMode replaces it.
        addStationData.mapId = mapId
        addStationData.sessionUuid = sessionUuid
        // The field itself is passed, so the yaw rounding inside addStation also changes the
        // stored value.
        addStation(addStationData)
    }


    /** 遥操的具体实现 */

    fun startMoveRobot(index: DirectionKeyView.Direction) {

        // Unrecognized directions leave both speeds at 0.0. The loop then still starts and
        // repeatedly sends a zero-velocity move message.
        var linear = 0.0
        var angular = 0.0
        when (index) {
            DirectionKeyView.Direction.UP -> {
                // Forward and backward use ±0.35 linear; left and right use ±0.6 angular. A single
                // key never sets both.
                linear = 0.35
            }

            DirectionKeyView.Direction.LEFT -> {
                angular = 0.6
            }

            DirectionKeyView.Direction.RIGHT -> {
                angular = -0.6
            }

            DirectionKeyView.Direction.DOWN -> {
                linear = -0.35
            }

            else -> {
            }
        }
        // This one message object is resent on every tick, so speed is fixed for the whole press.
        // Changing direction means calling this method again.
        var data = WSMoveData(
            Data(linear, angular),
            1,
            2,
        )

        // Cancelling first keeps at most one sending loop alive. Pressing a new direction replaces
        // the old command instead of interleaving with it.
        agvMoveJob?.cancel()
        // The loop runs until stopMoveRobot or the next startMoveRobot cancels it, or the view
        // model is cleared.
        agvMoveJob = viewModelScope.launch(Dispatchers.Main) {
            // isActive turns false after cancel, and delay also throws on cancellation. Either way
            // the loop stops without sending another message.
            while (isActive) {
                sendMoveMessage(data)
                // At 300 ms intervals the robot receives about three messages per second while a
                // key is held.
                delay(300) // 持续发送的间隔
            }
        }
    }


    fun stopMoveRobot() {
        // The loop is cancelled before the stop message is sent. Because the job runs on the main
        // dispatcher, no queued move message can follow the stop.
        agvMoveJob?.cancel()
        // Unlike the start message, zero speeds are sent once, with 2 in the field where the start
        // message carries 1.
        var data = WSMoveData(
            Data(0.0, 0.0),
            2,
            2,
        )
        sendMoveMessage(data)
    }

    fun sendMoveMessage(wsMoveData: WSMoveData) {
        // A new Gson instance is created for every message, including every loop tick.
        WebSocketPingPong.sendMessage(Gson().toJson(wsMoveData))
    }

    //生成新的站点name，车型
    fun getStationNameData(mapId: MapId) {
        rxHttpRequest {
            onRequest = { getStationNameDataCoroutine(this@MapEditViewModel, mapId) }
            loadingType = 0
            // This and getCPStationNameData share this request code but use different request
            // functions.
            requestCode = "/api/map/station/generate"
        }

    }

    //生成新的站点name，余留车型
    fun getCPStationNameData(mapId: MapId) {
        rxHttpRequest {
            // This calls the aliased extension; the bare name would resolve to this member and
            // recurse.
            onRequest = { getCPStationNameDataRequest(mapId) }
            loadingType = 0
            requestCode = "/api/map/station/generate"
        }
    }

    // 删除站点名字
    fun deleteStationName(nameStr: String) {
        rxHttpRequest {
            onRequest = { deleteStationNameRequest(nameStr) }
            loadingType = 0
            requestCode = "/api/map/station/delete-name"
        }

    }


    //    添加站点
    fun addStation(addStationData: AddStationData) {
        // The caller's object is rounded in place before the lambda captures it, so the request
        // sends the rounded yaw.
        addStationData.pose.yaw = normalizeStationYaw(addStationData.pose.yaw)
        rxHttpRequest {
            onRequest = { addStationRequest(addStationData) }
            loadingType = 1
            requestCode = "/api/map/station/add"
        }
    }

    //    添加路线
    fun addRoute(addRouteData: AddRouteData) {
        rxHttpRequest {
            onRequest = { addRouteRequest(addRouteData) }
            loadingType = 1
            requestCode = "/api/map/path/add"
        }
    }

    fun getStationList(mapId: MapId) {
        // The list is emptied before the request so stale stations from a previous map are not
        // shown while loading.
        stationList.value = arrayListOf()
        rxHttpRequest {
            onRequest = { getStationListCoroutine(this@MapEditViewModel, mapId) }
            loadingType = 1
            requestCode = "/api/map/stations"
        }
    }

    //    删除路线
    fun deleteRoute(deleteId: DeleteId) {
        rxHttpRequest {
            onRequest = { deleteRouteRequest(deleteId) }
            loadingType = 1
            requestCode = "/api/map/path/delete"
        }
    }

    // 批量自动部署连线
    fun batchAddRoute(routeList: ArrayList<EditRouteData>) {
        rxHttpRequest {
            onRequest = { batchAddRouteRequest(routeList) }
            // This call carries its own error handler, while addRoute uses the same request code
            // without one.
            onError = { batchAddRouteError(it) }
            loadingType = 1
            requestCode = "/api/map/path/add"
        }
    }

    // 连续部署路线（按顺序连线）
    fun connectRouteByOrder(data: ContinuousDeploymentRouteData) {
        rxHttpRequest {
            onRequest = { connectRouteByOrderRequest(data) }
            onError = { connectRouteByOrderError(it) }
            loadingType = 1
            requestCode = "/api/map/path/connect-by-order"
        }
    }

    //    删除站点
    fun deleteStation(deleteId: DeleteId) {
        rxHttpRequest {
            onRequest = { deleteStationRequest(deleteId) }
            loadingType = 0
            requestCode = "/api/map/station/delete"
        }
    }

    //编辑路线
    fun editRoute(routeInfoData: RouteInfoData) {
        rxHttpRequest {
            onRequest = { editRouteRequest(routeInfoData) }
            loadingType = 1
            requestCode = "/api/map/path/edit"
        }
    }

    /** 提交路线编辑，不显示加载弹窗 */
    fun editRouteNoLoading(routeInfoData: RouteInfoData) {
        rxHttpRequest {
            onRequest = { editRouteNoLoadingRequest(routeInfoData) }
            // A handler object is passed here instead of a lambda. The other route edit shares the
            // request code but has no onError.
            onError = EditRouteNoLoadingError
            loadingType = 0
            requestCode = "/api/map/path/edit"
        }
    }

    //编辑站点
    fun editStation(stationInfoData: StationInfoData) {
        // The same in-place rounding as addStation is applied, so a selected station's yaw is
        // rounded in memory as well.
        stationInfoData.pose.yaw = normalizeStationYaw(stationInfoData.pose.yaw)
        rxHttpRequest {
            onRequest = { editStationRequest(stationInfoData) }
            loadingType = 1
            requestCode = "/api/map/station/edit"
        }
    }

    /** 四舍五入为 6 位小数 */
    private fun normalizeStationYaw(yawRad: Double): Double =
        BigDecimal.valueOf(yawRad).setScale(STATION_YAW_SCALE, RoundingMode.HALF_UP).toDouble()

    //添加充电桩
    fun addChargingStations(addChargingStationData: AddChargingStationData) {
        // There is no requestCode on this call; failures go to addChargingStationError.
        rxHttpRequest {
            onRequest = { addChargingStationRequest(addChargingStationData) }
            onError = { addChargingStationError(it) }
            loadingType = 1
        }
    }

    var brushData = BrushData(0, 0, 0)


    /**
     * 地图美化提交结果
     */
    var embellishMap = MutableLiveData<Boolean>()

    /**
     * The member shares its name with the LiveData property above. The request function is reached
     * through its import alias.
     */
    fun embellishMap(mapStr: String, mapId: String) {
        rxHttpRequest {
            onRequest = { embellishMapRequest(mapStr, mapId) }
            loadingType = 1
            requestCode = "/api/map/update"
        }
    }


    /**
     * 修改原点
     */
    fun modifyMapOrigin(data: ModifyMapOriginData) {
        rxHttpRequest {
            onRequest = { modifyMapOriginCoroutine(this@MapEditViewModel, data) }
            // The error handler receives this view model, so it can report failure on the view
            // model's fields.
            onError = ModifyMapOriginErrorHandler(this@MapEditViewModel)
            loadingType = 1
            requestCode = "/api/map/origin/update"
        }
    }

    /**
     * 旋转地图原点
     */
    fun rotateMapOrigin(data: RotateMapOriginData) {
        rxHttpRequest {
            onRequest = { rotateMapOriginCoroutine(this@MapEditViewModel, data) }
            // This has the same structure as modifyMapOrigin, with its own request and
            // error-handler types.
            onError = RotateMapOriginErrorHandler(this@MapEditViewModel)
            loadingType = 1
            requestCode = "/api/map/origin/rotate"
        }
    }

    /**
     * 需另存
     */
    var saveAsMapData = MutableLiveData<SaveAsMapData>()

    fun saveAsMap(mapStr: String) {
        rxHttpRequest {
            // onRequest is given a constructed request object rather than a lambda.
            onRequest = SaveAsMapRequest(this@MapEditViewModel, mapStr)
            loadingType = 1
            requestCode = "/api/map/save-as"
        }
    }

    /**
     * 获取原始地图
     */
    var originalMap = MutableLiveData<String>()

    fun getOriginalMap(mapStr: String) {
        rxHttpRequest {
            // Fetching the default map runs with loadingType 1, like the other map-wide
            // operations.
            onRequest = { getOriginalMapRequest(mapStr) }
            loadingType = 1
            requestCode = "/api/map/default"
        }
    }

    /**
     * 为所选站点添加虚拟区
     */
    fun addVirtualArea(virtualAreaData: VirtualAreaData) {
        rxHttpRequest {
            // Like the other station-name calls, this runs with loadingType 0 and routes failures
            // to addVirtualAreaError.
            onRequest = { virtualAreaRequest(virtualAreaData) }
            onError = { addVirtualAreaError(it) }
            loadingType = 0
            requestCode = "/api/map/virtual-area/batch-edit "
        }
    }

}
