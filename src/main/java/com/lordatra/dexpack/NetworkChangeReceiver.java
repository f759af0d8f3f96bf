/*
 * Reacts to connectivity broadcasts and turns them into connection-state callbacks. Each
 * `onReceive` call first stores a network-type string in `SdkStatus.clientId3` and updates
 * `connectedFlag`. On a connected mobile network, it reports CONNECTED when the extra info changed
 * or the previous type was not mobile. Reporting CONNECTED sets a SIM key and starts analytics
 * monitoring. A switch to Wi-Fi reports DISCONNECTED once. `lastNetworkType`, `apnMatcher` and the
 * listener are static and shared across broadcasts. `updateNetworkState` creates `apnMatcher`, so
 * it must run before a mobile broadcast reaches `matches`.
 */
package com.lordatra.dexpack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.lordatra.smi.SdkController;
import com.lordatra.smi.banalytics.AnalyticsManager;

public class NetworkChangeReceiver extends BroadcastReceiver {

    private static char[] decodeKeys;
    private static int callCounter = 1;
    private static long decodeSeed;
    private static final String TAG;
    /**
     * -1 means unknown; 0 and 1 follow `ConnectivityManager.TYPE_MOBILE` and `TYPE_WIFI`.
     */
    private static int lastNetworkType;
    private static boolean connectedFlag;
    /**
     * Set through `setStateListener`; while null, state changes are not reported.
     */
    private static ResultListener networkStateListener;
    private static IntentMatcher apnMatcher;
    private static int callIndex;

    static {
        initDecodeKeys();
        TAG = new StringBuilder().append(decodeString(186, 5, '\ub541').intern()).append("").toString();
        lastNetworkType = -1;
        connectedFlag = false;
        networkStateListener = null;
        apnMatcher = null;
        callIndex = (callCounter + 73) % 128;
    }

    /**
     * Returns `connectedFlag` as last computed by `onReceive`, advancing the counters on the way.
     */
    public static boolean isConnectedFlag() {
        int counter = callCounter;
        callIndex = (counter + 123) % 128;
        boolean flag = connectedFlag;
        int next = counter + 35;
        callIndex = next % 128;
        // Opaque counter check
        if (next % 2 != 0) {
            throw null;
        }
        return flag;
    }

