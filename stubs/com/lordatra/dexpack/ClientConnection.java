// Stand-in for the bundled mobile-data SDK's ClientConnection (absent from this source): one bridged client connection: its state and how it ended.
package com.lordatra.dexpack;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

public final class ClientConnection implements SelectorHandler {
    public enum State { OPEN, CLOSED, FAILED }

    public State state = State.OPEN;
    public ConnectionInfo.Status status = ConnectionInfo.Status.OK;

    private final SocketChannel channel;
    private final cusdmi1 config;

    public ClientConnection() {
        this(null, null);
    }

    public ClientConnection(SocketChannel channel, cusdmi1 config) {
        this.channel = channel;
        this.config = config;
    }

    @Override
    public void onSelector(Selector selector) {
        if (channel == null) {
            return;
        }
        try {
            channel.configureBlocking(false);
            channel.register(selector, SelectionKey.OP_READ, this);
        } catch (IOException e) {
            state = State.FAILED;
            status = ConnectionInfo.Status.FAILED;
        }
    }

    @Override
    public void onKey(SelectionKey key) {
        if (!key.isValid() || !key.isReadable()) {
            return;
        }
        try {
            ByteBuffer buffer = ByteBuffer.allocate(8192);
            if (channel.read(buffer) < 0) {
                key.cancel();
                channel.close();
                state = State.CLOSED;
            }
        } catch (IOException e) {
            state = State.FAILED;
            status = ConnectionInfo.Status.FAILED;
        }
    }
}
