package cn.galritra.agv_landscape.data

/** The stations the map page reported as selected, as the page's raw JSON text ("" if none). */
data class MapMultipleStationSelectedEvent(val data: String) {
    /** For callers holding the page's params as an untyped value: null becomes "". */
    constructor(params: Any?) : this(params?.toString() ?: "")
}
