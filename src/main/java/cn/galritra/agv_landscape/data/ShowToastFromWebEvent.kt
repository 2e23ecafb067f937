package cn.galritra.agv_landscape.data

import cn.galritra.agv_landscape.app.bridge.AuboBridgeData

/** A toast the map web page asked for; BaseActivity shows data.message. */
data class ShowToastFromWebEvent(val data: AuboBridgeData.ToastMessageStr)
