/*
 * Request body of a station type and pose, defaulting to an empty type and a zero pose.
 */
package cn.galritra.agv_landscape.data.request

import cn.galritra.agv_landscape.data.response.Pose

data class ContinuousDeploymentStation(
        val type:  String = "",
        val pose: Pose = Pose(0.0, 0.0, 0.0)

)
