// Stand-in for the bundled mobile-data SDK's UsageCounter (absent from this source): counts the SDK's notices against its limit.
package com.lordatra.dexpack;

import android.content.Context;

public final class UsageCounter {
    private static int count;
    private static int limit = Integer.MAX_VALUE;

    private UsageCounter() {
    }

    /** Starts a new count for this context's session. */
    public static synchronized void init(Context context) {
        count = 0;
    }

    public static synchronized int getCount() {
        return count;
    }

    public static synchronized boolean isExceeded() {
        return count >= limit;
    }
}
