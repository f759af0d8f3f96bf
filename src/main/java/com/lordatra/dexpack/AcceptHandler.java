/*
 * Accepts incoming connections on a server socket channel for a selector-driven event loop.
 * onSelector registers the server channel with the loop's selector and attaches this handler, so
 * the loop routes ready keys back to onKey. onKey accepts the connection and adds a
 * ClientConnection built with the current config to the shared pending queue, which the loop
 * drains later to register it. Every method reads or advances the static flowIndex and flowState
 * mod 128, and several branches depend on the parity of those values.
 */
package com.lordatra.dexpack;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Queue;

class AcceptHandler implements SelectorHandler {
    private static int[] xorKey;
    private static int flowState;
    private static String tag;
    private static int flowIndex;
    /**
     * Passed to each new ClientConnection; setConfig replaces it, so only connections accepted
     * afterwards see the new value.
     */
    private cusdmi1 config;
    /**
     * Shared with the selector loop, which polls one handler from it each iteration and calls its
     * onSelector.
     */
    private final Queue<SelectorHandler> pending;
    private final ServerSocketChannel serverChannel;

    static {
        flowIndex = 1;
        initKeys();
        tag = decryptString(new int[] {}, 5).intern() + "";
        int step = flowState + 125;
        flowIndex = step % 128;
        if (step % 2 == 0) {
            int crash = 51 / 0;
        }
    }

    public AcceptHandler(Queue<SelectorHandler> pending, cusdmi1 config,
            ServerSocketChannel serverChannel) {
        this.config = config;
        this.pending = pending;
        this.serverChannel = serverChannel;
    }

    public static void initKeys() {
        xorKey = new int[] {};
    }

    // Decodes packed characters: each int carries two chars, blocks of four go through BlockCipher
    private static String decryptString(int[] data, int length) {
        int step = flowIndex + 21;
        flowState = step % 128;
        char[] blockSwap = new char[4];
        // Two chars come out per input int, so the result is cut to length, which must not exceed
        // twice data.length.
        char[] out = new char[data.length << 1];
        // BlockCipher gets a clone, so any change it makes to the key array never reaches xorKey.
        int[] intArray = (int[]) xorKey.clone();
        int i = 0;
        // Consumes two ints per pass, for example data of four ints gives eight chars, with the
        // second block at out[4..7].
        while (i < data.length) {
            int k0 = data[i];
            blockSwap[0] = (char) (k0 >> 16);
            blockSwap[1] = (char) k0;
            int k1 = data[i + 1];
            blockSwap[2] = (char) (k1 >> 16);
            blockSwap[3] = (char) k1;
            BlockCipher.process(blockSwap, intArray, false);
            int half = i << 1;
            out[half] = blockSwap[0];
            out[half + 1] = blockSwap[1];
            out[half + 2] = blockSwap[2];
            out[half + 3] = blockSwap[3];
            i += 2;
            int loopStep = flowIndex + 25;
            flowState = loopStep % 128;
        }
        return new String(out, 0, length);
    }

    public final void setConfig(cusdmi1 config) {
        int step = flowState + 57;
        flowIndex = step % 128;
        this.config = config;
        if (step % 2 == 0) {
            throw null;
        }
    }

    @Override
    public final void onKey(SelectionKey key) {
        int step = flowState + 47;
        flowIndex = step % 128;
        if (step % 2 != 0) {
            // Keys that are not valid and acceptable are ignored; accepted sockets are only queued
            // here and get registered later by the loop thread.
            if (key.isValid() && key.isAcceptable()) {
                try {
                    // Accept connection
                    SocketChannel acceptSocketChannel = ((ServerSocketChannel) key.channel()).accept();
                    // Register a new client connection for processing
                    pending.add(new ClientConnection(acceptSocketChannel, config));
                } catch (Exception e) {
                    // message is decoded but not used
                    decryptString(new int[] {}, 31).intern();
                    // On a failed accept nothing is queued and the key stays registered for the
                    // next round.
                    return;
                }
                int next = flowState + 85;
                flowIndex = next % 128;
                if (next % 2 != 0) {
                    return;
                }
                throw null;
            }
            return;
        }
        key.isValid();
        throw null;
    }

    @Override
    public final void onSelector(Selector selector) {
        int step = flowState + 81;
        flowIndex = step % 128;
        try {
            // On odd parity the channel becomes non-blocking and registers for OP_ACCEPT with this
            // as attachment, which SelectorLoop casts back to SelectorHandler.
            if (step % 2 != 0) {
                serverChannel.configureBlocking(false);
                serverChannel.register(selector, SelectionKey.OP_ACCEPT, this);
            } else {
                serverChannel.configureBlocking(true);
                serverChannel.register(selector, 37, this);
            }
        } catch (IOException e) {
            // message is decoded but not used
            decryptString(new int[] {}, 48).intern();
            // A failed registration is not retried; the handler has already left the queue.
            return;
        }
        int next = flowState + 85;
        flowIndex = next % 128;
    }
}
