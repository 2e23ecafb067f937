/*
 * Posts map content without a map id and writes the awaited reply into embellishMap, the same
 * field that embellishMap fills.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository

suspend fun MapEditViewModel.getOriginalMap(mapStr:String) {
    embellishMap.setValue(
        RobotConnectRepository.postEmbellishMap(mapStr).await()
    )
}
