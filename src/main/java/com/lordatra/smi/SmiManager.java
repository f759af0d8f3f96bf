/*
 * Keeps one process-wide manager that writes SDK settings and keys to preferences (sensitive
 * values encrypted through CryptoHelper), starts tracking or availability checks through
 * SessionManager, and assembles a JSON report from what is stored. The preference keys and message
 * texts come from decode(), which reads the packed table filled in the static initializer, so that
 * table must be set before any decode call. The tracking and availability paths set appContext
 * first and then register the connectivity and analytics receivers, which need that context. The
 * static sdState is shared across callers and gates the token that getSdToken returns.
 */
package com.lordatra.smi;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.media.a_2;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.lordatra.dexpack.ConnectionStateHandler;
import com.lordatra.dexpack.CryptoHelper;
import com.lordatra.dexpack.Device;
import com.lordatra.dexpack.DeviceInfo;
import com.lordatra.dexpack.Logger;
import com.lordatra.dexpack.NetworkChangeReceiver;
import com.lordatra.dexpack.PrefsStore;
import com.lordatra.dexpack.ReachabilityGate;
import com.lordatra.dexpack.Reporter;
import com.lordatra.dexpack.SessionManager;
import com.lordatra.dexpack.SyncTask;
import com.lordatra.dexpack.UsageCounter;
import com.lordatra.smi.banalytics.AnalyticsTracker;
import com.lordatra.smi.banalytics.BABroadcastReceiver;

