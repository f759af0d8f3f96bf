// Stand-in for the bundled mobile-data SDK's SessionController (absent from this source): the SDK's session lists: allowed keys and connect timeouts.
package com.lordatra.dexpack;

import android.content.Context;

import com.lordatra.smi.SmiResult;

import java.util.ArrayList;
import java.util.List;

public final class SessionController {
    public static String logTag = "SessionController";

    private static final List<Object> allowedKeys = new ArrayList<>();
    private static final List<Object> connectTimeouts = new ArrayList<>();

    private SessionController() {
    }

    public static List<Object> getAllowedKeys() {
        return allowedKeys;
    }

    public static List<Object> getConnectTimeouts() {
        return connectTimeouts;
    }

    public static boolean stopSession(Context context, SmiResult result, Object extra) {
        return SdkManager.stopSession(context, result, extra);
    }
}
