/*
 * Tracks devices that announce themselves with JSON messages on a UDP multicast group, keeping
 * each sender's latest parsed data by address. The receive callback stores that data and a
 * timestamp in two maps. A coroutine runs every 2 seconds and drops devices that have been silent
 * for more than 6 seconds, and getDeviceWithIPs returns a copy of the devices that remain. Both
 * writers lock lastActiveTime before devices, so the locks are always taken in the same order.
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

/**
 * UDP设备管理类
 */
object UDPArcsDeviceManager {
    private val UDP_MULTICAST_ADDRESS = DiscoverySetting.override ?: "239.1.1.6"

    private const val UDP_MULTICAST_PORT = 8092

    private const val UDP_BROADCAST_INTERVAL = 2000

    /**
     * 设备信息映射表
     * Key：设备IP。Value：UDP接收信息
     */
    private val devices = mutableMapOf<String, UDPBroadcastData>()

    /**
     * 记录每个设备最后活跃时间
     * Key: 设备IP
     * Value: 最后活跃时间戳（ms）
     */
    private val lastActiveTime = mutableMapOf<String, Long>()

    init {
        UDPManager.receiveMulticast(UDP_MULTICAST_ADDRESS, UDP_MULTICAST_PORT) { message, remoteAddress ->
            try {
                if (message.isBlank()) {
                    Logger.e("Received empty or null UDP message from $remoteAddress")
                    return@receiveMulticast
                }

                // 记录接收时间
                val now = System.currentTimeMillis()

                val jsonData = GsonUtil.getGsonInstance().fromJson(message, UDPBroadcastData::class.java)
                synchronized(lastActiveTime) {
                    synchronized(devices) {
                        // A repeat message from the same address replaces that address's entry and
                        // refreshes its timestamp.
                        devices[remoteAddress] = jsonData
                        lastActiveTime[remoteAddress] = now
                    }
                }
            } catch (e: Exception) {
                Logger.e("Failed to parse UDP JSON from $remoteAddress: ${e.message}\nRaw message: $message", e)
            }
        }

        CoroutineScope(Dispatchers.IO).launch {
            while (isActive) {
                delay(UDP_BROADCAST_INTERVAL.toLong())  // 每2秒检查一次
                checkDeviceStatus()
            }
        }
    }

    /**
     * 检查设备心跳状态，移除超时设备
     */
    private fun checkDeviceStatus() {
        val currentTime = System.currentTimeMillis()
        val offlineThreshold = 6000L  // 6秒超时

        synchronized(lastActiveTime) {
            // filterValues builds a new map, so this key set stays valid while entries are removed
            // below. Example: a device last seen at 10000 and checked at 16001 gives 6001 > 6000
            // and is removed, but at 16000 it stays. Because checks run every 2 seconds, removal
            // happens between 6 and about 8 seconds after the last message.
            val offlineDevices = lastActiveTime
                .filterValues { currentTime - it > offlineThreshold }
                .keys

            synchronized(devices) {
                offlineDevices.forEach { devices.remove(it) }
            }
            offlineDevices.forEach { lastActiveTime.remove(it) }
        }
    }

    /**
     * 获取IP及对应的设备广播数据
     */
    fun getDeviceWithIPs(): List<Pair<String, UDPBroadcastData>> {
        val result = mutableListOf<Pair<String, UDPBroadcastData>>()
        synchronized(devices) {
            devices.forEach {
                result.add(Pair(it.key, it.value))
            }
        }
        return result
    }
}
