package com.lordatra.dexpack;

import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.channels.ServerSocketChannel;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Manages a local TCP listener, the selector worker threads that serve it and
 * a background thread that tallies the traffic counts queued by the workers.
 */
public final class PortBridge {

    public static String logTag;

    private static int rotorIndex;
    private static int rotorState;
    private static long decodeKey;
    private static char[] decodeTable;

    static {
        rotorIndex = 1;
        initDecodeTables();
        logTag = decodeString(351, 13, (char) 63412).intern();
        sessionId = "";
        pendingQueue = new ArrayBlockingQueue<Integer>(1024);
        bytesIn = 0L;
        bytesOut = 0L;
        sessionStart = 0L;
        maxRetries = 7;
        accumulated = 0L;
        sessionToken = 0L;
        int n = rotorState + 95;
        rotorIndex = n % 128;
        int ignored = n % 2;
    }

    private static String decodeString(int offset, int length, char salt) {
        rotorState = (rotorIndex + 9) % 128;
        char[] result = new char[length];
        int i = 0;
        while (i < length) {
            rotorState = (rotorIndex + 107) % 128;
            result[i] = (char) (decodeTable[offset + i] ^ (i * decodeKey) ^ (long) salt);
            i++;
        }
        return new String(result);
    }

    private static void initDecodeTables() {
        decodeKey = 7215712026759075502L;
        decodeTable = new char[]{};
    }

    private static String sessionId;
    private static volatile long accumulated;
    private static BlockingQueue<Integer> pendingQueue;
    private static long bytesIn;
    private static long bytesOut;
    private static long sessionStart;
    private static long sessionToken;
    private static int maxRetries;

    public static BlockingQueue getPendingQueue() {
        int index = rotorIndex;
        rotorState = (index + 61) % 128;
        BlockingQueue result = pendingQueue;
        rotorState = (index + 123) % 128;
        return result;
    }

    public static long getAccumulated() {
        rotorState = (rotorIndex + 123) % 128;
        if ((rotorState % 2) != 0) {
            throw null;
        }
        long result = accumulated;
        rotorState = (rotorIndex + 29) % 128;
        return result;
    }

    public static long addBytesOut(long n) {
        int state = rotorState;
        rotorIndex = (state + 65) % 128;
        long result = bytesOut += n;
        rotorIndex = (state + 55) % 128;
        if ((rotorIndex % 2) == 0) {
            throw null;
        }
        return result;
    }

    public static long getBytesOut() {
        int state = rotorState;
        rotorIndex = (state + 93) % 128;
        long result = bytesOut;
        rotorIndex = (state + 19) % 128;
        return result;
    }

    public static long accumulate(long n) {
        rotorState = (rotorIndex + 45) % 128;
        long result;
        if ((rotorState % 2) == 0) {
            result = accumulated + n;
        } else {
            result = accumulated - n;
        }
        accumulated = result;
        return result;
    }

    public static void enqueue(int n) {
        rotorIndex = (rotorState + 35) % 128;
        TrafficMonitor monitor = decoderThread;
        if (monitor != null) {
            rotorState = (rotorIndex + 121) % 128;
            if ((rotorState % 2) != 0) {
                // Always throws ArithmeticException when reached.
                monitor.isInterrupted();
                int trap = 92 / 0;
            }
            if (!monitor.isInterrupted()) {
                try {
                    pendingQueue.put(n);
                } catch (InterruptedException ignored) {
                    decodeString(320, 31, '\u0000').intern();
                    return;
                }
            }
        }
        rotorState = (rotorIndex + 53) % 128;
        if ((rotorState % 2) != 0) {
            throw null;
        }
    }

    public static long addBytesIn(long n) {
        rotorState = (rotorIndex + 3) % 128;
        long result = bytesIn += n;
        rotorIndex = (rotorState + 5) % 128;
        return result;
    }

    public static long getBytesIn() {
        rotorIndex = (rotorState + 115) % 128;
        long result = bytesIn;
        rotorState = (rotorIndex + 95) % 128;
        return result;
    }

    public static long getPendingTotal() {
        rotorIndex = (rotorState + 83) % 128;
        if ((rotorIndex % 2) == 0) {
            throw null;
        }
        long result = accumulated;
        return result;
    }

    public static long getUnit() {
        rotorIndex = (rotorState + 117) % 128;
        return (rotorIndex % 2) != 0 ? 0L : 1L;
    }

    public static long getSessionStart() {
        rotorState = (rotorIndex + 111) % 128;
        if ((rotorState % 2) != 0) {
            throw null;
        }
        long result = sessionStart;
        rotorIndex = (rotorState + 13) % 128;
        if ((rotorIndex % 2) == 0) {
            throw null;
        }
        return result;
    }

