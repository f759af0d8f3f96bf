// Stand-in for OkHttp's inlined Util (x9.d): closeQuietly(Socket).
package x9;

import java.io.IOException;
import java.net.Socket;

public final class d {
    public static void e(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
