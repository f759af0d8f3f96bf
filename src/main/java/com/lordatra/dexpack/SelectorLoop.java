/*
 * Runs a single-threaded NIO event loop on its own thread, fed by a queue of handlers such as
 * AcceptHandler. Each iteration polls at most one handler and lets it register with the selector.
 * It then waits up to 100 ms for events and passes every selected key to the handler attached to
 * it, then clears the selected set. The loop ends when the thread is interrupted or an IOException
 * occurs, and the selector is closed on each exit path that reaches a non-null selector.
 */
package com.lordatra.dexpack;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;
import java.util.Queue;
import java.util.Set;

class SelectorLoop extends Thread {
    private static int flowCounter;
    private static char[] encKey;
    private static long cipherKey;
    private static String threadName;
    private static int flowState;
    /**
     * Only one handler is taken per iteration, so five queued handlers on an idle selector can
     * take about five select timeouts to register.
     */
    private final Queue<SelectorHandler> queue;

    static {
        flowState = 1;
        initKeys();
        threadName = decryptString(91, 5, '\u280a').intern() + "";
        int step = flowCounter + 61;
        flowState = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    public SelectorLoop(Queue<SelectorHandler> queue) {
        super(decryptString(0, 9, '\0').intern());
        this.queue = queue;
    }

    public static void initKeys() {
        cipherKey = -6669276087120076439L;
        encKey = new char[] {};
    }

    // XOR-decodes a slice of encKey
    private static String decryptString(int offset, int length, char seed) {
        int step = flowState + 65;
        flowCounter = step % 128;
        char[] data = new char[length];
        for (int i = 0; i < length; i++) {
            int loopStep = flowState + 27;
            flowCounter = loopStep % 128;
            // Precedence gives (encKey ^ i*cipherKey) ^ seed, cut to the low 16 bits; at i = 0 the
            // middle term is zero, so the first char is encKey[offset] ^ seed.
            data[i] = (char) (encKey[offset + i] ^ i * cipherKey ^ seed);
        }
        return new String(data);
    }

    @Override
    public void run() {
        Selector selector = null;
        boolean failed = false;
        try {
            try {
                // Create the selector
                selector = Selector.open();

                // Run until the thread has been interrupted
                while (!Thread.interrupted()) {

                    // Add pending handler to selector
                    final SelectorHandler pendingHandler = queue.poll();
                    if (pendingHandler != null) {
                        pendingHandler.onSelector(selector);
                    }

                    // Wait for an event on the selector
                    selector.select(100L);

                    // Get key set from selector
                    final Set<SelectionKey> keys = selector.selectedKeys();
                    final Iterator<SelectionKey> iter = keys.iterator();

                    // Keys are not removed one by one; the whole selected set is cleared after
                    // dispatch, since the selector never removes them and would otherwise hand
                    // them out again.
                    while (iter.hasNext()) {
                        // Get key from set
                        SelectionKey key = iter.next();

                        // Let the handler declared by the key process it
                        SelectorHandler handler = (SelectorHandler) key.attachment();
                        handler.onKey(key);

                        int step = flowCounter + 1;
                        flowState = step % 128;
                    }
                    // reset the keys set
                    keys.clear();
                }
            } catch (IOException e) {
                // Marks the IOException exit so the cleanup below closes the selector and returns
                // normally.
                failed = true;
                // message is decoded but not used
                decryptString(43, 48, '\0').intern();
            }
        } catch (Throwable t) {
            // Any other throwable closes the selector first and is then rethrown, even when the
            // close itself fails.
            if (selector != null) {
                try {
                    selector.close();
                } catch (IOException e1) {
                    decryptString(9, 34, '\u3fdf').intern();
                    throw t;
                }
                int step = flowState + 121;
                flowCounter = step % 128;
            }
            throw t;
        }

        try {
            if (failed) {
                if (selector != null) {
                    selector.close();
                }
                return;
            }
            // Interrupted: clean up and exit
            if (selector == null) {
                // Selector.open failed before assignment, so there is nothing to close.
                return;
            }
            int step = flowCounter + 3;
            flowState = step % 128;
            if (step % 2 != 0) {
                selector.close();
                return;
            }
            selector.close();
            int crash = 32 / 0;
        } catch (IOException e) {
            // message is decoded but not used
            decryptString(9, 34, '\u3fdf').intern();
        }
    }
}