    public static int getTimeout() {
        rotorState = (rotorIndex + 49) % 128;
        int result = maxRetries;
        rotorIndex = (rotorState + 101) % 128;
        if ((rotorIndex % 2) == 0) {
            throw null;
        }
        return result;
    }

    private static TrafficMonitor decoderThread;
    private ConcurrentLinkedQueue<SelectorHandler> taskQueue;
    private Thread[] workers;
    private ProxyConfig config;
    private int localPort;
    private ServerSocketChannel serverChannel;
    private AcceptHandler dispatcher;

    public final class TrafficMonitor extends Thread {
        private static boolean useForward;
        private static int cursor;
        private static int cursorMirror;
        private static char[] rotationTable;
        private static int rotationOffset;
        private static boolean reverseOrder;

        static {
            useForward = true;
            cursorMirror = 1;
            rotationTable = new char[]{};
            rotationOffset = 289;
            reverseOrder = true;
        }

        private static String decodeString(int[] offsets, String charSource, int delta, String byteSource) {
            int current = cursor;
            cursorMirror = (current + 77) % 128;
            if ((cursorMirror % 2) == 0) {
                throw null;
            }
            byte[] encodedBytes = null;
            if (byteSource != null) {
                cursorMirror = (current + 95) % 128;
                try {
                    encodedBytes = byteSource.getBytes(String.valueOf(new char[]{}));
                } catch (UnsupportedEncodingException e) {
                    throw rethrow(e);
                }
            }
            char[] encodedChars = charSource == null ? null : charSource.toCharArray();
            char[] table = rotationTable;
            int offset = rotationOffset;
            if (useForward) {
                cursorMirror = (cursor + 11) % 128;
                int count = encodedBytes.length;
                char[] result = new char[count];
                int i = 0;
                while (i < count) {
                    result[i] = (char) (table[(encodedBytes[(count - 1) - i] + delta)] - offset);
                    i++;
                }
                return new String(result);
            }
            if (reverseOrder) {
                cursorMirror = (cursor + 111) % 128;
                int count = encodedChars.length;
                char[] result = new char[count];
                cursorMirror = (cursor + 55) % 128;
                int i = 0;
                while (i < count) {
                    result[i] = (char) (table[(encodedChars[(count - 1) - i] - delta)] - offset);
                    i++;
                }
                return new String(result);
            }
            int count = offsets.length;
            char[] result = new char[count];
            int i = 0;
            while (i < count) {
                cursor = (cursorMirror + 91) % 128;
                result[i] = (char) (table[(offsets[(count - 1) - i] - delta)] - offset);
                i++;
            }
            return new String(result);
        }

        @Override
        public final void run() {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    int value = (Integer) PortBridge.getPendingQueue().take();
                    if (value == 0) {
                        break;
                    }
                    cursorMirror = (cursor + 33) % 128;
                    long payload = value & 0xFFFFFFFE;
                    // An int shift by 32 is a no-op, so this tests bit 0, the flag cleared from payload above.
                    if (((value >> 32) & 1) == 1) {
                        cursor = (cursorMirror + 31) % 128;
                        PortBridge.addBytesOut(payload);
                        PortBridge.accumulate(payload);
                        decodeString(null, null, 127, String.valueOf(new char[]{})).intern();
                        PortBridge.getBytesOut();
                    } else {
                        PortBridge.addBytesIn(payload);
                        PortBridge.accumulate(payload);
                        decodeString(null, null, 127, String.valueOf(new char[]{})).intern();
                        PortBridge.getBytesIn();
                        cursorMirror = (cursor + 117) % 128;
                    }
                    decodeString(null, null, 127, String.valueOf(new char[]{})).intern();
                    PortBridge.getPendingTotal();
                    if (PortBridge.getSessionStart() > 0L) {
                        if (PortBridge.getPendingTotal() > PortBridge.getSessionStart() + PortBridge.getUnit()) {
                            cursor = (cursorMirror + 23) % 128;
                            ProxyConfig.clearState();
                            Notifier.notifyTimeout(PortBridge.getTimeout());
                        }
                    }
                } catch (InterruptedException ignored) {
                    break;
                }
            }
            decodeString(null, null, 127, String.valueOf(new char[]{})).intern();
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Picks a free port by probing it, then binds a new server channel to that port; -1 if either fails.
     * A channel kept from an earlier call (stop() leaves it bound) gives the port it is bound to.
     */
    private int findFreePort() {
        rotorIndex = (rotorState + 77) % 128;
        if ((rotorIndex % 2) == 0) {
            throw null;
        }
        int port = serverChannel == null ? -1 : serverChannel.socket().getLocalPort();
        if (serverChannel == null) {
            Exception failure = null;
            try {
                ServerSocket probe = new ServerSocket(0);
                port = probe.getLocalPort();
                probe.close();
            } catch (Exception e) {
                port = -1;
                failure = e;
            }
            if (failure == null) {
                try {
                    serverChannel = ServerSocketChannel.open();
                    InetSocketAddress bindAddr = new InetSocketAddress(
                            decodeString(86, 9, (char) 9258).intern(), port);
                    serverChannel.socket().bind(bindAddr, 128);
                } catch (Exception e) {
                    port = -1;
                    failure = e;
                }
            }
            if (failure != null) {
                decodeString(95, 37, '\u0000').intern();
                failure.getMessage();
            }
        }
        rotorState = (rotorIndex + 95) % 128;
        if ((rotorState % 2) != 0) {
            throw null;
        }
        return port;
    }

