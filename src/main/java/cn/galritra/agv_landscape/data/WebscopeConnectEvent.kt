package cn.galritra.agv_landscape.data

/** The ARCS web page reports whether its connection to the arm controller is up. */
data class WebscopeConnectEvent(val status: Boolean)
