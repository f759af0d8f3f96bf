// Stand-in for the backend's real-time channel (socket.io, through the netty-socketio server): a server on the loopback that records each "register" event.
package backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The channel the app opens when its app info carries a webSocketUrl (FrameworkApp.getWebSocketClient,
 * NewMenuPrincipalActivity.connectSocket). On connect the app emits "register" with {"userId": ...};
 * the server keeps the ids in the order they came. Only long-polling is offered: the app's client
 * (socket.io-client 0.8.3) hands OkHttp its SSL factory in a way that OkHttp rejects on a desktop JVM
 * when it tries the websocket upgrade, which would end the connection.
 */
public final class SocketChannelServer {

    private final SocketIOServer server;
    private final int port;
    private final List<String> registeredUserIds = new ArrayList<>();

    private SocketChannelServer(int port) {
        this.port = port;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setTransports(Transport.POLLING);
        server = new SocketIOServer(config);
        server.addEventListener("register", Object.class, (client, data, ack) -> {
            Object userId = data instanceof Map ? ((Map<?, ?>) data).get("userId") : null;
            synchronized (registeredUserIds) {
                registeredUserIds.add(userId == null ? null : String.valueOf(userId));
                registeredUserIds.notifyAll();
            }
        });
    }

    /** Starts the channel on a free loopback port. */
    public static SocketChannelServer start() throws IOException {
        int port;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        SocketChannelServer channel = new SocketChannelServer(port);
        channel.server.start();
        return channel;
    }

    /** The address to give the app as its webSocketUrl. */
    public String url() {
        return "http://127.0.0.1:" + port;
    }

    /** Waits up to timeoutMillis for the first register event; the ids so far. */
    public List<String> awaitRegister(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (registeredUserIds) {
            while (registeredUserIds.isEmpty() && System.currentTimeMillis() < end) {
                registeredUserIds.wait(Math.max(1, end - System.currentTimeMillis()));
            }
            return new ArrayList<>(registeredUserIds);
        }
    }

    public void stop() {
        server.stop();
    }
}
