package cn.galritra.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import cn.galritra.baseframe.util.Logger
import cn.galritra.baseframe.util.NetUtil

/**
 * Reads the tablet's Wi-Fi state for the ARCS page ("getWifiInfo"), which shows it next to the
 * robot connection.
 */
object WifiStateManager {

    /** Signal levels run from 0 (none) to [SIGNAL_LEVELS] - 1 (full). */
    private const val SIGNAL_LEVELS = 5

    private const val UNKNOWN_SSID = "<unknown ssid>"

    /**
     * The Wi-Fi state, sent to the page as a JSON object with these keys. [ssid] is "" when not
     * connected or when Android hides it (no location permission); [rssi] is in dBm and [level]
     * is 0..4.
     */
    data class WifiInfoData(
        val wifiEnabled: Boolean,
        val connected: Boolean,
        val ssid: String,
        val bssid: String,
        val ipAddress: String,
        val rssi: Int,
        val level: Int,
        val linkSpeedMbps: Int,
        val frequencyMHz: Int
    )

    @Suppress("DEPRECATION")
    fun getWifiInfo(context: Context): WifiInfoData {
        val appContext = context.applicationContext ?: context
        val wifiManager = appContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        val enabled = runCatching { wifiManager?.isWifiEnabled ?: false }.getOrDefault(false)
        val info = runCatching { wifiManager?.connectionInfo }
            .onFailure { Logger.w("WifiStateManager", "no Wi-Fi info: ${it.message}") }
            .getOrNull()
        val connected = enabled && isWifiConnected(appContext, info?.networkId ?: -1)
        if (!connected || info == null) {
            return WifiInfoData(enabled, false, "", "", "", 0, 0, 0, 0)
        }
        val ssid = info.ssid.orEmpty().removeSurrounding("\"").takeUnless { it == UNKNOWN_SSID }.orEmpty()
        val ip = intToIpv4(info.ipAddress) ?: NetUtil.getPreferredIpAddress(appContext).orEmpty()
        return WifiInfoData(
            wifiEnabled = true,
            connected = true,
            ssid = ssid,
            bssid = info.bssid.orEmpty(),
            ipAddress = ip,
            rssi = info.rssi,
            level = WifiManager.calculateSignalLevel(info.rssi, SIGNAL_LEVELS),
            linkSpeedMbps = info.linkSpeed,
            frequencyMHz = info.frequency
        )
    }

    private fun isWifiConnected(context: Context, networkId: Int): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val byCapabilities = runCatching {
            cm?.getNetworkCapabilities(cm.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        }.getOrNull()
        // Without ACCESS_NETWORK_STATE, a network id on the Wi-Fi info is the sign of a connection.
        return byCapabilities ?: (networkId != -1)
    }

    /** WifiInfo keeps the IPv4 address as an int in network (little-endian) order; 0 means none. */
    private fun intToIpv4(ip: Int): String? {
        if (ip == 0) return null
        return "${ip and 0xff}.${ip shr 8 and 0xff}.${ip shr 16 and 0xff}.${ip shr 24 and 0xff}"
    }
}