    /**
     * Records the type of a connected active network and creates the `ApnTracker` lazily. It is
     * created at most once, and only when the connectivity service is available.
     */
    public static void updateNetworkState(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(decodeString(0, 12, '\ue21d')
                        .intern());

        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                // Seeding `lastNetworkType` here lets the first broadcast compare against the real
                // starting network instead of -1.
                lastNetworkType = activeNetwork.getType();
                decodeString(40, 23, '\0').intern();
            }
            if (apnMatcher == null) {
                apnMatcher = new ApnTracker();
            }
            callIndex = (callCounter + 77) % 128;
            return;
        }
        callCounter = (callIndex + 43) % 128;
        decodeString(12, 28, '\u44bf').intern();
    }

    public static void initDecodeKeys() {
        decodeSeed = 3932359690582827605L;
        decodeKeys = new char[]{};
    }

    /**
     * The same XOR scheme as `ApnTracker`, followed by a counter update and a parity check on the
     * result.
     */
    private static String decodeString(int offset, int length, char secret) {
        char[] decodedChar = new char[length];
        for (int index = 0; index < length; index++) {
            decodedChar[index] = (char) (decodeKeys[offset + index] ^ index * decodeSeed ^ secret);
            callIndex = (callCounter + 13) % 128;
        }
        String decodedString = new String(decodedChar);
        int next = callIndex + 91;
        callCounter = next % 128;
        if (next % 2 == 0) {
            // Opaque trap: fails like a division by zero
            throw new ArithmeticException("/ by zero");
        }
        return decodedString;
    }

    /**
     * Sets the {@link ResultListener} value to {@code networkStateListener}.
     *
     * @param stateListener the {@link ResultListener} for network state changes event.
     */
    public static void setStateListener(ResultListener stateListener) {
        int counter = callCounter;
        int next = counter + 5;
        callIndex = next % 128;
        networkStateListener = stateListener;
        // Opaque counter checks
        if (next % 2 != 0) {
            throw null;
        }
        counter += 47;
        callIndex = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            decodeString(63, 12, '\0').intern();
            ConnectivityManager connManager =
                    (ConnectivityManager) context.getSystemService(decodeString(0, 12, '\ue21d')
                            .intern());
            if (connManager == null) {
                decodeString(12, 28, '\u44bf').intern();
                callIndex = (callCounter + 11) % 128;
                return;
            }
            NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
            String simNetworkType;
            // From API level 30 (above Q) a fixed string is stored. On older levels, the telephony
            // network type is mapped through `SdkStatus.getStringByCode`.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                simNetworkType = decodeString(80, 7, '\0').intern();
            } else {
                int next = callCounter + 119;
                callIndex = next % 128;
                // Both branches read `getNetworkType` from a telephony service; which one runs
                // depends only on counter parity.
                simNetworkType = next % 2 != 0
                        ? SdkStatus.getStringByCode(((TelephonyManager) context.getSystemService(decodeString(78,
                        5, '\0').intern())).getNetworkType())
                        : SdkStatus.getStringByCode(((TelephonyManager) context
                        .getSystemService(decodeString(75, 5, '\0')
                                .intern())).getNetworkType());
            }
            SdkStatus.clientId3 = simNetworkType;

            // No active network clears the flag.
            if (activeNetwork == null) {
                connectedFlag = false;
            } else {
                int next = callCounter + 77;
                callIndex = next % 128;
                if (next % 2 != 0) {
                    activeNetwork.isConnected();
                    // Opaque trap: fails like a division by zero
                    throw new ArithmeticException("/ by zero");
                }
                if (activeNetwork.isConnected()) {
                    // A connected network clears the flag. A present but unconnected one sets it
                    // only when it is not Wi-Fi and `SdkController` is not enabled.
                    connectedFlag = false;
                } else {
                    callIndex = (callCounter + 35) % 128;
                    connectedFlag = 1 != activeNetwork.getType()
                            && !SdkController.getInstance().isEnabled();
                }
            }

            if (activeNetwork != null) {
                callCounter = (callIndex + 89) % 128;
                if (activeNetwork.isConnected()) {
                    boolean isMobile = activeNetwork.getType() == 0;
                    decodeString(87, 6, '\0').intern();
                    activeNetwork.getType();
                    decodeString(93, 2, '\0').intern();
                    if (isMobile && SdkStatus.isNetworkAvailable(context)) {
                        callIndex = (callCounter + 7) % 128;
                        // `matches` is evaluated first, so the extra-info tracker updates and
                        // persists on every connected mobile broadcast. The condition is still
                        // true when the previous type was not mobile; for example, lastNetworkType
                        // -1 or 1 reports CONNECTED even if the extra info is unchanged.
                        if (apnMatcher.matches(intent) || lastNetworkType != 0) {
                            decodeString(95, 31, '\u8ed2').intern();
                            SimKeyStore.setSimKey(decodeString(126, 2, '\0').intern());
                            lastNetworkType = 0;
                            ConnectionState state = ConnectionState.CONNECTED;
                            ResultListener listener = networkStateListener;
                            if (listener != null) {
                                listener.onResult(state);
                            }
                            AnalyticsManager analytics = AnalyticsManager.getInstance();
                            analytics.pauseCounting();
                            analytics.startMonitoringIfAllowed();
                            // Returns early, since a mobile network cannot also take the Wi-Fi
                            // branch below.
                            return;
                        }
                    }
                    if (1 == activeNetwork.getType()) {
                        callCounter = (callIndex + 109) % 128;
                        // Only a transition to Wi-Fi reports DISCONNECTED, so repeated Wi-Fi
                        // broadcasts do not notify again.
                        if (1 != lastNetworkType) {
                            decodeString(128, 29, '\ue6ea').intern();
                            lastNetworkType = 1;
                            ConnectionState state = ConnectionState.DISCONNECTED;
                            ResultListener listener = networkStateListener;
                            if (listener != null) {
                                listener.onResult(state);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in handling is logged at ERROR level with the APP tag; a failure while
            // logging is swallowed.
            String.valueOf(e);
            try {
                Diagnostics.log(Diagnostics.levelOf(Diagnostics.Level.ERROR),
                        Diagnostics.tagOf(Diagnostics.Tag.APP),
                        new StringBuilder().append(decodeString(157, 29, '\u2032').intern()).append(e).toString(), -1);
            } catch (Exception ignored) {
            }
        }
    }
}
