/*
 * Calls private methods of DiscoverRobotsViewModel through reflection to check how UDP and HTTP
 * robot lists are merged, which UDP replies give robot info, and which addresses a sweep asks.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.response.DiscoverRobotsBean
import cn.galritra.connect.CommonInfo
import cn.galritra.connect.CustomInfo
import cn.galritra.connect.UDPBroadcastData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The discovery rules that only the view model's private members reach (called by reflection). */
@RunWith(RobolectricTestRunner::class)
class DiscoverRobotsViewModelTest {
    private val model = DiscoverRobotsViewModel()

    /**
     * Takes the first declared method with that name regardless of parameter types, makes it
     * callable despite being private, and invokes it on model; an exception inside arrives wrapped
     * in InvocationTargetException.
     */
    private fun call(name: String, vararg args: Any?): Any? =
        DiscoverRobotsViewModel::class.java.declaredMethods.first { it.name == name }
            .apply { isAccessible = true }.invoke(model, *args)

    /**
     * Only the address and name vary; the other fields are the same for every robot built here.
     */
    private fun robot(ip: String, name: String) = DiscoverRobotsBean(50, ip, name, "Idle", 0, "map1", "FM0001")

    @Test
    fun mergeKeepsOneCardPerAddressAndPrefersUdp() {
        // The blank address is dropped, and the address in both lists keeps the UDP card, ahead of
        // the HTTP-only one.
        val udp = listOf(robot("10.0.0.5", "udp"), robot(" ", "blank"))
        val http = listOf(robot("10.0.0.5", "http"), robot("10.0.0.9", "http"))
        @Suppress("UNCHECKED_CAST")
        val merged = call("mergeLists", udp, http) as List<DiscoverRobotsBean>
        assertEquals(listOf("10.0.0.5" to "udp", "10.0.0.9" to "http"), merged.map { it.ipAddress to it.name })
    }

    @Test
    fun udpInfoIsTakenOnlyFromASuccessfulReplyWithCommonInfo() {
        val reply = """{"success":true,"data":{"serverId":"srv-HN7","commonInfo":{"id":"HN7","name":"R7",
            "status":3,"mapName":"hall","batteryLevel":42,"batteryStatus":1},"customInfo":{"enableWeld":true}}}"""
        val expected = UDPBroadcastData(
            CommonInfo(id = "HN7", name = "R7", status = "3", mapName = "hall", batteryLevel = 42, batteryStatus = 1),
            CustomInfo(true), "srv-HN7")
        assertEquals(expected, call("parseUdpInfoFromJson", reply))
        // Turning success to false, dropping commonInfo, or sending a non-JSON page each gives
        // null rather than an exception.
        assertNull(call("parseUdpInfoFromJson", reply.replace("true,\"data\"", "false,\"data\"")))
        assertNull(call("parseUdpInfoFromJson", """{"success":true,"data":{"serverId":"srv-HN7"}}"""))
        assertNull(call("parseUdpInfoFromJson", "<html>not found</html>"))
    }

    @Test
    fun theSweepAsksOnlyTheSetAddress() {
        // The sweep list holds only 127.0.0.1.
        assertEquals(listOf("127.0.0.1"), call("buildIpListForScan"))
    }
}
