package cn.galritra.agv_landscape.app.connect

/**
 * The one address discovery uses in place of the code's multicast groups and swept subnet, when
 * the system property agv.discovery.address sets it (runs and tests set 127.0.0.1, so nothing
 * leaves this machine); unset, the code's own addresses apply.
 */
object DiscoverySetting {
    val override: String?
        get() = System.getProperty("agv.discovery.address")
}
