/*
 * Tracks the extra-info string of the mobile connection and reports whether it has changed. The
 * constructor seeds `extraInfo` in one of two ways. If `SdkStatus.isNetworkAllowed()` is true, it
 * uses the value persisted in `PrefsStore`; otherwise it uses the extra info of the active network
 * when that network is connected mobile. `matches` then reads a candidate value from a
 * connectivity intent, compares it with `extraInfo` ignoring case, and on a change stores and
 * persists it. The static counters are advanced along the way but never decide a branch here.
 */
package com.lordatra.dexpack;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.lordatra.smi.SdkController;

public final class ApnTracker implements IntentMatcher {

    /**
     * `callIndex` and `callCounter` are mod-128 counters shared by all instances; in this class
     * they only feed each other.
     */
    private static int callIndex;
    private static long decodeSeed = 8987077154390184029L;
    private static int callCounter = 1;
    private static char[] decodeKeys = {};

    /**
     * Last known network extra info, null until one is found; `matches` compares against it
     * case-insensitively.
     */
    private String extraInfo = null;

    public ApnTracker() {
        String currentApn = null;
        decodeString(0, 11, '\0').intern();
        decodeString(11, 11, '\0').intern();
        decodeString(22, 9, '\0').intern();
        try {
            // When network use is allowed, the persisted value is taken instead of querying the
            // system, and the constructor returns early.
            if (SdkStatus.isNetworkAllowed()) {
                extraInfo = PrefsStore.getString(decodeString(0, 11, '\0').intern(),
                        null);
                return;
            }
            ConnectivityManager connMgr = (ConnectivityManager)
                    SdkController.getInstance().getAppContext().getSystemService
                    (decodeString(115, 12, '\u83ed')
                            .intern());
            if (connMgr == null) {
                decodeString(31, 23, '\uae55').intern();
                decodeString(127, 28, '\ua5e5').intern();
            } else {
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                // Type 0 is `ConnectivityManager.TYPE_MOBILE`, so only a connected mobile network
                // supplies a value; in every other case `extraInfo` stays null.
                if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == 0) {
                    currentApn = networkInfo.getExtraInfo();
                }
            }
            extraInfo = currentApn;
        } catch (Exception e) {
            decodeString(31, 23, '\uae55').intern();
            e.getMessage();
        }
    }

    /**
     * Character i is `decodeKeys[offset + i]` XOR `i * decodeSeed` XOR `secret`, cast to char. The
     * cast keeps only the low 16 bits, and `offset + length` must stay within `decodeKeys`.
     */
    private static String decodeString(int offset, int length, char secret) {
        callCounter = (callIndex + 9) % 128;
        char[] decodedChar = new char[length];
        for (int index = 0; index < length; index++) {
            int counter = callCounter = (callIndex + 101) % 128;
            decodedChar[index] = (char) (decodeKeys[offset + index] ^ index * decodeSeed ^ secret);
            callIndex = (counter + 53) % 128;
        }
        return new String(decodedChar);
    }

    @Override
    public final boolean matches(Intent intent) {
        Bundle extras = intent.getExtras();
        String currentNetwork = null;
        boolean apnFlag = true;

        if (extras != null) {
            callIndex = (callCounter + 91) % 128;
            // A `NetworkInfo` parcelable under the first key takes priority, and its extra info is
            // used only when it is CONNECTED. Without it, a plain string under the second key is
            // used.
            if (!extras.containsKey(decodeString(11, 11, '\0').intern())) {
                if (extras.containsKey(decodeString(22, 9, '\0').intern())) {
                    currentNetwork = extras.getString(decodeString(22, 9, '\0').intern(), null);
                    callIndex = (callCounter + 79) % 128;
                }
            } else {
                NetworkInfo natw = (NetworkInfo) extras.getParcelable(decodeString(11, 11, '\0').intern());
                decodeString(31, 23, '\uae55').intern();
                decodeString(97, 8, '\0').intern();
                if (natw.getState() == NetworkInfo.State.CONNECTED) {
                    callIndex = (callCounter + 99) % 128;
                    currentNetwork = natw.getExtraInfo();
                }
            }
        }
        decodeString(31, 23, '\uae55').intern();
        decodeString(105, 10, '\u0f7a').intern();
        // Null, empty, or equal-ignoring-case values all return false. For example, a stored
        // "Internet" against a received "INTERNET" returns false and writes nothing.
        if (currentNetwork != null) {
            callCounter = (callIndex + 25) % 128;
            if (!currentNetwork.isEmpty()) {
                String previous = this.extraInfo;
                if (previous == null || !previous.equalsIgnoreCase(currentNetwork)) {
                    this.extraInfo = currentNetwork;
                    // Persisted under the same key the constructor reads, so a later instance
                    // starts from this value.
                    PrefsStore.putString(decodeString(0, 11, '\0').intern(), currentNetwork);
                } else {
                    apnFlag = false;
                }
            } else {
                apnFlag = false;
            }
        } else {
            apnFlag = false;
        }
        decodeString(31, 23, '\uae55').intern();
        decodeString(54, 31, '\0').intern();
        decodeString(85, 12, '\ue099').intern();
        return apnFlag;
    }
}
