/*
 * Keeps a registry of devices found over UDP multicast, keyed by sender IP. On first access, the
 * object's init registers a listener that parses JSON messages into UDPBroadcastData and stamps
 * when each IP was last heard. It then sends one query message and starts a background loop that,
 * every 2 seconds, drops IPs silent for over 6 seconds. Both maps stay in step, each guarded by
 * its own monitor.
 */
package cn.galritra.agv_landscape.app.connect

import cn.galritra.agv_landscape.app.util.GsonUtil
import cn.galritra.baseframe.util.Logger
import cn.galritra.connect.UDPBroadcastData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object UDPDeviceManager {

    private const val UDP_BROADCAST_INTERVAL = 2000
    /**
     * A non-null DiscoverySetting.override replaces both the listening and the sending address.
     */
    private val UDP_MULTICAST_ADDRESS = DiscoverySetting.override ?: "239.1.2.6"
    private const val UDP_MULTICAST_PORT = 8181
    private val UDP_SEND_MULTICAST_ADDRESS = DiscoverySetting.override ?: "239.1.2.8"

    /**
     * Shares its keys with lastActiveTime: both are written together and pruned together.
     */
    private val devices = mutableMapOf<String, UDPBroadcastData>()  // IP -> Device
    private val lastActiveTime = mutableMapOf<String, Long>() // IP -> 最后活动时间戳

    init {



        // 启动UDP监听器
        try {
            UDPManager.receiveMulticast(
                multicastAddress = UDP_MULTICAST_ADDRESS,
                port = UDP_MULTICAST_PORT
            ) { message, senderIP ->
                val currentTime = System.currentTimeMillis()

                try {
                    // 安全判断是否为 JSON（简单判断是否以 { 开头）
                    if (message.trim().startsWith("{")) {
                        // 尝试解析 JSON
                        val gson = GsonUtil.getGsonInstance()
                        val data = gson.fromJson(message, UDPBroadcastData::class.java)

                        // Locks are taken in the same order as in checkDeviceStatus
                        // (lastActiveTime, then devices), so the two paths cannot block each other
                        // in reverse order.
                        synchronized(lastActiveTime) { synchronized(devices) {
                            // A null parse result makes !! throw, which the catch logs, leaving
                            // both maps unchanged.
                            devices[senderIP] = data!!
                            lastActiveTime[senderIP] = currentTime
                        } }
                    } else {
                        Logger.w("收到非 JSON 数据：$message")
                    }
                } catch (e: Exception) {
                    Logger.e("UDP JSON 解析失败：$message\n${e.stackTraceToString()}")
                }
            }

            // 启动后立即发送一次探测包
            UDPManager.sendMulticastMessage(data = """{"msgType":"Query_Server"}""",
                multicastAddress = UDP_SEND_MULTICAST_ADDRESS,
                port = UDP_MULTICAST_PORT)

            // 启动定时任务，每2秒检测设备状态
            CoroutineScope(Dispatchers.IO).launch {
                while (isActive) {
                    delay(UDP_BROADCAST_INTERVAL.toLong())
                    checkDeviceStatus()
                }
            }
        }catch (e:Exception){
            Logger.e("UDP 初始化失败", e)
        }


    }

    private fun checkDeviceStatus() {
        val currentTime = System.currentTimeMillis()
        synchronized(lastActiveTime) {
            // 找到超过6秒（3个周期）未活动的设备
            val expiredIPs =  lastActiveTime.filterValues { currentTime - it > UDP_BROADCAST_INTERVAL*3 }.keys

            synchronized(devices) {
                expiredIPs.forEach { ip ->
                    devices.remove(ip)
                }
            }

            expiredIPs.forEach { ip ->
                lastActiveTime.remove(ip)
            }
        }
    }

    /**
     * 获取当前所有活跃设备及其对应的 IP
     */
    fun getDeviceWithIPs(): List<Pair<String,UDPBroadcastData>> {
        return synchronized(devices) {

            // Copies into a new list under the lock, so callers can iterate while the pruning loop
            // changes the map.
            devices.map { it.key to it.value }


        }
    }

}
