// Stand-in for the bundled mobile-data SDK's SdStatusHolder (absent from this source): the activity in front, for the SDK's notices.
package com.lordatra.dexpack;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class SdStatusHolder {
    private static WeakReference<Activity> context = new WeakReference<>(null);

    private SdStatusHolder() {
    }

    public static synchronized void setContext(Activity activity) {
        context = new WeakReference<>(activity);
    }
}
