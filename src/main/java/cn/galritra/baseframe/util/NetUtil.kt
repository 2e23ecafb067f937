package cn.galritra.baseframe.util

import android.content.Context
import android.net.ConnectivityManager
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * Network helpers.
 */
object NetUtil {

    /**
     * The device's own IPv4 address on the LAN, or null when it has none. The active network's
     * address comes first; failing that, the network interfaces are searched with Wi-Fi ("wlan")
     * ahead of ethernet ("eth") ahead of the rest. Loopback, link-local and interfaces that are down
     * are skipped.
     */
    fun getPreferredIpAddress(context: Context): String? {
        activeNetworkIpv4(context)?.let { return it }
        return try {
            val interfaces = NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
                .filter { runCatching { it.isUp && !it.isLoopback }.getOrDefault(false) }
            interfaces
                .sortedBy { rank(it.name) }
                .firstNotNullOfOrNull { nif ->
                    nif.inetAddresses.toList()
                        .firstOrNull { it is Inet4Address && usable(it) }
                        ?.hostAddress
                }
        } catch (e: Exception) {
            Logger.e("NetUtil", "reading network interfaces failed: ${e.message}")
            null
        }
    }

    private fun activeNetworkIpv4(context: Context): String? = try {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val network = cm?.activeNetwork
        val linkProperties = network?.let { cm.getLinkProperties(it) }
        linkProperties?.linkAddresses
            ?.map { it.address }
            ?.firstOrNull { it is Inet4Address && usable(it) }
            ?.hostAddress
    } catch (e: Exception) {
        // Without ACCESS_NETWORK_STATE (or without a connectivity service) the interfaces decide.
        null
    }

    private fun usable(address: java.net.InetAddress): Boolean =
        !address.isLoopbackAddress && !address.isLinkLocalAddress && !address.isAnyLocalAddress

    private fun rank(name: String?): Int = when {
        name == null -> 3
        name.startsWith("wlan") || name.startsWith("wl") -> 0
        name.startsWith("eth") || name.startsWith("en") -> 1
        else -> 2
    }
}
