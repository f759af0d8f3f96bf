// Stand-in for the bundled mobile-data SDK's SdkManager (absent from this source): the SDK's session bookkeeping: worker, pending events, roaming and the current bridged connection.
package com.lordatra.dexpack;

import android.content.Context;

import com.lordatra.smi.SdReason;
import com.lordatra.smi.SmiResult;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class SdkManager {
    public static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public static final Map<String, Map<String, String>> pendingEvents = new LinkedHashMap<>();

    private static ClientConnection connection;
    private static boolean roaming;
    private static boolean registered;
    private static long sessionStart;

    private SdkManager() {
    }

    public static synchronized void startWorker(Context context) {
        sessionStart = System.currentTimeMillis();
    }

    public static synchronized ClientConnection getConnection() {
        return connection;
    }

    public static SdReason toSdReason(ConnectionInfo.Status status) {
        return status == ConnectionInfo.Status.TIMEOUT ? SdReason.SD_NOT_AVAILABLE_CONNECTION_TIMEOUT : SdReason.SD_NOT_AVAILABLE_REASON_UNKNOWN;
    }

    public static synchronized void register() {
        registered = true;
    }

    public static SmiResult createResultForCode(int code) {
        return new SmiResult(SdReason.valueOf(code));
    }

    /** Ends the session and tells the application the result; true when a session was open. */
    public static synchronized boolean stopSession(Context context, SmiResult result, Object extra) {
        boolean open = registered;
        registered = false;
        connection = null;
        if (context != null && result != null) {
            SessionManager.notifyListeners(context, result);
        }
        return open;
    }

    public static synchronized void resetAuthState() {
        registered = false;
    }

    public static synchronized void resetTimers() {
        sessionStart = 0;
    }

    public static synchronized void clearState() {
        connection = null;
        pendingEvents.clear();
    }

    public static long getLimit(ConnectionInfo.Status status) {
        return status == ConnectionInfo.Status.LIMIT ? System.currentTimeMillis() - sessionStart : 0;
    }

    public static synchronized void onRoamingStarted() {
        roaming = true;
        SdkState.setRoaming(true);
    }

    public static synchronized void onRoamingStopped() {
        roaming = false;
        SdkState.setRoaming(false);
    }

    public static void queueEvents(String name, HashMap<String, String> metrics) {
        synchronized (pendingEvents) {
            pendingEvents.put(name, new HashMap<>(metrics));
        }
    }

    public static String getReportUrl() {
        return SdkState.config != null ? SdkState.config.getEndpoint().getUrl() : null;
    }
}
