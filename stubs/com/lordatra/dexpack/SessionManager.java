// Stand-in for the bundled mobile-data SDK's SessionManager (absent from this source): the SDK's session with the SD gateway (never reached: see ZmiClient), its settings and listeners.
package com.lordatra.dexpack;

import android.content.Context;
import android.webkit.WebView;

import com.lordatra.smi.SdReason;
import com.lordatra.smi.SdState;
import com.lordatra.smi.SdStateChangeListener;
import com.lordatra.smi.SmiManager;
import com.lordatra.smi.SmiResult;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class SessionManager extends ZmiClient {
    public static boolean autoStart;
    public static boolean isActive3Flag;

    private static final List<String> appList = new ArrayList<>();
    private static final Properties eventProperties = new Properties();
    private static String userId;
    private static WebView webView;
    private static SessionManager current;

    private SessionManager(int knownHosts, int attempts) {
        super(knownHosts, attempts);
    }

    public static synchronized SessionManager authenticate(Context context, String url, String user, String address, boolean retry) throws SocketTimeoutException {
        ZmiClient client = ZmiClient.authenticate(context, url, user, address, retry);
        current = new SessionManager(client.getKnownHosts(), client.getAttempts());
        return current;
    }

    public static synchronized void sendEvent2(String url, Properties properties) {
        eventProperties.clear();
        if (properties != null) {
            eventProperties.putAll(properties);
        }
    }

    public static void startSync(String clientId, Context context, String playerId, int updates, boolean refresh, List<String> urls, List<String> linkUrls) {
        switchUser(playerId);
        updateAppList(urls);
    }

    /** Tells the application, when it listens, the new availability result. */
    public static void notifyListeners(Context context, SmiResult result) {
        Context app = context.getApplicationContext();
        if (app instanceof SdStateChangeListener) {
            ((SdStateChangeListener) app).onChange(result);
        }
    }

    public static synchronized void reinitialize(Context context) {
        current = null;
    }

    public static synchronized void switchUser(String playerId) {
        userId = playerId;
    }

    public static synchronized void attachWebView(WebView view) {
        webView = view;
    }

    public static synchronized void updateAppList(List<String> urls) {
        appList.clear();
        if (urls != null) {
            appList.addAll(urls);
        }
    }

    public static SmiResult getVideoResult(Object result) {
        return result instanceof SmiResult ? (SmiResult) result : new SmiResult(SdReason.SD_NOT_AVAILABLE_REASON_UNKNOWN);
    }

    public static String lookup(Context context, String key) {
        return PrefsStore.getString(key, null);
    }

    public static void checkSession() {
        if (!hasSession()) {
            isActive3Flag = false;
        }
    }

    public static void startWorker(Context context) {
        SdkManager.startWorker(context);
    }

    public static boolean isActive3() {
        return isActive3Flag && hasSession();
    }

    public static synchronized String getToken2() {
        return hasSession() ? SmiManager.getStoredToken() : "";
    }

    public static synchronized int getStatus() {
        return current == null ? SdState.SD_NOT_AVAILABLE.getStatusCode() : current.getKnownHosts();
    }

    public static synchronized boolean hasSession() {
        return current != null && current.getKnownHosts() == SdState.SD_AVAILABLE.getStatusCode();
    }

    public static boolean isSdEnabled() {
        return SmiManager.getInstance().isEnabled();
    }

    public static boolean isSuspended() {
        return SdkState.isSuspended();
    }

    public static boolean isNoticeSuppressed() {
        return !autoStart;
    }
}
