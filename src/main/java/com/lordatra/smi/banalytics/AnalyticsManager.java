package com.lordatra.smi.banalytics;

import android.content.Context;
import android.text.TextUtils;

import com.lordatra.dexpack.LocationFix;
import com.lordatra.dexpack.LocationProvider;
import com.lordatra.dexpack.NetworkUtils;
import com.lordatra.dexpack.DeviceInfo;
import com.lordatra.dexpack.Constants;
import com.lordatra.smi.Analytics;
import com.lordatra.smi.NetworkMonitor;
import com.lordatra.smi.SdkManager;

import net.JsonParseException;
import net.JsonObject2;

/**
 * Singleton that collects the analytics counters and serializes them.
 */
public class AnalyticsManager {

    // Per-tracker state
    private DataUsageMonitor mobileUsage = null;
    private SessionTimer sessionTimer = null;
    private ConnectionCounter connectionCounter = null;
    private ActivityTracker activityTracker = null;

    private static AnalyticsManager instance = null;

    // Clears the result when the given number of seconds exceeds one day
    public static boolean isOverDay(long dlt) {
        int current = state;
        int step = current + 15;
        sequence = step % 128;
        boolean result = true;
        if (dlt > 24 * 60 * 60) {
            step = current + 13;
            sequence = step % 128;
            if (step % 2 != 0) {
                result = false;
            }
        }
        current += 45;
        sequence = current % 128;
        if (current % 2 != 0) {
            return result;
        }
        throw new NullPointerException();
    }

    public static AnalyticsManager getInstance() {
        synchronized (AnalyticsManager.class) {
            if (instance == null) {
                instance = new AnalyticsManager();
            }
            return instance;
        }
    }

    private AnalyticsManager() {
        mobileUsage = new DataUsageMonitor();
        sessionTimer = new SessionTimer();
        connectionCounter = new ConnectionCounter();
        activityTracker = new ActivityTracker();
    }

    // Getters

    public final DataUsageMonitor getMobileUsage() {
        int current = sequence;
        int step = current + 15;
        state = step % 128;
        DataUsageMonitor usage = mobileUsage;
        step = current + 59;
        state = step % 128;
        if (step % 2 == 0) {
            return usage;
        }
        throw new NullPointerException();
    }

    public final SessionTimer getSessionTimer() {
        int step = state + 5;
        int next = step % 128;
        sequence = next;
        if (step % 2 != 0) {
            SessionTimer timer = sessionTimer;
            next += 75;
            state = next % 128;
            if (next % 2 == 0) {
                return timer;
            }
            throw new NullPointerException();
        }
        throw new NullPointerException();
    }

    public final ActivityTracker getActivityTracker() {
        int current = sequence;
        int step = current + 107;
        state = step % 128;
        ActivityTracker tracker = activityTracker;
        step = current + 19;
        state = step % 128;
        return tracker;
    }

    /* Requests the monitor flag when the activity tracker allows it and a network is available */
    public final void startMonitoringIfAllowed() {
        Context appContext = SdkManager.getInstance().getAppContext();
        boolean shouldMonitor;
        try {
            shouldMonitor = activityTracker.shouldMonitor();
        } catch (Exception ex) {
            decodeString(0, (char) 52573, 21).intern();
            decodeString(21, '\0', 12).intern();
            ex.toString();
            return;
        }
        if (shouldMonitor) {
            int step = sequence + 107;
            state = step % 128;
            boolean networkAvailable;
            try {
                networkAvailable = NetworkUtils.isNetworkAvailable(appContext);
            } catch (Exception ex) {
                decodeString(0, (char) 52573, 21).intern();
                decodeString(21, '\0', 12).intern();
                ex.toString();
                return;
            }
            if (networkAvailable) {
                step = sequence + 107;
                state = step % 128;
                try {
                    NetworkMonitor.getInstance().requestFlag(true);
                } catch (Exception ex) {
                    decodeString(0, (char) 52573, 21).intern();
                    decodeString(21, '\0', 12).intern();
                    ex.toString();
                    return;
                }
                step = sequence + 121;
                state = step % 128;
            }
        }
    }

    // Builds the analytics snapshot
    public final Analytics buildAnalytics() {
        updateConnectionState();
        Analytics analyticsObj = new Analytics();
        analyticsObj.setSdDataUsage(DataUsageMonitor.getElapsedTime());
        analyticsObj.setCellularSessionTime(sessionTimer.getCellularSessionTime());
        analyticsObj.setWifiSessionTime(sessionTimer.getWifiSessionTime());
        int step = sequence + 47;
        state = step % 128;
        return analyticsObj;
    }

