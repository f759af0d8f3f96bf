/*
 * Handles connection-state results. It records every reported state into `ConnectionState`. While
 * `SdkStatus.isActive()` is true, it posts a notification on a disconnect and asks
 * `StartupManager` to start for any state. The static block prepares the decode table before
 * anything else uses it.
 */
package com.lordatra.dexpack;

import com.lordatra.smi.SdkController;
import com.lordatra.smi.StartupManager;

public final class ConnectionStateHandler implements ResultListener {

    private static char[] decodeKeys;
    private static long decodeSeed;
    private static int callCounter = 1;
    private static int callIndex;

    static {
        // Must run before `decodeString`, which reads `decodeKeys` and `decodeSeed`.
        initDecodeKeys();
        decodeString(8, 5, '\0').intern();
        int next = callCounter + 11;
        callIndex = next % 128;
        // Opaque counter check
        if (next % 2 != 0) {
            throw null;
        }
    }

    /**
     * Uses the same XOR scheme as the other classes, with this class's own seed and table; the
     * counters do not change the output.
     */
    private static String decodeString(int offset, int length, char secret) {
        callCounter = (callIndex + 93) % 128;
        char[] decodedChar = new char[length];
        for (int index = 0; index < length; index++) {
            decodedChar[index] = (char) (decodeKeys[offset + index] ^ index * decodeSeed ^ secret);
            callCounter = (callIndex + 53) % 128;
        }
        return new String(decodedChar);
    }

    public static void initDecodeKeys() {
        decodeSeed = -419469452365754345L;
        decodeKeys = new char[]{};
    }

    @Override
    public final void onResult(ConnectionState state) {
        decodeString(0, 8, '\u6baf').intern();
        // Recorded before the active check, so the stored state follows every callback even while
        // the SDK is inactive.
        ConnectionState.setState(state.getValue());
        if (SdkStatus.isActive()) {
            if (ConnectionState.DISCONNECTED == state) {
                callIndex = (callCounter + 107) % 128;
                // Only a disconnect shows a notification; startup is requested for every state
                // while the SDK is active.
                Notifier.showNotification(SdkController.getInstance().getAppContext());
                callIndex = (callCounter + 55) % 128;
            }
            StartupManager.getInstance().requestStartup();
        }
    }
}
