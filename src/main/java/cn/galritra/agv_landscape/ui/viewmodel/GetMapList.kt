/*
 * Fetches the map list page described by pageData and stores the awaited result in
 * mapInfoDataList.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.PageData

suspend fun MapManagementViewModel.getMapList(pageData: PageData) {
    mapInfoDataList.value = RobotConnectRepository.getMapList(pageData).await()
}
