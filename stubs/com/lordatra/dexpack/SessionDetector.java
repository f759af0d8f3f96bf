// Stand-in for the bundled mobile-data SDK's SessionDetector (absent from this source): starts watching for a session after a result.
package com.lordatra.dexpack;

import android.content.Context;

public final class SessionDetector {
    private static Context context;

    private SessionDetector() {
    }

    public static synchronized void initialize(Context value) {
        context = value.getApplicationContext();
    }
}
