package cn.galritra.agv_landscape.data.request

import cn.galritra.agv_landscape.data.response.Pose

/**
 * Body of POST /api/map/station/add. Everything is var: the map editor fills one instance in place
 * (generated name, typed nickname, pose, type) before sending it.
 */
data class AddStationData(
    var name: String,
    var nickname: String,
    var pose: Pose,
    var type: String,
    var mapId: String,
    var sessionUuid: String
)
