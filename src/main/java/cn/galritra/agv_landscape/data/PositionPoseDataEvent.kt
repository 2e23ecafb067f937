package cn.galritra.agv_landscape.data

import cn.galritra.agv_landscape.data.response.Pose

/** The pose the user confirmed on the map page (point-selection). */
data class PositionPoseDataEvent(val pose: Pose)
