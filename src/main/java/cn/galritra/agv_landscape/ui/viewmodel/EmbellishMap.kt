/*
 * Posts map content together with its map id to the repository and publishes the awaited reply in
 * embellishMap.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository

suspend fun MapEditViewModel.embellishMap(mapStr:String,mapId:String) {
    embellishMap.setValue(
        RobotConnectRepository.postEmbellishMap(mapStr,mapId).await()
    )
}
