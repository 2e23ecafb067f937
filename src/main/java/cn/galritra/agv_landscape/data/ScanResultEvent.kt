package cn.galritra.agv_landscape.data

/**
 * Result of QRCodeScanActivity: the scanned text ("" when cancelled) and the typeSource the web
 * page passed when it asked for the scan, echoed back unchanged.
 */
data class ScanResultEvent(val scanResult: String, val typeSource: Int)
