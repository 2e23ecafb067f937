// Part of the robot controller stand-in (a device that cannot be had here): UDP discovery beacons.
// Beacons go by unicast to a loopback address only (port 8181), never to a multicast group.
package standin;

import com.google.gson.JsonElement;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class Discovery {
    private final RobotStandIn robot;
    private final InetSocketAddress target;
    private DatagramSocket sender;
    private volatile DatagramSocket probes;

    Discovery(RobotStandIn robot, String address, int port) {
        this.robot = robot;
        InetAddress inet;
        try {
            inet = InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException("unknown discovery address: " + address, e);
        }
        if (!inet.isLoopbackAddress()) {
            throw new IllegalArgumentException("discovery address must be a loopback address, not " + address);
        }
        this.target = new InetSocketAddress(inet, port);
    }

    /** Beacons every second; also answers {"msgType":"Query_Server"} probes if port 8181 can be bound. */
    void start(ScheduledExecutorService timer) throws IOException {
        sender = new DatagramSocket(new InetSocketAddress(target.getAddress(), 0));
        try {
            DatagramSocket socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.bind(target);
            probes = socket;
            Thread listener = new Thread(this::listen, "standin-probes");
            listener.setDaemon(true);
            listener.start();
        } catch (IOException e) {
            probes = null; // the port is not ours to take: beacons alone will do
        }
        timer.scheduleAtFixedRate(() -> send(target), 0, 1, TimeUnit.SECONDS);
    }

    void stop() {
        if (sender != null) sender.close();
        DatagramSocket socket = probes;
        if (socket != null) socket.close();
    }

    private void send(SocketAddress to) {
        byte[] bytes = RobotStandIn.GSON.toJson(robot.discoveryInfo()).getBytes(StandardCharsets.UTF_8);
        try {
            sender.send(new DatagramPacket(bytes, bytes.length, to));
        } catch (IOException e) {
            if (!sender.isClosed()) System.err.println("robot stand-in: beacon not sent: " + e);
        }
    }

    private void listen() {
        DatagramSocket socket = probes;
        byte[] buffer = new byte[2048];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                return;
            }
            String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
            if (isProbe(text)) {
                send(target);
                // A prober listening on another port of this host gets the answer there too.
                if (packet.getAddress().isLoopbackAddress() && !packet.getSocketAddress().equals(target)) {
                    send(packet.getSocketAddress());
                }
            } else {
                // A beacon landed here: on one host, unicast to a port reaches only one of the
                // sockets sharing it, so this socket would hide beacons from the app. Give the
                // port up and keep beaconing.
                probes = null;
                socket.close();
            }
        }
    }

    private static boolean isProbe(String text) {
        try {
            JsonElement e = RobotStandIn.parse(text);
            return e.isJsonObject() && e.getAsJsonObject().has("msgType")
                    && "Query_Server".equals(e.getAsJsonObject().get("msgType").getAsString());
        } catch (RuntimeException ex) {
            return false;
        }
    }
}