import net.JsonList;
import net.JsonObject2;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public final class SmiManager {

    /**
     * Packed characters that decode() reads by offset; filled once by initCharTable from the
     * static initializer.
     */
    private static char[] charTable;
    /**
     * Multiplier mixed into each decoded character together with its index.
     */
    private static long cipherKey;
    /**
     * Process-wide state that starts as SD_NOT_AVAILABLE and changes only through setSdState;
     * getSdToken returns a token only while it is SD_AVAILABLE.
     */
    private static SdState sdState;
    private static SmiManager instance;

    private Context appContext;
    /**
     * -1 means no mode has been set yet, and getMode then falls back to the stored preference.
     */
    private int mode = -1;
    private boolean enabled = true;
    private boolean forceRefresh = false;
    private boolean trackingEnabled = false;
    private boolean sessionStarted = false;
    /**
     * Set by setUrls after an app list update and cleared by clearPendingSync.
     */
    private boolean pendingSync = false;
    /**
     * Written from outside this class; updateNotices takes its whole branch on it.
     */
    public boolean connected = false;
    /**
     * Guards startBackground so only one background worker runs at a time; the worker clears it in
     * its finally block.
     */
    private boolean started = false;

    /**
     * Stays null until the first registration, so a non-null receiver means it is already
     * registered and will not be registered again.
     */
    private NetworkChangeReceiver connectivityReceiver = null;
    private BABroadcastReceiver analyticsReceiver = null;
    /**
     * Created and registered with the Application once, on the first startTracking call.
     */
    private LifecycleImpl lifecycleTracker = null;
    /**
     * Set each time tracking is enabled; setEnabled(false) logs the milliseconds elapsed since
     * this value.
     */
    private long startTime = 0L;
    public boolean active = false;

    static {
        // Must run before anything else in the class, because every decode() call reads the table
        // this fills.
        initCharTable();
        sdState = SdState.SD_NOT_AVAILABLE;
        instance = null;
    }

    private SmiManager() {}

    /**
     * Synchronized so that two threads making the first call still share a single instance.
     */
    public static synchronized SmiManager getInstance() {
        if (instance == null) {
            instance = new SmiManager();
        }
        return instance;
    }

    // Fills the packed character table that decode() reads from.
    public static void initCharTable() {
        try {
            cipherKey = -4325589378604763071L;
            char[] table = new char[2130];
            // Copies 2130 chars from the byte buffer, reading each pair of bytes as one big-endian
            // char, which is ByteBuffer's default order.
            ByteBuffer.wrap(""
                    .getBytes("")).asCharBuffer().get(table, 0, 2130);
            charTable = table;
        } catch (Throwable thrown) {
            // Rethrows the original throwable unwrapped; because this runs from the static
            // initializer, a failure surfaces as ExceptionInInitializerError on first use of the
            // class.
            throw sneakyThrow(thrown);
        }
    }

    // Decodes a string of the given length starting at offset in the packed character table.
    private static String decode(char key, int length, int offset) {
        char[] chars = new char[length];
        for (int index = 0; index < length; index++) {
            // Each output char is the table char XOR (index × cipherKey) XOR key, cut to 16 bits
            // by the cast; at index 0 the product is 0, so with key '\0' the first char is the raw
            // table char. offset + length must stay within the 2130-char table.
            chars[index] = (char) (int) (charTable[offset + index] ^ index * cipherKey ^ key);
        }
        return new String(chars);
    }

    /**
     * Writes the settings from startup: the first id is encrypted and overwritten on every call,
     * while the second id is written only when none is stored yet and the new value is non-empty.
     * The joined host list, update mode and refresh flag are written unconditionally. getMode,
     * isEnabledFlag and buildReport read back these same keys.
     */
    public static void storeSettings(String deviceIdValue,
                                     String itemIdValue,
                                     int updatesValue,
                                     boolean refreshValue,
                                     List<String> globalUrlArray,
                                     List<String> linkUrlArray) throws Exception {
        CryptoHelper crypto = CryptoHelper.getInstance();

        HashMap<String, String> prefs = new HashMap<>();

        prefs.put(decode('\0', 6, 667).intern(), crypto.encrypt(deviceIdValue));
        if (!PrefsStore.contains(decode('\0', 6, 673).intern()) && itemIdValue != null && !itemIdValue.isEmpty()) {
            prefs.put(decode('\0', 6, 673).intern(), crypto.encrypt(itemIdValue));
        }

        // joinUrls returns null for a null or empty list, so the key is then put with a null
        // value.
        prefs.put(decode('\u7f89', 13, 679).intern(), joinUrls(globalUrlArray));
        PrefsStore.putStrings(prefs);

        if (linkUrlArray != null && !linkUrlArray.isEmpty()) {
            // Building a set drops duplicate links, and the set is stored only when no set exists
            // yet, so the first stored set is kept on later calls.
            Set<String> urlSet = new HashSet<>();
            urlSet.addAll(linkUrlArray);
            if (!PrefsStore.contains(decode('\ub74b', 7, 692).intern())) {
                PrefsStore.putStringSet(decode('\ub74b', 7, 692).intern(), urlSet);
            }
        }

        // Same key getMode reads when no mode was set in memory, and that buildReport copies into
        // the report.
        PrefsStore.putInt(decode('\0', 6, 89).intern(), updatesValue);
        PrefsStore.putBoolean(decode('\0', 14, 699).intern(), refreshValue);
    }

    /**
     * Uses the same two keys as storeSettings, and getStoredToken and getStoredSecret read them
     * back. The thrown message is the reason's name, which the check methods compare against to
     * map the failure to SD_NOT_AVAILABLE_CRYPTO_INITIALIZATION_FAILED.
     */
    public static void storeKeys(String apiKeyValue, String userIdValue) throws Exception {
        if (CryptoHelper.getInstance() == null) {
            throw new Exception(SdReason.SD_NOT_AVAILABLE_CRYPTO_INITIALIZATION_FAILED.name());
        }
        CryptoHelper crypto = CryptoHelper.getInstance();
        HashMap<String, String> prefs = new HashMap<>();
        prefs.put(decode('\0', 6, 667).intern(), crypto.encrypt(apiKeyValue));
        if (!PrefsStore.contains(decode('\0', 6, 673).intern()) && userIdValue != null && !userIdValue.isEmpty()) {
            prefs.put(decode('\0', 6, 673).intern(), crypto.encrypt(userIdValue));
        }
        PrefsStore.putStrings(prefs);
    }

    /**
     * urlValue must be non-null, since isEmpty is called on it before the empty check can throw
     * its message.
     */
    public static void configure(String urlValue, Properties propertiesValue) throws Exception {
        if (urlValue.isEmpty()) {
            throw new Exception(decode('\u6e81', 37, 445).intern());
        }
        SessionManager.sendEvent2(urlValue, propertiesValue);
    }

    /**
     * Entries containing either of the two decoded markers are parsed as URLs to keep only their
     * host, and other entries are used as given. Each non-empty host is followed by a one-char
     * delimiter, and the last delimiter is removed afterwards, so hosts a and b give "a",
     * delimiter, "b". A non-empty list with no usable hosts yields an empty string, not null.
     */
    private static String joinUrls(List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String item : urls) {
            String host = item;
            if (!item.contains(decode('\ufc10', 7, 713).intern()) && !item.contains(decode('\uc718', 8, 720).intern())) {
                host = item;
            } else {
                host = extractHost(item);
            }
            if (host != null && !host.isEmpty()) {
                sb.append(host).append(decode('\u1a96', 1, 728).intern());
            }
        }
        int lastDelimiter = sb.lastIndexOf(decode('\u1a96', 1, 728).intern());
        if (lastDelimiter >= 0) {
            sb.deleteCharAt(lastDelimiter);
        }
        return sb.toString();
    }

    /**
     * Returns null for a malformed URL; a URL with no host yields whatever getHost returns, and
     * joinUrls skips it if it is null or empty.
     */
    private static String extractHost(String urlString) {
        String hostResult = null;
        try {
            hostResult = new URL(urlString).getHost();
        } catch (MalformedURLException e) {
            // an unparsable entry yields no host
        }
        return hostResult;
    }

    /**
     * Records mode, refresh and logging flags and pauses analytics counting, then registers
     * lifecycle callbacks once if either context is an Application. Next it runs the sync on a
     * SyncTask thread with a bounded wait, or inline when synchronousValue is true, and finally
     * registers both receivers. Any Exception along the way, whatever its cause, is reported to
     * listeners as a crypto-initialization failure and logged, and the receivers are then not
     * registered.
     */
    public final void startTracking(String clientIdValue,
                                    Context contextValue,
                                    String playerIdValue,
                                    int updatesValue,
                                    boolean refreshValue,
                                    boolean loggingValue,
                                    List<String> globalUrlArray,
                                    boolean synchronousValue,
                                    List<String> linkUrlArray) {
        try {
            this.mode = updatesValue;
            // The application context is kept so the receivers registered below are tied to it
            // rather than to the caller's context.
            this.appContext = contextValue.getApplicationContext();
            this.forceRefresh = refreshValue;
            this.trackingEnabled = loggingValue;
            AnalyticsTracker.getInstance().pauseCounting();
            if (lifecycleTracker == null) {
                lifecycleTracker = new LifecycleImpl();
                Application application = null;
                if (contextValue instanceof Application) {
                    application = (Application) contextValue;
                } else if (appContext instanceof Application) {
                    application = (Application) appContext;
                }
                if (application != null) {
                    application.registerActivityLifecycleCallbacks(lifecycleTracker);
                }
            }

            if (!synchronousValue) {
                SyncTask syncTask = new SyncTask(clientIdValue, contextValue, playerIdValue, updatesValue, refreshValue, globalUrlArray, linkUrlArray);
                syncTask.start();
                long waited = 0;
                int interval = 50;
                int timeout = 500;
                // wait at most about half a second for the sync thread
                while (syncTask.isAlive()) {
                    if (waited >= timeout) {
                        break;
                    }
                    try {
                        Thread.sleep(interval);
                        waited += interval;
                    } catch (InterruptedException e) {
                        // keep waiting
                    }
                }
            } else {
                SessionManager.startSync(clientIdValue, contextValue, playerIdValue, updatesValue, refreshValue, globalUrlArray, linkUrlArray);
            }

            // Runs only after the sync step, so the receivers use the appContext set above.
            registerConnectivityReceiver();
            registerAnalyticsReceiver();
        } catch (Exception e) {
            try {
                SessionManager.notifyListeners(contextValue, new SmiResult(SdReason.SD_NOT_AVAILABLE_CRYPTO_INITIALIZATION_FAILED));
                logWarning(new StringBuilder().append(decode('\0', 13, 107).intern()).append(e).toString());
            } catch (Exception notifyError) {
                // nothing more can be reported
            }
        }
    }

    public final void initialize(String clientIdValue,
                                 Context contextValue,
                                 String playerIdValue,
                                 int updatesValue,
                                 boolean refreshValue,
                                 List<String> globalUrlArray,
                                 List<String> linkUrlArray,
                                 boolean manualStart) {
        // Set before startTracking so the sync started there sees the chosen start mode; tracking
        // always runs asynchronously here with logging off.
        SessionManager.autoStart = !manualStart;
        startTracking(clientIdValue, contextValue, playerIdValue, updatesValue, refreshValue, false, globalUrlArray, false, linkUrlArray);
    }

    /**
     * Mode and refresh are updated even when a worker is already running, but a second worker is
     * not started. The worker calls reinitialize only when autoStart is false, and its finally
     * block clears the started flag whether or not that call throws.
     */
    public final void startBackground(final Context contextValue, int updatesValue, boolean refreshValue) {
        mode = updatesValue;
        forceRefresh = refreshValue;
        if (started) {
            return;
        }
        started = true;
        final SmiManager manager = this;
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (!SessionManager.autoStart) {
                        SessionManager.reinitialize(contextValue);
                    }
                } catch (Exception e) {
                    // ignored; the started flag is cleared below
                } finally {
                    clearStarted(manager);
                }
            }
        }).start();
    }

    /**
     * Clears the flag and returns false whatever the prior state was.
     */
    public static boolean clearStarted(SmiManager manager) {
        manager.started = false;
        return false;
    }

    /**
     * Requires appContext to be set. Network state is read before the receiver is registered so it
     * is current before the first broadcast arrives, and the state listener is attached after
     * registration.
     */
    private void registerConnectivityReceiver() {
        if (connectivityReceiver == null) {
            connectivityReceiver = new NetworkChangeReceiver();
            NetworkChangeReceiver.updateNetworkState(appContext);
            IntentFilter connFilter = new IntentFilter();
            connFilter.addAction(decode('\u8820', 36, 393).intern());
            appContext.registerReceiver(connectivityReceiver, connFilter);
            NetworkChangeReceiver.setStateListener(new ConnectionStateHandler());
        }
    }

    /**
     * Requires appContext to be set; registers at most once for the single decoded action.
     */
    private void registerAnalyticsReceiver() {
        if (analyticsReceiver == null) {
            analyticsReceiver = new BABroadcastReceiver();
            IntentFilter baFilter = new IntentFilter();
            baFilter.addAction(decode('\0', 16, 429).intern());
            appContext.registerReceiver(analyticsReceiver, baFilter);
        }
    }

    /**
     * Null or empty ids are ignored; otherwise the session is marked started before the user is
     * switched.
     */
    public final void setServerUrl(String playerId) {
        if (playerId == null || playerId.isEmpty()) {
            return;
        }
        sessionStarted = true;
        SessionManager.switchUser(playerId);
    }

    public static void injectWebView(WebView webView) throws Exception {
        SessionManager.attachWebView(webView);
    }

    /**
     * Null or empty lists are ignored; otherwise the pending flag is raised before the app list is
     * sent.
     */
    public final void setUrls(List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        pendingSync = true;
        SessionManager.updateAppList(urls);
    }

    public static SmiResult processResult(Object result) {
        return SessionManager.getVideoResult(result);
    }

    public static String lookup(Context context, String key) throws Exception {
        return SessionManager.lookup(context, key);
    }

    public static void resetSession() throws Exception {
        SessionManager.checkSession();
    }

    public static void logAtLevel(String message, Logger.Level level) {
        Logger.log(Logger.levelName(level), Logger.tagName(Logger.Tag.GENERAL), message, -1);
    }

    public static void logMessage(String message) {
        // Appends a fixed decoded suffix to the message before logging it at INFO.
        Logger.log(Logger.levelName(Logger.Level.INFO), Logger.tagName(Logger.Tag.GENERAL),
                a_2.j(message).append(decode('\0', 17, 771).intern()).toString(), -1);
    }

    public static void logWarning(String message) {
        // Logs at ERROR level under the general tag.
        Logger.log(Logger.levelName(Logger.Level.ERROR), Logger.tagName(Logger.Tag.GENERAL), message, -1);
    }

    /**
     * Raises the SessionManager flag and logs before delegating with an empty state value.
     */
    public final SmiResult checkAvailability(String apiKeyValue, Context appContextValue) throws Exception {
        SessionManager.isActive3Flag = true;
        logWarning(decode('\u4a9b', 23, 370).intern());
        SmiResult stoResult = checkSdInternal(apiKeyValue, appContextValue, "");
        return stoResult;
    }

    /**
     * Validates in order: key, context, target URL, URL syntax, then host, throwing a decoded
     * message before any state changes. The host check catches URLs that URLUtil accepts but from
     * which URI finds no host. Failures inside the try become a result carrying the target URL
     * instead of an exception.
     */
    public final SmiResult checkAvailabilityForUrl(String apiKeyValue, Context appContextValue, String targetUrlValue, String userIdValue, String playerIdValue) throws Exception {
        if (apiKeyValue == null || apiKeyValue.isEmpty()) {
            throw new Exception(decode('\0', 31, 143).intern());
        } else if (appContextValue == null) {
            throw new Exception(decode('\uaed2', 12, 174).intern());
        } else if (targetUrlValue == null || targetUrlValue.isEmpty()) {
            throw new Exception(decode('\u10f8', 27, 186).intern());
        } else if (!URLUtil.isValidUrl(targetUrlValue)) {
            throw new Exception(new StringBuilder().append(decode('\0', 13, 213).intern()).append(targetUrlValue).toString());
        } else {
            String hostCheck = new URI(targetUrlValue).getHost();
            if (hostCheck == null || hostCheck.isEmpty()) {
                throw new Exception(new StringBuilder().append(decode('\0', 41, 226).intern()).append(targetUrlValue).toString());
            }
            SmiResult urlResult;
            try {
                // Must come before storeKeys and startWorker because the receivers in the finally
                // block use this context.
                this.appContext = appContextValue.getApplicationContext();
                DeviceInfo.empty = appContext.getPackageName();
                storeKeys(apiKeyValue, userIdValue);
                SessionManager.startWorker(appContextValue);
                SessionManager sessionManager = SessionManager.authenticate(appContextValue, targetUrlValue, userIdValue, playerIdValue, false);
                new SmiResult(sessionManager);
                urlResult = new SmiResult(sessionManager);
                return urlResult;
            } catch (Exception e) {
                if (e.getMessage() != null && e.getMessage().equals(SdReason.SD_NOT_AVAILABLE_CRYPTO_INITIALIZATION_FAILED.name())) {
                    urlResult = new SmiResult(SdReason.SD_NOT_AVAILABLE_CRYPTO_INITIALIZATION_FAILED);
                } else if (e.getMessage() != null) {
                    // Any other message is mapped through SdReason.getSdReason.
                    urlResult = new SmiResult(SdReason.getSdReason(e.getMessage()));
                } else {
                    urlResult = new SmiResult(SdReason.SD_NOT_AVAILABLE_REASON_UNKNOWN);
                }
                urlResult.setUrl(targetUrlValue);
                return urlResult;
            } finally {
                // Runs after both success and failure inside the try, but not after a validation
                // exception thrown above it.
                registerConnectivityReceiver();
                registerAnalyticsReceiver();
            }
        }
    }

    /**
     * After storing the key and authenticating, branches on the session's known-host code. Codes 2
     * and 6 either mark a zero-balance campaign when the gate can send, or run SdStateChecker and
     * join it, so that thread fills the result before this method goes on. The WIFI and
     * SD_NOT_AVAILABLE codes return early, and any other code falls through with the result's
     * current state.
     */
    private SmiResult checkSdInternal(String apiKeyValue, Context appContextValue, String smdStateValue) throws Exception {
        if (apiKeyValue == null || apiKeyValue.isEmpty()) {
            throw new Exception(decode('\0', 31, 143).intern());
        } else if (appContextValue == null) {
            throw new Exception(decode('\uaed2', 12, 174).intern());
        } else {
            SmiResult stoResult;
            try {
                this.appContext = appContextValue.getApplicationContext();
                DeviceInfo.empty = appContext.getPackageName();
                storeKeys(apiKeyValue, null);
                SessionManager.startWorker(appContextValue);
                SessionManager sessionManager = SessionManager.authenticate(appContextValue, "", null, smdStateValue, false);
                SmiResult availabilityResult = new SmiResult();

                if (sessionManager.getKnownHosts() == 2 || sessionManager.getKnownHosts() == 6) {
                    if (ReachabilityGate.getInstance().canSend()) {
                        availabilityResult.setSdReason(SdReason.SD_NOT_AVAILABLE_ZERO_BALANCE_CAMPAIGN);
                        availabilityResult.setSdState(SdState.SD_NOT_AVAILABLE);
                    } else {
                        // join makes the checker effectively synchronous; an exception from join
                        // leaves the result as the checker set it.
                        Thread checker = new SdStateChecker(sessionManager, appContextValue, smdStateValue, availabilityResult);
                        checker.start();
                        try {
                            checker.join();
                        } catch (Exception e) {
                            // the result keeps whatever the checker has set
                        }
                    }
                } else if (sessionManager.getKnownHosts() == SdState.WIFI.getStatusCode()) {
                    availabilityResult.setSdState(SdState.WIFI);
                    return availabilityResult;
                } else if (sessionManager.getKnownHosts() == SdState.SD_NOT_AVAILABLE.getStatusCode()) {
                    availabilityResult.setSdState(SdState.SD_NOT_AVAILABLE);
                    // The not-available reason comes from the session's attempts value, mapped
                    // with valueOf.
                    availabilityResult.setSdReason(SdReason.valueOf(sessionManager.getAttempts()));
                    return availabilityResult;
                }

                // Only an SD_AVAILABLE outcome is replaced by a result built from the session;
                // every other state returns the availability result as it is.
                if (availabilityResult.getSdState() == SdState.SD_AVAILABLE) {
                    stoResult = new SmiResult(sessionManager);
                } else {
                    stoResult = availabilityResult;
                }
            } catch (Exception e) {
                // The substring check comes first, so a message containing it maps to a connection
                // timeout even if other rules would also match.
                if (e.getMessage() != null && e.getMessage().contains(decode('\0', 7, 363).intern())) {
                    stoResult = new SmiResult(SdReason.SD_NOT_AVAILABLE_CONNECTION_TIMEOUT);
                } else if (e.getMessage() != null && e.getMessage().equals(SdReason.SD_NOT_AVAILABLE_CRYPTO_INITIALIZATION_FAILED.name())) {
                    stoResult = new SmiResult(SdReason.SD_NOT_AVAILABLE_CRYPTO_INITIALIZATION_FAILED);
                } else if (e.getMessage() != null) {
                    stoResult = new SmiResult(SdReason.getSdReason(e.getMessage()));
                } else {
                    stoResult = new SmiResult(SdReason.SD_NOT_AVAILABLE_REASON_UNKNOWN);
                }
            } finally {
                // Also runs on the early returns above, so the receivers are registered on every
                // path that enters the try.
                registerConnectivityReceiver();
                registerAnalyticsReceiver();
            }
            return stoResult;
        }
    }

    public static void showDialog() {
        StringBuilder dialogMsg = new StringBuilder();
        // Builds the toast text as a decoded prefix, the device label and a one-char suffix.
        dialogMsg.append(decode('\u3b65', 40, 816).intern()).append(Device.LabelHolder.label).append(decode('\0', 1, 856).intern());
        Reporter.makeToast(dialogMsg.toString()).show();
    }

    public static boolean checkCapability() {
        boolean available = SessionManager.isActive3();
        return available;
    }

    public static String getStoredToken() {
        // Returns an empty string when nothing is stored or decryption fails; a null helper with a
        // stored value also ends here, because its NullPointerException is caught.
        String tokenValue = "";
        CryptoHelper crypto = CryptoHelper.getInstance();
        String encrypted = PrefsStore.getString(decode('\0', 6, 667).intern(), null);
        if (encrypted != null) {
            try {
                tokenValue = crypto.decrypt(encrypted);
            } catch (Exception e) {
                tokenValue = "";
            }
        }
        return tokenValue;
    }

    public static String getStoredSecret() {
        String secretValue = "";
        CryptoHelper crypto = CryptoHelper.getInstance();
        String encrypted = PrefsStore.getString(decode('\0', 6, 673).intern(), null);
        if (encrypted != null) {
            try {
                secretValue = crypto.decrypt(encrypted);
            } catch (Exception e) {
                secretValue = "";
            }
        }
        return secretValue;
    }

    public static boolean isEnabledFlag() {
        // Reads the flag storeSettings writes from refreshValue, defaulting to false.
        return PrefsStore.getBoolean(decode('\0', 14, 699).intern(), false);
    }

    public static String getSdToken() {
        // Gives an empty string unless the shared state is SD_AVAILABLE.
        return SdState.SD_AVAILABLE == sdState ? SessionManager.getToken2() : "";
    }

    public static SdState getSdState() {
        return sdState;
    }

    public static Analytics getAnalytics() {
        return AnalyticsTracker.getInstance().getAnalytics();
    }

    public static String getNetworkClass() {
        // Above API 29 the network type is not queried and the default label is returned.
        if (Build.VERSION.SDK_INT > 29) {
            return decode('\0', 7, 753).intern();
        }
        String label;
        // Needs the singleton's appContext to be set. Groups TelephonyManager types: GPRS, EDGE,
        // CDMA, 1xRTT and iDEN share one label; UMTS, EVDO_0, EVDO_A, HSDPA, HSUPA, HSPA, EVDO_B,
        // eHRPD and HSPA+ share a second; LTE gets a third. Unknown and other types get the same
        // default label as newer platforms.
        switch (((TelephonyManager) getInstance().appContext.getSystemService(decode('\uf06b', 5, 760).intern())).getNetworkType()) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                label = decode((char) 32939, 2, 765);
                break;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                label = decode((char) 25264, 2, 767);
                break;
            case 13:
                return decode('\uc447', 2, 769).intern();
            default:
                label = decode('\0', 7, 753);
                break;
        }
        return label.intern();
    }

    /**
     * Builds the report from stored preferences as a settings object, a usage object, a stats
     * object and top-level entries. Helpers copy only keys that are present, and encrypted values
     * are decrypted only when a CryptoHelper exists. Any exception prints its stack trace and
     * returns the report built up to that point.
     */
    public static JsonObject2 buildReport() {
        JsonObject2 report = new JsonObject2();
        try {
            JsonObject2 settings = new JsonObject2();
            CryptoHelper crypto = CryptoHelper.getInstance();
            String storedKey = decode('\u2860', 4, 857).intern();
            String reportedKey = decode('\u3667', 7, 861).intern();
            // The value is read under one key and written under a different reported key.
            if (PrefsStore.contains(storedKey)) {
                settings.put(reportedKey, PrefsStore.getLong(storedKey, -1L));
            }
            putLong(settings, decode('\0', 10, 868).intern());
            putBoolean(settings, decode('\0', 14, 878).intern(), false);
            String firstSecret = PrefsStore.getString(decode('\0', 3, 892).intern(), null);
            String secondSecret = PrefsStore.getString(decode('\u574a', 4, 895).intern(), null);
            String thirdSecret = PrefsStore.getString(decode('\0', 5, 899).intern(), null);
            String fourthSecret = PrefsStore.getString(decode('\u88e9', 4, 904).intern(), null);
            String fifthSecret = PrefsStore.getString(decode('\0', 9, 908).intern(), null);
            if (crypto != null) {
                if (!TextUtils.isEmpty(firstSecret)) {
                    settings.put(decode('\0', 3, 892).intern(), crypto.decrypt(firstSecret));
                }
                if (!TextUtils.isEmpty(secondSecret)) {
                    settings.put(decode('\u574a', 4, 895).intern(), crypto.decrypt(secondSecret));
                }
                if (!TextUtils.isEmpty(thirdSecret)) {
                    settings.put(decode('\0', 5, 899).intern(), crypto.decrypt(thirdSecret));
                }
                if (!TextUtils.isEmpty(fourthSecret)) {
                    settings.put(decode('\u88e9', 4, 904).intern(), crypto.decrypt(fourthSecret));
                }
                if (!TextUtils.isEmpty(fifthSecret)) {
                    settings.put(decode('\0', 9, 908).intern(), crypto.decrypt(fifthSecret));
                }
            }

            putString(settings, decode('\0', 9, 917).intern());
            new JsonObject2();
            String firstJson = PrefsStore.getString(decode('\0', 4, 926).intern(), null);
            if (!TextUtils.isEmpty(firstJson)) {
                // Stored JSON text is parsed into nested objects; malformed text throws and ends
                // the report early.
                JsonObject2 parsed = new JsonObject2(firstJson);
                settings.put(decode('\0', 4, 926).intern(), parsed);
            }
            String secondJson = PrefsStore.getString(decode('\u83e6', 3, 930).intern(), null);
            if (!TextUtils.isEmpty(secondJson)) {
                JsonObject2 parsed = new JsonObject2(secondJson);
                settings.put(decode('\u83e6', 3, 930).intern(), parsed);
            }
            putString(settings, decode('\0', 13, 933).intern());
            putInt(settings, decode('\0', 9, 946).intern());
            putInt(settings, decode('\0', 15, 955).intern());
            putLong(settings, decode('\0', 17, 970).intern());
            // The settings object is attached only after all its entries are added, so an earlier
            // failure leaves it out of the report.
            report.put(decode('\0', 7, 987).intern(), settings);
            if (PrefsStore.contains(decode('\0', 4, 994).intern())) {
                String encrypted = PrefsStore.getString(decode('\0', 4, 994).intern(), "");
                if (crypto != null) {
                    String decrypted = crypto.decrypt(encrypted);
                    // The decrypted value is added only when it is non-empty.
                    if (!TextUtils.isEmpty(decrypted)) {
                        report.put(decode('\0', 4, 994).intern(), decrypted);
                    }
                }
            }

            JsonObject2 usage = new JsonObject2();
            String encryptedJson = PrefsStore.getString(decode('\ubb05', 17, 998).intern(), null);
            if (encryptedJson != null && crypto != null) {
                // The stored value is decrypted first and then parsed as JSON.
                JsonObject2 parsed = new JsonObject2(crypto.decrypt(encryptedJson));
                usage.put(decode('\0', 10, 1015).intern(), parsed);
            }
            String storedUsageKey = decode('\u1f0e', 21, 1025).intern();
            String reportedUsageKey = decode('\0', 17, 1046).intern();
            if (PrefsStore.contains(storedUsageKey)) {
                usage.put(reportedUsageKey, PrefsStore.getLong(storedUsageKey, -1L));
            }
            putLong(usage, decode('\0', 10, 1063).intern());
            putLong(usage, decode('\ub36c', 13, 1073).intern());
            putBoolean(usage, decode('\0', 26, 1086).intern(), false);
            putLong(usage, decode('\u308f', 12, 1112).intern());
            putInt(usage, decode('\u4659', 11, 1124).intern());
            putInt(usage, decode('\0', 12, 1135).intern());
            putString(usage, decode('\u855f', 20, 1147).intern());
            putString(usage, decode('\u7bd2', 22, 1167).intern());
            putString(usage, decode('\u9e32', 22, 1189).intern());
            // Reads the link set that storeSettings stores once, converting it to a list in the
            // set's iteration order.
            Set<String> linkSet = PrefsStore.getStringSet(decode('\ub74b', 7, 692).intern());
            if (linkSet != null && !linkSet.isEmpty()) {
                ArrayList<String> links = new ArrayList<>(linkSet);
                if (!links.isEmpty()) {
                    usage.put(decode('\ub74b', 7, 692).intern(), new JsonList(links));
                }
            }
            report.put(decode('\0', 10, 1211).intern(), usage);

            JsonObject2 stats = new JsonObject2();
            putLong(stats, decode('\u108d', 18, 1221).intern());
            putLong(stats, decode('\u341c', 22, 1239).intern());
            putLong(stats, decode('\u5d11', 32, 1261).intern());
            putLong(stats, decode('\u2678', 32, 1293).intern());
            putLong(stats, decode('\u01dc', 30, 1325).intern());
            putLong(stats, decode('\0', 30, 1355).intern());
            putLong(stats, decode('\0', 13, 1385).intern());
            putLong(stats, decode('\u4b69', 13, 1398).intern());
            putString(stats, decode('\0', 20, 1411).intern());
            putString(stats, decode('\0', 20, 1431).intern());
            putString(stats, decode('\0', 29, 1451).intern());
            putString(stats, decode('\0', 29, 1480).intern());
            putString(stats, decode('\0', 28, 1509).intern());
            putString(stats, decode('\0', 28, 1537).intern());
            putString(stats, decode('\0', 26, 1565).intern());
            putString(stats, decode('\u04b0', 25, 1591).intern());
            putString(stats, decode('\0', 26, 1616).intern());
            putString(stats, decode('\u1056', 26, 1642).intern());
            putString(stats, decode('Z', 27, 1668).intern());
            putInt(stats, decode('\0', 13, 1695).intern());
            putInt(stats, decode('\0', 13, 1708).intern());
            putInt(stats, decode('\0', 12, 1721).intern());
            putInt(stats, decode('\u2e28', 19, 1733).intern());
            putInt(stats, decode('\u6a8d', 17, 1752).intern());
            putInt(stats, decode('\0', 42, 1769).intern());
            putInt(stats, decode('\0', 43, 1811).intern());
            putInt(stats, decode('\u2dd1', 28, 1854).intern());
            putBoolean(stats, decode('\0', 14, 1882).intern(), false);
            putBoolean(stats, decode('\0', 14, 1896).intern(), false);
            report.put(decode('\0', 7, 1910).intern(), stats);

            report.put(decode('\u3d35', 14, 1917).intern(), SessionManager.getStatus());
            // The token is always included, possibly as an empty string, while the secret is added
            // only when non-empty.
            report.put(decode('\0', 7, 1931).intern(), getStoredToken());
            if (!TextUtils.isEmpty(getStoredSecret())) {
                report.put(decode('\0', 7, 1938).intern(), getStoredSecret());
            }
            report.put(decode('\u7fb2', 9, 1945).intern(), Device.LabelHolder.label);
            // Current epoch milliseconds at the time the report is built.
            report.put(decode('\u5028', 12, 1954).intern(), System.currentTimeMillis());
            // Removes every occurrence of a one-char sequence from the version name.
            report.put(decode('\uca53', 11, 1966).intern(), DeviceInfo.Release.versionName.replace(decode('\ue456', 1, 1977).intern(), ""));
            // Same key storeSettings uses for the joined host list.
            putString(report, decode('\u7f89', 13, 679).intern());
            putString(report, decode('\0', 7, 1978).intern());
            putString(report, decode('\u6e0b', 8, 1985).intern());
            putString(report, decode('\u8e64', 14, 1993).intern());
            // Same mode key that storeSettings writes and getMode reads.
            putInt(report, decode('\0', 6, 89).intern());
            putBoolean(report, decode('\0', 20, 2007).intern(), false);
            putBoolean(report, decode('\0', 14, 699).intern(), false);
            putBoolean(report, decode('\0', 11, 2027).intern(), false);
            putBoolean(report, decode('\ub140', 13, 2038).intern(), false);
            putBoolean(report, decode('\0', 19, 2051).intern(), false);
            putBoolean(report, decode('\0', 25, 2070).intern(), false);
            putBoolean(report, decode('\ubef3', 22, 2095).intern(), true);
            return report;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return report;
    }

    // Copies a stored long preference into the target when it is present.
    private static void putLong(JsonObject2 target, String key) throws Exception {
        if (PrefsStore.contains(key)) {
            target.put(key, PrefsStore.getLong(key, -1L));
        }
    }

    // Copies a stored int preference into the target when it is present.
    private static void putInt(JsonObject2 target, String key) throws Exception {
        if (PrefsStore.contains(key)) {
            target.put(key, PrefsStore.getInt(key, -1));
        }
    }

    // Copies a stored boolean preference into the target when it is present.
    private static void putBoolean(JsonObject2 target, String key, boolean fallback) throws Exception {
        if (PrefsStore.contains(key)) {
            target.put(key, PrefsStore.getBoolean(key, fallback));
        }
    }

    // Copies a stored string preference into the target when it is not empty.
    private static void putString(JsonObject2 target, String key) throws Exception {
        String value = PrefsStore.getString(key, null);
        if (!TextUtils.isEmpty(value)) {
            target.put(key, value);
        }
    }

    public final boolean isSessionStarted() {
        return sessionStarted;
    }

    public final void stopMonitor() {
        if (appContext == null) {
            return;
        }
        // Does nothing until a context has been set by one of the start or check methods.
        AvailabilityMonitor.getInstance().stop();
    }

    public final void clearSession() {
        sessionStarted = false;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Every change updates the tracker's foreground state and flushes it. Enabling records the
     * start time and starts the monitor unless the gate is not ready and there is no connection,
     * in which case a session, SD enabled and not suspended are all required. Disabling logs
     * elapsed milliseconds; if tracking was never enabled, startTime is 0 and the logged value is
     * the current epoch time.
     */
    public final void setEnabled(boolean enabledValue) {
        enabled = enabledValue;
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        tracker.setForeground(enabledValue);
        tracker.flush();
        if (enabledValue) {
            startTime = System.currentTimeMillis();
            if (!ReachabilityGate.getInstance().isReady() && !NetworkChangeReceiver.isConnectedFlag()) {
                if (!SessionManager.hasSession()) {
                    return;
                }
                if (!SessionManager.isSdEnabled() || SessionManager.isSuspended()) {
                    return;
                }
            }
            AvailabilityMonitor.getInstance().start();
            return;
        }
        Logger.log(decode('\0', 6, 645).intern(), Logger.tagName(Logger.Tag.METRIC),
                new StringBuilder().append(System.currentTimeMillis() - startTime).toString(), -1);
    }

    public final boolean isPendingSync() {
        return pendingSync;
    }

    public final void clearPendingSync() {
        pendingSync = false;
    }

    public final boolean isForceRefresh() {
        return forceRefresh;
    }

    public final boolean isConnected() {
        return connected;
    }

    public final void updateNotices(Context context) {
        // Runs before the connected check so the counter is ready on both branches.
        UsageCounter.init(context);
        if (!connected) {
            Reporter.refresh(context);
            return;
        }
        // When connected without forced refresh, only the counter initialization above takes
        // effect.
        if (isForceRefresh()) {
            try {
                if (SessionManager.isNoticeSuppressed()) {
                    return;
                }
            } catch (Exception e) {
                // A failing suppression check is printed and notice handling continues.
                e.printStackTrace();
            }
            // A counter notice is posted when the count is positive and either no notice-mode
            // preference exists or its value is 1 or 100, so a stored 0 posts nothing.
            if (UsageCounter.getCount() > 0) {
                if (!PrefsStore.contains(decode('\0', 18, 512).intern())) {
                    Reporter.postNotice(context, Reporter.Kind.COUNTER, UsageCounter.getCount());
                } else {
                    int noticeMode = PrefsStore.getInt(decode('\0', 18, 512).intern(), 0);
                    if (noticeMode == 1 || noticeMode == 100) {
                        Reporter.postNotice(context, Reporter.Kind.COUNTER, UsageCounter.getCount());
                    }
                }
            }
            // The alert is checked on its own, whether or not the counter notice was posted.
            if (UsageCounter.isExceeded()) {
                Reporter.postNotice(context, Reporter.Kind.ALERT, UsageCounter.getCount());
            }
        }
    }

    /**
     * Synchronized instance method that writes the static state shared by all callers.
     */
    public final synchronized void setSdState(SdState state) {
        sdState = state;
    }

    public final int getMode() {
        // Lazily loads the stored mode; while neither an in-memory nor a stored mode exists it
        // stays -1 and the preference is read again on each call.
        if (-1 == this.mode) {
            this.mode = PrefsStore.getInt(decode('\0', 6, 89).intern(), -1);
        }
        return this.mode;
    }

    public final Context getContext() {
        return appContext;
    }

    public final boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
