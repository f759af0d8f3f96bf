/*
 * Periodic task that sends queued report events to a server. Each run first adds any metrics from
 * AnalyticsCollector to SdkManager's queue as an analytics event. Then, holding the lock on
 * SdkManager.pendingEvents, it builds a report with Diagnostics.buildReport and posts it via
 * HttpRequestSender to the address from SdkManager.getReportUrl. The queue is cleared only on
 * status 200. Any other status, and any exception, is logged through Diagnostics.logError, and the
 * events stay queued for the next run.
 */
package com.lordatra.dexpack;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.TimerTask;

import net.JsonObject2;

public final class UploadTask extends TimerTask {
    /**
     * Static, so every UploadTask uses the Context passed to the most recently constructed
     * instance.
     */
    private static Context appContext = null;

    private static int counter = 1;
    private static int stateCounter;
    private static char[] charTable = new char[0];
    private static int shiftKey = 112;
    private static boolean useXor = true;
    private static boolean useTable = true;

    /**
     * The mode is chosen by the static flags. With useXor, salt's bytes are read in reverse order
     * and looked up in the table offset by key. With useTable, data's chars are read in reverse.
     * Otherwise indexArray is read in reverse. Each output char is the table value minus shiftKey.
     * With both flags as initialised, the first branch is the one that returns.
     */
    private static String decode(int[] indexArray, String data, int key, String salt) {
        try {
            byte[] keyBytes = salt != null ? salt.getBytes("") : null;
            char[] dataChars = null;
            if (data != null) {
                int step = stateCounter + 85;
                counter = step % 128;
                dataChars = data.toCharArray();
            }
            char[] table = charTable;
            int shift = shiftKey;

            if (useXor) {
                counter = (stateCounter + 15) % 128;
                int len = keyBytes.length;
                char[] buffer = new char[len];
                for (int i = 0; i < len; i++) {
                    int charValue = table[keyBytes[len - 1 - i] + key];
                    buffer[i] = (char) (charValue - shift);
                }
                return new String(buffer);
            }

            if (useTable) {
                stateCounter = (counter + 109) % 128;
                int len = dataChars.length;
                char[] buffer = new char[len];
                int i = 0;
                while (i < len) {
                    int step = counter + 121;
                    stateCounter = step % 128;
                    if (step % 2 != 0) {
                        int charValue = table[dataChars[(len - 1) >>> i] << key];
                        buffer[i] = (char) (charValue >> shift);
                        i += 16;
                        continue;
                    }
                    int charValue = table[dataChars[len - 1 - i] - key];
                    buffer[i] = (char) (charValue - shift);
                    i++;
                }
                return new String(buffer);
            } else {
                int len = indexArray.length;
                char[] buffer = new char[len];
                for (int i = 0; i < len; i++) {
                    int charValue = table[indexArray[len - 1 - i] - key];
                    buffer[i] = (char) (charValue - shift);
                }
                return new String(buffer);
            }
        } catch (UnsupportedEncodingException e) {
            // sneakyThrow rethrows the checked UnsupportedEncodingException unchanged, so decode
            // needs no throws clause.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public UploadTask(Context context) {
        appContext = context;
    }

    @Override
    public final void run() {
        decode(null, null, 127, "").intern();
        decode(null, null, 127, "").intern();
        decode(null, null, 127, "").intern();
        HashMap<String, String> metrics = com.lordatra.smi.banalytics.AnalyticsCollector.getInstance().getMetrics();
        // An empty metrics map adds nothing to the queue.
        if (metrics.size() > 0) {
            SdkManager.queueEvents(Diagnostics.eventName(Diagnostics.EventType.ANALYTICS), metrics);
        }
        // The check, the send and the clear all happen under the list's lock, so other code
        // synchronizing on the same list cannot change it between sending and clearing.
        synchronized (SdkManager.pendingEvents) {
            if (!SdkManager.pendingEvents.isEmpty()) {
                try {
                    JsonObject2 body = Diagnostics.buildReport();
                    decode(null, null, 127, "").intern();
                    String token = SdkManager.getReportUrl();
                    // An empty URL is turned into an exception, so it is logged by the catch below
                    // as an EXCEPTION error rather than sent.
                    if (!token.isEmpty()) {
                        decode(null, null, 127, "").intern();
                        SdkConfig config = SdkState.config;
                        // When no config is loaded, the request is sent with server mode off.
                        boolean isServer = config != null && config.isServerMode();
                        JsonObject2 response = HttpRequestSender.send(
                                appContext,
                                token,
                                body.toString(),
                                isServer,
                                RequestMode.UPLOAD
                        );
                        decode(null, null, 127, "").intern();
                        // Only exactly 200 counts as success; a 204, for example, is logged as an
                        // HTTP error and the events are kept for the next run.
                        if (HttpRequestSender.getLastStatusCode() == 200) {
                            SdkManager.pendingEvents.clear();
                        } else {
                            Diagnostics.logError(
                                    Diagnostics.eventName(Diagnostics.EventType.REPORT_UPLOAD),
                                    Diagnostics.errorName(Diagnostics.ErrorType.HTTP_ERROR),
                                    response.toString(),
                                    HttpRequestSender.getLastStatusCode()
                            );
                        }
                    } else {
                        throw new Exception(decode(null, null, 127, "").intern());
                    }
                } catch (Exception e) {
                    // Status -1 marks a failure with no HTTP status. The message falls back to the
                    // exception's class name when getMessage is null.
                    Diagnostics.logError(
                            Diagnostics.eventName(Diagnostics.EventType.REPORT_UPLOAD),
                            Diagnostics.errorName(Diagnostics.ErrorType.EXCEPTION),
                            e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName(),
                            -1
                    );
                    decode(null, null, 127, "").intern();
                    e.getMessage();
                }
            } else {
                // Nothing is queued, so no request is sent this run.
                decode(null, null, 127, "").intern();
            }
        }
    }
}