    /* Represents the analytic data as a json object */
    public final String toJsonString() throws JsonParseException {
        JsonObject2 root = new JsonObject2();
        JsonObject2 usageData = new JsonObject2();
        String imei = DeviceInfo.getDeviceId();
        if (imei == null || imei.isEmpty()) {
            imei = Constants.secondary;
        }
        usageData.put(decodeString(57, '\udf2a', 2).intern(), imei);
        usageData.put(decodeString(59, '\0', 6).intern(), getVersionCode());
        int failedE = connectionCounter.getFailedE();
        int failedNE = connectionCounter.getFailedNE();
        if (failedE > 0) {
            usageData.put(decodeString(65, '\u62e4', 3).intern(), failedE);
        }
        if (failedNE > 0) {
            int step = sequence + 41;
            state = step % 128;
            usageData.put((step % 2 != 0 ? decodeString(96, '\u02c7', 2)
                    : decodeString(68, '\u02c7', 3)).intern(), failedNE);
        }
        long activityUsage = activityTracker.getActiveTime() / 1000;
        usageData.put(decodeString(71, '\0', 2).intern(), activityUsage);
        long logtimesnap = System.currentTimeMillis();
        usageData.put(decodeString(73, '\ua8da', 10).intern(), logtimesnap);
        if (NetworkUtils.isReady3()) {
            int step = state + 109;
            sequence = step % 128;
            LocationFix location;
            if (step % 2 == 0) {
                LocationProvider.getLastKnownLocation(SdkManager.getInstance()
                        .getAppContext());
                throw new ArithmeticException("/ by zero");
            } else {
                location = LocationProvider.getLastKnownLocation(SdkManager.getInstance()
                        .getAppContext());
            }
            if (location != null) {
                usageData.put(decodeString(83, '\udb44', 3).intern(), location.getLatitude());
                usageData.put(decodeString(86, '\0', 4).intern(), location.getLongitude());
            }
        }
        SessionTotal cellularDay = parseStats(sessionTimer.getDailyStats().getCellularSessions());
        SessionTotal cellularHour = parseStats(sessionTimer.getHourlyStats().getCellularHourSessions());
        SessionTotal cellularTotal = parseStats(sessionTimer.getHourlyStats().getCellularTotalSessions());

        if (cellularDay.getTotal() > 0) {
            usageData.put(decodeString(90, '\ue958', 5).intern(), cellularDay.getTotal());
            usageData.put(decodeString(95, '\u8e3b', 5).intern(), cellularDay.getCount());
        }
        if (cellularHour.getTotal() > 0) {
            usageData.put(decodeString(100, '\u4c5c', 5).intern(), cellularHour.getTotal());
            usageData.put(decodeString(105, '\0', 5).intern(), cellularHour.getCount());
        }
        if (cellularTotal.getTotal() > 0) {
            usageData.put(decodeString(110, '\u9b5d', 6).intern(), cellularTotal.getTotal());
            usageData.put(decodeString(116, '\u3491', 6).intern(), cellularTotal.getCount());
        }
        SessionTotal wifiDay = parseStats(sessionTimer.getDailyStats().getWifiSessions());
        SessionTotal wifiHour = parseStats(sessionTimer.getHourlyStats().getWifiHourSessions());
        SessionTotal wifiTotal = parseStats(sessionTimer.getHourlyStats().getWifiTotalSessions());
        if (wifiDay.getTotal() > 0) {
            usageData.put(decodeString(122, '\0', 5).intern(), wifiDay.getTotal());
            usageData.put(decodeString(127, '\0', 5).intern(), wifiDay.getCount());
        }
        if (wifiHour.getTotal() > 0) {
            usageData.put(decodeString(132, '\u7a88', 5).intern(), wifiHour.getTotal());
            usageData.put(decodeString(137, '\u7a50', 5).intern(), wifiHour.getCount());
            int step = state + 7;
            sequence = step % 128;
        }
        if (wifiTotal.getTotal() > 0) {
            usageData.put(decodeString(142, '\u49d9', 6).intern(), wifiTotal.getTotal());
            usageData.put(decodeString(148, '\uc5fe', 6).intern(), wifiTotal.getCount());
        }
        int cellCount = sessionTimer.getDailyStats().getCellularCount();
        if (cellCount > 0) {
            usageData.put(decodeString(154, '\ube85', 3).intern(), cellCount);
        }
        int wifiCount = sessionTimer.getHourlyStats().getWifiCount();
        if (wifiCount > 0) {
            usageData.put(decodeString(157, '\0', 3).intern(), wifiCount);
        }
        int wifiEvents = sessionTimer.getHourlyStats().getWifiEventCount();
        if (wifiEvents > 0) {
            int step = sequence + 39;
            state = step % 128;
            usageData.put(decodeString(160, '\uc1dd', 4).intern(), wifiEvents);
        }
        JsonObject2 sessionPairs = sessionTimer.getDailyStats().getSessionPairs();
        JsonObject2 wifiPairs = sessionTimer.getHourlyStats().getWifiPairs();
        JsonObject2 dataPairs = sessionTimer.getHourlyStats().getDataPairs();

        if (sessionPairs != null) {
            usageData.put(decodeString(164, '\u2f20', 3).intern(), sessionPairs);
        }
        if (wifiPairs != null) {
            int step = sequence + 53;
            state = step % 128;
            usageData.put((step % 2 != 0 ? decodeString(20510, '\0', 5)
                    : decodeString(167, '\0', 3)).intern(), wifiPairs);
        }
        if (dataPairs != null) {
            int step = state + 71;
            sequence = step % 128;
            usageData.put((step % 2 == 0 ? decodeString(1276, '\0', 5)
                    : decodeString(170, '\0', 4)).intern(), dataPairs);
        }

        root.put(decodeString(174, '\0', 2).intern(), usageData);
        decodeString(0, (char) 52573, 21).intern();
        decodeString(176, '\u9b48', 22).intern();
        return root.toString();
    }