    public PortBridge(ProxyConfig config) {
        localPort = -1;
        applyConfig(config);
    }

    public final void applyConfig(ProxyConfig config) {
        rotorState = (rotorIndex + 19) % 128;
        this.config = config;
        if (dispatcher != null) {
            dispatcher.setConfig(config);
        }
        boolean unchanged = false;
        if (sessionId.equals(ProxyConfig.getCurrentSessionId())) {
            rotorState = (rotorIndex + 123) % 128;
            if ((rotorState % 2) != 0) {
                ProxyConfig.getLastUpdate();
                throw null;
            }
            unchanged = sessionStart == ProxyConfig.getLastUpdate()
                    && sessionToken == ProxyConfig.getLastSync();
        }
        if (!unchanged) {
            sessionId = ProxyConfig.getCurrentSessionId();
            sessionStart = ProxyConfig.getLastUpdate();
            sessionToken = ProxyConfig.getLastSync();
            decodeString(132, 12, '\u0000').intern();
        }
        maxRetries = ProxyConfig.getPlatformCode();
        decodeString(144, 39, (char) 10012).intern();
        decodeString(183, 12, '\u0000').intern();
        decodeString(195, 13, '\u0000').intern();
        decodeString(208, 12, (char) 5489).intern();
        decodeString(220, 8, '\u0000').intern();
    }

    public final void start() {
        rotorState = (rotorIndex + 27) % 128;
        if (workers != null) {
            throw new UnsupportedOperationException(decodeString(0, 26, '\u0000').intern());
        }
        decodeString(55, 9, (char) 3666).intern();
        decodeString(64, 6, '\u0000').intern();
        decodeString(70, 8, (char) 15071).intern();
        taskQueue = new ConcurrentLinkedQueue<SelectorHandler>();
        dispatcher = new AcceptHandler(taskQueue, config, serverChannel);
        taskQueue.add(dispatcher);
        workers = new Thread[5];
        rotorIndex = (rotorState + 61) % 128;
        int i = 0;
        while (i < workers.length) {
            workers[i] = new SelectorLoop(taskQueue);
            i++;
        }
        int j = 0;
        while (j < workers.length) {
            workers[j].start();
            j++;
        }
        TrafficMonitor decoder = new TrafficMonitor();
        decoderThread = decoder;
        decoder.start();
        decodeString(78, 8, '\u0000').intern();
    }

    public final int openLocalPort() {
        rotorIndex = (rotorState + 115) % 128;
        if (workers != null) {
            throw new UnsupportedOperationException(decodeString(0, 26, '\u0000').intern());
        }
        localPort = findFreePort();
        decodeString(26, 29, '\u0000').intern();
        int result = localPort;
        rotorState = (rotorIndex + 123) % 128;
        if ((rotorState % 2) != 0) {
            throw null;
        }
        return result;
    }

    public final void stop() {
        rotorIndex = (rotorState + 77) % 128;
        if ((rotorIndex % 2) == 0) {
            // Always throws ArithmeticException when reached.
            int trap = 78 / 0;
        }
        if (workers == null) {
            decodeString(228, 22, '\u0000').intern();
            return;
        }
        decodeString(250, 18, (char) 54412).intern();
        try {
            enqueue(0);
        } catch (Exception e) {
            decodeString(268, 40, '\u0000').intern();
            e.getMessage();
        }
        int i = 0;
        while (i < workers.length) {
            workers[i].interrupt();
            i++;
        }
        workers = null;
        taskQueue = null;
        decoderThread = null;
        decodeString(308, 12, '\u0000').intern();
        rotorIndex = (rotorState + 7) % 128;
    }

    public final int getLocalPort() {
        rotorIndex = (rotorState + 111) % 128;
        int result = localPort;
        rotorState = (rotorIndex + 15) % 128;
        return result;
    }
}
