package cn.galritra.agv_landscape.data.request

/** A recalculated area vertex has the same shape as a drawn one. */
typealias RecalVertext = Vertex