    /**
     * Sums the separated values of a stats string and counts how many were summed.
     */
    private static SessionTotal parseStats(String sessionFormatted) {
        int step = sequence + 91;
        int next = step % 128;
        state = next;
        long totalWithoutKey = 0;
        int count = 0;
        if (sessionFormatted != null) {
            next += 121;
            sequence = next % 128;
            if (!sessionFormatted.isEmpty()) {
                decodeString(0, (char) 52573, 21).intern();
                decodeString(198, '\0', 15).intern();
                StringBuilder builder = new StringBuilder(sessionFormatted);
                builder.deleteCharAt(builder.lastIndexOf(decodeString(213, '\0', 1).intern()));
                String[] pairs = TextUtils.split(builder.toString(), decodeString(213, '\0', 1).intern());
                int max = pairs.length;
                step = sequence + 45;
                state = step % 128;
                for (int i = 0; i < max; ++i) {
                    ++count;
                    totalWithoutKey += Long.valueOf(pairs[i]).longValue();
                }
                step = state + 61;
                sequence = step % 128;
            } else {
                decodeString(0, (char) 52573, 21).intern();
                decodeString(214, '\0', 24).intern();
            }
        } else {
            decodeString(0, (char) 52573, 21).intern();
            decodeString(214, '\0', 24).intern();
        }
        return new SessionTotal(totalWithoutKey, count);
    }

    private synchronized void updateSessionState(boolean isAllowed, boolean isservice) {
        int step = sequence + 51;
        state = step % 128;
        if (step % 2 == 0) {
            sessionTimer.updateState(isAllowed, isservice);
            step = sequence + 31;
            state = step % 128;
            return;
        }
        sessionTimer.updateState(isAllowed, isservice);
        throw new NullPointerException();
    }

    /* Passes the current cellular permission to the session timer and the data usage monitor */
    private synchronized void updateConnectionState() {
        int step = sequence + 5;
        state = step % 128;
        boolean isCellAllowed = false;
        try {
            isCellAllowed = NetworkUtils.isNetworkAllowed();
        } catch (Exception ex) {
            decodeString(0, (char) 52573, 21).intern();
            decodeString(21, '\0', 12).intern();
            updateSessionState(isCellAllowed, SdkManager.getInstance().isEnabled());
            setDataUsageState(isCellAllowed, SdkManager.getInstance().isEnabled());
            return;
        }
        step = state + 19;
        sequence = step % 128;
        updateSessionState(isCellAllowed, SdkManager.getInstance().isEnabled());
        setDataUsageState(isCellAllowed, SdkManager.getInstance().isEnabled());
    }

    /* Stops session tracking */
    public final synchronized void stopTracking() {
        int step = sequence + 33;
        state = step % 128;
        sessionTimer.stop();
        SdkManager.getInstance().isEnabled();
        DataUsageMonitor.reportStart();
        step = sequence + 73;
        state = step % 128;
    }

