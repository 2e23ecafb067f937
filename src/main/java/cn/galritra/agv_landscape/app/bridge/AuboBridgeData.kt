/*
 * Plain payload classes for the JS bridge. Some are serialized into responses to the page, such as
 * DeviceIP and MapSourceData. Others are parsed from page params, such as ToastMessageStr.
 */
package cn.galritra.agv_landscape.app.bridge

import cn.galritra.agv_landscape.data.response.StationNameData

class AuboBridgeData {
    class AiAssistantSessionData(val sessionId: String)

    /**
     * Built by GsonUtil from SHOW_TOAST params, so its property names are the keys read from the
     * page.
     */
    class ToastMessageStr(
        var message: String,
        var message_en: String
    )

    class JSPostData constructor(var action: String, var code: Int, var id: String, var response: String, var data: String)

    class JSBridgeType(val type: Int)

    /**
     * Wraps AMRSingle.amrIPAddress in the GET_DEVICE_IP reply.
     */
    class DeviceIP(var deviceIP: String)

    class RobotInfo(var robotInfo: String)

    class ModifyMapOriginData(val x:Double, val y:Double)

    class EmbellishMapData(val originalMap : String,val drawMap: String)

    /**
     * editContent is optional and defaults to null.
     */
    class EditMapData(var editType:Int,var editStatus:Int,var editContent: StationNameData?=null)

    class RefreshMapData(var refreshType:Int)

    class MapInit(val isInitCompleted: Boolean)

    class ExitEmbellishMap(val isExitAllowed: Boolean)

    class StartBuildMapData(
        val id: Int,
        val mapId: String,
        val name: String,
        val stamp: Long
    )

    class StateDate(val state : Int)

    class UndoAndRedoData(val type : Int)

    class StationInfo(val yaw :Double,val nickname : String)

    /**
     * Carries the bridge's constructor source value in the GET_MAP_SOURCE reply.
     */
    class MapSourceData(var source: Int)
}
