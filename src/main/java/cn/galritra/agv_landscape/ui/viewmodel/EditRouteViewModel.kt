/*
 * Holds state for the route editing screen and sends an edited route to the map route edit request
 * in RobotConnectRepository. The awaited result of that request is published on editRouteBoolean.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.EditRouteData
import cn.galritra.agv_landscape.data.response.RouteInfoData
import cn.galritra.agv_landscape.data.response.SelectRouteData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest

import rxhttp.wrapper.coroutines.await

class EditRouteViewModel : BaseViewModel() {

    //地图是否已初始化
    var mapInitialized: Boolean = false

    //选择线路详情数据线
    var selectRouteInfoData: MutableLiveData<RouteInfoData> = MutableLiveData()

    //选择路线种类数据
    var selectRouteTypeData: MutableLiveData<SelectRouteData> = MutableLiveData()

    //编辑路线结果
    var editRouteBoolean: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 编辑路线数据
     */
    fun editRoute(
        routeInfoData: RouteInfoData
    ) {
        rxHttpRequest {
            onRequest = {
                editRouteBoolean.value =
                    RobotConnectRepository.editMapRoute(
                        EditRouteData(
                            id = routeInfoData.id,
                            nickName = routeInfoData.nickname,
                            direction = routeInfoData.direction,
                            shape = routeInfoData.shape,
                            controlPoints = routeInfoData.controlPoints,
                            startStationId = routeInfoData.startStationId,
                            endStationId = routeInfoData.endStationId
                        )
                    ).await()
            }
            loadingType = 1
            // Tags this request with the endpoint path it targets, set together with loadingType 1
            // in the same block.
            requestCode  = "/api/map/path/edit" //编辑路线
        }
    }
}