    /* Updates the active state of the trackers and counts it when enabled */
    public final synchronized void onScreenChanged(boolean isServiceEnabled) {
        int step = sequence + 107;
        state = step % 128;
        sessionTimer.setActive(isServiceEnabled);
        DataUsageMonitor.sendUsage(isServiceEnabled);
        ConnectionCounter counter = connectionCounter;
        if (isServiceEnabled ? true : false) {
            step = state + 73;
            sequence = step % 128;
            counter.increment();
        }
    }

    // Resets all analytics data
    public final void resetAll() {
        int step = sequence + 25;
        state = step % 128;
        if (step % 2 == 0) {
            connectionCounter.reset();
            sessionTimer.getHourlyStats().reset();
            sessionTimer.getDailyStats().clear();
            return;
        }
        connectionCounter.reset();
        sessionTimer.getHourlyStats().reset();
        sessionTimer.getDailyStats().clear();
        throw new NullPointerException();
    }

    // Increments the connection counter
    public final void pauseCounting() {
        int step = sequence + 51;
        state = step % 128;
        if (step % 2 == 0) {
            connectionCounter.increment();
            step = state + 59;
            sequence = step % 128;
            return;
        }
        connectionCounter.increment();
        throw new NullPointerException();
    }

    // Passes the cellular state to the session timer
    public final synchronized void setCellularState(boolean isCelluar) {
        int step = state + 97;
        sequence = step % 128;

        sessionTimer.setCellular(isCelluar);
        step = state + 75;
        sequence = step % 128;
    }

    public final synchronized void setDataUsageState(boolean isCellAllowed, boolean isservice) {
        int step = sequence + 51;
        state = step % 128;
        if (step % 2 != 0) {
            DataUsageMonitor.trackUsage(isCellAllowed, isservice);
            throw new ArithmeticException("/ by zero");
        } else {
            DataUsageMonitor.trackUsage(isCellAllowed, isservice);
        }
    }

    // Wraps the sum of the parsed values and the number of values summed
    public static final class SessionTotal {

        private long total;
        private int count;

        public SessionTotal(long total, int count) {
            this.total = total;
            this.count = count;
        }

        public final long getTotal() {
            return this.total;
        }

        public final int getCount() {
            return this.count;
        }
    }

    /**
     * Decodes an encrypted string from the string table.
     */
    private static String decodeString(int offset, char xorKey, int len) {
        int step = state + 91;
        sequence = step % 128;
        char[] result = new char[len];
        for (int i = 0; i < len; i++) {
            result[i] = (char) (charTable[offset + i] ^ (i * xorSeed) ^ xorKey);
        }
        String decoded = new String(result);
        step = sequence + 77;
        state = step % 128;
        if (step % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        return decoded;
    }

    /**
     * Builds the version string from the device info, or from the default constant.
     */
    private static String getVersionCode() {
        if (DeviceInfo.getProfileValue() != null) {
            int step = state + 107;
            sequence = step % 128;
            if (!DeviceInfo.getProfileValue().isEmpty()) {
                step = sequence + 3;
                state = step % 128;
                if (step % 2 != 0) {
                    DeviceInfo.getPhoneNumber();
                    throw new NullPointerException();
                }
                if (DeviceInfo.getPhoneNumber() != null && !DeviceInfo.getPhoneNumber().isEmpty()) {
                    return DeviceInfo.getProfileValue() + decodeString(33, '\ub25c', 1).intern()
                            + DeviceInfo.getPhoneNumber();
                }
            }
        }
        String primary = Constants.primary;
        String versionCode;
        try {
            int first = Integer.parseInt(primary
                    .substring(3));
            int second = Integer.parseInt(primary
                    .substring(0, 3));
            versionCode = second + decodeString(33, '\ub25c', 1).intern() + first;
        } catch (NumberFormatException ex) {
            decodeString(0, (char) 52573, 21).intern();
            decodeString(34, (char) 0, 23).intern();
            versionCode = "";
        }
        return versionCode;
    }

    // Rolling counters; on some parities the methods above raise an exception
    private static int sequence = 1;
    private static int state;
    private static long xorSeed;
    private static char[] charTable;

    static {
        initConstants();
        int step = sequence + 89;
        state = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
    }

    public static void initConstants() {
        xorSeed = 5729041351307489698L;
        charTable = new char[] {
        };
    }

}
