package cn.galritra.agv_landscape.app.connect

import cn.galritra.baseframe.util.Logger
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.MulticastSocket
import java.net.NetworkInterface
import java.net.SocketAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * UDP for robot discovery. An address may be a multicast group (the robots' beacons and the probe,
 * e.g. 239.1.2.6) or a plain unicast address (runs and tests point discovery at 127.0.0.1): a group
 * is joined on a MulticastSocket, a unicast address is bound to (when it is one of this device's
 * own) or, for a remote one, the port is bound on all interfaces.
 *
 * Each receiver runs on its own daemon thread and calls back once per datagram, on that thread,
 * with the text (UTF-8) and the sender's IP. Datagrams this manager sent itself are not delivered.
 * Sending runs on one background thread, so it may be called from the main thread.
 */
object UDPManager {

    private const val TAG = "UDPManager"
    private const val MAX_DATAGRAM = 64 * 1024
    private const val RETRY_MIN_MS = 2_000L
    private const val RETRY_MAX_MS = 30_000L

    private val sendExecutor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "udp-send").apply { isDaemon = true }
    }

    /** Created on the send thread on first use; its local port identifies our own datagrams. */
    @Volatile
    private var sendSocket: MulticastSocket? = null

    /**
     * Listens on [multicastAddress]:[port] until the process ends and calls [onMessage] for every
     * datagram. A socket that cannot be opened (no network yet, port taken) is retried with a
     * growing delay.
     */
    fun receiveMulticast(
        multicastAddress: String,
        port: Int,
        onMessage: (message: String, senderIP: String) -> Unit
    ) {
        Thread({ receiveLoop(multicastAddress, port, onMessage) }, "udp-receive-$multicastAddress:$port")
            .apply { isDaemon = true }
            .start()
    }

    /** Sends [data] (UTF-8) to [multicastAddress]:[port]; failures are logged, not thrown. */
    fun sendMulticastMessage(data: String, multicastAddress: String, port: Int) {
        sendExecutor.execute {
            try {
                val address = InetAddress.getByName(multicastAddress)
                val socket = sendSocket ?: MulticastSocket().also { sendSocket = it }
                val bytes = data.toByteArray(Charsets.UTF_8)
                socket.send(DatagramPacket(bytes, bytes.size, address, port))
            } catch (e: Exception) {
                Logger.e(TAG, "send to $multicastAddress:$port failed: ${e.message}")
            }
        }
    }

    private fun receiveLoop(
        address: String,
        port: Int,
        onMessage: (message: String, senderIP: String) -> Unit
    ) {
        var retryDelay = RETRY_MIN_MS
        while (true) {
            try {
                open(InetAddress.getByName(address), port).use { socket ->
                    Logger.i(TAG, "listening on $address:$port")
                    retryDelay = RETRY_MIN_MS
                    val buffer = ByteArray(MAX_DATAGRAM)
                    while (true) {
                        val packet = DatagramPacket(buffer, buffer.size)
                        socket.receive(packet)
                        if (isOwnDatagram(packet)) continue
                        val message = String(packet.data, packet.offset, packet.length, Charsets.UTF_8)
                        val senderIP = packet.address?.hostAddress ?: continue
                        try {
                            onMessage(message, senderIP)
                        } catch (t: Throwable) {
                            Logger.e(TAG, "handler of $address:$port failed", t)
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.e(TAG, "receiving on $address:$port failed: ${e.message}; retry in ${retryDelay / 1000} s")
            }
            try {
                Thread.sleep(retryDelay)
            } catch (e: InterruptedException) {
                return
            }
            retryDelay = (retryDelay * 2).coerceAtMost(RETRY_MAX_MS)
        }
    }

    @Suppress("DEPRECATION")
    private fun open(address: InetAddress, port: Int): DatagramSocket {
        if (!address.isMulticastAddress) {
            val bindAddress = if (isOwnAddress(address)) address else null
            return DatagramSocket(null as SocketAddress?).apply {
                try {
                    reuseAddress = true
                    bind(InetSocketAddress(bindAddress, port))
                } catch (e: Exception) {
                    close()
                    throw e
                }
            }
        }
        val socket = MulticastSocket(null as SocketAddress?)
        try {
            socket.reuseAddress = true
            socket.bind(InetSocketAddress(port))
            // Join on every interface that can carry multicast, so a tablet on Wi-Fi and ethernet
            // hears robots on both; the system's default interface when none can.
            var joined = 0
            for (nif in multicastInterfaces()) {
                try {
                    socket.joinGroup(InetSocketAddress(address, port), nif)
                    joined++
                } catch (e: Exception) {
                    Logger.w(TAG, "cannot join $address on ${nif.name}: ${e.message}")
                }
            }
            if (joined == 0) socket.joinGroup(address)
            return socket
        } catch (e: Exception) {
            socket.close()
            throw e
        }
    }

    private fun multicastInterfaces(): List<NetworkInterface> = try {
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty().filter {
            runCatching { it.isUp && !it.isLoopback && it.supportsMulticast() }.getOrDefault(false)
        }
    } catch (e: Exception) {
        emptyList()
    }

    private fun isOwnAddress(address: InetAddress): Boolean =
        address.isLoopbackAddress || address.isAnyLocalAddress ||
            runCatching { NetworkInterface.getByInetAddress(address) != null }.getOrDefault(false)

    /** A datagram from our own send socket (a probe sent to an address we also listen on). */
    private fun isOwnDatagram(packet: DatagramPacket): Boolean {
        val socket = sendSocket ?: return false
        val sender = packet.address ?: return false
        return packet.port == socket.localPort && isOwnAddress(sender)
    }
}
