// Stand-in for the bundled mobile-data SDK's SmiSdk (absent from this source): the SDK's public facade: its application context is SmiManager's.
package com.lordatra.smi;

import android.content.Context;

public final class SmiSdk {
    private static final SmiSdk INSTANCE = new SmiSdk();

    public static SmiSdk getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return SmiManager.getInstance().getContext();
    }
}
