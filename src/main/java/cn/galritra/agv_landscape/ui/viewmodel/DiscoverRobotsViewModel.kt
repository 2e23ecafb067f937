/*
 * Builds the robot list for the UI by merging devices known from UDP broadcasts with devices found
 * by probing every host of the local /24 subnet over HTTP, and posts it to listData. Callers
 * either ask for one snapshot with getRobotList or start a 2 s polling loop with
 * startFetchingRobotList. Both paths post UDP plus the cached HTTP result at once, then hand off
 * to a throttled background scan. The scan state (hasNetwork, lastHttpResult,
 * lastHttpScanTimeMillis, isHttpScanning) is shared across IO threads and written under
 * httpCacheLock. While hasNetwork is false, each path posts an empty list.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.galritra.agv_landscape.app.connect.DiscoverySetting
import cn.galritra.agv_landscape.app.connect.UDPDeviceManager
import cn.galritra.agv_landscape.data.response.DiscoverRobotsBean
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.util.Logger
import cn.galritra.connect.CommonInfo
import cn.galritra.connect.CustomInfo
import cn.galritra.connect.UDPBroadcastData
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.net.HttpURLConnection
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.URL
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import org.json.JSONObject

class DiscoverRobotsViewModel : BaseViewModel() {
    /**
     * Each post replaces the whole list with a new ArrayList. Posts come from IO threads, so
     * postValue is used, and observers may see only the latest of several quick posts.
     */
    var listData: MutableLiveData<ArrayList<DiscoverRobotsBean>> = MutableLiveData(ArrayList())

    /**
     * Set under httpCacheLock before a scan starts and cleared when it ends, on success or
     * failure, so a second scan is not launched while one is in flight.
     */
    @Volatile
    private var isHttpScanning = false

    /**
     * Holds the completion time of the last scan, including one that found nothing. It is 0 until
     * the first scan, so the first throttle check always passes.
     */
    @Volatile
    private var lastHttpScanTimeMillis = 0L

    /**
     * Defaults to true so discovery runs before any network callback arrives. It is read without
     * the lock, so probes already running finish rather than abort when it changes.
     */
    @Volatile
    private var hasNetwork: Boolean = true

    // HTTP 结果缓存
    private val httpCacheLock = Any()
    /**
     * Holds the robots from the most recent subnet scan. The list is replaced as a whole under
     * httpCacheLock and is not mutated in place.
     */
    @Volatile
    private var lastHttpResult: List<DiscoverRobotsBean> = emptyList()

    // 你可以根据需要调整这个间隔
    private val HTTP_SCAN_INTERVAL = 1000 * 30L

    private val TAG = "DiscoverRobotsViewModel"

    /**
     * Holds the polling loop so a restart can cancel it. The loop runs in viewModelScope and ends
     * when the ViewModel is cleared.
     */
    private var fetchJob: Job? = null

    fun onNetworkAvailable() {
        hasNetwork = true
    }

    /**
     * Clears the list immediately instead of waiting for the next poll tick.
     */
    fun onNetworkLost() {
        hasNetwork = false
        // 必须主动通知 UI
        listData.postValue(ArrayList())
    }

    /**
     * 单次调用：返回“最新 UDP + 上一轮已缓存的 HTTP 结果”，不在这里阻塞做 HTTP 扫描
     * HTTP 扫描通过 [refreshHttpIfNeededAsync] 异步触发
     */
    fun getRobotList() {
        if (!hasNetwork) {
            listData.postValue(arrayListOf())
            return
        }
        // Runs on a standalone IO scope. The snapshot is posted first, so the UI gets data without
        // waiting for any HTTP probe, and the scan trigger returns at once.
        CoroutineScope(Dispatchers.IO).launch {
            // 先用 UDP + 缓存的 HTTP 结果组装并发送
            val combined = buildCombinedWithCacheOnly()
            listData.postValue(combined)

            // 再决定是否要在后台做一次 HTTP 扫描（不阻塞当前返回）
            refreshHttpIfNeededAsync()
        }
    }

    /**
     * 持续扫描监听：
     * - 一开始就投放一份（UDP + 已缓存 HTTP）
     * - 之后在协程里以固定间隔组装发送
     * - 定时按需触发 HTTP 扫描（内部有节流逻辑）
     */
    fun startFetchingRobotList() {
        // Each call cancels the previous loop before starting a new one, so only one loop posts
        // every 2 s.
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch(Dispatchers.IO) {
            // The loop checks isActive and suspends in delay, so a cancel from a restart or from
            // viewModelScope stops it between ticks.
            while (isActive) {
                if (hasNetwork) {
                    val combined = buildCombinedWithCacheOnly()
                    listData.postValue(combined)
                    // 可能需要刷新 HTTP 缓存，但不阻塞当前循环
                    refreshHttpIfNeededAsync()
                } else {
                    // 总是下发空列表
                    listData.postValue(arrayListOf())
                }
                delay(2000L) // 轮询间隔 2 秒
            }
        }
    }

    /**
     * 用 UDP + 最近一轮 HTTP 缓存结果组装列表
     */
    private fun buildCombinedWithCacheOnly(): ArrayList<DiscoverRobotsBean> {
        // If reading the UDP manager fails, the tick still posts the cached HTTP results instead
        // of dropping the update.
        val udpList = try {
            getUdpDevices()
        } catch (t: Throwable) {
            Logger.e(TAG, "buildCombinedWithCacheOnly getUdpDevices error: ${t.message}")
            emptyList()
        }

        // The reference is read under the same lock the scan writes it with. The list itself is
        // not copied.
        val httpList = synchronized(httpCacheLock) {
            lastHttpResult
        }

        return mergeLists(udpList, httpList)
    }

    /**
     * 把两个列表按 ipAddress 去重合并，UDP 优先
     */
    private fun mergeLists(
        udpList: List<DiscoverRobotsBean>?,
        httpList: List<DiscoverRobotsBean>?
    ): ArrayList<DiscoverRobotsBean> {
        val resultMap = linkedMapOf<String, DiscoverRobotsBean>()

        udpList.orEmpty().forEach { bean ->
            val ip = bean.ipAddress
            // Beans with a null or blank IP are dropped. getUdpDevices maps a null IP to an empty
            // string, so such devices never reach the UI.
            if (!ip.isNullOrBlank()) {
                resultMap[ip] = bean
            }
        }

        httpList.orEmpty().forEach { bean ->
            val ip = bean.ipAddress
            // An HTTP entry never replaces a UDP entry for the same IP.
            if (!ip.isNullOrBlank() && !resultMap.containsKey(ip)) {
                resultMap[ip] = bean
            }
        }

        return ArrayList(resultMap.values)
    }

    /**
     * 在需要时异步触发一轮 HTTP 扫描并更新缓存，然后重新组装一次并发送
     * 内部做了节流：同一时间只允许一个扫描任务，且两次扫描间隔不少于 HTTP_SCAN_INTERVAL
     */
    private fun refreshHttpIfNeededAsync() {
        if (!hasNetwork) return
        val now = System.currentTimeMillis()
        // The check and the flag set share one synchronized block, so a loop tick and a
        // getRobotList call cannot both pass and start parallel scans. For example, if the last
        // scan finished at 100 000 ms, a call at 120 000 ms sees a 20 000 ms gap, under 30 000,
        // and returns.
        synchronized(httpCacheLock) {
            if (now - lastHttpScanTimeMillis < HTTP_SCAN_INTERVAL || isHttpScanning) {
                return
            }
            isHttpScanning = true
        }

        CoroutineScope(Dispatchers.IO).launch {
            try {
                // fetchHttpRobotsInSubnet catches its own exceptions and returns an empty list. A
                // failed scan therefore still empties the cache and restarts the 30 s wait.
                val httpList = fetchHttpRobotsInSubnet()
                synchronized(httpCacheLock) {
                    lastHttpResult = httpList
                    lastHttpScanTimeMillis = System.currentTimeMillis()
                    isHttpScanning = false
                }

                // HTTP 刷新后，再用最新 UDP + 最新 HTTP 重新组装一次并发送
                if (!hasNetwork) listData.postValue(arrayListOf())
                else {
                    // This branch runs only if the network survived the scan. UDP is read again so
                    // the post includes devices that appeared during the scan.
                    val udpList = getUdpDevices()
                    val combined = mergeLists(udpList, httpList)
                    listData.postValue(combined)
                }
            } catch (e: Exception) {
                Logger.e(TAG, "refreshHttpIfNeededAsync error: ${e.message}")
                synchronized(httpCacheLock) {
                    // The flag is cleared again here so that a failure before the cache update
                    // cannot leave every later scan blocked.
                    isHttpScanning = false
                }
            }
        }
    }

    // ========= UDP 设备列表 =========
    private fun getUdpDevices(): List<DiscoverRobotsBean> {
        val list = mutableListOf<DiscoverRobotsBean>()
        // Entries with null info are skipped.
        UDPDeviceManager.getDeviceWithIPs().forEach { (ip, info) ->
            if (info == null) return@forEach
            list.add(
                DiscoverRobotsBean(
                    batteryLevel = info.commonInfo.batteryLevel,
                    ipAddress = ip ?: "",
                    name = info.commonInfo.name ?: "",
                    status = info.commonInfo.status ?: "",
                    batteryStatus = info.commonInfo.batteryStatus,
                    mappingName = info.commonInfo.mapName ?: "",
                    id = info.commonInfo.id ?: ""
                )
            )
        }
        return list
    }

    // ========= HTTP 扫描相关（简化只作异步任务用） =========
    private suspend fun fetchHttpRobotsInSubnet(): List<DiscoverRobotsBean> {
        return try {
            coroutineScope {
                if (!hasNetwork) return@coroutineScope emptyList()
                // The IP list is built per scan, so a changed local address or override is picked
                // up on the next run.
                val ipList = buildIpListForScan()
                if (ipList.isEmpty()) {
                    Logger.d(TAG, "fetchHttpRobotsInSubnet: ipList is empty, skip scan")
                    return@coroutineScope emptyList()
                }

                val start = System.currentTimeMillis()

                // A synchronized list is used because the async blocks add to it from several IO
                // threads at once.
                val result = Collections.synchronizedList(mutableListOf<DiscoverRobotsBean>())
                val maxConcurrent = 64
                // Up to 64 probes run at once. With 253 targets and 500 ms connect and read
                // timeouts, a sweep of silent hosts takes about four waves of timeouts.
                val semaphore = Semaphore(maxConcurrent)

                val jobs = ipList.map { ip ->
                    async(Dispatchers.IO) {
                        // A job that starts after the network is lost returns without taking a
                        // permit. A job already past this check still re-checks hasNetwork in
                        // requestUdpInfoByHttp.
                        if (!hasNetwork) return@async
                        semaphore.acquire()
                        try {
                            requestUdpInfoByHttp(ip)?.let { udp ->
                                result.add(
                                    DiscoverRobotsBean(
                                        batteryLevel = udp.commonInfo.batteryLevel,
                                        ipAddress = ip,
                                        name = udp.commonInfo.name ?: "",
                                        status = udp.commonInfo.status ?: "",
                                        batteryStatus = udp.commonInfo.batteryStatus,
                                        mappingName = udp.commonInfo.mapName ?: "",
                                        id = udp.commonInfo.id ?: ""
                                    )
                                )
                            }
                        } finally {
                            // The permit is released in finally, so an exception or cancellation
                            // cannot shrink the pool for the remaining jobs.
                            semaphore.release()
                        }
                    }
                }
                // awaitAll rethrows the first child failure. That cancels the other jobs in
                // coroutineScope and ends in the catch below with an empty result.
                jobs.awaitAll()

                val cost = System.currentTimeMillis() - start
                Logger.d(
                    TAG,
                    "HTTP subnet scan done: totalIp=${ipList.size}, found=${result.size}, maxConcurrent=$maxConcurrent, cost=${cost}ms"
                )

                result.toList()
            }
        } catch (e: Exception) {
            Logger.e(TAG, "fetchHttpRobotsInSubnet error: ${e.message}")
            emptyList()
        }
    }

    private fun buildIpListForScan(): List<String> {
        // When an override address is set, it replaces the whole sweep with a single target.
        DiscoverySetting.override?.let { return listOf(it) }
        val inet4 = getLocalIpv4Address() ?: return emptyList()
        val rawIp = inet4.hostAddress ?: return emptyList()
        val parts = rawIp.split(".")
        if (parts.size != 4) return emptyList()

        val prefix = "${parts[0]}.${parts[1]}.${parts[2]}."
        // If the last part is not numeric, nothing is skipped and all 254 hosts are probed.
        val selfLastSeg = parts[3].toIntOrNull()

        val list = mutableListOf<String>()
        for (host in 1..254) {
            if (selfLastSeg != null && host == selfLastSeg) continue
            list.add(prefix + host)
        }
        return list
    }

    private fun getLocalIpv4Address(): Inet4Address? {
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces() ?: return null
            for (ni in Collections.list(interfaces)) {
                // Interface enumeration order decides which address wins. With several active
                // interfaces, the subnet scanned is the one listed first.
                if (!ni.isUp || ni.isLoopback) continue
                for (address in Collections.list(ni.inetAddresses)) {
                    if (address is Inet4Address && !address.isLoopbackAddress) {
                        return address
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "getLocalIpv4Address error: ${e.message}")
        }
        return null
    }

    private fun requestUdpInfoByHttp(ip: String): UDPBroadcastData? {
        if (!hasNetwork) return null
        val urlStr = "http://$ip:8180/api/udp/info"
        return try {
            val urlConnection = URL(urlStr).openConnection() as? HttpURLConnection
            if (urlConnection == null) {
                Logger.e(TAG, "requestUdpInfoByHttp: openConnection not HttpURLConnection, ip=$ip")
                return null
            }
            urlConnection.apply {
                // Short timeouts keep one dead host from holding a semaphore permit for long.
                connectTimeout = 500
                readTimeout = 500
                requestMethod = "GET"
            }

            val code = urlConnection.responseCode
            // A non-2xx answer counts as no robot. errorStream is closed to release the
            // connection.
            if (code !in 200..299) {
                Logger.d(TAG, "HTTP scan non-2xx: ip=$ip, code=$code")
                urlConnection.errorStream?.close()
                return null
            }

            val stream = urlConnection.inputStream ?: urlConnection.errorStream
            if (stream == null) {
                Logger.d(TAG, "HTTP scan no stream: ip=$ip, code=$code")
                return null
            }

            // use closes the reader, and with it the stream, even when reading throws.
            val responseText = stream.bufferedReader().use { it.readText() }
            if (responseText.isBlank()) {
                Logger.d(TAG, "HTTP scan empty body: ip=$ip, code=$code")
                null
            } else {
                parseUdpInfoFromJson(responseText).also { bean ->
                    if (bean == null) {
                        Logger.d(TAG, "HTTP scan parseUdpInfoFromJson returned null, ip=$ip")
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception, such as a timeout or a refused connection, means no robot at this
            // address. These common cases are not logged.
            null
        }
    }

    private fun getIpFromArpTable(): List<String> {
        // Skips the header row, splits each row on whitespace, and keeps the first column of rows
        // whose third column is not 0x0 and whose fourth column is not all zeros.
        val file = File("/proc/net/arp")
        if (!file.exists()) return emptyList()

        val ipList = mutableListOf<String>()
        try {
            BufferedReader(FileReader(file)).use { reader ->
                reader.readLine()
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    val cols = line!!.split(Regex("\\s+"))
                    if (cols.size >= 4) {
                        val ip = cols[0]
                        val flags = cols[2]
                        val mac = cols[3]
                        if (flags != "0x0" && mac != "00:00:00:00:00:00") {
                            ipList.add(ip)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "getIpFromArpTable error: ${e.message}")
        }
        return ipList
    }

    private fun parseUdpInfoFromJson(jsonStr: String): UDPBroadcastData? {
        return try {
            val root = JSONObject(jsonStr)
            // The response must have success=true and a data object containing commonInfo.
            // Anything else yields null, so the address counts as no robot.
            if (!root.optBoolean("success", false)) {
                Logger.d(TAG, "parseUdpInfoFromJson: success=false")
                return null
            }

            val dataObj = root.optJSONObject("data") ?: run {
                Logger.d(TAG, "parseUdpInfoFromJson: data is null")
                return null
            }

            val serverId = dataObj.optString("serverId", "")
            val commonObj = dataObj.optJSONObject("commonInfo") ?: run {
                Logger.d(TAG, "parseUdpInfoFromJson: commonInfo is null")
                return null
            }
            val customObj = try {
                // optJSONObject returns null for a missing or non-object value, so enableWeld
                // becomes false in that case.
                dataObj.optJSONObject("customInfo")
            } catch (e: Exception) {
                Logger.d(TAG, "parseUdpInfoFromJson: customInfo not JSONObject, ignore")
                null
            }

            // Missing string fields become empty strings and missing numbers become 0. status is
            // read with get().toString(), so a numeric or a string status both become text.
            val commonInfo = CommonInfo(
                id = commonObj.optString("id", ""),
                name = commonObj.optString("name", ""),
                mode = commonObj.optString("mode", ""),
                status = if (!commonObj.has("status")) "" else commonObj.get("status")?.toString() ?: "",
                version = commonObj.optString("version", ""),
                mapName = commonObj.optString("mapName", ""),
                batteryLevel = commonObj.optInt("batteryLevel", 0),
                batteryStatus = commonObj.optInt("batteryStatus", 0)
            )
            val customInfo = CustomInfo(
                enableWeld = customObj?.optBoolean("enableWeld") ?: false
            )
            // serverId is an empty string when the field is absent.
            UDPBroadcastData(commonInfo, customInfo, serverId)
        } catch (e: Exception) {
            Logger.e(TAG, "parseUdpInfoFromJson error: ${e.message}")
            null
        }
    }
}
